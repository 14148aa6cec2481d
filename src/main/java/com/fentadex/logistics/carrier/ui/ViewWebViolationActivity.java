/*
 * Extends the web content screen to show a secondary title and swap the WebView's page and
 * progress clients for violation-specific ones. Pressing back opens a confirmation dialog instead
 * of closing at once, with quit and cancel buttons whose listeners hold this activity.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.ViewWebContentActivity;
import com.fentadex.logistics.common.ui.widget.CommonDialog;

@Deprecated
public class ViewWebViolationActivity extends ViewWebContentActivity {
	ProgressDialog progressDialog = null;
	int progressValue = 0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.tv_sec_title).setVisibility(View.VISIBLE);

		// Runs after super.onCreate, since webShow comes from the parent screen.
		webShow.getWebView().setWebViewClient(new ViolationPageClient(this));
		webShow.getWebView().setWebChromeClient(new ViolationProgressClient(this));
	}

	@Override
	public void onBackPressed() {
		// Closing is left to the dialog's button listeners.
		showExitConfirm();
	}

	/**
	 * 弹出退出确认对话框
	 */
	private void showExitConfirm() {
		CommonDialog.Builder ibuilder = new CommonDialog.Builder(
				this);
		ibuilder.setMessage("您要退出查违章吗？");
		ibuilder.addButton("退出", new QuitViolationListener(this));
		ibuilder.addButton("取消", new StayOnViolationListener(this));
		ibuilder.show();
	}
}
