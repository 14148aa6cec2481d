/*
 * Forwards a tap on a receipt picture, with its bound position, to the ReceiptGridAdapter's
 * listener, which must be set before any tap because it is not null-checked.
 */
package picture;

import android.view.View;

class ReceiptItemClickListener implements View.OnClickListener {
    final ReceiptGridAdapter adapter;
    final int position;

    ReceiptItemClickListener(final ReceiptGridAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(view, position);
    }

}
