/*
 * Handles a tap on a contact row. It hides the keyboard, moves focus to a holder view, flips the
 * tapped contact's checked flag, then updates the activity's selection through setSingle or
 * toggleOne and redraws the list. In mode 1, if the selection then holds exactly one number, it
 * returns that number and its name as one-element arrays with RESULT_OK and finishes.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsActivity activity;

    ContactsItemClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.contactsListView.getWindowToken(), 0);

        // 保证从列表退出editText不会获得焦点，重新弹出系统键盘
        activity.focusHolderView.setFocusable(true);
        activity.focusHolderView.setFocusableInTouchMode(true);
        activity.focusHolderView.requestFocus();

        // 设置联系人的选中状态
        ContactItem ci = activity.adapter.getContacts().get(position);
        // The flag is flipped before either branch below runs, so both branches see the new state.
        ci.setChecked(!ci.isChecked());

        if (activity.mode == 1) {
            activity.setSingle(activity.adapter.getContacts().get(position));
            if(activity.selectedNumbers.size() == 1) {
                Intent intentContacts = new Intent();
                intentContacts.putExtra("numbers", new String[]{activity.selectedNumbers.get(0)});
                intentContacts.putExtra("names", new String[]{activity.selectedNames.get(0)});
                activity.setResult(Activity.RESULT_OK, intentContacts);
                activity.finish();
            }
        }

        // Runs in both modes, after the mode-1 block. The flipped flag picks setSingle for a
        // contact that is now checked and toggleOne for one that is now unchecked.
        if(ci.isChecked()){
            activity.setSingle(ci);
        }
        else{
            activity.toggleOne(ci);
        }
        // Redraws the rows so their checkboxes match the flipped flag.
        activity.adapter.notifyDataSetChanged();
    }
}
