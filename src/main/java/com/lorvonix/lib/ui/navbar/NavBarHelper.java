/*
 * Builds a screen around a shared coordinator, app bar and collapsing toolbar layout. A static
 * with() factory sets the activity's theme and content view, looks up the bar's views, then
 * inserts the caller's content into the coordinator so it scrolls under the bar. Chainable setters
 * then fill the toolbar's left buttons, action menu, titles, collapsing area and colours. An
 * offset listener registered in the constructor swaps between the collapsing layout's title and a
 * custom title view as the bar collapses. When scroll effects are on, it also reports expand,
 * partial and collapse states to an OnOffsetChangeListener, by default one that fades the toolbar
 * and status bar colours.
 */
package com.lorvonix.lib.ui.navbar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;

public class NavBarHelper {
    /**
     * Receives the app bar's scroll state from the offset listener, only while scrollEffective is
     * true; each offset change triggers exactly one of the three methods.
     */
    public interface OnOffsetChangeListener {
        void onExpand(NavBarHelper navBarHelper);

        /**
         * Called only for partial scrolls, so verticalOffset lies strictly between 0 and
         * -totalRange, following AppBarLayout's convention of negative offsets when scrolled up.
         */
        void onOffsetChanged(NavBarHelper navBarHelper, int verticalOffset, int totalRange);

        void onCollapsed(NavBarHelper navBarHelper);
    }

    private final CoordinatorLayout coordinatorLayout;
    private final AppBarLayout appBarLayout;
    final CollapsingToolbarLayout collapsingToolbarLayout;
    private final Toolbar toolbar;
    private final RelativeLayout containerCollapsing;
    private final RelativeLayout containerBelowToolBar;
    /**
     * Not final because ensureCollapsingImageView creates and stores one when the layout lookup
     * returned none.
     */
    private ImageView collapsingImageView;
    final TextView customTitleView;
    private final LinearLayout containerLeftBtns;
    private final ActionMenuView actionMenuView;
    /**
     * Both start from the library's colour resources and can be replaced by setPrimaryColor and
     * setPrimaryColorDark; refreshScrimColor reads whatever is current at each scroll.
     */
    private int primaryColor, primaryColorDark;
    AppCompatActivity activity;
    boolean titleStayAtToolBar; // 标题始终显示在顶栏
    /**
     * Stays null until a caller sets it or until the first offset change with scrollEffective on,
     * which installs a ToolBarBgColorSmoothChanger.
     */
    OnOffsetChangeListener onOffsetChangeListener;
    boolean scrollEffective; // 是否实时触发滑动效果回调

    /**
     * Default listener. It turns scroll state into a ratio from 0 (expanded) to 1 (collapsed) and
     * hands it to refreshScrimColor, so the toolbar and status bar go from transparent to their
     * full primary colours. It is an inner class because it calls the enclosing instance's method.
     */
    public class ToolBarBgColorSmoothChanger implements OnOffsetChangeListener {
        @Override
        public void onExpand(NavBarHelper navBarHelper) {
            refreshScrimColor(0);
        }

        @Override
        public void onCollapsed(NavBarHelper navBarHelper) {
            refreshScrimColor(1);
        }

        @Override
        public void onOffsetChanged(NavBarHelper navBarHelper, int verticalOffset, int totalRange) {
            // Multiplying by 1.0f forces float division; with int division every partial scroll
            // would give 0. For example, offset -120 over range 240 gives abs(-0.5) = 0.5, half
            // the colour's alpha.
            refreshScrimColor(Math.abs((verticalOffset * 1.0f) / (totalRange)));
        }
    }

    /**
     * Only the with() factories call this, and they add the content view afterwards. The theme
     * must be set before setContentView so the inflated layout uses it, and every findViewById
     * must come after setContentView.
     */
    private NavBarHelper(@NonNull AppCompatActivity activity, @StyleRes int theme) {
        this.activity = activity;
        activity.setTheme(theme);

        // The translucent status flag exists from API 19 and lets the layout draw behind the
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        activity.setContentView(R.layout.layout_ui_common_nav_bar);
        primaryColor = activity.getResources().getColor(R.color.ui_common_nav_bar_colorPrimary);
        primaryColorDark = activity.getResources().getColor(R.color.ui_common_nav_bar_colorPrimaryDark);

        coordinatorLayout = (CoordinatorLayout) activity.findViewById(R.id.coordinator_layout);
        appBarLayout = (AppBarLayout) activity.findViewById(R.id.app_bar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) activity.findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        containerCollapsing = (RelativeLayout) activity.findViewById(R.id.container_toolbar_collapsing);
        containerBelowToolBar = (RelativeLayout) activity.findViewById(R.id.container_below_toolbar);
        collapsingImageView = (ImageView) activity.findViewById(R.id.image_collapsing);
        customTitleView = (TextView) activity.findViewById(R.id.toolbar_title);
        containerLeftBtns = (LinearLayout) activity.findViewById(R.id.container_toolbar_left);
        actionMenuView = (ActionMenuView) activity.findViewById(R.id.action_menu_view);

        // Makes the toolbar the support action bar, so later getSupportActionBar() calls act on
        // it.
        activity.setSupportActionBar(toolbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Boxed so null can mean no title mode applied yet, which forces the first callback to
            // apply one. After that the views are only touched when the mode flips, not on every
            // scrolled pixel.
            Boolean showCustom = null;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A bar with scroll range 0 counts as collapsed, because abs(0) >= 0.
                boolean collapsed = Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
                boolean showCustomFlag = true;
                // With titleStayAtToolBar the custom title always shows. Otherwise it shows only
                // when nothing in the collapsing layout is taller than the toolbar and the bar is
                // collapsed. In all other cases the collapsing layout draws its own title.
                if (titleStayAtToolBar) {
                    showCustomFlag = true;
                } else {
                    if (isToolbarOnly()) {
                        showCustomFlag = collapsed;
                    } else {
                        showCustomFlag = false;
                    }
                }

                // The XOR is true exactly when the stored mode differs from the new one.
                if (showCustom == null || (showCustom ^ showCustomFlag)) {
                    showCustom = showCustomFlag;

                    // Only one title shows at a time: the collapsing layout's title is enabled
                    // while the custom view is gone, and the reverse. The action bar's d gets the
                    // same value as the collapsing title.
                    collapsingToolbarLayout.setTitleEnabled(!showCustom);
                    customTitleView.setVisibility(showCustom ? View.VISIBLE : View.GONE);

                    if (activity.getSupportActionBar() != null) {
                        activity.getSupportActionBar().d(!showCustom);
                    }
                }

                if (scrollEffective) {
                    // Installed lazily so scroll effects work even when no listener was set, for
                    // example after setToolbarHidden.
                    if (onOffsetChangeListener == null) {
                        onOffsetChangeListener = new ToolBarBgColorSmoothChanger();
                    }

                    // An offset of 0 means fully expanded, which gives ratio 0, unless the bar
                    // cannot scroll at all (range 0), which counts as collapsed. Full collapse
                    // gives ratio 1. Anything in between is passed on with the range, e.g. offset
                    // -60 of range 240 gives 0.25.
                    if (0 == verticalOffset && !collapsed) {
                        onOffsetChangeListener.onExpand(NavBarHelper.this);
                    } else if (collapsed) {
                        onOffsetChangeListener.onCollapsed(NavBarHelper.this);
                    } else {
                        onOffsetChangeListener.onOffsetChanged(NavBarHelper.this, verticalOffset, appBarLayout.getTotalScrollRange());
                    }
                }
            }
        });
    }

    /**
     * True when the toolbar is visible and every other visible child of the collapsing layout is
     * shorter than it, so nothing extends the bar past the toolbar. Heights come from the last
     * layout pass, so before layout every height is 0 and the result is false (0 < 0). A 200px
     * image over a 56px toolbar also gives false.
     */
    final boolean isToolbarOnly() {
        if (toolbar.getVisibility() == View.GONE) {
            return false;
        }

        int maxCollapsingHeight = 0;
        for (int i = 0; i < collapsingToolbarLayout.getChildCount(); i++) {
            View child = collapsingToolbarLayout.getChildAt(i);
            // Only toolbars and GONE children are skipped; INVISIBLE children still count toward
            // the height.
            if (child instanceof Toolbar || child.getVisibility() == View.GONE) {
                continue;
            } else {
                maxCollapsingHeight = Math.max(maxCollapsingHeight, child.getHeight());
            }
        }

        return maxCollapsingHeight < toolbar.getHeight();
    }

    /**
     * scrollRatio runs from 0 to 1 and scales the alpha of primaryColor for the toolbar
     * background. From API 21, where setStatusBarColor exists, it also scales primaryColorDark for
     * the status bar.
     */
    private void refreshScrimColor(float scrollRatio) {
        Window window = activity.getWindow();
        int barColor = alphaColor(primaryColor, scrollRatio);
        toolbar.setBackgroundColor(barColor);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(alphaColor(primaryColorDark, scrollRatio));
        }
    }

    /**
     * Keeps the RGB channels and scales only alpha, truncating. An opaque colour (alpha 255) at
     * ratio 0.5 gives (int) 127.5 = 127. A fully transparent colour stays transparent at any
     * ratio.
     */
    private int alphaColor(int rawColor, float scrollRatio) {
        int alpha = (int) (Color.alpha(rawColor) * scrollRatio);
        return Color.argb(alpha, Color.red(rawColor), Color.green(rawColor), Color.blue(rawColor));
    }

    /**
     * Uses the library's NavBarAppTheme_NoActionBar style as the theme.
     */
    public static NavBarHelper with(@NonNull AppCompatActivity activity, @LayoutRes int layoutResID) {
        return with(activity, layoutResID, R.style.NavBarAppTheme_NoActionBar);
    }

    public static NavBarHelper with(@NonNull AppCompatActivity activity, @LayoutRes int layoutResID, @StyleRes int theme) {
        NavBarHelper navBarHelper = new NavBarHelper(activity, theme);
        // Inflates with the coordinator as parent but does not attach, so the root's XML layout
        // attributes produce CoordinatorLayout.LayoutParams for addViewToCoordinatorLayout to
        // read.
        View child = LayoutInflater.from(activity).inflate(layoutResID, navBarHelper.coordinatorLayout, false);
        navBarHelper.addViewToCoordinatorLayout(child);
        return navBarHelper;
    }

    public static NavBarHelper with(@NonNull AppCompatActivity activity, @NonNull View view) {
        return with(activity, view, R.style.NavBarAppTheme_NoActionBar);
    }

    /**
     * The view must not have a parent. Any layout params it already has must be
     * CoordinatorLayout.LayoutParams, or the cast in addViewToCoordinatorLayout throws
     * ClassCastException.
     */
    public static NavBarHelper with(@NonNull AppCompatActivity activity, @NonNull View view, @StyleRes int theme) {
        NavBarHelper navBarHelper = new NavBarHelper(activity, theme);
        navBarHelper.addViewToCoordinatorLayout(view);
        return navBarHelper;
    }

    /**
     * Missing params become match_parent in both directions. A missing behaviour becomes
     * ScrollingViewBehavior, which lays the content out below the app bar and scrolls it with the
     * bar; an existing behaviour is kept.
     */
    private void addViewToCoordinatorLayout(@NonNull View child) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = new CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.MATCH_PARENT);
        }
        if (lp.getBehavior() == null) {
            lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
        if (child.getParent() != null) {
            throw new RuntimeException("view is already has parent.");
        }
        coordinatorLayout.addView(child, lp);
    }

    public NavBarHelper setNavigationIcon(@DrawableRes int resId) {
        return setNavigationIcon(activity.getResources().getDrawable(resId));
    }

    public NavBarHelper setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
        return this;
    }

    /**
     * A null icon leaves the toolbar's current icon in place and passes false to the action bar's
     * c; a non-null icon is set and true is passed.
     */
    public NavBarHelper setNavigationIcon(Drawable icon) {
        boolean iconSet = icon != null;
        if (iconSet) {
            toolbar.setNavigationIcon(icon);
        }
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().c(iconSet);
        }
        return this;
    }

    public NavBarHelper setNavigationIconHidden() {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().c(false);
        }
        return this;
    }

    /**
     * Buttons are appended in call order, and the listener is attached to the view passed in.
     */
    public NavBarHelper addLeftBtn(@NonNull View view, View.OnClickListener clickListener) {
        containerLeftBtns.addView(view);
        view.setOnClickListener(clickListener);
        return this;
    }

    public NavBarHelper clearLeftBtns() {
        containerLeftBtns.removeAllViews();
        return this;
    }

    /**
     * The offset listener reads this on the app bar's next offset change, so it takes effect then
     * rather than at once.
     */
    public NavBarHelper setTitleStayAtToolBar(boolean titleStayAtToolBar) {
        this.titleStayAtToolBar = titleStayAtToolBar;
        return this;
    }

    /**
     * Applies the same gravity to the collapsing layout's collapsed title and to the custom title.
     * The cast requires the custom title's parent to be a Toolbar.
     */
    public NavBarHelper setTitleCenter(boolean center) {
        int gravity = center ? Gravity.CENTER : Gravity.START;
        collapsingToolbarLayout.setCollapsedTitleGravity(gravity);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) customTitleView.getLayoutParams();
        lp.gravity = gravity;
        return this;
    }

    public NavBarHelper setTitle(@StringRes int resId) {
        return setTitle(activity.getResources().getString(resId));
    }

    /**
     * Both titles get the same text, so switching between them in the offset listener never
     * changes the wording shown.
     */
    public NavBarHelper setTitle(@NonNull String title) {
        customTitleView.setText(title);
        collapsingToolbarLayout.setTitle(title);
        return this;
    }

    /**
     * Height is in pixels and is written into the toolbar's existing params object.
     */
    public NavBarHelper setToolBarHeight(@Px int height) {
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        lp.height = height;
        return this;
    }

    public NavBarHelper clearMenuItem() {
        Menu menu = actionMenuView.getMenu();
        menu.clear();
        return this;
    }

    /**
     * SHOW_AS_ACTION_ALWAYS keeps the item on the bar instead of the overflow, and each item gets
     * its own click listener.
     */
    public NavBarHelper addStringMenuItemAsAction(@StringRes int titleId, int itemId, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        MenuItem item = actionMenuView.getMenu().add(0, itemId, 0, titleId);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(onMenuItemClickListener);
        return this;
    }

    public NavBarHelper addStringMenuItemAsAction(@NonNull CharSequence title, int itemId, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        MenuItem item = actionMenuView.getMenu().add(Menu.NONE, itemId, Menu.NONE, title);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(onMenuItemClickListener);
        return this;
    }

    public NavBarHelper addImageMenuItemAsAction(@DrawableRes int drawableRes, int itemId, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        // The empty title makes this an icon-only item, with the icon taken from the drawable
        // resource.
        MenuItem item = actionMenuView.getMenu().add(Menu.NONE, itemId, Menu.NONE, "");
        item.setIcon(drawableRes);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(onMenuItemClickListener);
        return this;
    }

    /**
     * Returns the item without setting show-as-action or a listener, so the caller configures it,
     * unlike the AsAction variants.
     */
    public MenuItem addMenuItem(int itemId, @NonNull CharSequence title) {
        return addMenuItem(Menu.NONE, itemId, Menu.NONE, title);
    }

    public MenuItem addMenuItem(int groupId, int itemId, int order, @NonNull CharSequence title) {
        return actionMenuView.getMenu().add(groupId, itemId, order, title);
    }

    public MenuItem addMenuItem(int itemId, @DrawableRes int iconRes) {
        return addMenuItem(Menu.NONE, itemId, Menu.NONE, iconRes);
    }

    public MenuItem addMenuItem(int groupId, int itemId, int order, @DrawableRes int iconRes) {
        MenuItem item = actionMenuView.getMenu().add(groupId, itemId, order, "");
        item.setIcon(iconRes);
        return item;
    }

    /**
     * Clears the menu first, which also removes items added earlier through the add methods, then
     * inflates the resource and sets a listener on the ActionMenuView.
     */
    public NavBarHelper setMenuItems(@MenuRes int menuId, ActionMenuView.OnMenuItemClickListener onMenuItemClickListener) {
        Menu menu = actionMenuView.getMenu();
        menu.clear();
        activity.getMenuInflater().inflate(menuId, menu);
        actionMenuView.setOnMenuItemClickListener(onMenuItemClickListener);
        return this;
    }

    /**
     * Expects AppBarLayout scroll flag bits, which are applied to the collapsing layout's params
     * object.
     */
    public NavBarHelper setCollapsingToolBarLayoutScrollFlag(int scrollFlag) {
        getCollapsingToolBarLayoutParams().setScrollFlags(scrollFlag);
        return this;
    }

    /**
     * Returns the live params object, so changes to it act on the collapsing layout directly.
     */
    public AppBarLayout.LayoutParams getCollapsingToolBarLayoutParams() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        return params;
    }

    public NavBarHelper addViewBelowToolBar(@NonNull View view) {
        containerBelowToolBar.addView(view);
        return this;
    }

    public NavBarHelper addCollapsingView(@NonNull View collapsingView) {
        containerCollapsing.addView(collapsingView);
        return this;
    }

    /**
     * ensureCollapsingImageView runs first so the image view exists and is visible again after
     * setCollapsingImageHidden.
     */
    public NavBarHelper setCollapsingImage(@NonNull Drawable drawable) {
        ensureCollapsingImageView();
        collapsingImageView.setImageDrawable(drawable);
        return this;
    }

    public NavBarHelper setCollapsingImage(@NonNull Bitmap bitmap) {
        ensureCollapsingImageView();
        collapsingImageView.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Creates the view if needed, then clears its image and sets it GONE. A later
     * setCollapsingImage makes it visible again.
     */
    public NavBarHelper setCollapsingImageHidden() {
        ensureCollapsingImageView();
        collapsingImageView.setImageDrawable(null);
        collapsingImageView.setVisibility(View.GONE);
        return this;
    }

    public NavBarHelper setCollapsingImage(@DrawableRes int resId) {
        ensureCollapsingImageView();
        collapsingImageView.setImageResource(resId);
        return this;
    }

    /**
     * A non-null listener turns scroll effects on. A null listener leaves scrollEffective
     * unchanged, so if it is still on, the default smoother is installed on the next offset
     * change.
     */
    public NavBarHelper setOnOffsetChangeListener(OnOffsetChangeListener onOffsetChangeListener) {
        this.onOffsetChangeListener = onOffsetChangeListener;
        if (onOffsetChangeListener != null) {
            setScrollEffective(true);
        }
        return this;
    }

    public NavBarHelper setScrollEffective(boolean scrollEffective) {
        this.scrollEffective = scrollEffective;
        return this;
    }

    /**
     * Created once when the layout had no image view, filling containerCollapsing, and reused on
     * every later call.
     */
    private void ensureCollapsingImageView() {
        if (collapsingImageView == null) {
            collapsingImageView = new ImageView(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            );
            containerCollapsing.addView(collapsingImageView, lp);
        }
        collapsingImageView.setVisibility(View.VISIBLE);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingToolbarLayout;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Updates both the stored colour used by refreshScrimColor and the collapsing layout's content
     * scrim.
     */
    public NavBarHelper setPrimaryColor(@ColorInt int primaryColor) {
        this.primaryColor = primaryColor;
        collapsingToolbarLayout.setContentScrimColor(primaryColor);
        return this;
    }

    public int getPrimaryColorDark() {
        return primaryColorDark;
    }

    /**
     * Updates both the stored colour used for the status bar fade and the collapsing layout's
     * status bar scrim.
     */
    public NavBarHelper setPrimaryColorDark(@ColorInt int primaryColorDark) {
        this.primaryColorDark = primaryColorDark;
        collapsingToolbarLayout.setStatusBarScrimColor(primaryColorDark);
        return this;
    }

    /**
     * A transparent primary colour keeps the toolbar fade at alpha 0 for any ratio. With scroll
     * effects on, the default smoother still fades the status bar with primaryColorDark. A GONE
     * toolbar makes isToolbarOnly false, so the custom title shows only with titleStayAtToolBar.
     */
    public NavBarHelper setToolbarHidden() {
        setPrimaryColor(Color.TRANSPARENT);
        setScrollEffective(true);
        toolbar.setVisibility(View.GONE);

        return this;
    }
}
