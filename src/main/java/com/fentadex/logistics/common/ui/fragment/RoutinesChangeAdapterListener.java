package com.fentadex.logistics.common.ui.fragment;

class RoutinesChangeAdapterListener implements AddTruckRoutineFragment.RoutinesChangeListener {

    final AddTruckRoutineFragment owner;

    RoutinesChangeAdapterListener(AddTruckRoutineFragment reference) {
        this.owner = reference;
    }

    @Override
    public void onRoutinesChanged() {
        // The footer is only managed when it is enabled, because onCreateView never adds it
        // otherwise.
        if (owner.footerEnabled) {
            if (owner.getRoutines() != null && owner.getRoutines().split("#").length >= 5) {
                // 已经达到最大值
                owner.routinesList.removeFooterView(owner.footerView);
                owner.footerShown = false;
            } else if (!owner.footerShown) {
                owner.routinesList.addFooterView(owner.footerView);
                owner.footerShown = true;
            }
            owner.routinesList.invalidate();
        }
    }
}
