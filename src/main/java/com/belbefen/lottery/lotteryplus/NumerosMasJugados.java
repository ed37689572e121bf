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

public class NumerosMasJugados extends AppCompatActivity {
    boolean isDestruida = false;

    DatosEquipos datosEqp;
    Button btnVolver;
    ModFecha modfecha;
    RelativeLayout lyNumeros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numeros_mas_jugados);

        AdView adView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().
                setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        datosEqp=new DatosEquipos(this);
        modfecha=new ModFecha();


        /*Declaro y el Boton Volver*/
        btnVolver=(Button) findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    /*Vuelvo al menu principal*/
                    Intent irAtras=new Intent();
                    irAtras.setClass(NumerosMasJugados.this, MenuPrincipal.class);
                    startActivity(irAtras);
                    finish();
            }
        });

        lyNumeros =(RelativeLayout) findViewById(R.id.lyNumeros);

        /*Ejecuto la clase que busca los numeros mas jugados*/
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the Volver button: it opens MenuPrincipal and finishes this screen
        // instead of simply popping it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btnVolver.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /*Clase asincronica asyncTask para buscar los números mas jugados*/
    public class askBuscaNums extends AsyncTask<Void,Void,Void> {

        ProgressDialog dialog=null;
        String responseText="";
        ServerResponses clsResp;
        final DlgHandler handler=new DlgHandler();

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by the user. It stays until onPostExecute dismisses
            // it.
            dialog= ProgressDialog.show(NumerosMasJugados.this,getString(R.string.app_name),getString(R.string.cargando),false);
            handler.setDialog(dialog);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (isDestruida) return;
            if (dialog != null) {
                dialog.dismiss();
            }
            //Check response
            if (!responseText.equals("")) {
                clsResp = new ServerResponses(responseText,NumerosMasJugados.this);
                if (clsResp.getResp().equals("OK")) {
                      /*Respuesta correcta*/
                    String[] Nums = clsResp.getMsgOnly().split(";");
                    /*En la respuesta viene la ultima version del aplicativo por si debo actualizar*/
                    if(modfecha.getTextFloatVal(clsResp.getIdPag())>modfecha.getTextFloatVal(getString(R.string.version)))
                    {
                        final AlertDialog.Builder dlg = new AlertDialog.Builder(NumerosMasJugados.this);
                        dlg.setTitle("Info")
                                .setCancelable(false)
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setMessage("Hay una nueva versión ("+clsResp.getIdPag()+"), desea actualizar en este momento?")
                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        /*Actualizar la nueva versión*/
                                        Actualizar upd= new Actualizar(NumerosMasJugados.this,modfecha,datosEqp);
                                        upd.getQuestion();
                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        dlg.show();
                    }


                    ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    // fila counts positions within a row of three: it starts at 1 and is raised
                    // after each button. When it reaches 4, the button starts a new row and fila
                    // goes back to 1. With nine numbers, ids 1,2,3 form the first row, 4,5,6 the
                    // second and 7,8,9 the third.
                    int fila=1;

                    /*Recorro el arreglo cargando los controles a la ventana*/
                    for (int i=0;i<Nums.length;i++){

                        // Dynamically create an id for current button
                        // Should use only positive number as its id
                        int buttonId = i+1;

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        /* Create a new Button dynamically  */
                        Button myButton = new Button(NumerosMasJugados.this);
                        // The rules above find neighbours by id, so these ids must stay
                        // consecutive and follow the order of Nums. Other views in lyNumeros that
                        // reuse the same small ids would confuse the placement.
                        myButton.setId(buttonId);
                        myButton.setText(Nums[i]);
                        myButton.setTextSize(30);
                        Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                        myButton.setTypeface(boldTypeface);
                        myButton.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));

                        // Set the layout parameters for button
                        if(i>0){

                            // Start a new row below the button three positions back
                            if (fila%4==0){
                                fila=1;
                                // A row-starting button has no RIGHT_OF rule, so it sits at the
                                // left edge under the button three ids back. For example, id 4
                                // goes below id 1 and id 7 goes below id 4.
                                params.addRule(RelativeLayout.BELOW, (myButton.getId()-3));
                            }else{
                                /*Si es fila 2 a la 4*/
                                if(i>3){
                                    // From the second row on, each button also goes below the one
                                    // three ids back, so id 5 sits under id 2 and right of id 4.
                                    params.addRule(RelativeLayout.BELOW, (myButton.getId()-3));
                                }
                                // Place the current button right of previous one
                                params.addRule(RelativeLayout.RIGHT_OF,(myButton.getId()-1));
                            }

                        }else{
                            params.addRule(RelativeLayout.ALIGN_LEFT);
                        }
                        fila++;

                        /*Evitar que se junten los botones*/
						params.setMargins(2,5,0,0);
                        // Apply the layout parameters to button
                        myButton.setLayoutParams(params);

                        // Set the round background for the button
                        myButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));

                        lyNumeros.addView(myButton,params);
                        lyNumeros.setGravity(Gravity.CENTER);

                    }

                } else {
                    // The server answered but not with "OK". Its message is shown and no buttons
                    // are drawn.
                    datosEqp.showMsg(clsResp.getSmsResp(),clsResp.getMsg(),android.R.drawable.ic_dialog_info);
                }
            } else {
                //Connection/Server error
                final AlertDialog.Builder dlg = new AlertDialog.Builder(NumerosMasJugados.this);
                dlg.setTitle("Info")
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.noresp))
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An AsyncTask instance can run only once, so a retry needs a new
                                // task object.
                                new askBuscaNums().execute();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    /*Salgo sin hacer nada*/
                                dialog.cancel();
                            }
                        });
                dlg.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String URLString = datosEqp.getUrl()+"getcal.php?p="+modfecha.getFecActIng();
            Transporte trans = new Transporte();
            // This runs off the UI thread. The result is kept in responseText and read only in
            // onPostExecute, which runs on the UI thread after this returns.
            responseText = trans.enviar(modfecha.getStrUrl(URLString));
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_numeros_mas_jugados, menu);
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
            // The settings item is consumed here but does nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
