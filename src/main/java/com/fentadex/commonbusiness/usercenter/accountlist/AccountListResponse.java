/*
 * Page of account-flow items that serves as both the Gson reply and the PtrPagerFragment page
 * result, with the cursor fields the next request sends back.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.widgets.PtrPagerFragment;

import java.util.List;

public class AccountListResponse extends PtrPagerFragment.PageResult<AccountListItem> {

    public static final int PAGE_SIZE = 10;

    @SerializedName("list")
    public List<AccountListItem> items;

    @SerializedName("ymmEndId")
    public String ymmEndId;

    @SerializedName("zfEndId")
    public String zfEndId;

    @SerializedName("lastItemTime")
    public long lastItemTime;

    @Override
    public List<AccountListItem> getItems() {
        return items;
    }

    @Override
    public int getHasMore() {
        // Any non-empty page reports more, so the list ends only after one more request comes back
        // empty: 3 items gives 1, an empty or null list gives 0.
        return items != null && items.size() > 0 ? 1 : 0;
    }
}
