/*
 * Compound view that inflates block_comment_info into itself in the constructor. bind copies one
 * OrderDisplayInfo into its three children, taking the score from getCount, the tags from getItems
 * and the text from getTitle. Each text row is set to GONE when its value is empty and to VISIBLE
 * otherwise, so bind can be called again with another info and resets visibility both ways.
 */
package com.fentadex.logistics.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentadex.logistics.R;

import java.util.List;

/**
 * The driver's comment on the consignor in the order detail: star score, tags and text.
 */
public class CommentInfoBlock extends LinearLayout {
    private RatingBar scoreBar;
    private TextView tagsText;
    private TextView descText;

    public CommentInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.block_comment_info, this);
        scoreBar = (RatingBar) findViewById(R.id.rb_comment_score);
        tagsText = (TextView) findViewById(R.id.tv_comment_tags);
        descText = (TextView) findViewById(R.id.tv_comment_desc);
    }

    public void bind(OrderDisplayInfo info) {
        // getCount is an int passed straight to setRating; the bar's own star count and step
        // decide how it shows.
        scoreBar.setRating(info.getCount());
        List<String> tags = info.getItems();
        // A null list and an empty list both hide the tags row.
        if (tags == null || tags.isEmpty()) {
            tagsText.setVisibility(GONE);
        } else {
            tagsText.setVisibility(VISIBLE);
            // Tags are joined with two spaces, so ["fast", "polite"] shows as "fast  polite".
            tagsText.setText(TextUtils.join("  ", tags));
        }
        if (TextUtils.isEmpty(info.getTitle())) {
            descText.setVisibility(GONE);
        } else {
            descText.setVisibility(VISIBLE);
            descText.setText(info.getTitle());
        }
    }
}
