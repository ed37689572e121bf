/*
 * Shows a list of number pairs fetched from the server as two round buttons per pair, stacked in
 * rows inside lyNumeros, and shows a full-screen ad once it loads. onCreate starts the ad load and
 * then askBuscaNums. The task's background step builds the request URL from DatosEquipos and
 * ModFecha and sends it through Transporte. Its onPostExecute, on the main thread, parses the
 * reply with ServerResponses and adds the buttons. An empty reply offers a retry that starts a new
 * task, and any other non-OK reply is shown through DatosEquipos.showMsg. The Volver button and
 * the back key both go to MenuPrincipal and finish this screen.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PalesMasJugados extends AppCompatActivity {
    boolean isDestruida = false;
    DatosEquipos datosEqp;
    RelativeLayout lyNumeros;
    Button btnVolver ;
    ModFecha modfecha;
    //Entrevisa
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pales_mas_jugados);
        //Entrevisa
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        btnVolver = (Button)findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new MenuPrincipal rather than going back in the stack, and finish then
                // removes this screen.
                Intent irAtras = new Intent();
                irAtras.setClass(PalesMasJugados.this,MenuPrincipal.class);
                startActivity(irAtras);
                finish();

            }
        });
        lyNumeros=(RelativeLayout)findViewById(R.id.lyNumeros);
        datosEqp=new DatosEquipos(this);
        modfecha =new ModFecha();
        // Started only after lyNumeros, datosEqp and modfecha are set, since the task's background
        // and result steps read all three.
        new askBuscaNums().execute();
    }

    @Override
    protected void onDestroy() {
        // A task still loading when the screen is destroyed (a rotation, say) finds isDestruida
        // set and leaves the dialog and the views of this screen alone.
        isDestruida = true;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pales_mas_jugados, menu);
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

    public class askBuscaNums extends AsyncTask<Void,Void, Void> {
        String responseText = "";
        ServerResponses clsResp ;
        ProgressDialog dialog = null;
        final DlgHandler handler = new DlgHandler();
        @Override
        protected Void doInBackground(Void... params) {
            String URLString = null;
            // The p parameter carries the value from modfecha.getFecActIng(). The whole string
            // then goes through getStrUrl before Transporte sends it on this background thread.
            URLString = datosEqp.getUrl()+"getpal.php?p="+ modfecha.getFecActIng();
            final Transporte trans=new Transporte();
            // enviar returns an empty string for any status but 200, and onPostExecute treats that
            // as the retry case.
            responseText = trans.enviar( modfecha.getStrUrl(URLString));
            return null;
        }
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(PalesMasJugados.this, getString(R.string.app_name),
                    getString(R.string.cargando),false);
            handler.setDialog(dialog);

        }

        @Override
        protected void onPostExecute(Void result) {
            if (isDestruida) return;
            if (dialog!= null) {
                dialog.dismiss();
            }
            // An empty reply goes to the retry prompt below. Otherwise ServerResponses decides
            // between drawing the pairs and showing its message.
            if(!responseText.equals("")){
                clsResp=new ServerResponses(responseText,PalesMasJugados.this);
                if(clsResp.getResp().equals("OK")){
                    // The payload is a ";" list of "a-b" pairs. An entry without both numbers, or
                    // an empty list, is passed over.
                    String Nums[]=clsResp.getMsgOnly().split(";");
                    ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    int fila=1;
                    // x is the id of the next button to create. It is 0 until the first usable
                    // entry, then set from i, so each pair gets two consecutive ids: pairs at i=0
                    // and i=1 get ids 1,2 and 3,4.
                    int x=0;
                    for(int i=0;i<Nums.length;i++) {
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        String Bolas[]=Nums[i].split("-");
                        if (Bolas.length < 2) continue;

                        // After the first usable pair, x holds the previous pair's second id, so
                        // the increment moves to the next free id.
                        if(x==0){ x=i+1;}
                        else{ x++;}
                        final Button myButton1 = new Button(PalesMasJugados.this);
                        myButton1.setId(x);
                        myButton1.setText(Bolas[0]);
                        myButton1.setTextSize(30);
                        Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                        myButton1.setTypeface(boldTypeface);
                        myButton1.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));

                        final Button myButton2 = new Button(PalesMasJugados.this);
                        myButton2.setId(x+1);
                        myButton2.setText(Bolas[1]);
                        myButton2.setTextSize(30);
                        myButton2.setTypeface(boldTypeface);
                        myButton2.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));

                        // Each later pair is placed relative to the previous pair's second button.
                        // With ids 3 and 4, the first button goes below id 2 and the second goes
                        // right of id 3 and below id 2, giving one row per pair.
                        if (i > 0) {
                            params1.addRule(RelativeLayout.BELOW, myButton1.getId()-1);
                            params2.addRule(RelativeLayout.RIGHT_OF, myButton1.getId());
                            params2.addRule(RelativeLayout.BELOW, myButton2.getId()-2 );
                        } else {
                            // The first pair has no row above it and starts at the top of
                            // lyNumeros.
                            params1.addRule(RelativeLayout.ALIGN_LEFT);
                            params2.addRule(RelativeLayout.RIGHT_OF, myButton1.getId());
                        }
                        // Leaves x on the second button's id, so the next usable pair starts one
                        // above it.
                        x++;
                        fila++;
                        params1.setMargins(2, 5, 0, 0);
                        params2.setMargins(2, 5, 0, 0);

                        myButton1.setLayoutParams(params1);
                        myButton2.setLayoutParams(params2);

                        myButton1.setBackgroundDrawable(getResources().getDrawable( R.drawable.dra_round_circle) );
                        myButton2.setBackgroundDrawable(getResources().getDrawable( R.drawable.dra_round_circle) );
                        lyNumeros.addView(myButton1,params1);
                        lyNumeros.addView(myButton2,params2);
                        lyNumeros.setGravity(Gravity.CENTER);
                    }

                }else{
                    // Non-OK reply. The progress dialog is already dismissed, and the text comes
                    // from ServerResponses.
                    datosEqp.showMsg(clsResp.getSmsResp(),clsResp.getMsg(),android.R.drawable.ic_dialog_info);
                }
            }else{
                // Nothing came back. The prompt cannot be cancelled, so the user must choose. SI
                // starts a fresh askBuscaNums, since an AsyncTask instance runs only once. NO
                // closes the prompt and leaves the list empty.
                AlertDialog.Builder dlg=new AlertDialog.Builder(PalesMasJugados.this);
                dlg.setTitle("Info").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.noresp)).setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        new askBuscaNums().execute();
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dlg.show();
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    //Entrevisa
    private InterstitialAd newInterstitialAd() {
        // Each call builds a new ad object with the unit id from resources and the listener below.
        // onCreate and goToNextLevel store it in mInterstitialAd before loading it.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // A successful load calls showInterstitial, so the ad appears as soon as it loads. A failed
        // load only says so: loading again at once would fail again, without end.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(PalesMasJugados.this, "Ad did not load", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interstitialAd;
    }
    /**
     * If no ad is ready, this toasts and starts a fresh load. A failed load does not land here.
     */
    private void showInterstitial() {
// Show the ad if it is ready. Otherwise, toast and reload the ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            // Replaces mInterstitialAd and loads again. When that load succeeds, onAdLoaded calls
            // back into this method.
            goToNextLevel();
        }
    }

    private void loadInterstitial() {
// Load the ad.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        // Loading is asynchronous, and the result reaches the AdListener set when the ad object
        // was made.
        mInterstitialAd.loadAd(adRequest);
    }

    private void goToNextLevel() {
// Reload the ad.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is routed through btnVolver, so it opens MenuPrincipal instead of only
        // closing this screen. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btnVolver.performClick();
            handled = true;
        }
        if (handled) {
            return handled;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
