/*
 * Runs the app's main menu screen: it loads a banner ad, shows the point balance kept under "ptos"
 * in the "perfil" preferences, and makes sure the local SQLite database exists with every schema
 * step applied before any button is used. creardb picks between a new file and an existing one,
 * and addtables then applies each schema step above the version stored in "vdb". Most buttons
 * first check connectivity through DatosEquipos, then close the shared connection Conn, start
 * their screen and finish this activity. Three features also need a minimum balance, and below it
 * a dialog offers to go and earn points.
 */
package com.belbefen.lottery.lotteryplus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * Each button handler is a separate anonymous listener, so a handler gets nothing from the others
 * except the fields below.
 */
public class MenuPrincipal extends AppCompatActivity {

    /**
     * The one database handle used by creardb and addtables. It stays null until creardb or
     * OpendbConn assigns it, and it is closed by ClosedbConn.
     */
    SQLiteDatabase Conn=null;
    /**
     * Assigned only as the last step of onCreate. The handlers read it only when a button is
     * clicked, which can happen only after onCreate has returned.
     */
    DatosEquipos datosEqp;

    Button btnNumCaliente,btnPaleCaliente,btnNumApostado,btnTripletaCaliente,btnNumeroAutomatico,btnNumeroDaLa,
            btnNumPremiado,btnNumSueno, btnCompartir,btnCombinacion,btnGanarPuntos,btnCalcGanancia,btnLoto,btnContacto,btnEstadistica,
            btnAyuda,btnSalir;

    /**
     * Read once in onCreate. The point checks in the handlers compare against this value and do
     * not read the preferences again.
     */
    int puntos;
    /**
     * The object that turns the point count into the text shown on screen, through getNumEnt.
     */
    ModFecha modfecha;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_menu_principal);


        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        // The request carries only a request-agent tag and no targeting data.
        adView.loadAd(adRequest);

        modfecha =new ModFecha();

        btnNumCaliente =(Button) findViewById(R.id.btnNumCaliente);
        btnPaleCaliente =(Button) findViewById(R.id.btnPaleCaliente);
        btnNumApostado =(Button) findViewById(R.id.btnNumApostado);
        btnTripletaCaliente =(Button) findViewById(R.id.btnTripletaCaliente);
        btnNumeroAutomatico =(Button) findViewById(R.id.btnNumeroAutomatico);
        btnNumeroDaLa =(Button) findViewById(R.id.btnNumeroDaLa);
        btnNumPremiado =(Button) findViewById(R.id.btnNumPremiado);
        btnNumSueno =(Button) findViewById(R.id.btnNumSueno);
        btnCompartir=(Button) findViewById(R.id.btnCompartir);
        btnCombinacion=(Button) findViewById(R.id.btnCombinacion);
        btnGanarPuntos=(Button) findViewById(R.id.btnGanarPuntos);
        btnCalcGanancia=(Button) findViewById(R.id.btnCalcGanancia);
        btnLoto=(Button) findViewById(R.id.btnLoto);
        btnContacto =(Button) findViewById(R.id.btnContacto);
        btnEstadistica =(Button) findViewById(R.id.btnEstadistica);
        btnAyuda =(Button) findViewById(R.id.btnAyuda);
        btnSalir =(Button) findViewById(R.id.btnSalir);


        // The database must be created and brought up to date before the layout is usable. This
        // call also leaves Conn open until a handler or onDestroy closes it.
        creardb();

        SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
        // When the key is absent the balance is 0, so a new user is blocked from all three
        // point-gated features and sees the first wording in showMsgBuscaPunto.
        puntos = settings.getInt("ptos", 0);
        TextView tvPuntos =(TextView)findViewById(R.id.tvPuntos);
        tvPuntos.setText(modfecha.getNumEnt(puntos));

        btnCalcGanancia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getIsInternet()) {
                    // The balance must be at least 20 for this feature. The same pattern appears
                    // for btnLoto (50) and btnEstadistica (30). For example, a balance of 25 opens
                    // this screen but is turned away from both of the others.
                    if (puntos>=20) {
                        // Each navigating handler closes the database before leaving, because this
                        // activity finishes; onDestroy releases Conn when it is left otherwise.
                        ClosedbConn();
                        Intent irAtras = new Intent();
                        irAtras.setClass(MenuPrincipal.this, CalculadoraGanancias.class);
                        startActivity(irAtras);
                        finish();
                    }else{
                        // The required amount is passed only so the dialog can show it. The dialog
                        // does not change the balance.
                        showMsgBuscaPunto(20);
                    }
                }


        }});

        btnNumPremiado.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if (getIsInternet()) {
                ClosedbConn();
                Intent irAtras = new Intent();
                irAtras.setClass(MenuPrincipal.this,NumerosPremiados.class);
                startActivity(irAtras);
                finish();
            }
        }});

        btnNumCaliente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getIsInternet()) {
                    ClosedbConn();
                    Intent irAtras = new Intent();
                    irAtras.setClass(MenuPrincipal.this,NumerosMasJugados.class);
                    startActivity(irAtras);
                    finish();
                }
            }});

        btnNumApostado.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getIsInternet()) {
                    ClosedbConn();
                    Intent irAtras = new Intent();
                    irAtras.setClass(MenuPrincipal.this, NumMejorApostado.class);
                    startActivity(irAtras);
                    finish();
                }
            }
        });

        btnPaleCaliente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getIsInternet()) {
                    ClosedbConn();
                    Intent irAtras = new Intent();
                    irAtras.setClass(MenuPrincipal.this, PalesMasJugados.class);
                    startActivity(irAtras);
                    finish();
                }
            }});

        btnTripletaCaliente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getIsInternet()) {
                    ClosedbConn();
                    Intent irAtras = new Intent();
                    irAtras.setClass(MenuPrincipal.this, TripletaMasJugada.class);
                    startActivity(irAtras);
                    finish();
                }
            }});

        btnNumeroDaLa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getIsInternet()) {
                    ClosedbConn();
                    Intent irAtras = new Intent();
                    irAtras.setClass(MenuPrincipal.this,NumerosDaFecha.class);
                    startActivity(irAtras);
                    finish();
                }
            }});

        btnNumeroDaLa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getIsInternet()) {
                    ClosedbConn();
                    Intent irAtras = new Intent();
                    irAtras.setClass(MenuPrincipal.this, NumerosDaFecha.class);
                    startActivity(irAtras);
                    finish();
                }
            }});

        btnNumeroAutomatico.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getIsInternet()) {
                    ClosedbConn();
                    Intent irAtras = new Intent();
                    irAtras.setClass(MenuPrincipal.this,JugadaSuerte.class);
                    startActivity(irAtras);
                    finish();
                }
            }});

        btnNumSueno.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (getIsInternet()) {
                        ClosedbConn();
                        Intent irAtras = new Intent();
                        irAtras.setClass(MenuPrincipal.this,Suenos.class);
                        startActivity(irAtras);
                        finish();
                    }
                }});

        btnContacto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (getIsInternet()) {
                        ClosedbConn();
                        Intent irAtras = new Intent();
                        irAtras.setClass(MenuPrincipal.this,Contacto.class);
                        startActivity(irAtras);
                        finish();
                    }
            }});

        btnCompartir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (getIsInternet()) {
                        // Sharing is limited to one messaging app, so its package name is looked
                        // up first through the PackageManager.
                        boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                        if(isWhatsappInstalled) {

                            // This handler neither closes Conn nor finishes the activity, because
                            // the menu stays underneath the share sheet and is shown again when
                            // the user returns.
                            Intent waIntent = new Intent(Intent.ACTION_SEND);
                            waIntent.setType("text/plain");
                            String text = "Hola, un amig@ te ha invitado a usar *Lottery Plus* una aplicacion donde puedes ver los premios de cada dia, entre otras funciones \n  Descargala en Play Store \n" +
                                    " *Lottery Plus* \n https://play.google.com/store/apps/details?id=com.belbefen.lottery.lotteryplus\n  " +
                                    " Pruebala!!!.";
                            PackageManager pm = getPackageManager();
                            // setPackage limits the send intent to that app. createChooser still
                            // wraps it in the system chooser titled "Share with".
                            waIntent.setPackage("com.whatsapp");
                            waIntent.putExtra(Intent.EXTRA_TEXT, text);
                            startActivity(Intent.createChooser(waIntent, "Share with"));
                        }else{
                            // When the app is not installed, the user only sees the message from
                            // the string resource, and nothing is sent.
                            datosEqp.showMsg(getString(R.string.porfavinswhat));
                        }
                    }

            }});

        btnCombinacion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (getIsInternet()) {
                    ClosedbConn();
                    Intent irAtras = new Intent();
                    irAtras.setClass(MenuPrincipal.this, Combinacion.class);
                    startActivity(irAtras);
                    finish();
                }

            }});

        btnGanarPuntos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (getIsInternet()) {
                    ClosedbConn();
                    Intent irAtras = new Intent();
                    irAtras.setClass(MenuPrincipal.this, GanarPuntos.class);
                    startActivity(irAtras);
                    finish();
                }

            }});

        btnLoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (getIsInternet()) {
                    if (puntos>=50) {
                        ClosedbConn();
                        Intent irAtras = new Intent();
                        irAtras.setClass(MenuPrincipal.this, LotoSuerte.class);
                        startActivity(irAtras);
                        finish();
                    }else{
                        showMsgBuscaPunto(50);
                    }
                }
            }});

        btnEstadistica.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (getIsInternet()) {
                    if (puntos>=30) {
                        ClosedbConn();
                        Intent irAtras = new Intent();
                        irAtras.setClass(MenuPrincipal.this, Estadisticas.class);
                        startActivity(irAtras);
                        finish();
                    }else{
                        showMsgBuscaPunto(30);
                    }
                }
            }});

        btnAyuda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (getIsInternet()) {
                    ClosedbConn();
                    Intent irAtras = new Intent();
                    irAtras.setClass(MenuPrincipal.this, Ayuda.class);
                    startActivity(irAtras);
                    finish();
                }


            }});


        // Exit is the only handler without a connectivity check, so the menu can be closed while
        // the device is offline.
        btnSalir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClosedbConn();
                finish();
            }});

        datosEqp= new DatosEquipos(this);
    }

    /**
     * Builds the points dialog, with wording that depends only on whether the balance is zero. For
     * example, puntos 0 with 50 required gives the first message, while puntos 10 gives the
     * "complete what is needed" wording. Either way the required number appears in parentheses.
     */
    private void showMsgBuscaPunto(int puntosRequeridos){
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle("Info").setIcon(android.R.drawable.ic_dialog_info);
        if (puntos==0){
            alerta.setMessage("Para acceder a la calculadora de Ganancia debe tener por lo menos (" + puntosRequeridos + " puntos), desea ganar puntos?");
        }else{
            alerta.setMessage("Para acceder a la calculadora de Ganancia debe tener por lo menos (" + puntosRequeridos+ " puntos), desea ganar puntos para completar lo necesario?");
        }
        // The NO button has an empty handler. The dialog's own button handling closes it, and no
        // other action is taken.
        alerta.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                // performClick runs the earn-points listener as if the user had tapped it. That
                // listener does its own connectivity check, closes Conn and finishes this
                // activity.
                btnGanarPuntos.performClick();

            }
        });
        alerta.show();
    }

    /**
     * Returns true only if the package manager finds the named package. A NameNotFoundException
     * means the app is not installed and gives false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    /**
     * Uses whether the file exists at the dbpath resource to decide between creating the database
     * and upgrading it. Both branches end in addtables, so both reach the same final schema.
     */
    private void creardb(){

        File archivo =  new File(getString(R.string.dbpath));
        if(!archivo.exists()) {
            // On this branch Conn is opened here, so the later OpendbConn inside addtables sees a
            // non-null handle and does not open a second one.
            Conn =openOrCreateDatabase(getString(R.string.dbpath), Context.MODE_PRIVATE, null);
            // These two tables form the version-1 schema. All later tables come only from
            // addtables.
            Conn.execSQL("CREATE TABLE IF NOT EXISTS LOTERIAS (IDLOTERIA INT,NOMBRE TEXT,ABREVIATURA TEXT,HCIERRE TEXT,ORDEN INT );");
            Conn.execSQL("CREATE TABLE IF NOT EXISTS GANADORES (IDGANADORES INT,IDLOTERIA INT,PRIMERA TEXT,SEGUNDA TEXT,TERCERA TEXT);");

            SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // A new file holds only the two tables above, whatever version "vdb" kept from an
            // earlier file, so the version starts again at 1 and addtables() adds the rest.
            editor.putInt("vdb", 1);
            editor.commit();
            // Because "vdb" was just set to 1, all three steps run here: the stored version goes 1
            // → 2 → 3 → 4, creating SUENOS, PAGOS and FRECNUMEROS in that order.
            addtables();


        }else{

            // An existing file gets only the steps above its stored version. For example, a stored
            // value of 3 creates only FRECNUMEROS and moves "vdb" to 4.
            addtables();
        }
    }

    // Brings the schema up to date step by step, using the version stored in "vdb"
    private void addtables(){
        // On the existing-file branch Conn is still null here, so this opens the file read-write
        // before any step runs.
        OpendbConn();

        SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // A missing key counts as version 1, so every step is tried on a file whose version was
        // never recorded.
        int versdb = settings.getInt("vdb", 1);
        Log.e("PRESAN: ", "DB VERS. " +versdb);

        // Each step raises versdb before the next test, so the checks run in sequence within one
        // call. Each step also commits its new version right away, so if a later step throws, the
        // steps already done are still recorded.
        if (versdb<2) {
            versdb=2;
            Conn.execSQL("CREATE TABLE SUENOS (ID INT,SUENO TEXT, NUMERO INT);");
            editor.putInt("vdb", versdb);
            editor.commit();
        }

        if (versdb<3) {
            versdb=3;
            // PAGOS is created and filled with five seed rows, with IDs 1 to 5, in the same step.
            // This means the rows are inserted only once, when the stored version moves past 2.
            Conn.execSQL("CREATE TABLE PAGOS (ID INT,PRIMERA INT, SEGUNDA INT,TERCERA INT);");
            Conn.execSQL("INSERT INTO PAGOS (ID,PRIMERA,SEGUNDA,TERCERA)Values(1,80,12,4););");
            Conn.execSQL("INSERT INTO PAGOS (ID,PRIMERA,SEGUNDA,TERCERA)Values(2,80,10,4););");
            Conn.execSQL("INSERT INTO PAGOS (ID,PRIMERA,SEGUNDA,TERCERA)Values(3,65,12,4););");
            Conn.execSQL("INSERT INTO PAGOS (ID,PRIMERA,SEGUNDA,TERCERA)Values(4,65,10,4););");
            Conn.execSQL("INSERT INTO PAGOS (ID,PRIMERA,SEGUNDA,TERCERA)Values(5,65,8,4););");
            editor.putInt("vdb", versdb);
            editor.commit();
        }

        if (versdb<4) {
            versdb=4;
            // Only the table is created here. This step inserts no rows into it.
            Conn.execSQL("CREATE TABLE FRECNUMEROS ( IDLOTERIA INT,NUMERO INT , FRECUENCIA INT, PRIMERA INT, SEGUNDA INT, TERCERA INT );");
            editor.putInt("vdb", versdb);
            editor.commit();
        }

    }

    /**
     * OPEN_READWRITE opens an existing file only and does not create one. This call is made only
     * from addtables, which runs after creardb has handled the missing-file case.
     */
    private void OpendbConn(){
        if(Conn==null) {
            Conn = SQLiteDatabase.openDatabase(getString(R.string.dbpath), null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * The null check covers the case where no connection was ever opened, so exit and onDestroy
     * can call this without a guard of their own.
     */
    private void ClosedbConn(){
        if(Conn!=null) {Conn.close();}
    }

    @Override
    protected void onDestroy() {
        // The back key, or the system, destroys the menu without a button: Conn is released here.
        ClosedbConn();
        super.onDestroy();
    }

    /**
     * Returns true unless DatosEquipos reports no connection. In that case it shows the
     * no-connection notice through datosEqp and returns false, so the calling handler skips its
     * navigation.
     */
    private boolean getIsInternet(){
        boolean verificacion=true;

        if (!datosEqp.isInternetHab()){
            verificacion=false;
            datosEqp.getSmsNoIntDisp();
        }
        return verificacion;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings entry from the inflated menu is handled here, and it is consumed
        // without any action. Every other item is passed to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
