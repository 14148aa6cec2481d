/*
 * Fragment that shows a driver's failed or pending auth result, with a resubmit action, a link to
 * settings and an optional QR-code entry. The auth info and phone number come in through the
 * argument bundle. The first bind is posted from onCreateView, and later updates arrive through
 * AuthStateManager (only while resumed) or an event subscription, each re-posted to the main
 * looper. Visibility of the QR-code item is decided by a loader started in onActivityCreated,
 * which reports back through onLoaded.
 */
package com.fentadex.logistics.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.plugin.InnerAppBase;
import com.fentadex.commonbusiness.auth.AuthFailHeader;
import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.commonbusiness.auth.AuthStateManager;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.SettingsActivity;
import com.fentadex.logistics.common.uis.widgets.YmmItemLayout;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.fentadex.logistics.model.InnerAppRecord;
import promotion.task.MyQrCodeTask;

import org.json.JSONException;

public class DriverAuthFailFragment extends Fragment
      implements View.OnClickListener, AuthStateManager.AuthStateListener,
      InnerAppBase.QrCodeLoaderCallback {

   public static final int REQUEST_CODE_AUTH_FAIL = 0x99;
   private static final String AUTH_RESULT_KEY = "auth_result";
   private static final String TELEPHONE_KEY = "telephone";
   private YmmItemLayout qrCodeItem;
   private YmmItemLayout moreAuthItem;
   private AuthFailHeader authFailHeader;

   private InnerAppBase qrCodeLoader;
   private String telephone = "";

   /**
    * Arguments are stored in a bundle, not in fields, so the framework can restore them when it
    * recreates the fragment.
    */
   public static DriverAuthFailFragment newInstance(AuthInfo authInfo,String telephone) {
      DriverAuthFailFragment fragment = new DriverAuthFailFragment();
      fragment.setAuthResultArgs(authInfo,telephone);
      return fragment;
   }

   /**
    * Replaces the whole argument bundle, so both values must be passed together.
    */
   public void setAuthResultArgs(AuthInfo authInfo,String telephone) {
      Bundle bundle = new Bundle();
      bundle.putSerializable(AUTH_RESULT_KEY, authInfo);
      bundle.putString(TELEPHONE_KEY,telephone);
      setArguments(bundle);
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_auth_fail, container, false);
      authFailHeader = view.findViewById(R.id.driver_auth_fail);
      moreAuthItem = view.findViewById(R.id.item_more_auth_fail);
      qrCodeItem = view.findViewById(R.id.item_qrcode);
      qrCodeItem.setOnClickListener(this);
      moreAuthItem.setOnClickListener(this);
      if (UserCenterHelper.hasNewVersion(getActivity())) {
         moreAuthItem.showBadge();
      } else {
         moreAuthItem.hideBadge();
      }
      // getArguments() is expected to be non-null here, as set through newInstance or
      // setAuthResultArgs.
      AuthInfo authInfo = (AuthInfo) getArguments().getSerializable(AUTH_RESULT_KEY);
      telephone = getArguments().getString(TELEPHONE_KEY);
      // The first bind is deferred to a later main-thread message instead of running inline.
      new Handler(Looper.getMainLooper())
            .post(new AuthFailRefreshTask(this, authInfo));
      return view;
   }

   /**
    * With null info the header is left untouched. Status -1 uses "重新提交" and appends any failure
    * message to the audit text; other statuses use "立即提交". Statuses 2, 3 and 4 hide the action
    * entirely. For example, status 0 shows "立即提交", while status -1 with a failure message shows
    * the combined reason and "重新提交".
    */
   final void bindAuthResult(AuthInfo authInfo) {
      if (authInfo != null) {
         authFailHeader.setName(telephone);
         authFailHeader.setAuthFailReason(authInfo.getAuditMsg());
         authFailHeader.setAuthState(authInfo.getAuditStatusMsg());
         String actionText;
         if(authInfo.getAuditStatus() == -1){
            if (!TextUtils.isEmpty(authInfo.getFailureMsg())) {
               authFailHeader.setAuthFailReason(authInfo.getAuditMsg()+"\n失败原因:"+authInfo.getFailureMsg());
            }
            actionText = "重新提交";
         }else{
            actionText = "立即提交";
         }
         if (authInfo.getAuditStatus() == 4 || authInfo.getAuditStatus() == 2 || authInfo.getAuditStatus() == 3) {
            authFailHeader.setActionVisible(false);
         } else {
            authFailHeader.setActionVisible(true);
            authFailHeader.setAction(actionText,
                  new VerifyDriverClickListener(this, authInfo));
         }
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Registration is paired with removal in onPause, so state changes are delivered only while
      // the fragment is resumed.
      AuthStateManager.getInstance().addListener(this);
   }

   @Override
   public void onPause() {
      super.onPause();
      AuthStateManager.getInstance().removeListener(this);
   }

   @EventSubscribe
   @Keep
   public void whenGetAuthResultInFuture(AuthInfo authInfo) {
      if (authInfo != null) {
         onAuthStateChanged(authInfo);
      }
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.item_more_auth_fail:
            try {
               UserCenterHelper.sendLogEvent(getActivity(), "more");
            } catch (JSONException e) {
               e.printStackTrace();
            }
            // The result of the settings screen goes to the host activity, not to this fragment.
            getActivity().startActivityForResult(
                  new Intent(getActivity(), SettingsActivity.class), 0);
            break;
         case R.id.item_qrcode:
            // The loader is null until onActivityCreated runs, so an early click is ignored.
            if(qrCodeLoader != null){
               qrCodeLoader.onActivityReady(getActivity());
            }
            break;
      }
   }

   /**
    * The isAdded check skips updates once the fragment is detached. The refresh is posted with a
    * 16 ms delay rather than run on the caller's thread.
    */
   @Override public void onAuthStateChanged(@NonNull final AuthInfo authInfo) {
      if (isAdded()) {
         new Handler(Looper.getMainLooper())
               .postDelayed(new AuthFailDelayedRefreshTask(this, authInfo), 16);
      }
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The loader's own hashCode is used as its loader id, so each instance gets its own id.
      qrCodeLoader = new MyQrCodeTask(getActivity());
      qrCodeLoader.showWithListener(getLoaderManager(), qrCodeLoader.hashCode(), this);
      qrCodeLoader.scheduleRefresh();
   }

   @Override
   public void onLoaded(@Nullable InnerAppRecord record,String appKey) {
      // Only the "MyQrCode" key is handled. The item is shown with the record's name only when the
      // record exists and isVisual is 1; otherwise it is hidden.
      if("MyQrCode".equals(appKey)){
         if(record != null && record.getIsVisual() == 1){
            qrCodeItem.setItemText(record.getName());
            qrCodeItem.setVisibility(View.VISIBLE);
         }else{
            qrCodeItem.setVisibility(View.GONE);
         }
      }
   }
}
