/*
 * A rating picker with three tiles (good, middle and bad) above a non-swipeable pager that holds
 * one tag page per rating. Tapping a tile selects the matching page, clears its checked tags,
 * marks the tile and posts a CommentTypeEvent on EventBus. Server tag groups are routed to pages
 * by score. The page order 0 good, 1 middle, 2 bad is shared by setCommentTags, setSelection,
 * onClick and CommentType.toScore.
 */
package com.fentadex.commonbusiness.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentadex.logistics.common.uis.widgets.HighestChildViewPager;
import com.fentadex.logistics.common.utils.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.List;

import res.AppResources;

public class TagSelectLayout extends LinearLayout implements View.OnClickListener {
    private CommentTypeView goodView;
    private CommentTypeView badView;
    private CommentTypeView middleView;
    private HighestChildViewPager pager;
    private List<TagsLayout> pages;
    /**
     * Index of the chosen tile. It is -1 until the first setSelection, which lets the
     * setSelection(0) call in setCommentTags take effect on first setup.
     */
    private int selectedIndex = -1;

    public TagSelectLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        inflate(context, AppResources.LayoutIds.layout_tag_select, this);
        setOrientation(LinearLayout.VERTICAL);

        pager = findViewById(AppResources.IdIds.pager_tag);
        goodView = findViewById(AppResources.IdIds.ctv_good);
        middleView = findViewById(AppResources.IdIds.ctv_middle);
        badView = findViewById(AppResources.IdIds.ctv_bad);

        goodView.setOnClickListener(this);
        middleView.setOnClickListener(this);
        badView.setOnClickListener(this);
    }

    /**
     * Swaps in the middle-size selector images and sets each emoji to 144 by 144 pixels, since
     * layout params are in pixels. It also hides the two divider lines.
     */
    public void refreshEmojis() {
        goodView.setImage(AppResources.DrawableIds.sel_satisfy_middle);
        middleView.setImage(AppResources.DrawableIds.sel_normal_middle);
        badView.setImage(AppResources.DrawableIds.sel_angry_middle);

        ViewGroup.LayoutParams p1 = goodView.getEmoji().getLayoutParams();
        p1.width = 144;
        p1.height = 144;
        goodView.getEmoji().setLayoutParams(p1);

        ViewGroup.LayoutParams p2 = middleView.getEmoji().getLayoutParams();
        p2.width = 144;
        p2.height = 144;
        middleView.getEmoji().setLayoutParams(p2);


        ViewGroup.LayoutParams p3 = badView.getEmoji().getLayoutParams();
        p3.width = 144;
        p3.height = 144;
        badView.getEmoji().setLayoutParams(p3);

        findViewById(AppResources.IdIds.v_line1).setVisibility(View.GONE);
        findViewById(AppResources.IdIds.v_line2).setVisibility(View.GONE);
    }

    public void setupTags(List<TagGroup> tags) {
        // An offscreen limit of 2 keeps all three pages attached, and with swiping off, the page
        // only changes through setSelection.
        pager.setOffscreenPageLimit(2);
        pager.setSwipeEnabled(false);
        setCommentTags(tags);
    }

    /**
     * Rebuilds all three pages and a new adapter. NORMAL groups go to the middle page, BAD groups
     * to the bad page, and any other score to the good page. If two groups share a score, the
     * later one replaces the earlier because setAdapter redraws the page. Null tags leave every
     * page empty.
     */
    public void setCommentTags(List<TagGroup> tags) {
        TagPagerAdapter adapter = new TagPagerAdapter();
        pages = new LinkedList<>();

        TagsLayout good = new TagsLayout(getContext());
        TagsLayout middle = new TagsLayout(getContext());
        TagsLayout bad = new TagsLayout(getContext());

        if (tags != null) {
            for (TagGroup tag : tags) {
                if (tag.score == CommentType.NORMAL) {
                    middle.setAdapter(new TagListAdapter(tag));
                } else if(tag.score == CommentType.BAD) {
                    bad.setAdapter(new TagListAdapter(tag));
                } else {
                    good.setAdapter(new TagListAdapter(tag));
                }
            }
        }

        pages.clear();
        pages.add(good);
        pages.add(middle);
        pages.add(bad);
        adapter.setPages(pages);
        pager.setAdapter(adapter);
        // If index 0 is already selected, setSelection returns at once and the tiles are left as
        // they are.
        setSelection(0);
    }

    /**
     * Ignores a repeat of the current index, and i must be 0 to 2 or pages.get throws. Otherwise
     * it jumps to page i without animation, unchecks that page's tags so a switch back starts
     * empty, and marks only the matching tile. Any index other than 1 or 2 marks the good tile.
     */
    public void setSelection(int i) {
        if (selectedIndex != i) {
            selectedIndex = i;
            pager.setCurrentItem(i, false);
            // 清除选择
            pages.get(i).clearSelection();
            switch (i) {
                case 1:
                    goodView.setSelected(false);
                    middleView.setSelected(true);
                    badView.setSelected(false);
                    break;
                case 2:
                    goodView.setSelected(false);
                    middleView.setSelected(false);
                    badView.setSelected(true);
                    break;
                default:
                    goodView.setSelected(true);
                    middleView.setSelected(false);
                    badView.setSelected(false);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Selection is updated before posting, so getCommentType already returns the new score;
        // tapping ctv_bad, for example, sets index 2 and posts score 1.
        int id = v.getId();
        if (id == AppResources.IdIds.ctv_good) {
            setSelection(0);
            EventBus.getInstance().post(new CommentTypeEvent(CommentType.GOOD));
        } else if (id == AppResources.IdIds.ctv_middle) {
            setSelection(1);
            EventBus.getInstance().post(new CommentTypeEvent(CommentType.NORMAL));
        } else if (id == AppResources.IdIds.ctv_bad) {
            setSelection(2);
            EventBus.getInstance().post(new CommentTypeEvent(CommentType.BAD));
        }
    }

    @NonNull
    public List<CommentTag> getSelectedTags() {
        // Reads the pager's current page, which matches selectedIndex because setSelection moves
        // the pager along with it.
        return pages.get(pager.getCurrentItem()).getSelectedTags();
    }

    public int getCommentType() {
        return CommentType.toScore(selectedIndex);
    }

    /**
     * Carries the score (1, 3 or 5), not the tile index.
     */
    public static class CommentTypeEvent {
        public int score;
        public CommentTypeEvent(int score) {
            this.score = score;
        }
    }

    /**
     * Fixed three-page adapter in which each page object is its own TagsLayout view, so
     * isViewFromObject compares identity. getCount returns 3 whatever pages holds, so pages must
     * hold exactly the three layouts.
     */
    static class TagPagerAdapter extends PagerAdapter {
        private List<TagsLayout> pages;

        public void setPages(List<TagsLayout> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentTypeConstraint {}

    /**
     * Adapts a TagGroup to TagProvider. The group's tagList must be non-null, since getCount reads
     * its size directly.
     */
    public static class TagListAdapter implements TagProvider {
        private TagGroup group;

        public TagListAdapter(TagGroup group) {
            this.group = group;
        }

        @Override
        public int getCount() {
            return group.tagList.size();
        }

        @Override
        public CommentTag getItem(int i) {
            return group.tagList.get(i);
        }
    }
}
