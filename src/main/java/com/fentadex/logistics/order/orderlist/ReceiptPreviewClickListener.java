/*
 * Handles the title-bar taps of the receipt preview screen: the left button goes back, and the
 * right button asks to delete the picture now shown in the pager. A delete goes through a
 * confirmation dialog activity. Its answer reaches ReceiptPreviewDeleteListener, which sends the
 * selectedIds filled here.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.fentadex.logistics.order.waybill.ReceiptBean;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;

class ReceiptPreviewClickListener implements View.OnClickListener {

    final ReceiptPreviewActivity activity;

    ReceiptPreviewClickListener(ReceiptPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right_text:
                // At least one picture must remain, so with one or no picture left the tap only
                // shows a toast and returns.
                if (activity.receipts.size() <= 1) {
                    Toast.makeText(activity.getBaseContext(), "\n   请至少保留一张图片   \n", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.selectedIds.clear();
                // The id of the page on screen becomes the only entry of selectedIds, which the
                // delete listener sends later.
                activity.currentPosition = activity.viewPager.getCurrentItem();
                activity.selectedIds.add(((ReceiptBean) activity.receipts.get(activity.currentPosition)).id);

                Intent intent = new Intent(activity.getBaseContext(), AlertDialogActivity.class);
                intent.putExtra("title", "提示");
                intent.putExtra("msg", "是否删除已选图片");
                intent.putExtra("can_cancel", true);
                // The dialog is started from the base context rather than an Activity, and Android
                // needs FLAG_ACTIVITY_NEW_TASK for such a launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getBaseContext().startActivity(intent);
                AlertDialogActivity.setmResult(new ReceiptPreviewDeleteListener(this));
                break;
            case R.id.btn_title_left_img:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
