/*
 * Pairs a display label with either an integer type code or a string key, depending on the
 * constructor used. The other identifier keeps its default, 0 or null.
 */
package app.pricing;

public class LabeledCode {

    public LabeledCode(int typeCode, String label) {
        this.typeCode = typeCode;
        this.label = label;
    }

    public LabeledCode(String key, String label) {
        this.key = key;
        this.label = label;

    }

    private int typeCode;
    private String label;
    private String key;

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
