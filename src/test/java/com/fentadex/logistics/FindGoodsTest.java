package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentadex.logistics.model.FreightSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The find-cargo tab: the driver picks a start city, the cargo from there is listed with each
 * cargo's truck length, the next page comes when the list is scrolled to its end, and a truck length narrows the list;
 * after the page's own 请先选择出发地, a city picked (广东, 广州, 全市) lists that city's cargo.
 * The old route goods list shows the server's goods of the route (上海 → 南京); a truck type
 * filter that none of them has empties the list and shows the empty page instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class FindGoodsTest {
    private static final String FIND = "com.fentadex.logistics.common.ui.FindGoodsActivity";

    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void routeGoodsAreListedAndFiltered() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity find = ProgramStart.launch(FIND, new Intent().putExtra("start", 310100).putExtra("end", 320100));
        ListView list = find.findViewById(R.id.find_good_list);
        waitFor(list, 1);
        assertEquals("上海市——南京市", ((TextView) find.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(ProgramStart.server().calls().contains("/ymm-cargo-search-app/cargo/searchCargosWithRecommends"));
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        find.findViewById(R.id.btn_title_right_text).performClick();
        View filter = shadowOf(ProgramStart.app()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.tv_truck_type_1).performClick();
        filter.findViewById(R.id.btn_complete).performClick();
        waitFor(list, 0);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, find.findViewById(R.id.fl_fragment_container).getVisibility());
    }

    @Test
    public void findCargoTabListsTheStartsCargoPageByPageAndFiltersByLength() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        RecyclerView list = openFindCargo(main, "江苏", "全省");
        // scrolled to its end, the list loads the next page of the server's pages of five
        waitForRows(list, 10);
        java.util.Set<Long> ids = new java.util.HashSet<>();
        for (FreightSource cargo : cargoes(list)) {
            assertEquals(32, cargo.getStart() / 10000);
            ids.add(cargo.getId());
        }
        assertEquals(10, ids.size());
        assertTrue(texts(list).contains("9.6米厢式"));

        main.findViewById(R.id.tv_truck_length).performClick();
        pick(shadowOf(ProgramStart.app()).getLatestPopupWindow(), "9.6");
        waitForRows(list, 2);
        assertEquals(2, cargoes(list).size());
        for (FreightSource cargo : cargoes(list)) {
            assertEquals("9.6", cargo.getTruckLengthSet());
        }
    }

    @Test
    public void afterConfirmingNoStartACityPickedListsItsCargo() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        main.findViewById(R.id.layout_tab_2).performClick();
        ProgramStart.settle(300);
        String words = ProgramStart.screenTexts(main);
        assertTrue(words, words.contains("货源信息\n") && words.contains("消息\n") && words.contains("出发地\n") && words.contains("车长\n") && words.contains("车型\n"));
        main.findViewById(R.id.tv_start).performClick();
        shadowOf(ProgramStart.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        ProgramStart.settle(300);
        assertTrue(ProgramStart.screenTexts(main), ProgramStart.screenTexts(main).contains("请先选择出发地"));

        RecyclerView list = openFindCargo(main, "广东", "广州", "全市");
        assertFalse(ProgramStart.screenTexts(main), cargoes(list).isEmpty());
        assertTrue(ProgramStart.screenTexts(main), ProgramStart.screenTexts(main).contains("含附近"));
        for (FreightSource cargo : cargoes(list)) {
            assertEquals(440100, cargo.getStart());
        }
    }

    @Test
    public void startPickerIsDrawnAsABubbleWithItsArrow() {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        main.findViewById(R.id.layout_tab_2).performClick();
        ProgramStart.settle(300);
        main.findViewById(R.id.tv_start).performClick();
        ProgramStart.settle(300);
        View bubble = shadowOf(ProgramStart.app()).getLatestPopupWindow().getContentView();
        View window = bubble.getRootView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        // the box is inset 15 px; above it only the arrow pointing at 出发地 is painted
        int painted = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            if (Color.alpha(shot.getPixel(x, at[1] + 10)) != 0) {
                painted++;
            }
        }
        assertTrue("arrow painted above the box", painted > 0);
    }

    /** Opens the find-cargo tab and picks the start by the names tapped in its picker; the list of that start. */
    static RecyclerView openFindCargo(Activity main, String... start) {
        main.findViewById(R.id.layout_tab_2).performClick();
        ProgramStart.settle(300);
        main.findViewById(R.id.tv_start).performClick();
        PopupWindow picker = shadowOf(ProgramStart.app()).getLatestPopupWindow();
        for (String name : start) {
            pick(picker, name);
        }
        RecyclerView list = ProgramStart.find(main.findViewById(R.id.fl_container), RecyclerView.class);
        for (int i = 0; i < 50 && cargoes(list).isEmpty(); i++) {
            ProgramStart.settle(100);
        }
        return list;
    }

    /** Taps the grid item of the popup whose label is this name. */
    static void pick(PopupWindow popup, String name) {
        pick(popup.getContentView(), name);
    }

    /** Taps the item of the grid under this view whose label is this name. */
    static void pick(View picker, String name) {
        GridView grid = ProgramStart.find(picker, GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            String label = item instanceof app.model.City ? ((app.model.City) item).getShortName() : item.toString();
            if (label.equals(name)) {
                grid.performItemClick(null, i, i);
                ProgramStart.settle(300);
                return;
            }
        }
        throw new AssertionError(name + " not offered: " + texts(grid));
    }

    /** The cargo rows of the list, laid out on a tall screen. */
    static java.util.List<FreightSource> cargoes(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        java.util.List<FreightSource> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof com.fentadex.logistics.cargo.list.CargoViewHolder) {
                out.add(((com.fentadex.logistics.cargo.list.CargoViewHolder) holder).getCargo());
            }
        }
        return out;
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static void waitForRows(RecyclerView list, int rows) {
        for (int i = 0; i < 50 && cargoes(list).size() != rows; i++) {
            ProgramStart.settle(100);
        }
        ProgramStart.settle(300);
    }

    private static void waitFor(ListView list, int rows) {
        for (int i = 0; i < 50 && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() != rows; i++) {
            ProgramStart.settle(100);
        }
        ProgramStart.settle(300);
    }
}
