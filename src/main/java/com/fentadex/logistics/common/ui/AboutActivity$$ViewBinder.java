/*
 * Binds AboutActivity's seven view fields from a layout source by resource id, and returns an
 * Unbinder that nulls those same fields later. bind first creates a Bindings object that holds the
 * target, then looks up each required view and casts it to the field's declared type. unbind
 * clears the fields once and throws on any later call.
 */
package com.fentadex.logistics.common.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup. createBindings is protected, so a subclass
        // binder can return its own Bindings subclass with more to clear.
        Bindings<T> unbinder = createBindings(target);

        // findRequiredView fails with the quoted field description when the id is absent, rather
        // than leaving the field null. castView then converts the found view to the field's type.
        target.currentVerTv = finder
                .castView(finder.findRequiredView(source, R.id.current_ver_tv, "field 'currentVerTv'"),
                        R.id.current_ver_tv, "field 'currentVerTv'");
        target.titleLeftImg = finder
                .castView(finder.findRequiredView(source, R.id.btn_title_left_img, "field 'titleLeftImg'"),
                        R.id.btn_title_left_img, "field 'titleLeftImg'");
        target.titleTv = finder
                .castView(finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'"), R.id.tv_title,
                        "field 'titleTv'");
        target.upgradeItem = finder
                .castView(finder.findRequiredView(source, R.id.upgrade_ymmItem, "field 'upgradeItem'"),
                        R.id.upgrade_ymmItem, "field 'upgradeItem'");
        target.introductionItem = finder
                .castView(finder.findRequiredView(source, R.id.introduction_ymmItem, "field 'introductionItem'"),
                        R.id.introduction_ymmItem, "field 'introductionItem'");
        target.agreementItem = finder
                .castView(finder.findRequiredView(source, R.id.agreement_ymmItem, "field 'agreementItem'"),
                        R.id.agreement_ymmItem, "field 'agreementItem'");
        target.aboutUsLl = finder
                .castView(finder.findRequiredView(source, R.id.about_us_Ll, "field 'aboutUsLl'"),
                        R.id.about_us_Ll, "field 'aboutUsLl'");
        return unbinder;
    }

    protected Bindings<T> createBindings(T target) {
        return new Bindings<T>(target);
    }

    protected static class Bindings<T extends AboutActivity> implements Unbinder {
        private T target;

        protected Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws. The target is nulled after clearing so this object no longer
            // refers to the activity.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        /**
         * This must clear the same seven fields that bind sets. A field bound there but not
         * cleared here stays referenced after unbind.
         */
        protected void unbindViews(T target) {
            target.currentVerTv = null;
            target.titleLeftImg = null;
            target.titleTv = null;
            target.upgradeItem = null;
            target.introductionItem = null;
            target.agreementItem = null;
            target.aboutUsLl = null;
        }
    }
}
