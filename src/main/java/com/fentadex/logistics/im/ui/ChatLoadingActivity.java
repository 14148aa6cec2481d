/*
 * Runs one IM step with no transition animation and returns its outcome through setResult. The
 * step either logs the session user into IM, or fetches a peer's name, avatar and IM user name for
 * a user id. The request_code extra chooses the step, and the caller sets it to the same value as
 * its own startActivityForResult code.
 */
package com.fentadex.logistics.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.R;
import com.fentadex.logistics.model.UserSession;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.im.api.ChatApi;

import imsession.ImSessionManager;

public class ChatLoadingActivity extends CommonActivity {

  public static final int REQUEST_LOGIN = 1;
  public static final int REQUEST_INSTANT_MSG = 2;
  public static final String EXTRA_REQUEST_CODE = "request_code";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_loading);
    // A missing or unknown code starts nothing, and the screen stays open.
    int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
    if (requestCode == REQUEST_LOGIN) {
      loginIm();
    } else if (requestCode == REQUEST_INSTANT_MSG) {
      // Reads the same userid key that ChatActivity passes along.
      long userId = getIntent().getLongExtra("userid", 0);
      loadInstantMsg(userId);
    }
  }

  private void loadInstantMsg(long userId) {
    ChatApi.getInstantMsg(userId, new YMMCallBack(getApplicationContext()) {

      @Override
      protected void onSuccessResponse(Object response) {
        handleResult((ChatApi.InstantMsgResult) response);
      }

      protected void handleResult(ChatApi.InstantMsgResult result) {
        // The name, avatar and hxusername extras are what ChatActivity reads on RESULT_OK; any
        // other result code cancels.
        if (result.getResult() == 1) {
          Intent data = new Intent();
          data.putExtra("name", result.userName);
          data.putExtra("avatar", result.avatar);
          data.putExtra("hxusername", result.imUsername);
          ChatLoadingActivity.this.setResult(RESULT_OK, data);
        } else {
          ChatLoadingActivity.this.setResult(RESULT_CANCELED);
        }
        ChatLoadingActivity.this.finish();
      }

    });
  }

  private void loginIm() {
    ImSessionManager.login(getApplicationContext(), UserSession.getUserId(),
        new ImSessionManager.LoginCallback() {
          @Override
          public void onError(String message) {
            // An empty error message shows no toast. Error and cancel both return RESULT_CANCELED,
            // which closes the waiting chat screen.
            if (!TextUtils.isEmpty(message)) {
              Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            ChatLoadingActivity.this.setResult(RESULT_CANCELED);
            ChatLoadingActivity.this.finish();
          }

          @Override
          public void onSuccess() {
            ChatLoadingActivity.this.setResult(RESULT_OK);
            ChatLoadingActivity.this.finish();
          }

          @Override
          public void onCancel() {
            ChatLoadingActivity.this.setResult(RESULT_CANCELED);
            ChatLoadingActivity.this.finish();

          }
        });
  }

  @Override
  protected void onPause() {
    // Clears the exit animation, matching the zero animation used when this screen is started.
    overridePendingTransition(0, 0);
    super.onPause();
  }

  @Override
  public void onBackPressed() {
    // Back counts as a cancel, so the caller closes as well.
    setResult(RESULT_CANCELED);
    super.onBackPressed();
  }
}
