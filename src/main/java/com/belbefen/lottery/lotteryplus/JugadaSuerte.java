/*
 * Shows lucky numbers for the game chosen by one of five buttons. Each button stores its label in
 * nomJug and a game code from 1 to 5 in opc, then calls generar. generar allows seven requests per
 * screen instance and after that returns to the menu. Each request runs askBuscaNums: a progress
 * dialog opens, and the background step fetches getsue.php with opc as its parameter.
 * onPostExecute then draws the returned numbers as round buttons in lyNumeros, shows the server's
 * message, or offers a retry when no reply came. The back key goes through the back button to
 * MenuPrincipal.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class JugadaSuerte extends AppCompatActivity {
    boolean isDestruida = false;
    Button btnQuin, btnPale, btnTrip, btnP3, btnP4, btnVolver;
    TextView tvSuerte;
    RelativeLayout lyNumeros;
    /**
     * Label of the last pressed game button, used in the "Suerte con ..." line.
     */
    String nomJug;
    ModFecha modfecha;
    DatosEquipos datosEqp;

    /**
     * cont counts the requests started by generar in this instance. opc is the game code of the
     * last pressed button (1 to 5); it is read both to build the request and to lay out the
     * result, and laying out the result can change it from 4 to 3.
     */
    int cont = 0, opc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jugada_suerte);


        //********* Admod
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner is requested once per creation and does not depend on the number requests.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        // datosEqp supplies the base address for the requests and shows server messages; modfecha
        // passes each request address through getStrUrl before the address is sent.
        datosEqp = new DatosEquipos(this);

        //************ Fecha actual *****************/
        modfecha = new ModFecha();

        btnQuin  = (Button) findViewById(R.id.btnQuin);
        btnPale  = (Button) findViewById(R.id.btnPale);
        btnTrip  = (Button) findViewById(R.id.btnTrip);
        btnP3    = (Button) findViewById(R.id.btnP3);
        btnP4    = (Button) findViewById(R.id.btnP4);
        tvSuerte = (TextView) findViewById(R.id.tvSuerte);

        btnQuin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nomJug = btnQuin.getText().toString();
                // Codes are fixed per button: 1 for btnQuin, 2 for btnPale, 3 for btnTrip, 4 for
                // btnP3 and 5 for btnP4. onPostExecute picks the number of balls per row from
                // these codes.
                opc = 1;
                generar();
            }
        });

        btnPale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nomJug = btnPale.getText().toString();
                opc = 2;
                generar();
            }
        });

        btnTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nomJug = btnTrip.getText().toString();
                opc = 3;
                generar();
            }
        });

        btnP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nomJug = btnP3.getText().toString();
                opc = 4;
                generar();
            }
        });

        btnP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nomJug = btnP4.getText().toString();
                opc = 5;
                generar();
            }
        });

        // Starts empty and is filled only after a successful reply.
        tvSuerte.setText("");

        //**** Boton salir *************/
        btnVolver = (Button) findViewById(R.id.btnVolver);

        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent irAtras = new Intent();
                irAtras.setClass(JugadaSuerte.this, MenuPrincipal.class);
                startActivity(irAtras);
                // Finishing after starting the menu keeps this screen off the back stack.
                finish();
            }
        });

        // Container that onPostExecute clears and refills with one button per number.
        lyNumeros = (RelativeLayout) findViewById(R.id.lyNumeros);
    }

    @Override
    protected void onDestroy() {
        // A task still loading when the screen is destroyed (a rotation, say) finds isDestruida
        // set and leaves the dialog and the views of this screen alone.
        isDestruida = true;
        super.onDestroy();
    }

    private void generar(){
        // Seven taps each start a request, taking cont from 1 to 7. The eighth tap finds cont at 7
        // and leaves through the back button instead. Retries from the no-reply dialog start a
        // task directly and are not counted.
        if(cont >= 7){
            btnVolver.performClick();
        }
        else {
            cont += 1;
            // A new task is created each time, since an AsyncTask instance can run only once.
            new askBuscaNums().execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key reuses the back button, so both paths open the menu and finish this
            // screen.
            btnVolver.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_jugada_suerte, menu);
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
     * One request-and-draw cycle. The response string is written by doInBackground on a worker
     * thread and read by onPostExecute on the UI thread after doInBackground returns.
     */
    public class askBuscaNums extends AsyncTask<Void, Void, Void> {
        ServerResponses clsResp;
        String responseText = "";
        ProgressDialog dialog = null;
        final DlgHandler handler = new DlgHandler();

        @Override
        protected void onPreExecute() {
            // Progress dialog shown on the UI thread before the request. It is dismissed in
            // onPostExecute unless the screen was destroyed.
            dialog = ProgressDialog.show(JugadaSuerte.this, getString(R.string.app_name),
                    getString(R.string.cargando), false);
            handler.setDialog(dialog);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            if (isDestruida) return;
            // The dialog is closed before anything else so that it does not cover the numbers, the
            // server message or the retry dialog.
            if (dialog != null) dialog.dismiss();

            // The previous lucky line is cleared on every reply, even a reply that ends in an
            // error.
            tvSuerte.setText("");

            // An empty responseText is treated as no reply and leads to the retry dialog at the
            // end.
            boolean respNull = responseText.equals("");
            if (!respNull){
                clsResp = new ServerResponses(responseText,JugadaSuerte.this);
                // Only a reply whose status is "OK" is drawn; any other status goes to
                // datosEqp.showMsg.
                if(clsResp.getResp().equals("OK")) {
                    String Bolas[];
                    String Nums[];
                    // Codes 1 and 3 put the article "la" before the button label; the other codes
                    // put "el".
                    if(opc == 1 || opc == 3){
                        tvSuerte.setText("Suerte con la " + nomJug + " !!!");
                    }else{
                        tvSuerte.setText("Suerte con el " + nomJug + " !!!");
                    }
                    if(opc == 4) {
                        // Code 4 is drawn like code 3, with three balls per row. The field itself
                        // is changed, so it stays 3 until another button is pressed.
                        opc = 3;
                    }
                    if(opc > 1) {
                        // Rows are separated by ";". Code 1 keeps the whole message as one row
                        // with a single ball. For example, "12-34;56-78" with code 2 gives two
                        // rows of two balls each.
                        Nums = clsResp.getMsgOnly().split(";");
                    }
                    else{
                        Nums = new String[1];
                        Nums[0] = clsResp.getMsgOnly();
                    }
                        Button myButton, myButton2 = null, myButton3 = null, myButton4 = null;
                        RelativeLayout.LayoutParams lParams, lParams2, lParams3 , lParams4;
                        // Previous results are removed before the new rows are added, so ids
                        // restart at 1 without clashing.
                        lyNumeros.removeAllViews();
                        //Set layout parameters for new button
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        int x, fila; // Id button
                        fila = 1;
                        x = 0;

                        for (int a = 0; a < Nums.length; a++) {
                            lParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);

                            lParams2 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);

                            lParams3 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);

                            lParams4 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);

                            Bolas = null;

                            // Each row is split on "-" into its balls. With code 1, Bolas stays
                            // null and the row text is used as it is. A row must hold at least as
                            // many parts as the balls drawn for its code: 2, 3 or 4.
                            if(opc > 1) {
                                Bolas = Nums[a].split("-");
                            }
                            // Ids run on across rows: with three balls per row, the first row gets
                            // ids 1, 2 and 3 and the second row gets 4, 5 and 6. The BELOW rules
                            // rely on this numbering.
                            if(x == 0){x =a+1;}else{x+=1;}
                            myButton = new Button(JugadaSuerte.this);
                            myButton.setId(x); // Id button
                            if(Bolas != null){
                                myButton.setText(Bolas[0]);
                            }else{
                                // Code 1 has a single row, so Nums[0] is that row.
                                myButton.setText(Nums[0]);
                            }
                            myButton.setTextSize(30);
                            Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                            myButton.setTypeface(boldTypeface);
                            myButton.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));


                            // Extra balls depend on the code: a second ball for code 2 and above,
                            // a third for code 3 and above, and a fourth only for code 5, since
                            // code 4 was already turned into 3.
                            if(opc > 1) {
                                myButton2 = new Button(JugadaSuerte.this);
                                x+=1;
                                myButton2.setId(x); // Id button
                                myButton2.setText(Bolas[1]);
                                myButton2.setTextSize(30);
                                myButton2.setTypeface(boldTypeface);
                                myButton2.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                            }

                            if(opc > 2) {
                                x+=1;
                                myButton3 = new Button(JugadaSuerte.this);
                                myButton3.setId(x); // Id button
                                myButton3.setText(Bolas[2]);
                                myButton3.setTextSize(30);
                                myButton3.setTypeface(boldTypeface);
                                myButton3.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                            }

                            if(opc > 4) {
                                x+=1;
                                myButton4 = new Button(JugadaSuerte.this);
                                myButton4.setId(x); // Id button
                                myButton4.setText(Bolas[3]);
                                myButton4.setTextSize(30);
                                myButton4.setTypeface(boldTypeface);
                                myButton4.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                            }


                            if(opc == 2) { // Pale
                            }

                            if(opc == 3) { //Trip
                            }

                            if(opc == 4) {
                            }


                            if (a > 0) {
                                // Each row goes below the one before, whose last ball has the id
                                // just before this row's first ball; without it the rows overlap.
                                lParams.addRule(RelativeLayout.BELOW, myButton.getId() - 1);
                                lParams2.addRule(RelativeLayout.BELOW, myButton.getId() - 1);
                                lParams3.addRule(RelativeLayout.BELOW, myButton.getId() - 1);
                                lParams4.addRule(RelativeLayout.BELOW, myButton.getId() - 1);
                                if(opc > 1) {
                                    lParams2.addRule(RelativeLayout.RIGHT_OF, myButton.getId()); // place the second button
                                }

                                if(opc > 2) {
                                    lParams3.addRule(RelativeLayout.RIGHT_OF, myButton2.getId()); // place the tercer button
                                }

                                if(opc > 3) {
                                    lParams4.addRule(RelativeLayout.RIGHT_OF, myButton3.getId()); // place the cuarto button
                                }

                            }
                            else{
                                // The first row has no BELOW rule; its later balls are chained to
                                // the ball before them by RIGHT_OF, as in every other row.
                                lParams.addRule(RelativeLayout.ALIGN_LEFT);
                                if(opc > 1) {
                                    lParams2.addRule(RelativeLayout.RIGHT_OF, myButton.getId()); // place the second button
                                }

                                if(opc > 2) {
                                    lParams3.addRule(RelativeLayout.RIGHT_OF, myButton2.getId()); // place the tercer button
                                }

                                if(opc > 3) {
                                    lParams4.addRule(RelativeLayout.RIGHT_OF, myButton3.getId()); // place the cuarto button
                                }
                            }

                            fila += 1;
                            // Every ball gets the same margins: 2 px on the left and 5 px on top.
                            lParams.setMargins(2, 5, 0, 0);

                            if(opc > 1) {
                                lParams2.setMargins(2, 5, 0, 0);
                            }

                            if(opc > 2) {
                                lParams3.setMargins(2, 5, 0, 0);
                            }

                            if(opc > 3) {
                                lParams4.setMargins(2, 5, 0, 0);
                            }

                            myButton.setLayoutParams(lParams); // set button positioning parameters


                            if(opc > 1) {
                                myButton2.setLayoutParams(lParams2);
                            }

                            if(opc > 2) {
                                myButton3.setLayoutParams(lParams3);
                            }

                            if(opc > 3) {
                                myButton4.setLayoutParams(lParams4);
                            }

                            // Code 5 rows use the dra_round_circle_2 background; all other codes
                            // use dra_round_circle.
                            if(opc > 3) {
                                myButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_2));
                                myButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_2));
                                myButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_2));
                                myButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_2));
                            }
                            else{
                                myButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));
                                if(opc > 1) {myButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));}
                                if(opc > 2) {myButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));}
                                if(opc > 3) {myButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));}
                            }

                            //Add button to RelativeLayout
                            lyNumeros.addView(myButton, lParams);

                            if(opc > 1) {lyNumeros.addView(myButton2, lParams2);}
                            if(opc > 2) {lyNumeros.addView(myButton3, lParams3);}
                            if(opc > 3) {lyNumeros.addView(myButton4, lParams4);}

                            // Centres the group of balls in lyNumeros; setting it on every row
                            // gives the same result as setting it once.
                            lyNumeros.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                        }
                }
                else {
                    // The server's own text and message are shown in an info dialog.
                    datosEqp.showMsg(clsResp.getSmsResp(),clsResp.getMsg(),android.R.drawable.ic_dialog_info);
                }
            }
            else{
                AlertDialog.Builder dlg = new AlertDialog.Builder(JugadaSuerte.this);
                dlg.setTitle("Info").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.noresp))
                        .setPositiveButton("SI",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // SI repeats the request with the current opc in a fresh task.
                                new askBuscaNums().execute();
                            }
                        })
                        .setNegativeButton("NO",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // NO only closes the dialog; the screen stays as it was, with the
                                // lucky line cleared.
                                dialog.cancel();
                            }
                        });
                dlg.show();
            }


        }

        @Override
        protected void onProgressUpdate(Void... unsued) {
        }

        @Override
        protected Void doInBackground(Void... unsued) {
            String URLString;

            // For example, the Pale button (code 2) asks for getsue.php?p=2 at datosEqp's base
            // address. The full address goes through modfecha.getStrUrl before Transporte sends
            // it.
            URLString = datosEqp.getUrl() + "getsue.php?p="+opc;
            Transporte trans = new Transporte();
            // The reply is stored in the field for onPostExecute to read; nothing on the UI is
            // touched from this thread.
            responseText = trans.enviar(modfecha.getStrUrl(URLString));

            return (null);
        }
    }
}
