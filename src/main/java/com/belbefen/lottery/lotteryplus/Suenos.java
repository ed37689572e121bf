/*
 * Looks up dream entries and their numbers in a local SQLite table SUENOS that is kept in step
 * with the server. onCreate opens the database at the path from resources. If the table has rows,
 * askBuscaRegSueno compares the local count with the server's. If the counts differ, or the table
 * is empty, askBuscaSueno downloads the full list and rewrites the table. Typing more than two
 * characters in edtBuscar runs askBuscaNums, which searches the table off the main thread and
 * fills lvNumeros. One connection, Conn, is shared by all tasks and closed both on Volver and in
 * onDestroy.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class Suenos extends AppCompatActivity {
    boolean isDestruida = false;
    //Banner
    private static final String TOAST_TEXT = "Test ads are being shown. "
            + "To show live ads, replace the ad unit ID in res/values/strings.xml "
            + "with your own ad unit ID.";
    //end Banner
    ListView lvNumeros;
    Button btnVolver ;
    /**
     * Single connection opened in onCreate. Every query and task below uses it, so it has to be
     * open before any task starts.
     */
    SQLiteDatabase Conn = null;
    DatosEquipos datosEqp;
    ModFecha modfecha;
    EditText edtBuscar;
    /**
     * Search text for askBuscaNums, written by the text watcher just before each task starts.
     */
    String filtro;
    boolean exist = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suenos);
        //Banner
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build(); adView.loadAd(adRequest);
        //end banner
        datosEqp=new DatosEquipos(this);
        modfecha=new ModFecha();
        // Opened before the first task is chosen, since isSueno queries it.
        OpendbConn();
        btnVolver = (Button)findViewById(R.id.btnVolver);
        edtBuscar=(EditText) findViewById(R.id.edtBuscar) ;
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closed before leaving; onDestroy calls ClosedbConn again.
                ClosedbConn();
                Intent irAtras = new Intent();
                irAtras.setClass(Suenos.this,MenuPrincipal.class);
                startActivity(irAtras);
                finish();

            }
        });
        lvNumeros=(ListView)findViewById(R.id.lvNumeros);
        // With rows present, only check whether the server reports a different count. With no
        // rows, download everything.
        if(isSueno()) {
            new askBuscaRegSueno().execute();
        }else{
            new askBuscaSueno().execute();
        }
        edtBuscar.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Empty text and one or two characters both clear the list. From three characters
                // on, each change starts its own search. Apostrophes are removed from the filter,
                // so o'r becomes or.
                if (edtBuscar.getText().toString().equals("")) {
                    lvNumeros.setAdapter(null);
                } else if(edtBuscar.getText().toString().length() > 2) {
                    filtro=(edtBuscar.getText().toString().replace("'", ""));
                    new askBuscaNums().execute();
                }else{
                    lvNumeros.setAdapter(null);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            });
    }

    @Override
    protected void onDestroy() {
        // A task still loading when the screen is destroyed (a rotation, say) finds isDestruida
        // set and leaves the dialog and the views of this screen alone. The database is released
        // here too when the screen is left without Volver.
        isDestruida = true;
        ClosedbConn();
        super.onDestroy();
    }

    private void OpendbConn(){
        // Opens only when no connection object exists yet.
        if(Conn == null) {
            Conn=SQLiteDatabase.openDatabase(getString(R.string.dbpath), null, SQLiteDatabase.OPEN_READWRITE );
        }
    }

    private void ClosedbConn() {
        if (Conn != null) {
            Conn.close();
        }
    }
    /**
     * Pads one-digit numbers to two digits: 7 gives 07 and 23 stays 23.
     */
    String formNum(int num){
        return (num<10)?"0"+num:""+num;
    }
    /**
     * Replaces only lowercase accented vowels, so león gives leon. Uppercase ones such as Á pass
     * through unchanged.
     */
    String limpiar(String s) {
        return s.replace("á","a")
                .replace("é","e")
                .replace("í","i")
                .replace("ó","o")
                .replace("ú","u");
    }
    /**
     * Returns true when no SUENOS row has exactly this SUENO value and false when one does. exist
     * starts true and is cleared on the first match.
     */
    boolean IsNotExit(String sueno){
        exist = true;
        Cursor c = Conn.rawQuery("SELECT ID FROM  SUENOS WHERE SUENO = ? ", new String[]{sueno});
        if (c != null) {
            if (c.moveToFirst()) {
                exist = false;
            }
        }
        c.deactivate(); c.close();
        return exist;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_suenos, menu);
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
     * Downloads the full dream list and rewrites the table. It runs when the table is empty or
     * when askBuscaRegSueno finds that the counts differ.
     */
    public  class askBuscaSueno extends AsyncTask<Void,Void, Void> {
        String responseText = "";
        ServerResponses clsResp ;
        ProgressDialog dialog = null;
        final DlgHandler handler = new DlgHandler();
        @Override
        protected Void doInBackground(Void... params) {
            String URLString = null;
            URLString = datosEqp.getUrl()+"getsueno.php?p="+ modfecha.getFecActIng()+"&i=";
            final Transporte trans=new Transporte();
            responseText = trans.enviar( modfecha.getStrUrl(URLString));
            return null;
        }
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(Suenos.this, getString(R.string.app_name),
                    getString(R.string.cargando),false);
            handler.setDialog(dialog);

        }

        @Override
        protected void onPostExecute(Void result) {
            if (isDestruida) return;
            if(!responseText.equals("")){
                clsResp=new ServerResponses(responseText,Suenos.this);
                if(clsResp.getResp().equals("OK")){
                    // Deletes from SUENOS before the new rows are written. The IDs below are
                    // numbered from 1 on every download.
                    Conn.delete("SUENOS", "", null);
                    // The loop skips element 0 of the '|' split, and each later element is read as
                    // sueno;numero. With four elements, rows get IDs 1, 2 and 3, one fewer than
                    // the split.
                    String Nums[]=clsResp.getRespComp().split("\\|");
                    String det[];
                    System.setProperty("file.encoding", "Latin-1");
                    for(int i=1;i<Nums.length;i++) {
                        det=Nums[i].split(";");
                        Conn.execSQL("INSERT INTO  SUENOS (ID ,SUENO,NUMERO)" +
                                "VALUES ( "+i+", ?, ?  );", new Object[]{det[0], det[1].trim()});
                    }
                    // Dismissed only after every insert, so the progress dialog stays up while the
                    // table is rewritten.
                    if (dialog!= null) {
                        dialog.dismiss();
                    }
                }else{
                    if (dialog!= null) {
                        dialog.dismiss();
                    }
                    datosEqp.showMsg(clsResp.getSmsResp(),clsResp.getMsg(), android.R.drawable.ic_dialog_info);
                }
            }else{
                if (dialog!= null) {
                    dialog.dismiss();
                }
                AlertDialog.Builder dlg=new AlertDialog.Builder(Suenos.this);
                dlg.setTitle("Info").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.noresp)).setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        new askBuscaSueno().execute();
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

    /**
     * Asks the server for its record count without downloading the list.
     */
    public  class askBuscaRegSueno extends AsyncTask<Void,Void, Void> {
        String responseText = "";
        ServerResponses clsResp ;
        ProgressDialog dialog = null;
        final DlgHandler handler = new DlgHandler();
        @Override
        protected Void doInBackground(Void... params) {
            String URLString = null;
            URLString = datosEqp.getUrl()+"getregsue.php?p="+ modfecha.getFecActIng()+"&i=";
            final Transporte trans=new Transporte();
            responseText = trans.enviar( modfecha.getStrUrl(URLString));

            return null;
        }
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(Suenos.this, getString(R.string.app_name),
                    getString(R.string.cargando),false);
            handler.setDialog(dialog);

        }

        @Override
        protected void onPostExecute(Void result) {
            if (isDestruida) return;
            if (dialog!= null) {
                dialog.dismiss();
            }
            if(!responseText.equals("")){
                clsResp=new ServerResponses(responseText,Suenos.this);
                if(clsResp.getResp().equals("OK")){
                    // Compares the local row count from getRegSue with the server's number from
                    // getIdRec. With 250 rows here and 260 reported, askBuscaSueno runs. When the
                    // two match, nothing more happens.
                    if (getRegSue()!=modfecha.getTextInttVal(clsResp.getIdRec())) {
                        new askBuscaSueno().execute();
                    }
                }else{
                    datosEqp.showMsg(clsResp.getSmsResp(), clsResp.getMsg(), android.R.drawable.ic_dialog_info);
                }
            }else{
                AlertDialog.Builder dlg=new AlertDialog.Builder(Suenos.this);
                dlg.setTitle("Info").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.noresp)).setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        new askBuscaRegSueno().execute();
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

    /**
     * Local search only, with no server call. Each run builds a fresh list from filtro.
     */
    public class askBuscaNums extends AsyncTask<Void,Void, Void> {
        ArrayList<HashMap<String,String>> mylist;
        String responseText = "";
        ServerResponses clsResp ;
        ProgressDialog dialog = null;
        final DlgHandler handler = new DlgHandler();
        @Override
        protected Void doInBackground(Void... params) {
            mylist=new ArrayList<HashMap<String,String>>();
            // Matches filtro anywhere in SUENO: gat finds every entry containing gat at any
            // position, sorted by SUENO. The query runs on the background thread against the
            // shared Conn.
            Cursor c= Conn.rawQuery("SELECT SUENO, NUMERO FROM SUENOS WHERE SUENO LIKE ? ORDER BY SUENO ASC", new String[]{"%"+filtro+"%"});
            if (c != null) {
                if (c.moveToFirst()) {
                    while (c.isAfterLast() == false)
                    {
                        HashMap<String,String> map=new HashMap<String,String>();
                        map.put("desc",c.getString(0));
                        // NUMERO is read as an int and padded by formNum, so 5 shows as 05.
                        map.put("prim",formNum(c.getInt(1)));
                        mylist.add(map);
                        c.moveToNext();
                    }
                }
            }
            c.deactivate();c.close();
            return null;
        }
        @Override
        protected void onPreExecute() {
            // Clears the old results before the search, so a stale list is not shown while the
            // dialog is up.
            lvNumeros.setAdapter(null);
            dialog = ProgressDialog.show(Suenos.this, getString(R.string.app_name),
                    getString(R.string.cargando),false);
            handler.setDialog(dialog);

        }

        @Override
        protected void onPostExecute(Void result) {
            if (isDestruida) return;
            if (dialog!= null) {
                dialog.dismiss();
            }
            // Four keys are bound, but each map holds only desc and prim, so tv2 and tv3 get no
            // value from these rows.
            SimpleAdapter sd=new SimpleAdapter(Suenos.this, mylist, R.layout.lysueno, new String[]{"desc", "prim","seg","ter"}, new int[]{R.id.tv0,R.id.tv1, R.id.tv2, R.id.tv3});
            lvNumeros.setAdapter(sd);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * True when SUENOS has at least one row. onCreate uses it to choose between the count check
     * and a full download.
     */
    public boolean isSueno(){
        boolean ret=false;
        Cursor c= Conn.rawQuery("SELECT ID FROM  SUENOS  ", null);
        if (c != null) {
            if (c.moveToFirst()) {
                ret=true;
            }
        }
        c.deactivate();c.close();
        return ret;
    }
    /**
     * Row count of SUENOS, or 0 when the table is empty. askBuscaRegSueno compares it with the
     * server's number.
     */
    public  int getRegSue(){
        int reg=0;
        Cursor c= Conn.rawQuery("SELECT ID FROM  SUENOS  ", null);
        if (c != null) {
            if (c.moveToFirst()) {
               reg=c.getCount();
            }
        }
        c.deactivate();c.close();
        return reg;
    }
}
