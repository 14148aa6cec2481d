/*
 * Model with no fields, which Gson serializes as an empty object.
 */
package api.model;

public class PlaceholderModel {
    public PlaceholderModel() {
        super();
    }
}
