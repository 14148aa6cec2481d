/*
 * Submit handler that reads the fragment's text, rating score and checked tags at click time and
 * passes them to the fragment's callback.
 */
package com.fentadex.commonbusiness.comment;

import android.view.View;

class SubmitListener implements View.OnClickListener {
    final CommentFragment fragment;

    SubmitListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.submitComment(
                fragment.editText.getText().toString(),
                fragment.tagLayout.getCommentType(),
                fragment.tagLayout.getSelectedTags());
    }
}
