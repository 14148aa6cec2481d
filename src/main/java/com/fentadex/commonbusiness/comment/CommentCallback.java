/*
 * Contract the comment fragment uses to hand its edit and tip views to the host, fetch tag groups,
 * and pass the final submission back.
 */
package com.fentadex.commonbusiness.comment;

import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public interface CommentCallback {
    void bindEditText(EditText editText);

    void bindTipView(TextView view);

    List<TagGroup> getTags();

    void submitComment(String content, int type, List<CommentTag> tags);
}
