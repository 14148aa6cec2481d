/*
 * Row click listener that finds the row's scheme_url_tv TextView and passes it to the adapter's
 * item click listener, together with the row position fixed when this listener was created.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;

class SchemeUrlTvClickListener implements View.OnClickListener {
    final SchemeUrlTestActivity.SchemeUrlAdapter adapter;
    final int position;

    SchemeUrlTvClickListener(SchemeUrlTestActivity.SchemeUrlAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        TextView view = v.findViewById(R.id.scheme_url_tv);
        // position is the value captured at creation, not one looked up at click time.
        adapter.itemClickListener.onItemClick(view,position);

    }
}
