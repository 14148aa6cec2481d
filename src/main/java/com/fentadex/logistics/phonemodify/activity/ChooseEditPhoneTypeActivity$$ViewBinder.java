/*
 * Connects the three clickable views of ChooseEditPhoneTypeActivity (use old phone, use new phone,
 * title back button) to the activity's onClick through ButterKnife's Finder. It returns a Bindings
 * object that keeps those views. A later unbind removes the listeners and may run only once per
 * bind, because a second call throws.
 */
package com.fentadex.logistics.phonemodify.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class ChooseEditPhoneTypeActivity$$ViewBinder<T extends ChooseEditPhoneTypeActivity> implements ViewBinder<T> {
 @Override
 public Unbinder bind(final Finder finder, final T target, Object source) {
  Bindings<T> unbinder = createBindings(target);
  View view;
  // The description string names this binding if the required view cannot be found in the source.
  view = (View) finder.findRequiredView(source, R.id.tv_use_old_phone, "method 'onClick'");
  // The view is stored on the Bindings so that releaseViews can clear its listener later.
  unbinder.useOldPhoneView = view;
  // The debouncing listener forwards to doClick, so every view shares one onClick entry point and
  // the id decides the action.
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    target.onClick(p0);
   }
  });

  view = (View) finder.findRequiredView(source, R.id.tv_use_new_phone, "method 'onClick'");
  unbinder.useNewPhoneView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    target.onClick(p0);
   }
  });

  view = (View) finder.findRequiredView(source, R.id.btn_title_left_img, "method 'onClick'");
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

 /** Implementation of {@link Unbinder} that clears the click listeners of the bound views. */
 protected static class Bindings<T extends ChooseEditPhoneTypeActivity> implements Unbinder {
  private T target;

  View useOldPhoneView;
  View useNewPhoneView;
  View leftImgView;

  protected Bindings(T target) {
   this.target = target;
  }

  @Override public final void unbind() {
   // target doubles as the bound flag. It is nulled after release, so a second unbind fails here
   // instead of touching the views again.
   if (target == null) {
    throw new IllegalStateException("Bindings already cleared.");
   }

   releaseViews(target);
   this.target = null;
  }

  protected void releaseViews(T target) {
   // All three views are set in bind before the Bindings is returned, so none is null here.
   useOldPhoneView.setOnClickListener(null);
   useNewPhoneView.setOnClickListener(null);
   leftImgView.setOnClickListener(null);
  }
 }
}
