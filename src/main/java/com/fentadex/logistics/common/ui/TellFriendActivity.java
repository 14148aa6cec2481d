/*
 * Offers four ways to invite friends: an SMS composer, a contacts picker, and a WeChat share to a
 * chat or to the timeline. A WeChat tap records the scene and starts ShareInfoTask.
 * handleShareData then shares at once when the returned icon URL equals the one saved in
 * AppConfig, and otherwise passes the URL to IconCacheTask. cacheIcon downloads, rounds and saves
 * the icon to the image path, which shareWebPage reads as the message thumbnail. Picked contacts
 * come back under request code 0, their numbers are cleaned, and they are broadcast to
 * InviteFriendReceiver and given to ContactsUploader.
 */
package com.fentadex.logistics.common.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.receiver.InviteFriendReceiver;

import java.net.URL;
import java.util.HashMap;

import model.AppConfig;
import util.ImageUtils;
import util.SdCardUtils;

public class TellFriendActivity extends CommonActivity implements View.OnClickListener {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Used as the shared page when the share info has no url or an empty one.
     */
    private static final String SHARE_URL = "http://app.example";
    private IWXAPI wxApi;
    private final int shareMode = 0;
    /**
     * Set by each WeChat tap before share info is fetched and read later by shareWebPage, so the
     * scene follows the last row tapped.
     */
    private int wxScene;

    // Static entry points that let the helper tasks reach the private share methods
    static void deliverShareData(TellFriendActivity activity, HashMap map) throws Exception {
        activity.handleShareData(map);
    }

    static boolean cacheShareIcon(TellFriendActivity activity, String iconUrl) throws Exception {
        return activity.cacheIcon(iconUrl);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tell_friend);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.tell_friend);
        View backButton = findViewById(R.id.btn_title_left_img);
        LinearLayout smsLayout =(LinearLayout) findViewById(R.id.ll_sms);
        LinearLayout wxLayout = (LinearLayout) findViewById(R.id.ll_weichat);
        LinearLayout wxGroupLayout = (LinearLayout) findViewById(R.id.ll_weichat_group);
        LinearLayout contactsLayout = (LinearLayout)findViewById(R.id.ll_contacts);
        backButton.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        wxGroupLayout.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        registerWeChatApp();
    }

    private void registerWeChatApp() {
        // Created and registered on each onCreate, then used by shareWebPage to send the request.
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID,true);
        wxApi.registerApp(WECHAT_APP_ID);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.ll_sms:
                sendSmsInvite();
                break;
            case R.id.ll_contacts:
                MobclickAgent.onEvent(this, "tell_friend_from_contacts");
                Intent intent = new Intent(getBaseContext(), ContactsActivity.class);
                // Request code 0 is the one onActivityResult expects for picked contacts.
                intent.putExtra("list_type",0);
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_weichat:
            case R.id.ll_weichat_group:
                    // The single-chat row maps to WXSceneSession and the group row maps to
                    // WXSceneTimeline.
                    wxScene = view.getId() == R.id.ll_weichat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    fetchShareInfo();
                break;
        }
    }

    private void fetchShareInfo() {
        new ShareInfoTask(this, this, R.string.loading, -1, false, true, false).execute(new Void[0]);
     }

    private void handleShareData(HashMap<String,String> result) throws Exception {
        String iconUrl = result.get("icon");
        // Without an icon entry, nothing is shared at all.
        if(iconUrl == null){
            return;
        }
        // A matching URL means the saved icon file already holds this icon, so the download is
        // skipped.
        if(iconUrl.equals(AppConfig.getShareIconUrl())){
            shareWebPage(result);
        }else{
            downloadIconAndShare(result, iconUrl);
        }
    }

    private void downloadIconAndShare(HashMap<String, String> shareInfo, String iconUrl) {
        new IconCacheTask(this, this, iconUrl, shareInfo).execute(new Void[0]);
    }

    private boolean cacheIcon(String iconUrl) throws Exception {
        // Does network I/O on the calling thread, and Android throws NetworkOnMainThreadException
        // if that thread is the main thread. Any exception propagates to the caller.
        Bitmap roundedBitmap = ImageUtils.toRoundedBitmap(BitmapFactory.decodeStream(new URL(iconUrl).openStream()));
        ImageUtils.saveBitmap(roundedBitmap, SdCardUtils.getImagePath(this));
        // The URL is recorded only after the bitmap is saved. A failed download or save leaves the
        // old URL, so the next share downloads again.
        AppConfig.saveShareIconUrl(iconUrl);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==0 && resultCode == RESULT_OK){
            inviteFromContacts(data);
        }
    }

    private void inviteFromContacts(Intent data) {
        String[] numbers = data.getStringArrayExtra("numbers");
        String[] names = data.getStringArrayExtra("names");
        ProgressDialog pd = new ProgressDialog(this);
        pd.show();
        // Cleans the numbers in place by dropping dashes and spaces, so "138-0000 1234" becomes
        // "13800001234". Empty or null entries are left as they are. Because the array itself
        // changes, both the broadcast and the upload get the cleaned numbers.
        for (int i = 0; i < numbers.length; i++) {
            String phoneNumber = numbers[i];
            if (!TextUtils.isEmpty(phoneNumber)){
                numbers[i] = phoneNumber.replace("-", "").replace(" ", "");
            }
        }
        Intent inviteIntent = new Intent("com.fentadex.logistics.invite.put");
        inviteIntent.putExtra("contacts", numbers);
        // The explicit class makes this broadcast go only to InviteFriendReceiver.
        inviteIntent.setClass(getBaseContext(), InviteFriendReceiver.class);
        sendBroadcast(inviteIntent);
        pd.dismiss();
        uploadContacts(names, numbers);
    }

    private void uploadContacts(String[] names,String[] numbers) {
        new ContactsUploader(this, names, numbers).start();
    }

    private void sendSmsInvite() {
        // An smsto: URI with no number leaves the recipient for the user to choose.
        Uri smsToUri = Uri.parse("smsto:");
        Intent smsToIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        String message;
        // The role picks the driver or seller text from AppConfig, and falls back to the built-in
        // string when that text is empty.
        if(AppConfig.isDriver()){
             message = AppConfig.getDriverShareSms();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.share_sms_for_driver);
            }
        }else{
            message = AppConfig.getSellerShareSms();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.share_sms_for_seller);
            }
        }
        smsToIntent.putExtra("sms_body", message);
        startActivity(smsToIntent);
    }

    final void shareWebPage(HashMap map) throws Exception {
        // Null when no icon file has been saved, in which case the bundled app icon becomes the
        // thumbnail.
        Bitmap thumb = BitmapFactory.decodeFile(SdCardUtils.getImagePath(this));
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = TextUtils.isEmpty((String)map.get("url"))?SHARE_URL:(String)map.get("url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.mediaObject = new WXWebpageObject((TextUtils.isEmpty((String)map.get("url"))?SHARE_URL:(String)map.get("url")));
        // Title and description fall back to string resources when they are missing or empty.
        msg.title =  TextUtils.isEmpty((String)map.get("title"))?getString(R.string.wx_share_title):(String)map.get("title");
        msg.description = TextUtils.isEmpty((String)map.get("description"))?getString(R.string.wx_share_description):(String)map.get("description");
        Bitmap b = thumb;
        if (b == null) {
            b = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon_64x64);
        }
        msg.thumbData = ImageUtils.bmpToByteArray(b, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A prefix plus the current time in ms keeps each request's transaction string distinct.
        req.transaction = String.valueOf("webPage" + System.currentTimeMillis());
        req.message = msg;
        // The tapped row's scene: a chat (WXSceneSession) or the timeline (WXSceneTimeline).
        req.scene = wxScene;
        wxApi.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
