/*
 * Static helpers for everyday Android UI work: briefly disabling a view, toasts and simple alerts,
 * showing or hiding the soft keyboard, moving an EditText cursor to the end, opening the dialer or
 * home screen, and throttling clicks. The helpers keep no shared state; only each SafeClickerView
 * holds its own interval and last accepted click time. Toast methods hop to the main looper when
 * called from another thread, while the rest act on the calling thread.
 */
package com.lorvonix.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvonix.lib.util.ui.XWAlertDialog;

public class UiTools {

	public static void delayEnable(final View view){
		delayEnable(view, 300);
	}

	/**
	 * Disables the view now and re-enables it after delay milliseconds (300 by default). The
	 * no-argument Handler binds to the calling thread's Looper, so call this from a thread that
	 * has one, such as the main thread.
	 */
	public static void delayEnable(final View view, int delay){
		view.setEnabled(false);
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				view.setEnabled(true);
			}
		}.sendEmptyMessageDelayed(0, delay);
	}

	public static void showToast(final Context context, final int redId) {
		showToast(context, redId, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, final String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * A null context does nothing. The toast shows at once only when AppUtils.isMainProcess() is
	 * true and the caller is on the main thread; otherwise it is posted to the main looper.
	 */
	public static void showToast(final Context context, final int redId, final int duration) {
		if (context != null) {
			// anything other than LENGTH_LONG falls back to LENGTH_SHORT
			final int toastType = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
			if(AppUtils.isMainProcess() && Looper.myLooper() == Looper.getMainLooper()){
                Toast.makeText(context, redId, toastType).show();
            }else{
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, redId, toastType).show();
                    }
                });
            }
		}
	}

	public static void showToast(final Context context, final String msg, final int duration) {
		// Also ignores a null or empty msg.
		if (context != null && !TextUtils.isEmpty(msg)) {
			// anything other than LENGTH_LONG falls back to LENGTH_SHORT
			final int toastType = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		    if(AppUtils.isMainProcess() && Looper.myLooper() == Looper.getMainLooper()){
                Toast.makeText(context, msg, toastType).show();
            }else{
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, msg, toastType).show();
                    }
                });
            }
		}
	}

	/**
	 * Uses the message as the dialog title, with one positive button carrying a fixed confirm
	 * label and no listener.
	 */
	public static void showSimpleAlert(final Context context, String msg){
		XWAlertDialog.Builder builder = new XWAlertDialog.Builder(context);
		builder.setTitle(msg);
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	@Deprecated
	public static void showSimpleAlert(final Context context, String msg, String textPositive, String textNegative){
        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(context);
        builder.setTitle(msg);
        builder.setPositiveButton(textPositive, null);
        builder.setNegativeButton(textNegative, null);

        builder.show();
    }

	@Deprecated
	public static void showSimpleAlert(final Context context, int redId){
        showSimpleAlert(context, context.getString(redId));
    }

	public static void hideSoftInputWindow(final Context context, View from){
		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Acts only while the manager reports itself active; a given view's window token selects
		// the window.
		if(im.isActive()){
			if(null != from) im.hideSoftInputFromWindow(from.getWindowToken(), 0);
			else im.hideSoftInputFromInputMethod(null, 0);
		}
	}

	public static void showSoftInputWindow(final Context context, View from){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(null != from) imm.showSoftInput(from, InputMethodManager.SHOW_FORCED);
		else imm.showSoftInput(null, InputMethodManager.SHOW_FORCED);
	}

	public static void hideSoftInputWindow(final Context context){
		hideSoftInputWindow(context, null);
	}

	public static void moveMarkerToLast(EditText editText) {
		CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			// Collapsing the selection to the text length puts the cursor after the last
			// character: for "abc" both ends become 3.
			Selection.setSelection((Spannable) text, text.length());
		}
	}

	/**
	 * 调拨打电话,支持手机和400服务电话, 国内电话
	 * @param context
	 * @param phone
	 */
	@Deprecated
	public static boolean sendToCall(final Context context, final String phone){
		boolean dialerStarted = false;
		if(!TextUtils.isEmpty(phone)){
			// ACTION_DIAL opens the dialer with the number filled in rather than calling. True is
			// returned only on this path; an empty number or one failing all three checks shows an
			// alert and returns false.
			if(RegularUtil.checkPhone(phone) || RegularUtil.checkLandLines(phone) || RegularUtil.check400800(phone)){
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+ phone));
				context.startActivity(intent);
				dialerStarted = true;
			}else{
				showSimpleAlert(context, "请输入正确的手机号");
			}
		}else{
			showSimpleAlert(context, "请输入号码");
		}
		return dialerStarted;
	}

	/**
	 * 拨打电话
	 * @param context app context或者activity context
	 * @param phone
	 */
	public static void call(final Context context, final String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+ phone));
        // NEW_TASK lets this start from an application context too; phone is not validated here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}

	public static void backToLauncher(final Context context){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(intent);
	}

	public static SafeClickerView wrap(final View view){
		return new SafeClickerView(view);
	}

	/**
	 * Passes a click to the listener only when more than mInterval ms have passed since the last
	 * accepted one. With interval 500, clicks at 1000, 1400 and 1501 ms pass, drop (400) and pass
	 * (501).
	 */
	public static class SafeClickerView {
		private View mView;
		long mInterval = 0;
		long lastValidateTime = 0;

		public SafeClickerView(View view) {
			mView = view;
		}

		public SafeClickerView interval(long intervalMs) {
			mInterval = intervalMs;
			return this;
		}

		public void clicks(final View.OnClickListener listener) {
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long time = System.currentTimeMillis();
					if (time - lastValidateTime > mInterval) {
						if (null != listener) {
							listener.onClick(v);
						}
						// Updated only on accepted clicks, so dropped clicks do not extend the
						// wait; mInterval is read per click, so interval() may follow clicks().
						lastValidateTime = time;
					}

				}
			});
		}

	}

}
