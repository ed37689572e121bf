/*
 * Fetches a list of number groups from a web service and shows each group as a row of three round
 * buttons. It also loads an interstitial ad on start and shows it once it loads. onCreate builds
 * the helpers and then starts askBuscaNums. The task shows a progress dialog, requests the data in
 * the background, then parses the reply on the UI thread and adds buttons to lyNumeros. The
 * on-screen return button and the hardware back key both lead to MenuPrincipal.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.ProgressDialog;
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

public class TripletaMasJugada extends AppCompatActivity {
    /**
     * Written only in onDestroy and read by askBuscaNums.onPostExecute, so a late reply does not
     * touch views or a dialog of a destroyed screen.
     */
    boolean isDestruida = false;
    DatosEquipos datosEqp;
    ModFecha modfecha;
    RelativeLayout lyNumeros;
    Button btnVolver;
    /**
     * Replaced by a fresh instance each time goToNextLevel runs, so every listener call refers to
     * the current ad object.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripleta_mas_jugada);

        //anuncios
        mInterstitialAd = newInterstitialAd();
        // Loading is asynchronous; the ad is not shown here but from the listener's onAdLoaded
        // callback.
        loadInterstitial();

        btnVolver = (Button) findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Al dar OK vamos atras
                Intent irAtras = new Intent();
                irAtras.setClass(TripletaMasJugada.this, MenuPrincipal.class);
                startActivity(irAtras);
                finish();
            }
        });

        lyNumeros = (RelativeLayout) findViewById(R.id.lyNumeros);

        //clases
        datosEqp = new DatosEquipos(this);
        modfecha = new ModFecha();
        // Runs last because doInBackground reads datosEqp and modfecha and onPostExecute writes
        // into lyNumeros, all of which must already be set.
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
        getMenuInflater().inflate(R.menu.menu_tripleta_mas_jugada, menu);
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

    //****************************************ANUNCIOS**************************************************************
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it arrives, with no user action.
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load only toasts: requesting a new ad at once would fail again, without
                // end.
                Toast.makeText(TripletaMasJugada.this, "Ad did not load", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {

            }
        });
        return interstitialAd;
    }

    /**
     * Show the ad if it's ready. Otherwise toast and reload the ad.
     */
    private void showInterstitial() {
        // The isLoaded check guards against a null ad or one whose load has not finished.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            // A not-ready ad leads to a new ad object and a new load request, whose onAdLoaded
            // comes back here.
            goToNextLevel();
        }
    }

    private void loadInterstitial() {
        // Request a new ad.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void goToNextLevel() {
        // Reload the ad.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }
    //******************************************************************************************************

    public class askBuscaNums extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread and read in onPostExecute; AsyncTask makes the
         * background write visible to the UI thread. The empty default is how onPostExecute
         * detects that no reply came back.
         */
        String responseText = "";
        ProgressDialog dialog = null;
        ServerResponses clsResp;
        //Define un handler para poder hacer el cambio de carga.
        final DlgHandler handler = new DlgHandler();

        @Override
        protected void onPreExecute() {
            // Display proccess bar
            dialog = ProgressDialog.show(TripletaMasJugada.this, getString(R.string.app_name),
                    getString(R.string.cargando), false);
            //Envia el dialog al handler para que este pueda cerrarlo al acabar
            handler.setDialog(dialog);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Also skips dismissing the dialog, because the window it belongs to is gone.
            if (isDestruida) return;
            if (dialog != null)
                dialog.dismiss();

            // Three outcomes: an empty reply shows a generic error, a reply whose status is "OK"
            // builds the buttons, and any other status shows the server's own title and message.
            if (!responseText.equals("")) {
                clsResp = new ServerResponses(responseText, TripletaMasJugada.this); //Procesamos la respuesta
                if (clsResp.getResp().equals("OK")) {
                    // The payload is entries separated by ";", each holding values separated by
                    // "-". Each entry must have at least three parts, or Bolas[2] throws
                    // ArrayIndexOutOfBoundsException.
                    String Nums[] = clsResp.getMsgOnly().split(";");
                    ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // x carries the last view id handed out, so ids run 1, 2, 3 for the first
                    // entry, 4, 5, 6 for the second, and so on without gaps.
                    int x = 0;
                    int fila = 1;
                    for (int i = 0; i < Nums.length; i++) {
                        RelativeLayout.LayoutParams lpNum1 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        RelativeLayout.LayoutParams lpNum2 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        RelativeLayout.LayoutParams lpNum3 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        String Bolas[] = Nums[i].split("-");
                        //Calcular el id del primer boton de la fila
                        if (x == 0) {
                            // Only the first pass takes this branch (i = 0 gives x = 1).
                            // Afterwards x is already the previous row's third id, and adding 1
                            // starts the next row.
                            x = i + 1;
                        } else {
                            x = x + 1;
                        }
                        Button myButton1 = new Button(TripletaMasJugada.this);
                        myButton1.setId(x);
                        myButton1.setText(Bolas[0]);
                        myButton1.setTextSize(30);
                        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                        myButton1.setTypeface(typeface);
                        myButton1.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));

                        Button myButton2 = new Button(TripletaMasJugada.this);
                        // Pre-increment gives the second and third buttons the two ids after the
                        // first, so a row's ids are consecutive.
                        myButton2.setId(++x);
                        myButton2.setText(Bolas[1]);
                        myButton2.setTextSize(30);
                        myButton2.setTypeface(typeface);
                        myButton2.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));

                        Button myButton3 = new Button(TripletaMasJugada.this);
                        myButton3.setId(++x);
                        myButton3.setText(Bolas[2]);
                        myButton3.setTextSize(30);
                        myButton3.setTypeface(typeface);
                        myButton3.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                        //Organize buttons in rows of three
                        if (i > 0) {
                            // For entry i = 1 the ids are 4, 5, 6. Here 4-1, 5-2 and 6-3 all give
                            // 3, so every button in the row sits below the previous row's third
                            // button. The second and third buttons also stay right of their left
                            // neighbour.
                            lpNum1.addRule(RelativeLayout.BELOW, myButton1.getId() - 1);
                            lpNum2.addRule(RelativeLayout.RIGHT_OF, myButton1.getId());
                            lpNum2.addRule(RelativeLayout.BELOW, myButton2.getId() - 2);
                            lpNum3.addRule(RelativeLayout.RIGHT_OF, myButton2.getId());
                            lpNum3.addRule(RelativeLayout.BELOW, myButton3.getId() - 3);
                        } else {
                            // The first row has no row above it, so it only gets the horizontal
                            // chain of RIGHT_OF rules.
                            lpNum1.addRule(RelativeLayout.ALIGN_LEFT);
                            lpNum2.addRule(RelativeLayout.RIGHT_OF, myButton1.getId());
                            lpNum3.addRule(RelativeLayout.RIGHT_OF, myButton2.getId());
                        }
                        fila = fila + 1;
                        lpNum1.setMargins(2, 5, 0, 0);
                        lpNum2.setMargins(2, 5, 0, 0);
                        lpNum3.setMargins(2, 5, 0, 0);
                        myButton1.setLayoutParams(lpNum1);
                        myButton2.setLayoutParams(lpNum2);
                        myButton3.setLayoutParams(lpNum3);
                        myButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));
                        myButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));
                        myButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));
                        // The params are passed again with addView, so each button keeps its own
                        // rule set. The ids set above must be unique within lyNumeros for the
                        // BELOW and RIGHT_OF rules to resolve.
                        lyNumeros.addView(myButton1, lpNum1);
                        lyNumeros.addView(myButton2, lpNum2);
                        lyNumeros.addView(myButton3, lpNum3);
                        lyNumeros.setGravity(Gravity.CENTER);
                    }
                } else {
                    datosEqp.showMsg(clsResp.getSmsResp(), clsResp.getMsg(), android.R.drawable.ic_dialog_info);
                }
            } else {
                datosEqp.showMsg("ERROR", "No hubo respuesta del servidor, intente de nuevo.", android.R.drawable.ic_dialog_info);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {}

        @Override
        protected Void doInBackground(Void... params) {
            // The service URL is built from the configured base URL plus a date value from
            // ModFecha as parameter p. modfecha.getStrUrl then transforms the whole string before
            // it is sent.
            String URLString = datosEqp.getUrl() + "gettrip.php?p=" + modfecha.getFecActIng(); //URL del WS
            Transporte trans = new Transporte();
            // Blocking network call, allowed here because doInBackground runs off the UI thread.
            // Its result is kept for onPostExecute rather than returned.
            responseText = trans.enviar(modfecha.getStrUrl(URLString));
            return null;
        }
    }

    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        //Si fue presionado el boton regresar
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back is routed through the same click handler as the button, so it starts
            // MenuPrincipal and finishes this activity instead of only popping the stack.
            // Returning true stops the default back handling.
            btnVolver.performClick(); //ejecutamos funcion de regreso menu
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
