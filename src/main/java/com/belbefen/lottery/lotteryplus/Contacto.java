/*
 * Lets the user send a short free-text message to the server. The send button checks for a
 * connection and for a message of at least five characters, then disables itself and starts
 * askBuscaNums. That task reads the text and shows a progress dialog on the UI thread, sends one
 * request built from a URL in the background, and reads the ServerResponses result back on the UI
 * thread. An OK locks and greys out the form, other answers re-enable sending, and an empty reply
 * offers a retry.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Contacto extends AppCompatActivity {
    boolean isDestruida = false;

    EditText        edtMensaje;
    Button          btnEnviar;
    Button          btnVolver;
    DatosEquipos    datosEqp;
    ModFecha        modfecha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto);

        datosEqp = new DatosEquipos(this);
        modfecha = new ModFecha();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        edtMensaje = (EditText) findViewById(R.id.edtMensaje);
        btnEnviar = (Button) findViewById(R.id.btnEnviar);
        btnVolver = (Button) findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent irAtras = new Intent();
                irAtras.setClass(Contacto.this, MenuPrincipal.class);
                startActivity(irAtras);
                finish();
            }
        });

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datosEqp.isInternetHab()) {
                    if (!edtMensaje.getText().toString().equals("")) {
                        // At least 5 characters are required. The button is disabled before the
                        // task starts, so a second tap cannot start another send while one is
                        // running.
                        if (edtMensaje.getText().toString().length() > 4) {
                            btnEnviar.setEnabled(false);
                            new askBuscaNums().execute();
                        } else {
                            datosEqp.showMsg("No se puede enviar un mensaje tan pequeño");
                        }
                    } else {
                        datosEqp.showMsg("Debe escribir un mensaje");
                    }
                } else {
                    datosEqp.showMsg("Al parecer el dispositivo no esta conectado a internet");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A task still loading when the screen is destroyed (a rotation, say) finds isDestruida
        // set and leaves the dialog and the views of this screen alone.
        isDestruida = true;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // The back key takes the same path as btnVolver: it opens MenuPrincipal and finishes this
        // screen. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An AsyncTask instance can be executed only once, so the retry in onPostExecute creates a new
     * one.
     */
    public class askBuscaNums extends AsyncTask< Void, Void, Void> {

        String          responseText    =   "";
        ProgressDialog dialog           = null;
        ServerResponses clsResp;
        String          sms             = "";

        final DlgHandler   handler      = new DlgHandler();

        @Override
        protected void onPreExecute() {
            // The text is read here on the UI thread, so doInBackground never touches views. A
            // retry reads the current text again.
            sms = edtMensaje.getText().toString();
            dialog = ProgressDialog.show(Contacto.this,getString(R.string.app_name) , getString(R.string.cargando), false);
            handler.setDialog(dialog);
        }

        @Override
        protected Void doInBackground( Void... params ) {

            // Team id, message, date and time are joined with ';' into the single p parameter. The
            // message is URL-encoded in UTF-8 so that accents, '#' and '&' reach the server as typed.
            String texto;
            try {
                texto = URLEncoder.encode(sms, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e); // every Java platform has UTF-8
            }
            String URLString = datosEqp.getUrl() + "setsms.php?p=" + datosEqp.getIdEqp() + ";" +
                    texto + ";" + modfecha.getFecActIng() + ";" + modfecha.getHora();

            Transporte trans = new Transporte();
            // An empty string here is taken by onPostExecute as no response from the server.
            responseText = trans.enviar(modfecha.getStrUrl(URLString));
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute( Void v ) {
            if (isDestruida) return;
            if (dialog != null) { dialog.dismiss();  }
            // A non-empty reply is parsed by ServerResponses, and "OK" from getResp counts as
            // delivered. The send button stays disabled and the text field is disabled, so the
            // same message is not sent again.
            if (!responseText.equals("")) {
                clsResp = new ServerResponses(responseText, Contacto.this);
                if (clsResp.getResp().equals("OK")) {
                    edtMensaje.setEnabled(false);
                    btnEnviar.setBackgroundColor(Color.GRAY);
                    edtMensaje.setBackgroundColor(Color.GRAY);
                    clsResp.getMsgOnly().split(";");

                    datosEqp.showMsg("El mensaje se ha enviado exitosamente");
                } else {
                    // Any other answer lets the user send again and shows the server's own title
                    // and message.
                    btnEnviar.setEnabled(true);
                    datosEqp.showMsg(clsResp.getSmsResp(), clsResp.getMsg(), android.R.drawable.ic_dialog_info);
                }
            } else {
                btnEnviar.setEnabled(true);
                // With no reply, the non-cancelable dialog forces a choice. SI starts a fresh task
                // that shows its own progress dialog and re-reads the text; NO just closes the
                // dialog.
                final AlertDialog.Builder dlg = new AlertDialog.Builder(Contacto.this);
                dlg.setTitle("Info").setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.noresp))
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new askBuscaNums().execute();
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
        }
    }
}
