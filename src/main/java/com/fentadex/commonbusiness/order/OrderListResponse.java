/*
 * One page of order list items for PtrPagerFragment paging. It turns the server's last-page flag
 * into the has-more value the pager reads.
 */
package com.fentadex.commonbusiness.order;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.widgets.PtrPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse extends PtrPagerFragment.PageResult<OrderListItem> {

    /**
     * Page size constant for order list requests.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 1代表最后一页，0代表可以加载更多
     */
    @SerializedName("all")
    public int all;

    @SerializedName("list")
    public List<OrderListItem> items = new ArrayList<>();

    @Override
    public List<OrderListItem> getItems() {
        return items;
    }

    @Override
    public int getHasMore() {
        // XOR with 1 flips the flag: all=1 (the last page) gives 0, and all=0 gives 1, meaning
        // more pages can load.
        return all ^ 1;
    }

}
