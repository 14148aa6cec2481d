/*
 * A dialog that shows an avatar, a name and from and to cities above the three-way rating picker
 * and its tag pages. The chained setters only store values, and onCreate reads them once when the
 * dialog is first built, so they must be set before show. The cancel view dismisses the dialog and
 * the submit view runs the caller's listener. That listener can read the choice through
 * buildResult.
 */
package com.fentadex.commonbusiness.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.RoundImageView;
import com.lorvonix.lib.loader.ImageLoader;

import java.util.List;

import res.AppResources;

public class CommentDialog extends Dialog {
    private TagSelectLayout tagLayout;
    private View.OnClickListener submitListener;
    /**
     * Plain holder for the header values; when args is null, the layout's default header text and
     * image stay in place.
     */
    static class DialogArgs {
        public String avatarUrl;
        public String name;
        public String fromCity;
        public String toCity;

        public DialogArgs(String avatarUrl, String name, String fromCity, String toCity) {
            this.avatarUrl = avatarUrl;
            this.name = name;
            this.fromCity = fromCity;
            this.toCity = toCity;
        }
    }
    private DialogArgs args;
    private List<TagGroup> tagGroups;

    public CommentDialog(Context context) {
        super(context, AppResources.AnimIds.FentaDexDialogBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.dialog_comment);

        tagLayout = findViewById(AppResources.IdIds.tsl_dlg_comment);
        // Switches the three rating tiles to the large selector images and hides the divider
        // lines. A null tagGroups list still yields three empty pages.
        tagLayout.refreshEmojis();
        tagLayout.setupTags(tagGroups);

        RoundImageView avatar = findViewById(AppResources.IdIds.riv_avatar);
        TextView nameText = findViewById(AppResources.IdIds.tv_name);
        TextView fromText = findViewById(AppResources.IdIds.tv_cargo_from);
        TextView toText = findViewById(AppResources.IdIds.tv_cargo_to);
        if (args != null) {
            ImageLoader.with(getContext())
                       .load(args.avatarUrl)
                       .placeHolder(AppResources.DrawableIds.img_default_avatar)
                       .into(avatar);
            nameText.setText(args.name);
            fromText.setText(args.fromCity);
            toText.setText(args.toCity);
        }

        findViewById(AppResources.IdIds.tv_not_comment).setOnClickListener(
                new DialogDismissListener(this));
        // A null submitListener leaves the submit view with no click action.
        findViewById(AppResources.IdIds.tv_submit_comment).setOnClickListener(
                submitListener);
    }

    public CommentDialog setArgs(String avatarUrl, String name, String fromCity, String toCity) {
        this.args = new DialogArgs(avatarUrl, name, fromCity, toCity);
        return this;
    }

    public CommentDialog setSubmitListener(View.OnClickListener listener) {
        this.submitListener = listener;
        return this;
    }

    public CommentDialog setTagGroups(List<TagGroup> groups) {
        this.tagGroups = groups;
        return this;
    }

    /**
     * Packs the current rating score and the checked tags of the visible page into a TagGroup. It
     * is only valid after onCreate has assigned tagLayout.
     */
    public TagGroup buildResult() {
        TagGroup group = new TagGroup();
        group.score = tagLayout.getCommentType();
        group.tagList = tagLayout.getSelectedTags();
        return group;
    }
};
