/*
 * Holds one remembered text value, fixed at construction.
 */
package app.etc.model;

/**
 * One remembered input (for example a plate number) offered again under the input box.
 */
public class PlateItem {

    private final String name;

    public PlateItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
