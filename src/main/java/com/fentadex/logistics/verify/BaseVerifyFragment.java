/*
 * Base class for one page of a verification form. Each subclass supplies an action name, a
 * background task that builds the page's InfoSection from the form, and a hook that refills the
 * page from loaded data. The nested validators check one widget each and return true or false. On
 * failure, each validator posts an error display onto the widget, so the message is shown on the
 * widget's UI thread whichever thread ran the check. Subclasses chain the validators with && so
 * that checking stops at the first failure.
 */
package com.fentadex.logistics.verify;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.verify.VerifyApi;
import app.async.BackgroundTask;

import com.fentadex.logistics.verify.data.IdCardRequest;
import com.fentadex.logistics.verify.data.InfoSection;
import com.fentadex.logistics.verify.data.VerifyPicture;
import com.fentadex.logistics.verify.data.VerifyResult;
import com.fentadex.logistics.verify.widget.ChooseRow;
import com.fentadex.logistics.verify.widget.ImagePickBtn;
import com.fentadex.logistics.verify.widget.InputRow;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;

public abstract class BaseVerifyFragment<Data> extends Fragment {

    public abstract String getAction();

    /**
     * The task's result is the page's filled section; CarInfoFragment's task yields null when
     * validation fails.
     */
    @NonNull
    public abstract BackgroundTask<? extends InfoSection<Data>> createLoader();

    public abstract void bindData(Data verifyData);

    public interface Validator<W, D> {
        boolean validate(W widget, D data);
    }

    public static class NotEmptyValidator implements Validator<InputRow, Void> {
        @Override
        public boolean validate(InputRow inputRow, Void data) {
            // TextUtils.isEmpty treats both null and zero-length input as empty, so subclasses can
            // call toString on the input once this check has passed.
            if (TextUtils.isEmpty(inputRow.getInput())) {
                showError(inputRow, "不能为空");
                return false;
            }
            return true;
        }

        public void showError(final InputRow inputRow, final String error) {
            // View.post queues the Runnable on the view's UI thread, so validate itself never
            // touches the view while it reports the error.
            inputRow.post(new InputRowErrorRunnable(this, inputRow, error));
        }
    }

    public static class TruckNumberValidator extends NotEmptyValidator {
        @Override
        public boolean validate(InputRow inputRow, Void data) {
            // The empty check runs first, so the plate-format check never sees null input.
            if (super.validate(inputRow, data)) {
                if (!StringUtil.checkTruckNumber(inputRow.getInput().toString())) {
                    showError(inputRow, "车牌格式不正确");
                } else {
                    return true;
                }
            }
            return false;
        }
    }

    public static class ChineseNameValidator extends NotEmptyValidator {
        @Override
        public boolean validate(InputRow inputRow, Void data) {
            // Same pattern as the plate check: an empty name fails with the empty message, and a
            // non-empty but malformed name fails with its own message.
            if (super.validate(inputRow, data)) {
                if (!StringUtil.checkChineseName(inputRow.getInput().toString())) {
                    showError(inputRow, "请填写真实姓名");
                } else {
                    return true;
                }
            }
            return false;
        }
    }

    public static class RemoteCheckValidator extends NotEmptyValidator {
        @Override
        public boolean validate(InputRow inputRow, Void data) {
            if (!super.validate(inputRow, data)) {
                return false;
            }
            try {
                IdCardRequest req = new IdCardRequest(inputRow.getInput().toString());
                // execute() is a blocking network call on the calling thread. Any exception,
                // including a NullPointerException from a null body in the next line, falls into
                // the catch below and shows the retry message.
                VerifyResult result = VerifyApi.getVerifyService().verifyIdCard(req).execute().body();
                // Both the request-level success flag and the verification verdict must be true to
                // pass; otherwise the server's error message is shown.
                if (result.isSuccess() && result.isVerifyOk()) {
                    return true;
                } else {
                    showError(inputRow, result.getErrorMsg());
                    return false;
                }
            } catch (Exception e) {
                showError(inputRow, "校验失败，请重试");
                return false;
            }
        }
    }

    public static class WeightValidator extends NotEmptyValidator {
        @Override
        public boolean validate(InputRow inputRow, Void data) {
            if (super.validate(inputRow, data)) {
                try {
                    // The range is inclusive. For example, "12.5" passes, "999" passes, "1000" and
                    // "-1" give the value error, and "abc" throws NumberFormatException and gives
                    // the format error.
                    float weight = Float.valueOf(inputRow.getInput().toString());
                    if (weight < 0 || weight > 999) {
                        showError(inputRow, "数值不正确");
                    } else {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    showError(inputRow, "格式不正确");
                }
            }
            return false;
        }
    }

    public static class ImagePickValidator implements Validator<ImagePickBtn, VerifyPicture> {
        @Override
        public boolean validate(ImagePickBtn btn, VerifyPicture picture) {
            // A missing widget or picture fails silently, with no error shown.
            if (btn == null || picture == null) {
                return false;
            }
            // The image at the button's current URI is re-encoded as base64 and stored on the
            // picture. If encoding yields nothing, the picture keeps whatever URL it already had.
            String base64 = VerifyPicture.compressToBase64(btn.getContext().getContentResolver(),
                    btn.getImageUri());
            if (!TextUtils.isEmpty(base64)) {
                picture.setPicUrl(base64);
            }
            // Passes when the picture's getRawPicUrl is non-empty or the button already holds an
            // image URL. Otherwise the button's hint is shown as the error.
            if (TextUtils.isEmpty(picture.getRawPicUrl()) && TextUtils.isEmpty(btn.getImageUrl())) {
                showError(btn, btn.getHint());
                return false;
            } else {
                return true;
            }
        }

        public void showError(final ImagePickBtn btn, final String hint) {
            btn.post(new ImagePickToastRunnable(this, btn, hint));
        }
    }


    public static class ChooseRowValidator implements Validator<ChooseRow, Void> {

        @Override
        public boolean validate(ChooseRow chooseRow, Void data) {
            // Fails both when no chooser is attached and when nothing has been chosen yet.
            if (chooseRow.getChooser() == null || chooseRow.getChooser().getChosen() == null) {
                showError(chooseRow, "不能为空");
                return false;
            } else {
                return true;
            }
        }

        public void showError(final ChooseRow chooseRow, final String hint) {
            chooseRow.post(new ChooseRowErrorRunnable(this, chooseRow, hint));
        }
    }
}
