/*
 * Wires the fragment's layout views into its fields and sends clicks to its onClick, then returns
 * an Unbinder that undoes this wiring. bind looks up each required view in the source and casts it
 * into the matching field on the target. For the modify button and the two upload areas, it also
 * attaches a debouncing click listener that passes the clicked view to target.onClick. A Holder,
 * created first, keeps the target and those three clickable views, because they carry the
 * listeners that must be cleared later. Calling unbind on the holder nulls the fields and detaches
 * the listeners, and a second call throws.
 */
package com.fentadex.logistics.phonemodify.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class ModifyPhoneWithNewPhoneStepTwoFragment$$ViewBinder<T extends ModifyPhoneWithNewPhoneStepTwoFragment>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The holder is created before any lookup so that each clickable view can be stored on it
        // as soon as it is found.
        final Holder<T> holder = createHolder(target);
        View view;
        // findRequiredView fails if the id is absent from the layout, and the quoted text names
        // the field or method in that failure message.
        view = finder.findRequiredView(source, R.id.iv_shenfenzheng_yangli, "field 'shenfenzhengyangliIv'");
        target.shenfenzhengyangliIv = finder.castView(view, R.id.iv_shenfenzheng_yangli, "field 'shenfenzhengyangliIv'");
        view = finder.findRequiredView(source, R.id.iv_hand_on_yangli, "field 'handonyangliIv'");
        target.handonyangliIv = finder.castView(view, R.id.iv_hand_on_yangli, "field 'handonyangliIv'");
        view = finder.findRequiredView(source, R.id.iv_shenfenzheng, "field 'shenfenzhengIv'");
        target.shenfenzhengIv = finder.castView(view, R.id.iv_shenfenzheng, "field 'shenfenzhengIv'");
        view = finder.findRequiredView(source, R.id.iv_hand_on, "field 'handonIv'");
        target.handonIv = finder.castView(view, R.id.iv_hand_on, "field 'handonIv'");
        view = finder.findRequiredView(source, R.id.input_account, "field 'inputTel'");
        target.inputTel = finder.castView(view, R.id.input_account, "field 'inputTel'");
        view = finder.findRequiredView(source, R.id.input_code, "field 'inputCode'");
        target.inputCode = finder.castView(view, R.id.input_code, "field 'inputCode'");
        view = finder.findRequiredView(source, R.id.btn_sms_code, "field 'tvCode'");
        target.tvCode = finder.castView(view, R.id.btn_sms_code, "field 'tvCode'");
        view = finder.findRequiredView(source, R.id.btn_modify, "field 'modifyBtn' and method 'onClick'");
        target.modifyBtn = finder.castView(view, R.id.btn_modify, "field 'modifyBtn'");
        // This view is kept on the holder so that unbindViews can remove its listener; the
        // target's field is nulled separately.
        holder.modifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        // The two upload areas have no field on the target, so the holder's reference is the only
        // handle later used to detach their listeners.
        view = finder.findRequiredView(source, R.id.rl_upload_id, "method 'onClick'");
        holder.uploadIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        view = finder.findRequiredView(source, R.id.rl_upload_pic, "method 'onClick'");
        holder.uploadPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        return holder;
    }

    /**
     * Subclasses can override this to return their own Holder with extra bindings to clear.
     */
    protected Holder<T> createHolder(T target) {
        return new Holder<T>(target);
    }

    protected static class Holder<T extends ModifyPhoneWithNewPhoneStepTwoFragment> implements Unbinder {
        private T target;

        View modifyView;
        View uploadIdView;

        View uploadPicView;
        protected Holder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks that unbind has already run, so a repeated call fails instead of
            // working on fields that are already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            // Dropping the reference means the holder no longer keeps the fragment reachable.
            target = null;
        }

        protected void unbindViews(T target) {
            target.shenfenzhengyangliIv = null;
            target.handonyangliIv = null;
            target.shenfenzhengIv = null;
            target.handonIv = null;
            target.inputTel = null;
            target.inputCode = null;
            target.tvCode = null;
            // Removing the listeners stops a detached view from calling onClick on a fragment
            // whose view fields are now null.
            modifyView.setOnClickListener(null);
            target.modifyBtn = null;
            uploadIdView.setOnClickListener(null);
            uploadPicView.setOnClickListener(null);
        }
    }
}
