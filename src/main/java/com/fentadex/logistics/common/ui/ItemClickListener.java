/*
 * Starts CargoInfoActivity for the goods row tapped in FindGoodsActivity.
 */
package com.fentadex.logistics.common.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.model.GoodsRecord;

/**
 * A goods row opens the goods detail; its RESULT_OK reply (request code 0) closes the list in
 * FindGoodsActivity.onActivityResult.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final FindGoodsActivity activity;

    ItemClickListener(FindGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item is taken as its cursor on that row; a null item means nothing opens.
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        if (cursor != null) {
            // getColumnIndexOrThrow throws if the cursor lacks the id column, rather than reading
            // a wrong index.
            long goodsId = cursor.getLong(cursor.getColumnIndexOrThrow(GoodsRecord.COLUMN_ID));
            activity.startActivityForResult(CargoInfoActivity.createIntent(activity, goodsId,
                    CargoInfoActivity.PAGE_CARGO_LIST), 0);
        }
    }
}
