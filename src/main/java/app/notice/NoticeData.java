/*
 * Gson fills each field from the key of the same name and leaves null where the reply has none. No
 * field is checked, so title, text and imageUrl may all be null at once. The class is read-only
 * through its getters.
 */
package app.notice;

import com.google.gson.annotations.SerializedName;

/**
 * One notice to show: a text notice (title, text) or an image notice, with an optional button that
 * opens linkUrl. ruleId names the rule that chose the notice, for the view report.
 */
public class NoticeData {

    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("buttonText")
    private String buttonText;
    @SerializedName("linkUrl")
    private String linkUrl;
    @SerializedName("ruleId")
    private String ruleId;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getRuleId() {
        return ruleId;
    }
}
