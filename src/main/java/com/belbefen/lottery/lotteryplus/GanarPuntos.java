/*
 * Lets the user earn points by watching a rewarded video ad. onCreate starts loading the ad at
 * once and reads the stored point total from the "perfil" preferences. The ad callbacks then move
 * estadoVideo through its states, and the points button reads that state to decide whether to ask
 * the user to wait, show the ad or load a new one. A completed reward plays a sound, adds the
 * reward amount to puntos and saves it through setPuntos. The back key and the back button both
 * open MenuPrincipal and close this screen.
 */
package com.belbefen.lottery.lotteryplus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class GanarPuntos extends AppCompatActivity implements RewardedVideoAdListener {
    Button btnVolver;
    RewardedVideoAd mVAds;
    /**
     * In-memory copy of the "ptos" preference; each change goes through setPuntos so that the
     * label and the stored value stay equal.
     */
    int puntos;
    TextView tvPuntos;
    /**
     * Ad state for the button: 0 before the first load, 1 loading, 2 loaded, 3 opened, 4 playing,
     * 5 rewarded, -1 closed or failed to load. A tap reloads only from 5 or -1, and does nothing in
     * 3 and 4.
     */
    int estadoVideo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganar_puntos);

        // The SDK is initialised and the listener is set before loadVideo runs, so the load
        // callbacks reach this activity.
        MobileAds.initialize(this, getString(R.string.app_video_ad_id));
        mVAds = MobileAds.getRewardedVideoAdInstance(this);
        mVAds.setRewardedVideoAdListener(this);
        loadVideo();

        btnVolver = (Button) findViewById(R.id.btnVolver);
        TextView tv = (TextView) findViewById(R.id.tvTitulo);
        tvPuntos = (TextView) findViewById(R.id.tvPuntos);

        SharedPreferences prefPerfil = getSharedPreferences("perfil", Context.MODE_PRIVATE);
        puntos = prefPerfil.getInt("ptos", 0); //0 is the default value.

        // Shows the total just loaded; at this point it writes back the same value it has just
        // read.
        setPuntos();

        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent irAtras = new Intent();
                // Opens the menu explicitly and then finishes, so this screen is not left behind
                // it.
                irAtras.setClass(GanarPuntos.this, MenuPrincipal.class);
                startActivity(irAtras);
                finish();
            }
        });

        Button btn = (Button) findViewById(R.id.btnGanarPuntos);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(estadoVideo == 1){
                    Toast.makeText(GanarPuntos.this, "Cargando...por favor espere", Toast.LENGTH_SHORT).show();
                }else if(estadoVideo == 2) {
                    // show is called only while the SDK still reports a loaded ad.
                    if (mVAds.isLoaded()) {
                        mVAds.show();
                    }
                }else if(estadoVideo == 3){
                }else if(estadoVideo == 4){
                }else if(estadoVideo == 5){
                    // A tap after a reward starts a fresh load and puts the state back to 1.
                    loadVideo();
                }else if(estadoVideo == -1){
                    loadVideo();
                }
            }
        });
    }

    private void loadVideo(){
        // State 1 is set before the request, so a tap during the load gets the wait message and
        // never reaches the show call.
        estadoVideo = 1;
        mVAds.loadAd(getString(R.string.video_ad_unit_id), new AdRequest.Builder().build());
    }

    private void loadRewardedVideoAd() {
    }

    private void setPuntos(){
        // The text is built by concatenation because setText with a bare int would be read as a
        // resource id.
        tvPuntos.setText(""+puntos);
        SharedPreferences prefPerfil = getSharedPreferences("perfil", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefs = prefPerfil.edit();
        prefs.putInt("ptos", puntos); ///< The name of the pref and its value
        // commit writes synchronously on the calling thread, so the total is stored before the
        // method returns.
        prefs.commit();
    }

    @Override
    public void onResume() {
        // The ad instance follows the activity lifecycle: it is paused, resumed and destroyed
        // along with the activity.
        mVAds.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mVAds.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mVAds.destroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ganar_puntos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("Video", "onRewardedVideoAdLoaded");
        // The video is shown as soon as it loads, without waiting for a tap; the state becomes 2
        // only after the show call.
        mVAds.show();
        estadoVideo = 2;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("Video", "onRewardedVideoAdOpened");
        estadoVideo = 3;
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("Video", "onRewardedVideoStarted");
        estadoVideo = 4;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        estadoVideo = -1;
        Log.e("Video", "onRewardedVideoAdClosed");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e("Video", "onRewarded");
        // The sound player releases itself when playback ends.
        MediaPlayer ring = MediaPlayer.create(GanarPuntos.this,R.raw.ganancia);
        ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) { mp.release(); }
        });
        ring.start();
        // For example, 40 stored points and a reward amount of 10 give 50, which setPuntos then
        // shows and saves.
        puntos += rewardItem.getAmount();
        setPuntos();
        // State 5 lets the next tap load a new video.
        estadoVideo = 5;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("Video", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.e("Video", "onRewardedVideoAdFailedToLoad " + i);
        // Nothing is loading any more: the next tap asks for the video again.
        estadoVideo = -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key reuses the back button's click, so both leave through the same path to
            // the menu.
            btnVolver.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
