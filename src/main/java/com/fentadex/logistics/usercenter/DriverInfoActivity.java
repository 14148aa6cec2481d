/*
 * Screen for a driver's profile: avatar and account fields, truck details, an auth-status banner
 * and an editable list of frequent routes. onCreate fills the fields from the stored profile,
 * starts a network fetch of driver info and shows the cached auth state. The observer on the route
 * list is registered only after the initial load. New routes come back from
 * AddTruckRoutineLinesActivity through onActivityResult. If the list was marked changed, onDestroy
 * saves the joined routes through SaveFqLinesService.
 */
package com.fentadex.logistics.usercenter;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import category.store.AccountDao;
import app.truck.TruckTypes;
import app.util4.ServerUrls;
import app.verify.VerifyApi;
import com.umeng.analytics.MobclickAgent;
import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.commonbusiness.auth.AuthStateManager;
import com.fentadex.commonbusiness.usercenter.AuthStatusHeader;
import com.fentadex.commonbusiness.usercenter.PictureDisplayBlock;
import com.fentadex.commonbusiness.usercenter.UserInfoBar;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.AddTruckRoutineLinesActivity;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.common.ui.ModifyPhoneWithOldPhoneActivity;
import com.fentadex.logistics.common.uis.widgets.RoundImageView;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;
import com.fentadex.logistics.verify.data.TruckInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.NoScrollListView;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.network.core.Callback;

public class DriverInfoActivity extends CommonFragmentActivity
      implements View.OnClickListener {

   /**
    * When a screen started with this code returns RESULT_OK, this activity passes RESULT_OK to its
    * caller and finishes.
    */
   public static final int REQUEST_CODE_EXIT = 0x58;
   private static final int REQUEST_CODE_ADD_LINE = 0x10;
   private RoundImageView avatarView;
   private UserInfoBar phoneBar;
   private AuthStatusHeader authStatusHeader;
   private NoScrollListView commonLinesList;

   UserInfoBar nameBar;
   UserInfoBar carNoBar;
   UserInfoBar truckBar;
   UserInfoBar loadBar;
   UserInfoBar birthBar;
   TextView addLineText;
   ScrollView scrollView;
   PictureDisplayBlock pictureBlock;

   FqLineAdapter linesAdapter;
   AuthInfo authResult;
   /**
    * Stays -1 when no stored profile is found; it is sent as the default start for route editing.
    */
   private int defaultStart = -1;
   /**
    * Read in onDestroy to decide whether the route list is saved.
    */
   boolean linesChanged = false;

   /**
    * Registered at the end of onCreate, so the notify from the initial profile load happens before
    * it is attached.
    */
   private DataSetObserver linesObserver = new ListCountObserver(this);

   private Callback<TruckInfo> validateCallback = new DriverInfoCallback(this);

   private View.OnClickListener clickListener = new DriverInfoUploadClickListener(this);

   /**
    * Main-looper handler used to run scrollTask after a route is added.
    */
   private Handler handler = new Handler(Looper.getMainLooper());
   private Runnable scrollTask = new ScrollToBottomTask(this);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_driver_info);
      XwTitlebar titlebar = findViewById(R.id.xwtitle);
      titlebar.setTitle("个人资料");
      titlebar.setLeftBack(this);
      authStatusHeader = findViewById(R.id.driver_status_header);
      avatarView = findViewById(R.id.riv_avatar);
      nameBar = findViewById(R.id.bar_name);
      phoneBar = findViewById(R.id.bar_phone);
      carNoBar = findViewById(R.id.bar_car_no);
      truckBar = findViewById(R.id.bar_truck);
      loadBar = findViewById(R.id.bar_load);
      birthBar = findViewById(R.id.bar_birth);
      addLineText = findViewById(R.id.tv_add_line);
      commonLinesList = findViewById(R.id.nlv_fq_line);
      addLineText = findViewById(R.id.tv_add_line);
      scrollView = findViewById(R.id.sv_driver_info);
      View modifyPhone = findViewById(R.id.tv_modify);
      pictureBlock = findViewById(R.id.block_picture_display);

      addLineText.setOnClickListener(this);
      modifyPhone.setOnClickListener(this);

      linesAdapter = new FqLineAdapter(this);
      commonLinesList.setAdapter(linesAdapter);
      // Profile fields are filled from local storage first, then a network request is queued for
      // fresh driver info.
      loadDriverProfile();
      fetchVerifyResult();

      // The banner starts from the auth state cached by AuthStateManager.
      authResult = AuthStateManager.getInstance().loadAuthInfo();
      showAuthStatus(authResult);

      linesAdapter.registerDataSetObserver(linesObserver);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Must mirror the registration in onCreate so the adapter keeps no reference to a destroyed
      // activity's observer.
      linesAdapter.unregisterDataSetObserver(linesObserver);
      if (linesChanged) {
         // The routes are saved as the adapter's joined string, only when linesChanged is set.
         SaveFqLinesService.save(this, linesAdapter.joinLines());
      }
   }

   private void showAuthStatus(@Nullable AuthInfo authInfo) {
      // The banner is shown only when audit status is not 2 and step is 2. Step-2 status 1 asks
      // for an upload, 3 shows the rejection with any failure reason, and any other value hides
      // it. For example, status 3 with reason "x" shows "您的车辆信息审核未通过！原因：x" and "重新上传".
      if (authInfo != null && authInfo.getAuditStatus() != 2 && authInfo.getStep() == 2) {
         authStatusHeader.setVisibility(View.VISIBLE);
         if (authInfo.getStep2Status() == 1) {
            authStatusHeader.setStatusHint(getString(R.string.need_truck_info_hint));
            authStatusHeader.setCommitAction("立即上传", clickListener);
         } else if (authInfo.getStep2Status() == 3) {
            String hint = !TextUtils.isEmpty(authInfo.getFailureMsg()) ? "您的车辆信息审核未通过！"
                  .concat("原因：")
                  .concat(authInfo.getFailureMsg()) : "您的车辆信息审核未通过！";
            authStatusHeader.setStatusHint(hint);
            authStatusHeader.setCommitAction("重新上传", clickListener);
         } else {
            authStatusHeader.setVisibility(View.GONE);
         }
      } else {
         authStatusHeader.setVisibility(View.GONE);
      }
   }

   private void loadDriverProfile() {
      // With no stored profile for the current user id, every field is left blank and defaultStart
      // stays -1.
      UserProfile profile =
               AccountDao.getInstance().findById(this, AppPreferences.getUserId());
      if (profile != null) {
         defaultStart = profile.getLocation();
         ImageLoader.with(this).load(ServerUrls.toFileUrl(profile.getAvatarPicture()))
               .placeHolder(R.drawable.ic_default_pic_avatar)
               .into(avatarView);
         nameBar.setValueText(profile.getUserName());
         phoneBar.setValueText(profile.getTelephone());
         carNoBar.setValueText(profile.getTruckNumber());
         // Shows the truck length followed by 米 and the label for the truck type code.
         truckBar.setValueText(String.format("%s米%s", profile.getTruckLength(),
               TruckTypes.getTruckTypeLabel(profile.getTruckType())));
         loadBar.setValueText(String.format("%s吨", profile.getTruckLoad()));
         birthBar.setValueText(String.format("%s年", profile.getTruckBirth()));
         linesAdapter.setLinesFromString(profile.getTruckCommonLines());
         linesAdapter.notifyDataSetChanged();
      }
   }

   private void fetchVerifyResult() {
      // The request is sent with an empty Object body, and the result comes back asynchronously
      // through validateCallback.
      VerifyApi.getVerifyService().getDriverInfo(new Object()).enqueue(validateCallback);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.tv_modify:
            startActivity(new Intent(this, ModifyPhoneWithOldPhoneActivity.class));
            break;
         case R.id.tv_add_line:
            addCommonLine();
            break;
      }
   }

   private void addCommonLine() {
      // 去填写或编辑常跑路线
      Intent intent = new Intent(self(), AddTruckRoutineLinesActivity.class);
      intent.putExtra("defaultStart", defaultStart);
      startActivityForResult(intent, REQUEST_CODE_ADD_LINE);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode) {
         case REQUEST_CODE_ADD_LINE:
            // A route is added only for RESULT_OK with a non-empty "line" extra that the adapter
            // accepts; otherwise the list is left alone.
            if (resultCode == RESULT_OK) {
               String line = data.getStringExtra("line");
               if (!TextUtils.isEmpty(line) && linesAdapter.addLine(line)) {
                  linesAdapter.notifyDataSetChanged();
                  // scrollTask runs 250 ms later, after the data change has been posted to the
                  // list.
                  handler.postDelayed(scrollTask, 250);
               }
            }
            break;
         case REQUEST_CODE_EXIT:
            if (resultCode == RESULT_OK) {
               setResult(RESULT_OK);
               finish();
            }
            break;
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Umeng analytics session tracking; it is paired with onPause below.
      MobclickAgent.onResume(this);
   }

   @Override
   protected void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
   }
}
