/*
 * Binds and unbinds the three view fields of ConfirmContractActivity. bind looks up each required
 * view by id in the source, casts it to the field type and stores it on the target, then returns
 * an unbinder holding the target. unbind sets the same three fields to null and drops the target,
 * so a second unbind call throws.
 */
package com.fentadex.logistics.carrier.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class ConfirmContractActivity$$ViewBinder<T extends ConfirmContractActivity>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups. A missing view makes findRequiredView throw, and
    // its description string names the field.
    ViewBindingUnbinder<T> unbinder = createUnbinder(target);
    target.btnConfirm = finder.castView(
        finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'"), R.id.btn_confirm, "field 'btnConfirm'");
    target.tvTitle = finder.castView(
        finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.btnLeft = finder.castView(
        finder.findRequiredView(source, R.id.btn_title_left_img, "field 'btnLeft'"), R.id.btn_title_left_img, "field 'btnLeft'");
    return unbinder;
  }

  protected ViewBindingUnbinder<T> createUnbinder(T target) {
    return new ViewBindingUnbinder<>(target);
  }


  protected static class ViewBindingUnbinder<T extends ConfirmContractActivity> implements Unbinder {
    private T target;

    protected ViewBindingUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearBindings(target);

      target = null;
    }

    protected void clearBindings(T target) {
      target.btnConfirm = null;

      target.tvTitle = null;

      target.btnLeft = null;

    }
  }
}
