/*
 * Full-screen comment form with a title bar, a tip, a text box capped at 100 characters, the
 * rating picker and a commit button. The host must call setCallback before the view is created,
 * because onCreateView finishes the activity and returns no view when the callback is missing.
 * While the fragment is started it is registered on EventBus and receives the rating changes
 * TagSelectLayout posts, which switch the hint and the commit button's enabled state.
 * SubmitListener then reads the text, score and tags from the fields here.
 */
package com.fentadex.commonbusiness.comment;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.commonbusiness.points.div.PointsTextView;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;

import java.util.List;

import com.lorvonix.lib.util.SpecialCharFilter;
import res.AppResources;

public class CommentFragment extends Fragment {
    private TextView sizeHint;
    private TextView commitView;
    private PointsTextView pointsView;
    /**
     * Package-private so that SubmitListener can read these three fields directly.
     */
    CommentCallback  callback;
    TagSelectLayout tagLayout;
    EditText editText;

    public void setCallback(
            CommentCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutIds.fragment_comment, container, false);

        XwTitlebar xwtitle = v.findViewById(AppResources.IdIds.xwtitle);
        xwtitle.setLeftText("取消", new FragmentCloseListener(this));
        xwtitle.setTitle("评价");

        if (callback == null) {
            getActivity().finish();
            return null;
        }
        TextView tip = v.findViewById(AppResources.IdIds.tv_comment_tips);
        callback.bindTipView(tip);

        editText = v.findViewById(AppResources.IdIds.et_comment);
        sizeHint = v.findViewById(AppResources.IdIds.tv_comment_size_hint);
        pointsView = v.findViewById(AppResources.IdIds.ptv_cmt);

        // The length filter caps input at 100 characters, which matches the 100 shown in the size
        // hint.
        editText.setFilters(new InputFilter[]{new SpecialCharFilter(),
                new InputFilter.LengthFilter(100)
        });
        editText.addTextChangedListener(new CommentTextWatcher(this));
        callback.bindEditText(editText);

        tagLayout = v.findViewById(AppResources.IdIds.tsl_comment);
        tagLayout.setupTags(callback.getTags());

        commitView = v.findViewById(AppResources.IdIds.tv_commit_comment);
        commitView.setOnClickListener(new SubmitListener(this));

        pointsView.refresh(2);
        return v;
    }

    public void setTags(List<TagGroup> tags) {
        tagLayout.setCommentTags(tags);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Updates the counter and the commit state from the current text and rating. A bad rating
     * needs at least 10 characters: with 3 typed, the hint asks for 10 - 3 = 7 more, and commit
     * stays disabled because the method returns before the final enable. Any other rating always
     * enables commit, even with no text.
     */
    final void refreshHint() {
        String content = editText.getText().toString();
        if (tagLayout.getCommentType() == CommentType.BAD) {
            if (content.length() < 10) {
                sizeHint.setText(String.format("至少再输入%s字", 10 - content.length()));
                commitView.setEnabled(false);
                return;
            } else {
                sizeHint.setText(String.format("(%s/100)字", content.length()));
            }
        } else {
            if (content.length() == 0) {
                sizeHint.setText("最多输入100字");
            } else {
                sizeHint.setText(String.format("(%s/100)字", content.length()));
            }
        }

        commitView.setEnabled(true);
    }

    @Keep
    @EventSubscribe
    public void onCommentTypeChange(TagSelectLayout.CommentTypeEvent event) {
        if (event.score == CommentType.BAD) {
            editText.setHint("您给了差评哦，请填写下不满意的原因。");
            // Applies the same 10-character rule as refreshHint, which runs right after and sets
            // the final state anyway.
            commitView.setEnabled(editText.getText().toString().length() < 10 ? false : true);
        } else {
            callback.bindEditText(editText);
        }
        refreshHint();
    }
}
