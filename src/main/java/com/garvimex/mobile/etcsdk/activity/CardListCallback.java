/*
 * Parses the reply into the given list, then merges that list into owner.items and refreshes the
 * adapter and the pull-to-refresh list. Failure only resets loading and ends the refresh, leaving
 * items unchanged.
 */
package com.garvimex.mobile.etcsdk.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.callback.StringResultCallback;
import app.city.EtcAccount;
import app.util.CommonUtils;

/**
 * Reply of the card-list query: the cards of the page ("body") replace the list on page 1 and are
 * added after it otherwise; a page shorter than pageSize ends the paging.
 */
class CardListCallback implements StringResultCallback {
    final ETCList owner;
    /**
     * Supplied by the caller and only appended to; entries already in it are also added to items
     * and count toward hasMore.
     */
    private final List<EtcAccount> cards;

    CardListCallback(ETCList owner, List<EtcAccount> cards) {
        this.owner = owner;
        this.cards = cards;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONArray body = new JSONObject(result).optJSONArray("body");
            // A missing body gives no cards; a bad entry stops parsing there, but the cards
            // already parsed are kept and the list is still updated.
            for (int i = 0; body != null && i < body.length(); i++) {
                JSONObject o = body.getJSONObject(i);
                cards.add(new EtcAccount(o.optString("etcCode"), o.optString("plateNum"), o.optString("name"),
                        o.optString("note"), o.optBoolean("isDefault")));
            }
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
        }
        if (owner.pageIndex == 1) {
            owner.items.clear();
        }
        owner.items.addAll(cards);
        // With pageSize 10, a page of 10 cards keeps hasMore true, even if the next page turns out
        // empty; 7 cards set it false.
        owner.hasMore = cards.size() >= owner.pageSize;
        // Reset in both paths, so the next page can be requested.
        owner.loading = false;
        owner.adapter.notifyDataSetChanged();
        owner.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(String error) {
        owner.loading = false;
        owner.listView.onRefreshComplete();
        CommonUtils.logInfo(error);
    }
}
