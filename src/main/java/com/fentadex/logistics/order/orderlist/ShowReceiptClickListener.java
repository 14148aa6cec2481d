/*
 * Routes taps on the receipt list screen: the title's right button toggles the mode, the select
 * icon selects all, the back button finishes, and the delete text gathers the marked receipts and
 * opens a confirmation dialog. The OK answer arrives in ShowReceiptDeleteListener, which sends the
 * activity's selectedIds to the presenter. Those ids must therefore be filled before the dialog
 * opens.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.fentadex.logistics.order.waybill.ReceiptBean;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;

class ShowReceiptClickListener implements View.OnClickListener {

    final ShowReceiptActivity activity;

    ShowReceiptClickListener(ShowReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right_text:
                activity.handleAction(ShowReceiptActivity.ACTION_TOGGLE_MODE, -1);
                break;
            case R.id.pic_select_iv:
                activity.handleAction(ShowReceiptActivity.ACTION_SELECT_ALL, -1);
                break;
            case R.id.delete_tv:
                // When every receipt is selected the delete is refused, so at least one picture
                // always remains.
                if (activity.allSelected) {
                    Toast.makeText(activity.getBaseContext(), "\n   请至少保留一张图片   \n", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.selectedIds.clear();
                // 填充选中列表
                for (int i = 0; i < activity.receipts.size(); i++) {
                    ReceiptBean receipt = activity.receipts.get(i);
                    // Only receipts whose type is STATE_DELETE_SELECT are collected. For example,
                    // three receipts with only the second one marked give selectedIds holding just
                    // that receipt's id.
                    if (receipt.getType() == ShowReceiptActivity.STATE_DELETE_SELECT) {
                        activity.selectedIds.add(receipt.id);
                    }
                }
                Intent intent = new Intent(activity.getBaseContext(), AlertDialogActivity.class);
                intent.putExtra("title", "提示");
                intent.putExtra("msg", "是否删除已选图片");
                intent.putExtra("can_cancel", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Launching from the base context needs FLAG_ACTIVITY_NEW_TASK, which is set
                // above.
                activity.getBaseContext().startActivity(intent);
                AlertDialogActivity.setmResult(new ShowReceiptDeleteListener(this));
                break;
            case R.id.btn_title_left_img:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
