/*
 * Runs the shake-for-a-red-packet screen. ShakeSensor reports a shake through onShake, which
 * starts the gifts drop animation. The open button opens the packet identified by packetId, and a
 * value below 1 only produces an alert. Each resume hides the gift and packet views again, onStop
 * stops any running vibration, and onDestroy unhooks the sensor listener. playShakeEffects,
 * requestPacket and showRedPacketAnimation are package-visible and are not called from within this
 * class.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.ShakeResultWebActivity;
import com.fentadex.logistics.common.ui.widget.locselector.ShakeSensor;

import util.ServiceCenterCaller;
import web.urls.WebUrls;

public class ShakeActivity extends Activity implements View.OnClickListener, ShakeSensor.ShakeListener {

    ImageView middleImage;
    private RelativeLayout redPacketLayout;
    ImageView packetImage;
    Button openButton;
    private RelativeLayout giftsLayout;
    private Vibrator vibrator;
    private ShakeSensor shakeSensor;
    /**
     * Starts at 0, which openPacketResult treats as no packet. Only values of 1 or more open the
     * result page.
     */
    long packetId = 0;
    int stage = 1;

    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.btn_open:
                openPacketResult();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.shake);
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);

        giftsLayout = (RelativeLayout) findViewById(R.id.rl_gifts);
        middleImage = (ImageView)findViewById(R.id.ll_middle);
        redPacketLayout = (RelativeLayout) findViewById(R.id.ll_red_packet);
        packetImage = (ImageView)findViewById(R.id.img_packet);
        openButton = (Button)findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);

        shakeSensor = new ShakeSensor(getBaseContext());
        shakeSensor.setListener(this);
    }

    final void playShakeEffects() {
        // Kept in a field so onStop can cancel the pattern if the screen goes away mid-vibration.
        vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
        // Off/on times in ms: wait 100, vibrate 400, wait 100, vibrate 400. The -1 plays the
        // pattern once without repeating.
        long[] duration = {100, 400, 100, 400};
        vibrator.vibrate(duration, -1);
        // Allows up to 2 streams on the music stream. The loaded sound ID is handed to
        // SoundLoadListener because a SoundPool sound can only play after loading completes.
        SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        new SoundLoadListener(this, soundPool, soundPool).setSoundId(
                soundPool.load(this, R.raw.shake_voice, 1));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back, for example from the result page, always starts from the hidden state with
        // the closed packet image.
        hideRedPacketViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Unhooked before destruction so later shake events no longer reach this activity.
        shakeSensor.setListener(null);
        super.onDestroy();
    }

    private void openPacketResult() {
        if(packetId<1){
            ServiceCenterCaller.showAlert("无效的红包，请重新摇吧", this);
        }else{
            Intent resultIntent = new Intent(this, ShakeResultWebActivity.class);
            // The URL is the shake result base with the packet id appended, so id 42 gives the
            // base followed by "42".
            resultIntent.putExtra("url", WebUrls.getShakeResultUrl() + packetId);
            Log.i("HttpMgr",WebUrls.getShakeResultUrl() + packetId);
            startActivity(resultIntent);
        }
    }

    private void hideRedPacketViews() {
        giftsLayout.setVisibility(View.GONE);
        redPacketLayout.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
        packetImage.setImageResource(R.drawable.ic_red_packet);
    }

    final void requestPacket() {
        new ShakeRequestTask(this, this, R.string.loading, -1, false, true, false).execute(new Void[0]);
    }

    private void showGiftsAnimation() {
        giftsLayout.setVisibility(View.VISIBLE);
        Animation dropDown = AnimationUtils.loadAnimation(this, R.anim.dropdown);
        dropDown.setDuration(800);
        // Each child starts 0.3 of the 800 ms duration (240 ms) after the previous one.
        // ORDER_REVERSE makes the last child animate first.
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(dropDown, 0.3f);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_REVERSE);
        giftsLayout.setLayoutAnimation(layoutAnimationController);
        giftsLayout.setLayoutAnimationListener(new GiftsLayoutAnimationListener(this));
        dropDown.setAnimationListener(new GiftsDropAnimationListener(this));
    }

    final void showRedPacketAnimation() {
        redPacketLayout.setVisibility(View.VISIBLE);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.spin_scale);
        redPacketLayout.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new RedPacketAnimationListener(this));
    }

    public void onShake() {
        // A shake only starts the gifts animation. Nothing here vibrates, plays sound or requests
        // a packet directly.
        showGiftsAnimation();
    }
}
