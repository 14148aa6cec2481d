/*
 * Runs an ETC card application screen: it first asks CardApplyHelper to verify identity, and only
 * on success reads the CustomerInfo extra, loads a web page whose query string is built from it,
 * and submits the application as JSON. The submit reply is parsed into applyResult and drives
 * either showSuccess or showFailure, which stop the progress animation and enable the submit
 * button. Whether the failure panel (shipLayout) is visible is the shared state that later decides
 * what result the submit button returns. titleText, backButton, context and requestQueue are
 * inherited from ParentActivity.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvimex.mobile.baseactivity.ParentActivity;

import app.callback.StringResultCallback;

import app.etc.model.CustomerInfo;

import res.R;

import app.util.CommonUtils;
import util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenETCCard extends ParentActivity implements View.OnClickListener{
   
	private ImageView progressImage;
	private WebView webView;
	private Button submitButton;
	private TextView callText;
	private TextView shipContentText;
	private TextView stateText;
	private RelativeLayout shipLayout;
    /**
     * Read from the "etcCardParam" extra only after identity verification succeeds; its toString
     * feeds the page URL and its toJsonObject feeds the apply request.
     */
    CustomerInfo cardParam;
    String cardParamQuery = "";
    /**
     * Parsed submit reply; stays null when the reply could not be parsed as JSON, which onClick
     * checks before returning it.
     */
    JSONObject applyResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The content view is set before the base onCreate; titleText is touched only after that
		// call returns.
		setContentView(R.layout.garvimex_open_etc_card);
		super.onCreate(savedInstanceState);
		titleText.setText("开卡申请");

		progressImage = (ImageView) findViewById(R.id.imageProgress);
		callText = (TextView) findViewById(R.id.garvimexTxtCall);
		shipContentText = (TextView) findViewById(R.id.garvimexTxtShipContent);
		stateText = (TextView) findViewById(R.id.garvimexTxtStateMsg);
		shipLayout = (RelativeLayout) findViewById(R.id.garvimexLayyoutShip);
		submitButton = (Button)findViewById(R.id.btnSubmit);
		// Submit stays disabled until showSuccess or showFailure runs, and the failure panel stays
		// hidden until a failure is shown.
		submitButton.setEnabled(false);
		shipLayout.setVisibility(View.GONE);
		submitButton.setOnClickListener(this);
		callText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.mywebview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 使用宽视口
		webSettings.setUseWideViewPort(true);
		// 单列布局
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置是否开启DOM存储API权限
		webSettings.setDomStorageEnabled(true);
		// 设置缓存空间大小
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		// 设置Application Caches 缓存目录
		String appCachePath = context.getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		// 设置允许访问文件数据
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		// 设置LOAD模式
		webSettings.setLoadWithOverviewMode(true);
		// Identity check gates the rest: on success the page is loaded and the application
		// submitted; on failure the screen returns result code 0 (RESULT_CANCELED) with "Invalid
		// identity" and closes.
		CardApplyHelper.getInstance(context).verifyIdentity(context, requestQueue, new StringResultCallback() {
            @Override
            public void onSuccess(String data) {

                cardParam = (CustomerInfo) getIntent().getSerializableExtra("etcCardParam");
                cardParamQuery = cardParam.toString();

                // Any exception from loading or submitting is only logged, so the progress
                // animation keeps running and submit stays disabled.
                try{
                	
                	webView.loadUrl("https://apply.example/etcCard/etcApply.html?" + cardParamQuery);
                	submitApply();

                } catch (Exception e) {
                	CommonUtils.logInfo(e.toString());
                }
            }

            @Override
            public void onFailure(String data) {

                setResult(0, new Intent().putExtra("result", "Invalid identity"));
                finish();
            }
        });

		// The animation starts right after the verification request is issued, before either
		// callback has run.
		startProgress();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web page history first and falls through to the default handling only
		// when there is nothing to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    if (webView.canGoBack()) {
		        webView.goBack();
		        return true;
		    }
		}
		return super.onKeyDown(keyCode, event);
	}

	private void submitApply() {

		CardApplyHelper.getInstance(context).applyCard(context, requestQueue, cardParam.toJsonObject().toString(),
                new StringResultCallback() {
                    @Override
					public void onSuccess(String data) {

                        try {
                            applyResult = new JSONObject(data);
                            // Only a "state" field exactly equal to "success" counts as success; a
                            // reply such as {"state":"fail","errMsg":"..."} shows its errMsg text
                            // in the failure panel.
                            if ("success".equals(getJsonField(applyResult, "state"))) {
                                showSuccess();
                            } else {
                                showFailure(getJsonField(applyResult, "errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable reply is shown to the user as raw text.
                            showFailure(data);
                        }
                    }

                    @Override
					public void onFailure(String errMsg) {
                        showFailure(errMsg);
                    }
                }
		);
	}
	/**
	 * Making shipLayout visible is what later tells the submit handler that the application
	 * failed.
	 */
	private void showFailure(String errMsg){
		shipLayout.setVisibility(View.VISIBLE);
		stopProgress();
		progressImage.setImageResource(R.drawable.garvimex_nfc_write_failure);
		shipContentText.setText(errMsg);
		stateText.setText("办卡申请资料提交失败!");
		submitButton.setEnabled(true);
	}
	private void showSuccess(){
		shipLayout.setVisibility(View.GONE);
		stopProgress();
		progressImage.setImageResource(R.drawable.garvimex_nfc_write_success);
		stateText.setText("恭喜您,办卡资料提交成功!");
		submitButton.setEnabled(true);
	}
	@Override
	public void onClick(View view) {

		if (view == callText) {
			Tools.instance.callPhone(context, null);
		}
		else if(view == backButton){
			 if (webView.canGoBack()) {
			        webView.goBack();
			    }
			    else{
		    	finish();
			    }
		}
		else if(view == submitButton){
			
			// A visible failure panel returns the parsed reply if there is one, else "fail"; the
			// success path returns "success". All three use code -1 (RESULT_OK), so callers must
			// inspect the "result" extra.
			if(shipLayout.getVisibility() == View.VISIBLE){
				if(applyResult != null)
					setResult(-1, new Intent().putExtra("result", applyResult.toString()));
				else
					setResult(-1, new Intent().putExtra("result", "fail"));
					
			}
			else
				setResult(-1, new Intent().putExtra("result", "success"));
            finish();
		}
	}

	/**
	 * Lazily taken from progressImage and reused by both progress helpers.
	 */
	AnimationDrawable progressAnimation;

	private void startProgress(){
		if(progressAnimation == null){
			// Requires progressImage to hold an AnimationDrawable at first use, otherwise the cast
			// throws.
			progressAnimation = (AnimationDrawable)progressImage.getDrawable();
		}
		if(!progressAnimation.isRunning())
			progressAnimation.start();
	}
	private void stopProgress(){
		if(progressAnimation == null){
			progressAnimation = (AnimationDrawable)progressImage.getDrawable();
		}
		if(progressAnimation.isRunning()){
			progressAnimation.stop();
			// Rewinds to the first frame so the image does not freeze mid-animation.
			progressAnimation.selectDrawable(0);
		}
	}
}
