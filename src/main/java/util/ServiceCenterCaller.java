/*
 * UI helpers for the older screens, all static and without state. They dial the service centre
 * through ServiceCenterPhone, show short toasts and OK alerts, and hide the soft keyboard. They
 * also build the intents that pick a gallery picture, take a camera shot into a given path and
 * crop a picture. The crop intent always sends its result to SdCardUtils' temp file, so any screen
 * that crops reads the picture from there.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fentadex.logistics.common.ui.widget.compileImg.CropImageUI;

import java.io.File;

import com.fentadex.commonbusiness.servicecall.ServiceCenterPhone;

/**
 * Service-centre call and short messages of the older screens.
 */
public class ServiceCenterCaller {

    /** Opens the dialer on the service-centre number. */
    public static void call(Context context) {
        ServiceCenterPhone.callServiceCenter(context);
    }

    public static void showToast(String message, Context context) {
        // showToast and showMessage both show the same short toast, taking either a text or a
        // string resource id.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int messageId, Context context) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /** Stops any animation running on the view, leaving it as laid out. */
    public static void resetView(View view) {
        // clearAnimation cancels a running animation and drops its transformation, so the view is
        // drawn at its layout position again.
        view.clearAnimation();
    }

    /** Called first on every click of the older screens: the soft keyboard goes away. */
    public static void onViewClick(View view) {
        // Uses the view's own context, so any attached view works; the null check covers a context
        // that has no input service.
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A validation or error message the user acknowledges with OK. */
    public static void showAlert(String message, Context context) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int messageId, Context context) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /** Makes the title bar's right button the call to the service centre. */
    public static void setupServiceCenterButton(final Context context, View button) {
        button.setVisibility(View.VISIBLE);
        // The listener keeps the given context for as long as the button keeps the listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(context);
            }
        });
    }

    /** Closes the soft keyboard the field has open. */
    public static void hideSoftInput(Context context, View field) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    /** Picks a picture from the gallery. */
    public static Intent getPickImageIntent() {
        // ACTION_PICK with an image type lets the user choose in any gallery app; the picked URI
        // comes back in the result's data.
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }

    /** Takes a photo into the file at path. */
    public static Intent getCameraIntent(String path) {
        // EXTRA_OUTPUT makes the camera write the full-size picture to the path instead of
        // returning a small thumbnail in the result.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
    }

    /**
     * Crops the picture at uri to width x height in CropImageUI, which writes the result to
     * SdCardUtils.getTempImagePath(); returnData is the system crop's "return-data" flag.
     */
    public static Intent getCropIntent(Activity activity, Uri uri, int width, int height, boolean returnData) {
        // The extras use the system crop's key names (outputX, outputY, return-data, output) for
        // CropImageUI to read; for example, width 300 and height 300 ask for a 300x300 picture
        // written to temp.jpg.
        return new Intent(activity, CropImageUI.class).setData(uri)
                .putExtra("outputX", width)
                .putExtra("outputY", height)
                .putExtra("return-data", returnData)
                .putExtra("output", Uri.fromFile(new File(SdCardUtils.getTempImagePath())));
    }
}
