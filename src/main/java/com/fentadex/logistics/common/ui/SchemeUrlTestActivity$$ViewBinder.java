/*
 * Binds the three view fields of SchemeUrlTestActivity. bind looks up each required id in source,
 * casts the view and assigns it to the target, then returns an unbinder that sets the same three
 * fields back to null. Unbinding is allowed once; a second call throws because the stored target
 * has already been cleared.
 */
package com.fentadex.logistics.common.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class SchemeUrlTestActivity$$ViewBinder<T extends SchemeUrlTestActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BoundUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not found in source, so all three views must exist in
    // the layout.
    view = finder.findRequiredView(source, R.id.scheme_url_list, "field 'schemeUrlRv'");
    target.schemeUrlRv = finder.castView(view, R.id.scheme_url_list, "field 'schemeUrlRv'");
    view = finder.findRequiredView(source, R.id.input_scheme_url, "field 'inputSchemeUrl'");
    target.inputSchemeUrl = finder.castView(view, R.id.input_scheme_url, "field 'inputSchemeUrl'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.btn_back, "field 'backIv'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can supply an unbinder that clears extra fields.
   */
  protected BoundUnbinder<T> createUnbinder(T target) {
    return new BoundUnbinder<>(target);
  }

  protected static class BoundUnbinder<T extends SchemeUrlTestActivity> implements Unbinder {
    private T target;

    protected BoundUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Clearing the reference marks the bindings as gone, which is what makes a second unbind
      // throw.
      target = null;
    }

    protected void clearViews(T target) {
      target.schemeUrlRv = null;
      target.inputSchemeUrl = null;
      target.backIv = null;
    }
  }
}
