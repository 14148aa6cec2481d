package com.fentadex.logistics.common.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.common.ui.AddTruckRoutineLinesActivity;

class AddRoutineClickListener implements View.OnClickListener {

    final AddTruckRoutineFragment owner;

    AddRoutineClickListener(AddTruckRoutineFragment reference) {
        this.owner = reference;
    }

    // 已有5条路线时不再打开添加页面
    @Override
    public void onClick(View v) {
        String routine = owner.getRoutines();
        if (routine != null && routine.split("#").length >= 5) {
            return;
        }
        // Request code 0 must match the check in AddTruckRoutineFragment.onActivityResult.
        Intent intent = new Intent(owner.getActivity(), AddTruckRoutineLinesActivity.class);
        // Sends -1 when setDefaultStart was never called.
        intent.putExtra("defaultStart", owner.defaultStart);
        owner.startActivityForResult(intent, 0);
    }
}
