/*
 * Share data held as one string value that can also be updated by key.
 */
package share2;

/**
 * 分享数据接口。
 */
public interface ShareContent {
    String getValue();

    void setValue(String value);

    void updateValue(String key, String value);
}
