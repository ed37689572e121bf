/*
 * Shows the winning numbers of each lottery for a chosen date, keeps them in a local SQLite
 * database and shares them as an image. On start the screen opens the database; if LOTERIAS has no
 * rows, askBuscaLote first downloads the lottery list and then chains askBuscaNums, otherwise
 * askBuscaNums runs at once. askBuscaNums requests results for the date in fecsol, replaces the
 * GANADORES rows with them and fills the list from a join with LOTERIAS. The share button draws
 * that same join onto a bitmap, writes it as a PNG and sends it through a chooser. An interstitial
 * ad is shown when it first loads and again on every fourth search.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class NumerosPremiados extends AppCompatActivity {
    /**
     * Set in onDestroy and checked first in both tasks' onPostExecute, so a late result touches no
     * dialog or view of a destroyed screen.
     */
    boolean isDestruida = false;
    /**
     * Replaced by goToNextLevel whenever showInterstitial finds it not yet loaded.
     */
    private InterstitialAd mInterstitialAd;
    Button btnVolver,btnFecha,btnCompartir;

    /**
     * One connection shared by the share button, isLote and both tasks; opened in onCreate and
     * closed by Volver and by onDestroy.
     */
    SQLiteDatabase Conn = null;
    DatosEquipos datosEqp;
    ModFecha modfecha;
    DatePickerDialog datePickerDialog;
    /**
     * Counts askBuscaNums runs; each onPreExecute adds one and onPostExecute shows an ad and
     * resets it when it reaches 4.
     */
    int contBusc;
    /**
     * Sent as the i parameter of both requests.
     */
    String idLoteria="";
    ListView lvNumeros;
    WebView myWebView;
    /**
     * Sent as the f parameter: set to 0 before fresh searches and retries, and to 1 when the
     * WebView finishes a page; a search started from the date picker keeps whatever value it had.
     */
    int last;
    /**
     * isLoadFecha stops the date picker from starting a second search while one it started is
     * running; fecsol is the date sent as p in the results request.
     */
    boolean isLoadFecha;String fecsol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numeros_premiados);
        // The listener from newInterstitialAd shows the ad as soon as this first load completes.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        myWebView = new WebView(this);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Set for every finished page, even one that does not start a new search.
                last=1;
                // Only a page whose URL contains "listmusic" repeats the search, now with f=1.
                if (url.indexOf("listmusic")>-1){

                    new askBuscaNums().execute();
                }

            }

        });
        btnVolver =(Button)findViewById(R.id.btnVolver);
        btnFecha =(Button)findViewById(R.id.btnFecha);
        btnCompartir=(Button)findViewById(R.id.btnCompartir);
        btnCompartir.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PNG is written to external storage, so nothing is drawn unless that storage
                // is mounted.
                if (isExternalStorageWritable()) {
                    Cursor c;
                    Bitmap bitmap = null;
                    boolean isdata=false;
                    // Same query as the list in askBuscaNums, so the image shows whatever rows the
                    // last successful search stored.
                    c = Conn.rawQuery("SELECT  NOMBRE,PRIMERA,SEGUNDA,TERCERA  FROM GANADORES ,LOTERIAS WHERE GANADORES.IDLOTERIA=LOTERIAS.IDLOTERIA ORDER BY ORDEN DESC ", null);
                    if (c != null && c.moveToFirst()) {
                        isdata=true;
                        // Width 230 holds three balls of radius 20 centred at x = 75, 120 and 165.
                        int width = 230;
                        int mm=72;
                        int acum=110;
                        // Canvas height is 72 px per row, as far as each row advances y, plus 110
                        // for header and footer; for example, 5 rows give 5*72+110 = 470 px.
                        int height = ((c.getCount()*mm))+acum;
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        Paint pstroke = new Paint();
                        pstroke.setAntiAlias(true);
                        pstroke.setTextSize(14);
                        Paint ptext = new Paint();
                        ptext.setAntiAlias(true);
                        int x,y;
                        paint.setColor(Color.parseColor("#ff33b5e5"));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPaint(paint);
                        paint.setColor(Color.WHITE);
                        paint.setAntiAlias(true);
                        paint.setTextSize(14);
                        paint.setTextAlign(Paint.Align.CENTER);
                        // Header lines sit at y = 20, 35 and 50, and the first lottery name at y =
                        // 70.
                        y=acum-90;
                        canvas.drawText("Lottery Plus", width/2, y, paint);
                        y=y+15;
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        canvas.drawText("Premios del Dia", width/2, y, paint);
                        y=y+15;
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                        canvas.drawText(modfecha.getFecEsp(fecsol), width/2, y, paint);
                        ptext.setColor(Color.WHITE);
                        ptext.setTypeface(Typeface.create(Typeface.DEFAULT,
                                Typeface.BOLD));
                        ptext.setTextSize(18);
                        y=y+20;
                        ptext.setTextAlign(Paint.Align.CENTER);
                        while ( !c.isAfterLast() ){
                            // The name of each lottery at 18, after the previous row's balls at 22.
                            ptext.setTextSize(18);
                            canvas.drawText(c.getString(0), width/2, y, ptext);
                            // Balls are centred 30 px below the name; the +7 on their text lowers
                            // the 22 px digits to sit near the ball centre.
                            y=y+30;
                            x=75;
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(Color.parseColor("#17811e"));
                            pstroke.setStyle(Paint.Style.STROKE);
                            pstroke.setStrokeWidth(3);
                            pstroke.setColor(Color.parseColor("#f7bd1f"));
                            canvas.drawCircle(x, y, 20, paint);
                            canvas.drawCircle(x, y, 20, pstroke);
                            paint.setColor(Color.WHITE);
                            ptext.setTextSize(22);
                            canvas.drawText(c.getString(1), x, y+7, ptext);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(Color.parseColor("#a5ab42"));
                            x=x+45;
                            canvas.drawCircle(x, y, 20, paint);
                            canvas.drawCircle(x, y, 20, pstroke);
                            paint.setColor(Color.WHITE);
                            canvas.drawText(c.getString(2), x, y+7, ptext);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(Color.parseColor("#da1207"));
                            x=x+45;
                            canvas.drawCircle(x, y, 20, paint);
                            canvas.drawCircle(x, y, 20, pstroke);
                            paint.setColor(Color.WHITE);
                            canvas.drawText(c.getString(3), x, y+7, ptext);
                            // Next name 72 px below the previous one: with 5 rows the loop ends at
                            // y = 70 + 5*72 = 430, and the footer lines land at 430 and 448 inside
                            // the 470 px canvas.
                            y=y+42;
                            c.moveToNext();
                        }
                        // Uses paint, which the loop left white, with the normal typeface and 14
                        // px size.
                        canvas.drawText("Lottery Plus", width/2, y, paint);
                        y=y+18;
                        ptext.setTypeface(Typeface.create(Typeface.DEFAULT,
                                Typeface.BOLD));
                        ptext.setTextSize(18);
                        canvas.drawText("Play Store", width/2, y, ptext);
                    }
                    // The cursor is closed whether or not it had rows.
                    c.deactivate();
                    c.close();
                    // With no rows nothing is drawn and no message is shown.
                    if (isdata) {
                        if (bitmap != null) {
                            // The bitmap is wrapped in an ImageView because getLocalBitmapUri
                            // reads it back from a BitmapDrawable.
                            ImageView image = new ImageView(NumerosPremiados.this);
                            image.setImageBitmap(bitmap);
                            Uri bmpUri = getLocalBitmapUri(image);
                            if (bmpUri != null) {
                                // Construct a ShareIntent with link to image
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                shareIntent.setType("image/*");
                                // Launch sharing dialog for image
                                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                            } else {
                                datosEqp.showMsg("Lo sentimos, hubo un error al compartir");
                            }
                        } else {
                            datosEqp.showMsg("Lo sentimos, pero no hay datos a compartir");
                        }
                    }
                }
                else {
                    datosEqp.showMsg("Lo sentimos, pero no se puede crear la imagen no hay memoria externa disponible");
                }
            }
        });
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is closed before going back to MenuPrincipal; the back key is
                // routed here through onKeyDown.
                ClosedbConn();
                Intent irAtras = new Intent();
                irAtras.setClass(NumerosPremiados.this, MenuPrincipal.class);
                startActivity(irAtras);
                finish();
            }
        });
        // Must come before isLote at the end of onCreate, which queries Conn.
        OpendbConn();
        lvNumeros=(ListView)findViewById(R.id.lvNumeros);
        datosEqp=new DatosEquipos(this);
        modfecha=new ModFecha();
        // Button text and fecsol both start from today's date as returned by ModFecha, in the two
        // formats it provides.
        btnFecha.setText( modfecha.getFecActEsp());
        fecsol=modfecha.getFecActIng();
        btnFecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date last chosen.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(NumerosPremiados.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is 0-based, hence +1; with month 2 and day 5 the
                                // button shows "5/3/year" and fecsol becomes "year-3-5", with no
                                // zero padding.
                                btnFecha.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);
                                fecsol=year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth ;
                                // A date chosen while a picker-started search is running still
                                // updates fecsol and the button but starts nothing; that search
                                // may already have sent the older date.
                                if(isLoadFecha==false){
                                    isLoadFecha=true;
                                    new askBuscaNums().execute();
                                }

                            }
                        }, mYear, mMonth, mDay);
                // The dialog is its own click listener, so Aceptar reports the date to onDateSet
                // and Cancelar only closes it.
                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Aceptar", datePickerDialog);
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", datePickerDialog);
                datePickerDialog.setTitle("Seleccione la fecha");
                datePickerDialog.show();
            }
        });
        // Results are joined against LOTERIAS, so an empty table is filled first by askBuscaLote,
        // which then starts askBuscaNums itself.
        if(isLote()==true){
            last=0;
            new askBuscaNums().execute();
        }
        else{
            new askBuscaLote().execute();
        }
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

    /**
     * True when LOTERIAS holds at least one row.
     */
    boolean isLote(){
        boolean ret=false;
        Cursor c;
        String query;
        query = "SELECT IDLOTERIA FROM  LOTERIAS  " ;
        c = Conn.rawQuery(query, null);
        if (c != null && c.moveToFirst()) {
            ret=true;
        }

        else
            ret=false;
        c.deactivate();
        c.close();
        return ret;
    }
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to default external storage directory
        Uri bmpUri = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file =  new File(path, "Lottery_Plus_Premios.png");
            if(file.exists()){
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
    private void CargaWEbx(){

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_numeros_premiados, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the results for fecsol and rebuilds the GANADORES rows and the list, or loads a page
     * in the WebView when the server answers "NDS".
     */
    public class askBuscaNums extends AsyncTask<Void, Void, Void> {
        ServerResponses clsResp;
        String responseText ="";
        ProgressDialog dialog = null;
        final DlgHandler handler= new DlgHandler();


        @Override
        protected void onPreExecute() {

            // Clears the list so older results are not shown while loading or after a failure.
            lvNumeros.setAdapter(null);
            dialog = ProgressDialog.show(NumerosPremiados.this,getString(R.string.app_name),
                    getString(R.string.cargando), false);
            handler.setDialog(dialog);
            contBusc++;
        }

        @Override
        protected void onPostExecute(Void v) {
            if (isDestruida) return;
            if(dialog!=null)
                dialog.dismiss();
            if(contBusc==4){
                showInterstitial();
                contBusc=0;
            }
            // An empty response is treated as a connection failure and offers a retry.
            if (!responseText.equals("")) {
                clsResp=new ServerResponses(responseText,NumerosPremiados.this);

                if(clsResp.getResp().equals("OK")){
                    // On "NDS" the list stays empty; once the loaded page finishes with
                    // "listmusic" in its URL the WebView client sets last to 1 and searches again.
                    if(clsResp.getMsg().equals("NDS")){
                        myWebView.loadUrl("http://results.example/getnum2.php");
                    }
                    else{
                        Cursor c;String query;

                        String [] det;
                        //cargo el grid
                        Conn.delete("GANADORES","",null);
                        //analizar cadena
                        String [] Nums=clsResp.getMsgOnly().split("!");
                        for(int i=0;i<Nums.length;i++){
                            det=Nums[i].split(";");
                            query = "INSERT INTO  GANADORES (IDGANADORES,IDLOTERIA,PRIMERA,SEGUNDA,TERCERA )" +
                                    "VALUES ("+ i + ",?,?,?,?);";

                            // Only the record index is concatenated into the SQL; the four fields
                            // are bound as arguments.
                            Conn.execSQL(query, new Object[] {det[0],det[1],det[2],det[3]});
                        }
                        //consulta final
                        query = "SELECT  NOMBRE,PRIMERA,SEGUNDA,TERCERA  FROM GANADORES ,LOTERIAS " +
                                "WHERE GANADORES.IDLOTERIA=LOTERIAS.IDLOTERIA ORDER BY ORDEN DESC " ;

                        // The inner join drops results whose IDLOTERIA is not in LOTERIAS, and
                        // rows come out by ORDEN, highest first.
                        c = Conn.rawQuery(query, null);
                        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

                        if (c != null && c.moveToFirst()) {
                            while ( !c.isAfterLast() ){
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("desc", c.getString(0));
                                map.put("prim", c.getString(1));
                                map.put("seg", c.getString(2));
                                map.put("ter", c.getString(3));
                                mylist.add(map);

                                c.moveToNext();
                            }
                        }
                        c.deactivate();
                        c.close();
                        // Keys desc, prim, seg and ter go to tv0 to tv3 of lydetnumeros, in that
                        // order.
                        SimpleAdapter sd = new SimpleAdapter(NumerosPremiados.this, mylist, R.layout.lydetnumeros,
                                new String[] {"desc","prim","seg","ter"}, new int[] {R.id.tv0,R.id.tv1,R.id.tv2,R.id.tv3});
                        lvNumeros.setAdapter(sd);
                    }

                }
                else{
                    // A non-OK answer shows the server's own message and leaves the list empty.
                    datosEqp.showMsg(clsResp.getSmsResp(),clsResp.getMsg(),android.R.drawable.ic_dialog_info);
                }
            }
            else{
                //existe error de conexión muestro el mensaje con error
                AlertDialog.Builder dlg = new AlertDialog.Builder(NumerosPremiados.this);
                dlg.setTitle("Info").setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.noresp))
                        // Positive button
                        .setPositiveButton("SI",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A retry starts again with f=0.
                                last=0;
                                new askBuscaNums().execute();
                            }
                        })
                        // Negative Button
                        .setNegativeButton("NO",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Just close the dialog box and do nothing
                                dialog.cancel();
                            }
                        });
                // Show Alert Message
                dlg.show();
            }
            // Cleared after every completed search, whatever its outcome, so the date picker can
            // start the next one.
            if(isLoadFecha==true){
                isLoadFecha=false;
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {}

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread; responseText is read only later in onPostExecute, and the
            // URL passes through modfecha.getStrUrl before Transporte.enviar sends it.
            String URLString=datosEqp.getUrl()+"getngan2.php?p="+fecsol+"&i="+idLoteria+"&f="+last;

            Transporte trans=new Transporte();
            responseText=trans.enviar(modfecha.getStrUrl(URLString));

            return null;
        }
    }

    /**
     * Downloads the lottery list into LOTERIAS and, on success, starts the first results search.
     */
    public class askBuscaLote extends AsyncTask<Void, Void, Void> {
        ServerResponses clsResp;
        String responseText ="";
        ProgressDialog dialog = null;
        final DlgHandler handler= new DlgHandler();


        @Override
        protected void onPreExecute() {

            dialog = ProgressDialog.show(NumerosPremiados.this,getString(R.string.app_name),
                    getString(R.string.cargando), false);
            handler.setDialog(dialog);

        }

        @Override
        protected void onPostExecute(Void v) {
            if (isDestruida) return;
            if(dialog!=null)
                dialog.dismiss();

            if (!responseText.equals("")) {
                clsResp=new ServerResponses(responseText,NumerosPremiados.this);

                if(clsResp.getResp().equals("OK")){
                    String query;
                    // Replaces every LOTERIAS row; each "!"-separated record needs five
                    // ";"-separated fields, in the column order of the insert.
                    Conn.delete("LOTERIAS","",null);
                    //analizar cadena
                    String [] Nums=clsResp.getMsgOnly().split("!");
                    List<HashMap<String, String>> cargarLv = new ArrayList<HashMap<String, String>>();
                    String [] det;
                    for(int i=0;i<Nums.length;i++){
                        det=Nums[i].split(";");
                        query = "INSERT INTO  LOTERIAS (IDLOTERIA,ABREVIATURA,NOMBRE,HCIERRE,ORDEN)" +
                                "VALUES ( ?,?,?,? ,? );";
                        Conn.execSQL(query, new Object[] {det[0],det[1],det[2],det[3],det[4]});



                    }
                    // The results search starts only after the list is stored, since its join
                    // needs LOTERIAS.
                    last=0;
                    new askBuscaNums().execute();

                }
                else{
                    datosEqp.showMsg(clsResp.getSmsResp(),clsResp.getMsg(),android.R.drawable.ic_dialog_info);

                }

            }
            else{
                //existe error de conexión muestro el mensaje con error
                AlertDialog.Builder dlg = new AlertDialog.Builder(NumerosPremiados.this);
                dlg.setTitle("Info").setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.noresp))
                        // Positive button
                        .setPositiveButton("SI",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retries only the list download; the results search follows if
                                // that succeeds.
                                new askBuscaLote().execute();

                            }
                        })
                        // Negative Button
                        .setNegativeButton("NO",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Just close the dialog box and do nothing
                                dialog.cancel();
                            }
                        });
                // Show Alert Message
                dlg.show();

            }

        }
        @Override
        protected void onProgressUpdate(Void... values) {}

        @Override
        protected Void doInBackground(Void... params) {
            // Asks for the list with today's date from ModFecha rather than with fecsol.
            String URLString=datosEqp.getUrl()+"getlote.php?p="+modfecha.getFecActIng()+"&i="+idLoteria;

            Transporte trans=new Transporte();
            responseText=trans.enviar(modfecha.getStrUrl(URLString));
            return null;
        }
    }

    /**
     * Every ad created here shows itself as soon as it loads, so each reload from goToNextLevel
     * ends with an ad on screen.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load only toasts: loading a new ad at once would fail again, for as
                // long as loads keep failing.
                Toast.makeText(NumerosPremiados.this, "Ad did not load", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {

            }
        });
        return interstitialAd;
    }

    /**
     * When no ad is loaded yet, a new one is requested, and its listener shows it once it arrives.
     */
    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise toast and reload the ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            goToNextLevel();
        }
    }

    private void loadInterstitial() {
        // Load the ad.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void goToNextLevel() {
        // Reload the ad.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }

    /**
     * Opens the database whose path comes from the dbpath string resource, read-write, only when
     * no connection is held.
     */
    private void OpendbConn()
    {
        if (Conn==null)
        {
            Conn= SQLiteDatabase.openDatabase(getString(R.string.dbpath),null, SQLiteDatabase.OPEN_READWRITE);

        }
    }
    private void ClosedbConn()
    {
        if (Conn!=null)
        {
            Conn.close();
        }
    }

    /**
     * Back does what Volver does: close the database, return to MenuPrincipal and finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            btnVolver.performClick();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
