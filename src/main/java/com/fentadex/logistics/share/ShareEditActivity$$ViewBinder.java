/*
 * Binds the views of a ShareEditActivity layout to its fields and connects three clickable views
 * to its onClick. It returns a ViewUnbinder that later undoes this. bind looks up each view by
 * resource id through the Finder, casts it to the field's type, and keeps the views that get
 * listeners on the holder. That lets unbindViews detach those listeners later. unbind may be
 * called only once per holder.
 */
package com.fentadex.logistics.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class ShareEditActivity$$ViewBinder<T extends ShareEditActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails when the id is missing from source, and the description
   * string names the field or method in the error. Lookups run in this fixed order, so a missing
   * id stops binding with the earlier fields already assigned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so each listener-bearing view can be recorded on it as soon as
    // it is bound.
    ViewUnbinder<T> viewBinding = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.tv_phone, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'numberTv'");
    target.numberTv = finder.castView(view, R.id.tv_number, "field 'numberTv'");
    view = finder.findRequiredView(source, R.id.tv_truck, "field 'truckTv'");
    target.truckTv = finder.castView(view, R.id.tv_truck, "field 'truckTv'");
    view = finder.findRequiredView(source, R.id.map_show_map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_show_map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.tv_position, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.button_send, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = finder.castView(view, R.id.button_send, "field 'sendBtn'");
    // The raw view is kept on the holder so unbindViews can still clear its listener after
    // target.sendBtn has been nulled.
    viewBinding.sendButton = view;
    // All three listeners forward to the same target.onClick, which tells them apart by view id.
    // The debouncing wrapper keeps quick repeated taps from reaching onClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_requirement, "field 'requirementLL'");
    target.requirementLL = finder.castView(view, R.id.ll_requirement, "field 'requirementLL'");
    view = finder.findRequiredView(source, R.id.tv_edit_position, "field 'editPostionTv' and method 'onClick'");
    target.editPostionTv = finder.castView(view, R.id.tv_edit_position, "field 'editPostionTv'");
    viewBinding.editPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_requirement, "field 'requirementEt'");
    target.requirementEt = finder.castView(view, R.id.et_requirement, "field 'requirementEt'");
    view = finder.findRequiredView(source, R.id.tv_reputation, "field 'reputationTv'");
    target.reputationTv = finder.castView(view, R.id.tv_reputation, "field 'reputationTv'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'headLL'");
    target.headLL = finder.castView(view, R.id.ll_head, "field 'headLL'");
    view = finder.findRequiredView(source, R.id.ll_reputation, "field 'reputationLL'");
    target.reputationLL = finder.castView(view, R.id.ll_reputation, "field 'reputationLL'");
    view = finder.findRequiredView(source, R.id.ll_position, "field 'positionLL'");
    target.positionLL = finder.castView(view, R.id.ll_position, "field 'positionLL'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'rootLL'");
    target.rootLL = finder.castView(view, R.id.ll_root, "field 'rootLL'");
    // This view is bound only for its click listener and has no field on the target, so the
    // holder's reference is the only one kept.
    view = finder.findRequiredView(source, R.id.btn_title_left_img, "method 'onClick'");
    viewBinding.titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return viewBinding;
  }

  /**
   * Overridable hook that supplies the holder bind fills and returns.
   */
  protected ViewUnbinder<T> createHolder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Clears the bound views and click listeners of a {@link ShareEditActivity}.
   */
  protected static class ViewUnbinder<T extends ShareEditActivity> implements Unbinder {
    /**
     * Non-null until unbind runs; null marks the holder as spent.
     */
    private T activity;

    View sendButton;
    View editPositionView;
    View titleLeftView;

    protected ViewUnbinder(T target) {
      this.activity = target;
    }

    /**
     * Final so the single-use check cannot be bypassed: a second call finds activity null and
     * throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(activity);
      activity = null;
    }

    /**
     * Nulls every field bind assigned. Listeners are cleared through the holder's stored views
     * rather than the target's fields, which covers the title-left view that has no field.
     */
    protected void unbindViews(T target) {
      target.titleTv = null;
      target.nameTv = null;
      target.phoneTv = null;
      target.numberTv = null;
      target.truckTv = null;
      target.mapView = null;
      target.addressTv = null;
      sendButton.setOnClickListener(null);
      target.sendBtn = null;
      target.requirementLL = null;
      editPositionView.setOnClickListener(null);
      target.editPostionTv = null;
      target.requirementEt = null;
      target.reputationTv = null;
      target.headLL = null;
      target.reputationLL = null;
      target.positionLL = null;
      target.rootLL = null;
      titleLeftView.setOnClickListener(null);
    }
  }
}
