/*
 * Single-method callback for a tap on a shown image.
 */
package listener;

/** A touch (tap) on the shown image. */
public interface OnImageTouchedListener {
    void onImageTouched();
}
