/*
 * Identifies a view by resource ID and parent ID as a map key; keys are equal when both match,
 * with null resIds counting as equal.
 */
package app.view.inject;

public class ViewKey {
    public Object resId;
    public int parentId;

    @Override // java.lang.Object
    public boolean equals(Object o) {
        return this == o ? true : !(o instanceof ViewKey) ? false : this.parentId != ((ViewKey) o).parentId ? false : this.resId == null ? ((ViewKey) o).resId == null : this.resId.equals(((ViewKey) o).resId);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return (31 * this.resId.hashCode()) + this.parentId;
    }
}
