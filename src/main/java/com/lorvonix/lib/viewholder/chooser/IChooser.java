/*
 * Contract for a chooser: show it with a listener, then set or read the chosen value; the listener
 * receives the chooser and the chosen value.
 */
package com.lorvonix.lib.viewholder.chooser;

/** Lets the user choose a value; the listener hears the choice. */
public interface IChooser<T> {

    void show(OnChooseListener<T> listener);

    void setChosen(T chosen);

    T getChosen();

    interface OnChooseListener<T> {
        void onChoose(IChooser<T> chooser, T chosen);
    }
}
