/*
 * Cancel handler for the title bar; it finishes the whole host activity rather than removing only
 * the fragment.
 */
package com.fentadex.commonbusiness.comment;

import android.view.View;

class FragmentCloseListener implements View.OnClickListener {
    final CommentFragment fragment;

    FragmentCloseListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
