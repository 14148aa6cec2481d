/*
 * Only the after-change hook does work: each edit, typed or set in code, makes CommentFragment
 * recompute its hint and submit state.
 */
package com.fentadex.commonbusiness.comment;

import android.text.Editable;
import android.text.TextWatcher;

/** Refreshes the remaining-characters hint and the submit state as the comment is typed. */
class CommentTextWatcher implements TextWatcher {
    private final CommentFragment fragment;

    CommentTextWatcher(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit, after the text has already changed, so refreshHint sees the final
        // content.
        fragment.refreshHint();
    }
}
