/*
 * Builds a centered date picker dialog with a title and cancel and confirm buttons, capped at the
 * current time. The picker and buttons sit in public static fields, and each new dialog replaces
 * them. When a starting date is given, the picker starts there and gets a DateChangeListener,
 * which reads this dialog's calendar to bound the year.
 */
package com.garvimex.mobile.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.garvimex.mobile.application.BaseApplication;

import fe.AppResources;

import java.util.Calendar;

/**
 * 日期选择对话框
 */
@SuppressLint("NewApi")
public class DateTimeDialog extends Dialog {
	public static Button ensureButton;

	public static Button cancelButton;

	public static DatePicker datePicker;

	/**
	 * Taken at construction; DateChangeListener uses its year as the upper bound.
	 */
	Calendar calendar = Calendar.getInstance();

	Context context;

	/**
	 * 
	 * @param context
	 * @param title
	 * @param dateStr
	 *            当前的值（yyyy-MM-dd）
	 */
	public DateTimeDialog(Context context, String title, String dateStr) {
		super(context, AppResources.StyleRes2.edit_AlertDialog_style);
		this.context = context;
		setContentView(AppResources.LayoutIds.dialog_datetime);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (BaseApplication.pendingCount * 0.8); // 宽度
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		TextView txt_title = (TextView) this
				.findViewById(AppResources.IdRes2.txt_title);
		txt_title.setText(title);

		datePicker = (DatePicker) findViewById(AppResources.IdRes2.datePicker1);
		 // Blocking descendant focus keeps the picker's inner fields from taking focus.
		 datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

		 datePicker.setMaxDate(System.currentTimeMillis());

		// 设定onDateChanged让日期在有效范围改变
		 if(dateStr!=null && !"".equals(dateStr)){
		 // Parses yyyy-MM-dd and makes the month zero-based: "2020-05-17" becomes 2020, 4, 17.
		 // Text that does not split into three numbers throws, and with a null or empty string no
		 // listener is attached.
		 datePicker.init(Integer.parseInt(dateStr.split("-")[0]),
		 Integer.parseInt(dateStr.split("-")[1]) - 1,
		 Integer.parseInt(dateStr.split("-")[2]), new DateChangeListener(this));
		 }

		cancelButton = (Button) findViewById(AppResources.IdRes2.custom_dialog_cancel);
		cancelButton.setText("取消");

		ensureButton = (Button) findViewById(AppResources.IdRes2.custom_dialog_ensure);
	}
}
