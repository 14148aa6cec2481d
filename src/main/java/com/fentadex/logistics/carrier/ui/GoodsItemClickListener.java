/*
 * Row click handler for the goods list adapter. It hides the row's unread marker at once, records
 * the read state in QuoteStore, then opens the detail screen for a result. The adapter's context
 * must be an Activity, because startActivityForResult is called on it through a cast.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A row of the company goods list: marks the goods read and opens its detail; coming back syncs
 * the quotes (CompanyGoodsListActivity.REQUEST_CODE_DETAIL).
 */
class GoodsItemClickListener implements View.OnClickListener {
    final CompanyGoodsListActivity.GoodsCursorAdapter adapter;
    final CompanyGoodsListActivity.GoodsCursorAdapter.ViewHolder holder;
    final long companyGoodsId;

    GoodsItemClickListener(CompanyGoodsListActivity.GoodsCursorAdapter adapter,
                           CompanyGoodsListActivity.GoodsCursorAdapter.ViewHolder holder, long companyGoodsId) {
        this.adapter = adapter;
        this.holder = holder;
        this.companyGoodsId = companyGoodsId;
    }

    @Override
    public void onClick(View v) {
        holder.unreadImage.setVisibility(View.GONE);
        QuoteStore.markRead(adapter.context, companyGoodsId);
        Intent intent = new Intent(adapter.context, CompanyGoodsInfoActivity.class);
        intent.putExtra("msgId", companyGoodsId);
        ((Activity) adapter.context).startActivityForResult(intent, CompanyGoodsListActivity.REQUEST_CODE_DETAIL);
    }
}
