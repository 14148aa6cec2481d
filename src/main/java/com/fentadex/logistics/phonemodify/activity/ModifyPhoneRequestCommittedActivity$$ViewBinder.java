/*
 * Binds the titleTv and messageTv fields of ModifyPhoneRequestCommittedActivity to their views and
 * forwards back-button clicks to its onClick. The returned Bindings nulls those fields and clears
 * the listener when unbound.
 */
package com.fentadex.logistics.phonemodify.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class ModifyPhoneRequestCommittedActivity$$ViewBinder<T extends ModifyPhoneRequestCommittedActivity> implements ViewBinder<T> {
 @Override
 public Unbinder bind(final Finder finder, final T target, Object source) {
  Bindings<T> unbinder = createBindings(target);
  View view;
  // castView checks the found view against the field type (TextView). The description identifies
  // the field if the lookup or the cast fails.
  target.titleTv = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'"), R.id.tv_title, "field 'titleTv'");

  target.messageTv = finder.castView(finder.findRequiredView(source, R.id.commited_message, "field 'messageTv'"), R.id.commited_message, "field 'messageTv'");

  view = (View) finder.findRequiredView(source, R.id.btn_title_left_img, "method 'onClick'");
  // Only the clickable view is kept on the Bindings, while the two fields live on the target
  // itself.
  unbinder.leftImgView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    target.onClick(p0);
   }
  });
  return unbinder;
 }

 protected Bindings<T> createBindings(T target) {
  return new Bindings<>(target);
 }

 /** Implementation of {@link Unbinder} that nulls-out the bound fields and clears the click listener. */
 protected static class Bindings<T extends ModifyPhoneRequestCommittedActivity> implements Unbinder {
  private T target;

  View leftImgView;

  protected Bindings(T target) {
   this.target = target;
  }

  @Override public final void unbind() {
   // A null target means releaseViews already ran, so repeating the release is refused.
   if (target == null) {
    throw new IllegalStateException("Bindings already cleared.");
   }

   releaseViews(target);
   this.target = null;
  }

  protected void releaseViews(T target) {
   // Nulling the fields drops the activity's references to the views.
   target.titleTv = null;
   target.messageTv = null;

   leftImgView.setOnClickListener(null);
  }
 }
}
