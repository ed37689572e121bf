/*
 * Charges 50 points from the "perfil" preferences each time the screen opens, plays a coin sound,
 * and lets the user ask a server for lucky numbers for one of two games. Each game button records
 * its own label in nomJug and a game code in opc, then calls generar, which counts requests and
 * starts an askBuscaNums task. That task fetches the reply off the main thread, then on the main
 * thread splits it on semicolons and draws six round number buttons in lyNumeros. For game code 2
 * it also shows a seventh value in btnMas, and an empty reply offers a retry dialog.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LotoSuerte extends AppCompatActivity {
    /**
     * Set in onDestroy and read by askBuscaNums.onPostExecute, so a finished task skips every view
     * update on a destroyed screen.
     */
    boolean isDestruida = false;

    Button btnLotoMas;
    Button btnLoto;
    Button btnMas;
    DatosEquipos datosEqp;
    ModFecha modfecha;
    Button btnVolver;
    RelativeLayout lyNumeros;
    TextView tvSuerte;
    /**
     * Text of the game button last pressed, quoted in the success message.
     */
    String nomJug;
    /**
     * Number of requests started through generar; it is capped at five, and retries from the
     * no-reply dialog do not add to it.
     */
    int cont = 0;
    /**
     * Game code 1 or 2, sent to the server as parameter p; code 2 also makes btnMas show the
     * seventh value of the reply.
     */
    int opc = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loto_suerte);
        datosEqp = new DatosEquipos(this);
        modfecha = new ModFecha();

        btnLotoMas = (Button)findViewById(R.id.btnLotoMas);
        btnLoto = (Button)findViewById(R.id.btnLoto);
        btnMas = (Button)findViewById(R.id.btnMas);
        tvSuerte = (TextView)findViewById(R.id.tvSuerte);

        // Kept hidden until a successful reply for game code 2 arrives.
        btnMas.setVisibility(View.GONE);

        // Opening this screen costs 50 points
        SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
        // Defaults to 0 when the key is missing, so a first visit stores -50; nothing here stops
        // the total from going below zero.
        int puntos = settings.getInt("ptos", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ptos", puntos - 50);
        // commit writes the preference synchronously before the screen carries on.
        editor.commit();

        final MediaPlayer ring= MediaPlayer.create(LotoSuerte.this,R.raw.coin);
        // The player releases itself once the sound ends, because nothing else keeps a reference
        // to it.
        ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) { mp.release(); }
        });
        ring.start();

        btnLotoMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nomJug = btnLotoMas.getText().toString();
                // The code is read later by doInBackground to build the URL and by onPostExecute
                // to decide about btnMas.
                opc = 2;
                generar();
            }
        });

        btnLoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nomJug = btnLoto.getText().toString();
                opc = 1;
                generar();
            }
        });

        tvSuerte.setText("");

        btnVolver = (Button)findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Intent irAtras = new Intent();
                // Leaving always goes to MenuPrincipal and then calls finish, so this screen is
                // not left on the back stack.
                irAtras.setClass(LotoSuerte.this, MenuPrincipal.class);
                startActivity(irAtras);
                finish();
            }
        });

        lyNumeros = (RelativeLayout)findViewById(R.id.lyNumeros);
    }

    @Override
    protected void onDestroy() {
        // A task still loading when the screen is destroyed (a rotation, say) finds isDestruida
        // set and leaves the dialog and the views of this screen alone.
        isDestruida = true;
        super.onDestroy();
    }

    private void generar() {
        // Hides the extra value from a previous code-2 reply while the new request loads.
        btnMas.setVisibility(View.GONE);
        // For example, the first five presses set cont to 1 through 5 and each starts a task; the
        // sixth press finds cont at 5 and leaves the screen instead.
        if (cont >= 5) {
            btnVolver.performClick();
        } else {
            cont++;
            new askBuscaNums().execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean resp;
        // The back key takes the same route as btnVolver, so it also ends up at MenuPrincipal.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btnVolver.performClick();
            resp = true;
        } else {
            resp = super.onKeyDown(keyCode, event);
        }

        return resp;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_jugada_suerte, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One instance runs a single request: onPreExecute shows the progress dialog, doInBackground
     * fills responseText, and onPostExecute builds the views from it.
     */
    public class askBuscaNums extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog = null;
        /**
         * Stays empty when no reply was received, which sends onPostExecute to the retry dialog.
         */
        String responseText = "";
        final DlgHandler handler = new DlgHandler();
        ServerResponses clsResp;

        @Override
        protected void onPreExecute() {
            // The four-argument ProgressDialog.show makes a dialog that cannot be cancelled, so it
            // covers the screen until onPostExecute dismisses it.
            dialog = ProgressDialog.show(LotoSuerte.this, getString(R.string.app_name), getString(R.string.cargando), false);
            handler.setDialog(dialog);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Returns before dismissing the dialog or touching any view, because this activity's
            // views no longer belong to a live screen.
            if (isDestruida) return;
            if (dialog != null) {
                dialog.dismiss();
            }

            tvSuerte.setText("");

            if (!responseText.equals("")) {
                clsResp = new ServerResponses(responseText, LotoSuerte.this);
                if (clsResp.getResp().equals("OK")) {
                    tvSuerte.setText("Suerte con el " + nomJug + " !!!");
                    // The loop reads Nums[0] to Nums[5], and code 2 also reads Nums[6], so a reply
                    // needs six fields, or seven for code 2.
                    String[] Nums = clsResp.getMsgOnly().split(";");

                    Log.e("ERR INI", ">>>>>>>>clsResp.getMsgOnly() " + clsResp.getMsgOnly());
                    Log.e("ERR INI", ">>>>>>>>LEN: " + Nums.length);

                    // Clears the numbers from an earlier request so a new result replaces them
                    // instead of stacking on top.
                    lyNumeros.removeAllViews();
                    ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams params;

                    // Lay out the six numbers as round buttons in rows of three
                    int fila = 1;
                    for (int i = 0; i < 6; i++) {

                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        Button myButton = new Button(LotoSuerte.this);
                        // Ids 1 to 6 are the anchors that the BELOW and RIGHT_OF rules of later
                        // buttons refer to.
                        myButton.setId(i + 1);
                        myButton.setText(Nums[i]);
                        myButton.setTextSize(30);
                        Typeface myTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                        myButton.setTypeface(myTypeface);
                        myButton.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));

                        if (i > 0) {

                            if ((fila % 4) == 0) {
                                fila = 1;
                                params.addRule(RelativeLayout.BELOW, myButton.getId() - 3);
                            } else {

                                if (i > 3) {
                                    if (i > 5) {
                                        params.addRule(RelativeLayout.BELOW, myButton.getId() - 2);
                                    } else {
                                        params.addRule(RelativeLayout.BELOW, myButton.getId() - 3);
                                    }
                                }

                                params.addRule(RelativeLayout.RIGHT_OF, myButton.getId() - 1);
                            }
                        } else {
                            params.addRule(RelativeLayout.ALIGN_LEFT);
                        }
                        fila++;
                        params.setMargins(2, 5, 0, 0);
                        myButton.setLayoutParams(params);

                        if (i > 5) {
                            myButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_red));
                        } else {
                            myButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));
                        }

                        lyNumeros.addView(myButton, params);
                        lyNumeros.setGravity(Gravity.CENTER);

                    }
                    if (opc == 2) {
                        btnMas.setVisibility(View.VISIBLE);
                        btnMas.setText(Nums[6]);
                    }
                } else {
                    // A reply other than OK shows the server's own text through datosEqp.
                    datosEqp.showMsg(clsResp.getSmsResp(), clsResp.getMsg(), android.R.drawable.ic_dialog_info);
                }
            } else {
                AlertDialog.Builder dlg = new AlertDialog.Builder(LotoSuerte.this);
                dlg.setTitle("Info");
                dlg.setCancelable(false);
                dlg.setIcon(android.R.drawable.ic_dialog_info);
                dlg.setMessage(getString(R.string.noresp));
                dlg.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A retry starts a new task directly, without going through generar, so
                        // cont does not grow and btnMas is not hidden again.
                        new askBuscaNums().execute();
                    }
                });
                dlg.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dlg.show();
            }


        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Builds the URL from the base URL held by datosEqp plus the game code, then passes it
            // through modfecha.getStrUrl before sending.
            String URLString = datosEqp.getUrl() + "getlot.php?p=" + opc;
            Transporte trans = new Transporte();

            responseText = trans.enviar(modfecha.getStrUrl(URLString));

            return null;
        }
    }

}
