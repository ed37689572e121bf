/*
 * Fetches from getfec.php a list of numbers for today's date and lays them out as round bold
 * buttons, three per row. onCreate loads the banner ad, builds the DatosEquipos and ModFecha
 * helpers, wires the back button and starts askBuscaNums. That task requests the data on a worker
 * thread; back on the main thread it either adds the buttons, shows the server's message, or asks
 * whether to try again when the reply was empty. onDestroy sets isDestruida so a task that
 * finishes late leaves the screen alone. Both the back button and the back key lead to
 * MenuPrincipal and finish this activity.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NumerosDaFecha extends AppCompatActivity {
    boolean isDestruida = false;
    Button btnVolver;
    RelativeLayout lyNumeros;
    DatosEquipos datosEqp;
    ModFecha modfecha;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numeros_da_fecha);
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        datosEqp = new DatosEquipos(this);
        modfecha = new ModFecha();


        btnVolver = (Button) findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                // A new MenuPrincipal is started explicitly and this screen finished, so going
                // back does not depend on what is below it on the stack.
                Intent irAtras = new Intent();
                irAtras.setClass(NumerosDaFecha.this, MenuPrincipal.class);
                startActivity(irAtras);
                finish();

            }
        });


        lyNumeros = (RelativeLayout) findViewById(R.id.lyNumeros);
        // The request starts straight away and needs lyNumeros, found just above, for its results.
        new askBuscaNums().execute();

    }

    @Override
    protected void onDestroy() {
        // A task still loading when the screen is destroyed (a rotation, say) finds isDestruida
        // set and leaves the dialog and the views of this screen alone.
        isDestruida = true;
        super.onDestroy();
    }


    /**BOTON ATRAS*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reuses btnVolver's click handler so both ways out behave alike; true
        // consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            btnVolver.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_numeros_da_fecha, menu);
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




    /**
     * This inner task uses the enclosing activity's helpers and flag. onPreExecute and
     * onPostExecute run on the main thread and doInBackground runs on a worker between them, so
     * responseText set in the background is read only after it finishes.
     */
    public class askBuscaNums extends AsyncTask<Void, Void, Void> {
        /**
         * An empty string after the request means nothing came back, and onPostExecute then shows
         * the retry dialog.
         */
        String responseText="";
        ProgressDialog dialog = null;
        final DlgHandler handler = new DlgHandler();
        ServerResponses clsResp;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(NumerosDaFecha.this, getString(R.string.app_name),
                    getString(R.string.cargando), false);
            handler.setDialog(dialog);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            // Once the activity is destroyed, the dialog and views belong to a dead window, so
            // nothing more is done.
            if (isDestruida) return;
            if (dialog != null) {
                dialog.dismiss();

            }
            if (!responseText.equals(""))
            {
                clsResp = new ServerResponses(responseText, NumerosDaFecha.this);

                if (clsResp.getResp().equals("OK")) {
                    // One button per semicolon-separated item; split discards trailing empty
                    // items, so a closing semicolon adds nothing.
                    String[] Nums = clsResp.getMsgOnly().split(";");
                    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // fila is the running position inside a row, used to decide when to wrap.
                    int fila=1;

                    for(int a=0;a<Nums.length;a++){


                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);


                        Button myButton = new Button(NumerosDaFecha.this);
                        // Numbering from 1 lets each button refer to earlier ones by id: the id
                        // three back is directly above and the previous id is to the left.
                        myButton.setId(a+1);
                        myButton.setText(Nums[a]);
                        myButton.setTextSize(30);
                        Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                        myButton.setTypeface(boldTypeface);

                        myButton.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));

                        // With fila starting at 1, buttons a=0..2 form the first row. At a=3 fila
                        // equals 4, so it resets and that button goes under id 1 at the left. From
                        // a=4 on, each button is placed under id minus 3 and right of id minus 1,
                        // repeating rows of three.
                        if (a>0){
                            if (fila%4==0){
                                fila=1;
                                params.addRule(RelativeLayout.BELOW, myButton.getId()-3);
                            }else {
                                if (a>3)
                                    params.addRule(RelativeLayout.BELOW, myButton.getId()-3);

                                params.addRule(RelativeLayout.RIGHT_OF, myButton.getId()-1);
                            }
                        }else {
                            params.addRule(RelativeLayout.ALIGN_LEFT);
                        }

                            // Incremented after the reset too, so a row's first button leaves fila
                            // at 2.
                            fila++;
                            params.setMargins(2,5,0,0);
                            myButton.setLayoutParams(params);

                            myButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));

                            lyNumeros.addView(myButton, params);
                            lyNumeros.setGravity(Gravity.CENTER);


                    }

                }else {
                    // A non-OK reply shows the server's message and builds no buttons.
                    datosEqp.showMsg(clsResp.getSmsResp(), clsResp.getMsg(), android.R.drawable.ic_dialog_info);
                }




            } //if (!responseText.equals(""))
            else {

                // With an empty reply the user can retry. SI runs a new task with its own progress
                // dialog; NO just closes the alert. The alert cannot be cancelled with back.
                AlertDialog.Builder dlg = new AlertDialog.Builder(NumerosDaFecha.this);
                dlg.setTitle("Info")
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.noresp))
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new askBuscaNums().execute();
                            }

                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dlg.show();
            }
        }

        @Override
        protected void onProgressUpdate(final Void... unused) {
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The query carries today's date as yyyy-MM-dd. getStrUrl encodes spaces and removes
            // line breaks before Transporte sends it.
            String URLString = datosEqp.getUrl() + "getfec.php?p=" + modfecha.getFecActIng();
            Transporte trans = new Transporte();
            responseText = trans.enviar(modfecha.getStrUrl(URLString));
            return null;
        }
    } // asynctask


}
