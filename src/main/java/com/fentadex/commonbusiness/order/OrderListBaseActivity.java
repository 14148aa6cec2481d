/*
 * Base screen for a tabbed order list. onCreate first lets subclasses load state through initData.
 * It then inflates the layout, sets the title and back button, hides the hint area, and prepares a
 * pager that cannot be swiped plus an empty page adapter. Subclasses then call setTabPages, which
 * fills the adapter, binds the tabs to the pager and keeps every page alive off screen.
 * getStatusTitle builds tab labels from a status name and a count capped at 99+, and setTabTitles
 * writes them onto the tabs by index.
 */
package com.fentadex.commonbusiness.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.common.ControllableViewPager;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;

import pager.PageAdapter;
import pager.TabPage;
import res.R;

/**
 * 运单列表
 */
public abstract class OrderListBaseActivity extends CommActivity implements ViewPager.OnPageChangeListener {

    private PageAdapter<TabPage> adapter;

    private ControllableViewPager pager;

    private TabLayout tabLayout;

    private TabPage[] tabPages;
    private ViewGroup hintContainer;
    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before setContentView, so overrides cannot use the view fields yet; they
        // are still unset.
        initData(savedInstanceState);
        setContentView(R.layout.activity_orderlist_page);
        XwTitlebar title = (XwTitlebar) findViewById(R.id.xwtitle);
        title.setTitle(getTitleText());
        title.setLeftBack(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_order_list);

        hintContainer = (ViewGroup) findViewById(R.id.order_hint_container);
        // The hint area starts hidden; subclasses reach it through getHintContainer and
        // getHintView.
        hintContainer.setVisibility(View.GONE);
        hintView = (TextView) findViewById(R.id.order_hint);

        pager = (ControllableViewPager) findViewById(R.id.pager_order_list);
        // With swiping off, pages change only through the tabs or setCurrentPage.
        pager.setSwipeEnabled(false);
        // The adapter is created here but attached to the pager only in setTabPages.
        adapter = new PageAdapter<>(getSupportFragmentManager());
        pager.addOnPageChangeListener(this);
    }

    public CharSequence getTitleText() {
        return "我的运输单";
    }

    protected void initData(Bundle savedInstanceState) {

    }

    public ViewGroup getHintContainer() {
        return hintContainer;
    }

    public TextView getHintView() {
        return hintView;
    }

    /**
     * Call this only after onCreate, since it uses the adapter, pager and tab layout set up there.
     */
    protected void setTabPages(TabPage... pages) {
        tabPages = pages;
        adapter.clear();
        for (int i = 0; i < pages.length; i++) {
            // Only the first page is marked selected, which matches the pager's starting item.
            if (i == 0) {
                pages[i].setSelected(true);
            } else {
                pages[i].setSelected(false);
            }
            adapter.addPage(pages[i]);
        }
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Keeps every page except the current one in memory; for example, 3 tabs give a limit of
        // 2.
        pager.setOffscreenPageLimit(adapter.getCount() - 1);
    }

    protected TabPage[] getTabPages() {
        return tabPages;
    }

    protected CharSequence getStatusTitle(int type) {
        return getStatusTitle(type, 0);
    }

    /**
     * Any type other than COMPLETED or CANCELLED, TRANSPORTING included, gets the in-transit
     * label. A zero count gives the bare label; for example, COMPLETED with 120 gives the
     * completed label followed by (99+).
     */
    public CharSequence getStatusTitle(int type, int num) {
        String status;
        switch (type) {
            case OrderStatus.COMPLETED:
                status = num == 0 ? "已完成" : String.format("已完成(%s)", formatCount(num));
                break;

            case OrderStatus.CANCELLED:
                status = num == 0 ? "已取消" : String.format("已取消(%s)", formatCount(num));
                break;
            default:
                status = num == 0 ? "运输中" : String.format("运输中(%s)", formatCount(num));
        }
        return status;
    }

    private String formatCount(int num) {
        // Counts above 99 show as 99+; smaller counts are printed as they are.
        return num > 99 ? "99+" : String.valueOf(num);
    }

    /**
     * Titles are matched to tabs by position. getTabAt returns null past the last tab, so extra
     * titles are skipped.
     */
    public void setTabTitles(CharSequence... titles) {
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(titles[i]);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The page-change hooks do nothing here; subclasses may override them.
     */
    @Override
    public void onPageSelected(int position) {
    }

    public void setCurrentPage(int page) {
        // Passing false jumps straight to the page with no smooth scroll animation.
        pager.setCurrentItem(page, false);
    }
}
