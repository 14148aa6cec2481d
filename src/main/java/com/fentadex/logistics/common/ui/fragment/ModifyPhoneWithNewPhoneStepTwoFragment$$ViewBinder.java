/*
 * Binds the views of the step-two phone-change fragment. bind looks up each required view in
 * source and casts it into the matching target field. It attaches click listeners to the modify
 * button and to the two upload areas, and each listener forwards to the fragment's onClick. The
 * holder keeps those three clickable views so unbind can detach their listeners and null the
 * target's view fields. unbind works once; a second call throws IllegalStateException.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class ModifyPhoneWithNewPhoneStepTwoFragment$$ViewBinder<T extends ModifyPhoneWithNewPhoneStepTwoFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> holder = createHolder(target);
        View view;
        // findRequiredView fails when the id is not found, and the description string names the
        // field or method in that error. castView converts the view to the field's type.
        target.shenfenzhengyangliIv = finder.castView(finder.findRequiredView(source, R.id.iv_shenfenzheng_yangli, "field 'shenfenzhengyangliIv'"), R.id.iv_shenfenzheng_yangli, "field 'shenfenzhengyangliIv'");
        target.handonyangliIv = finder.castView(finder.findRequiredView(source, R.id.iv_hand_on_yangli, "field 'handonyangliIv'"), R.id.iv_hand_on_yangli, "field 'handonyangliIv'");
        target.shenfenzhengIv = finder.castView(finder.findRequiredView(source, R.id.iv_shenfenzheng, "field 'shenfenzhengIv'"), R.id.iv_shenfenzheng, "field 'shenfenzhengIv'");
        target.handonIv = finder.castView(finder.findRequiredView(source, R.id.iv_hand_on, "field 'handonIv'"), R.id.iv_hand_on, "field 'handonIv'");
        target.inputTel = finder.castView(finder.findRequiredView(source, R.id.input_account, "field 'inputTel'"), R.id.input_account, "field 'inputTel'");
        target.inputCode = finder.castView(finder.findRequiredView(source, R.id.input_code, "field 'inputCode'"), R.id.input_code, "field 'inputCode'");
        target.tvCode = finder.castView(finder.findRequiredView(source, R.id.btn_sms_code, "field 'tvCode'"), R.id.btn_sms_code, "field 'tvCode'");
        // btn_modify is both a field and a click target. One lookup feeds both the cast and the
        // listener, and the holder keeps the raw view for unbinding.
        view = finder.findRequiredView(source, R.id.btn_modify, "field 'modifyBtn' and method 'onClick'");
        target.modifyBtn = finder.castView(view, R.id.btn_modify, "field 'modifyBtn'");
        holder.modifyButton = view;
        view.setOnClickListener(new ModifyClickListener(ModifyPhoneWithNewPhoneStepTwoFragment$$ViewBinder.this, target));
        // The upload areas have no target fields. The holder is their only reference, and unbind
        // needs it to remove their listeners.
        view = finder.findRequiredView(source, R.id.rl_upload_id, "method 'onClick'");
        holder.idUploadView = view;
        view.setOnClickListener(new IdUploadClickListener(ModifyPhoneWithNewPhoneStepTwoFragment$$ViewBinder.this, target));
        view = finder.findRequiredView(source, R.id.rl_upload_pic, "method 'onClick'");
        holder.handUploadView = view;
        view.setOnClickListener(new HandUploadClickListener(ModifyPhoneWithNewPhoneStepTwoFragment$$ViewBinder.this, target));
        return holder;
    }

    protected InnerUnbinder<T> createHolder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends ModifyPhoneWithNewPhoneStepTwoFragment> implements Unbinder {
        private T target;
        View modifyButton;
        View idUploadView;
        View handUploadView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run, because it is cleared right after
            // clearFields.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                clearFields(target);
                target = null;
            }
        }

        /**
         * Nulls every field that bind set and detaches every listener it attached.
         */
        protected void clearFields(T target){
            target.shenfenzhengyangliIv = null;
            target.handonyangliIv = null;
            target.shenfenzhengIv = null;
            target.handonIv = null;
            target.inputTel = null;
            target.inputCode = null;
            target.tvCode = null;
            modifyButton.setOnClickListener(null);
            target.modifyBtn = null;
            idUploadView.setOnClickListener(null);
            handUploadView.setOnClickListener(null);
        }
    }
}
