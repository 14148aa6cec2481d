package app.info;

/**
 * Plain holder with no validation: name and code stay null and versionCode stays 0 until the
 * setters are called.
 */
public class ItemInfo {
    private String name;
    private String code;
    private int versionCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
