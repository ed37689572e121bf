/*
 * Computes what a bet costs and what it pays back. The inputs are a count of numbers, either an
 * amount per number or a total amount, and three payout multipliers for first, second and third;
 * the result shows a net gain, a loss or a tie. Payout sets are rows of the PAGOS table in a
 * SQLite database, which is opened in onCreate and closed by Volver or onDestroy. A dialog lists,
 * adds and deletes these rows, and picking one stores it in the "perfil" preferences as prim, seg
 * and ter. Field watchers, field taps and checkbox clicks all lead to calcular, and isMonto
 * decides which amount field drives the other.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class CalculadoraGanancias extends AppCompatActivity implements View.OnClickListener{
    Button btnPagos;
    Dialog dlgBuscar;
    //SQLITE
    SQLiteDatabase Conn = null;
    /**
     * Payout multipliers for first, second and third. They are loaded from the preferences and
     * replaced when a dialog row is picked; calcular multiplies the per-number amount by each.
     */
    int pagPrim,pagSeg,pagTerc;
    ListView lvPagos;
    //Para el Listview método diferente
    ArrayList<HashMap<String, String>> list;
    SimpleAdapter adapter;
    HashMap<String,String>temp;
    /**
     * Sum of the prizes for the checked positions, reset to 0 at each calcular run.
     */
    float totalPremio=0;
    /**
     * ValRec is the amount per number, cantNum is the parsed count, and totalJugar is always
     * ValRec*cantNum.
     */
    int ValRec=0,totalJugar=0,cantNum;
    float ValJugar=0;
    // from: valores que se van a enlazar 	to: campos hacia los que se enlazan
    int []to    =new int []{R.id.txt1,R.id.txt2,R.id.txt3, R.id.txt4};
    String []from=new String[]{"p1","p2","p3", "id"};
    Button btnAgregar;
    Button btnCancelar,btnAceptar;
    Button btnVolver;
    /**
     * True when the total-amount field drives the calculation and false when the per-number field
     * does; a tap or typing in either field sets it.
     */
    boolean isMonto;
    ModFecha modfecha;

    EditText edtCantNum,edtValRec,edtMontJuagar,edtMontRec;
    EditText edtPremio1,edtpremio2,edtpremio3,edtTotalpremio,edtResultado,edtBuscar;
    EditText edtP1,edtP2,edtP3,edtPagoPrim,edtPagoSeg,edtPagoTerc;
    TextView tvResultado;
    CheckBox chkPrimera,chkSegunda,chkTercera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculadora_ganancias);
        // Conn must be open before isPagos and cargaPagos below query it.
        OpendbConn();
        btnPagos = (Button) findViewById(R.id.btnPagos);
        btnVolver = (Button) findViewById(R.id.btnVolver);
        // Every creation of the screen deducts 20 from "ptos" with no lower bound, so a stored 10
        // becomes -10.
        SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
        int puntos = settings.getInt("ptos", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ptos", puntos-20);
        editor.commit();
        // The player releases itself once the coin sound finishes.
        MediaPlayer ring= MediaPlayer.create(this,R.raw.coin);
        ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) { mp.release(); }
        });
        ring.start();
        //Para el listview
        list    =new ArrayList<HashMap<String,String>>();
        adapter =new SimpleAdapter(this,list,R.layout.lypagos,from,to );
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is closed before leaving, and finish keeps this screen off the back
                // stack.
                ClosedbConn();
                Intent irAtras=new Intent();
                irAtras.setClass(CalculadoraGanancias.this,MenuPrincipal.class);
                startActivity(irAtras);
                finish();
            }
        });
        btnPagos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Selpagos();
            }
        });
        edtCantNum=(EditText) findViewById(R.id.edtCantNum);
        edtMontJuagar=(EditText) findViewById(R.id.edtMontJuagar);
        edtValRec=(EditText) findViewById(R.id.edtValRec);
        edtMontRec=(EditText) findViewById(R.id.edtMontRec);
        edtPremio1=(EditText) findViewById(R.id.edtPremio1);
        edtpremio2=(EditText) findViewById(R.id.edtpremio2);
        edtpremio3=(EditText) findViewById(R.id.edtpremio3);
        edtTotalpremio=(EditText) findViewById(R.id.edtTotalpremio);
        edtResultado=(EditText) findViewById(R.id.edtResultado);
        edtPagoPrim=(EditText) findViewById(R.id.edtPagoPrim);
        edtPagoSeg=(EditText) findViewById(R.id.edtPagoSeg);
        edtPagoTerc=(EditText) findViewById(R.id.edtPagoTerc);
        tvResultado=(TextView) findViewById(R.id.tvResultado);
        chkPrimera=(CheckBox) findViewById(R.id.chkPrimera);
        chkSegunda=(CheckBox) findViewById(R.id.chkSegunda);
        chkTercera=(CheckBox) findViewById(R.id.chkTercera);
        modfecha=new ModFecha();
        // The dialog is built once and reused. Its fields and list are looked up in the dialog's
        // content view, not in the activity's.
        dlgBuscar=new Dialog(this);
        dlgBuscar.setTitle("Listado de Pagos");
        dlgBuscar.setContentView(R.layout.dlgpagos);
        dlgBuscar.setCancelable(true);
        edtP1=(EditText) dlgBuscar.findViewById(R.id.edtP1);
        edtP2=(EditText) dlgBuscar.findViewById(R.id.edtP2);
        edtP3=(EditText) dlgBuscar.findViewById(R.id.edtP3);
        lvPagos=((ListView) dlgBuscar.findViewById(R.id.lvPagos));
        btnAgregar=(Button) dlgBuscar.findViewById(R.id.btnAgregar);
        btnCancelar=(Button) dlgBuscar.findViewById(R.id.btnCancelar);
        // The listener set on btnAgregar further down replaces this one, so the activity's onClick
        // never receives btnAgregar.
        btnAgregar.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);
        edtMontJuagar.setOnClickListener(this);
        edtValRec.setOnClickListener(this);
        chkPrimera.setOnClickListener(this);
        chkSegunda.setOnClickListener(this);
        chkTercera.setOnClickListener(this);
        // All three positions start checked, so the first results include every prize.
        chkPrimera.setChecked(true);
        chkSegunda.setChecked(true);
        chkTercera.setChecked(true);
        //Proceso de Pagos
        pagPrim=settings.getInt("prim", 0);
        pagSeg=settings.getInt("seg", 0);
        pagTerc=settings.getInt("ter", 0);

        // With no stored first payout the picker opens at once; otherwise the stored values are
        // shown.
        if(pagPrim<=0)Selpagos();
        else
        showPagos();
        // isPagos runs after the preferences are read because it seeds an empty table with these
        // values.
        isPagos();
        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ponemos aqui la validacion de los pagos
                if(!validar(edtP1, 1))return;
                if(!validar(edtP2, 2))return;
                if(!validar(edtP3, 3))return;
                int idP=0;

                // The new ID is the highest existing ID plus one. For example, IDs 1, 2 and 5 give
                // 6, and an empty table leaves idP at 0, so the first row gets 1.
                Cursor cs = Conn.rawQuery(" SELECT ID " +
                        "  FROM PAGOS ORDER BY ID DESC LIMIT 1", null);
                if (cs != null && cs.moveToFirst()) idP = cs.getInt(0);
                cs.deactivate();  cs.close();

                idP++;
                Conn.execSQL("INSERT INTO PAGOS " +
                        "(ID,PRIMERA,SEGUNDA,TERCERA)Values("+
                        idP+","+
                        modfecha.getTextInttVal(edtP1.getText().toString())+","+
                        modfecha.getTextInttVal(edtP2.getText().toString())+","+
                        modfecha.getTextInttVal(edtP3.getText().toString())+");");
                edtP1.setText("");
                edtP2.setText("");
                edtP3.setText("");
                edtP1.requestFocus();
                Toast.makeText(CalculadoraGanancias.this, "Se ha agregado", Toast.LENGTH_SHORT).show();
                // The list is reloaded so the new row appears at once.
                cargaPagos();
            }
        });

        lvPagos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Values come from the row's displayed text, that is, the strings cargaPagos put
                // into the map.
                TextView tt1=(TextView) v.findViewById(R.id.txt1);
                TextView tt2=(TextView) v.findViewById(R.id.txt2);
                TextView tt3=(TextView) v.findViewById(R.id.txt3);
                pagPrim=modfecha.getTextInttVal(tt1.getText().toString());
                pagSeg=modfecha.getTextInttVal(tt2.getText().toString());
                pagTerc=modfecha.getTextInttVal(tt3.getText().toString());
                SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("prim", pagPrim);
                editor.putInt("seg", pagSeg);
                editor.putInt("ter", pagTerc);
                // commit writes synchronously, so the choice is there for the next onCreate.
                editor.commit();
                showPagos();
                // The result is recomputed only when a count exists, which avoids calcular's
                // empty-count message.
                if(!edtCantNum.getText().toString().equals(""))calcular();
                dlgBuscar.dismiss();
            }
        });

        lvPagos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                final TextView tt1=(TextView) v.findViewById(R.id.txt1);
                final TextView tt2=(TextView) v.findViewById(R.id.txt2);
                final TextView tt3=(TextView) v.findViewById(R.id.txt3);
                final TextView tt4=(TextView) v.findViewById(R.id.txt4);
                AlertDialog.Builder alert = new AlertDialog.Builder(CalculadoraGanancias.this);
                alert.setTitle("Info").setIcon(android.R.drawable.ic_dialog_info);
                alert.setMessage("En realidad desea eliminar este pago?\n Primera: " + tt1.getText().toString() +
                        "\nSegunda: " + tt2.getText().toString() + "\n  Tercera: " + tt3.getText().toString());
                alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The ID comes from txt4, which holds the map's "id". Deleting a row does
                        // not change the stored prim, seg and ter.
                        Conn.delete("PAGOS", "ID=" + tt4.getText().toString(), null);
                        cargaPagos();
                        dialog.dismiss();
                    }
                });
                alert.show();
                // The long press is consumed, so no item click follows it.
                return true;
            }
        });

        // Every change to the count recomputes. While this field has focus, the other two watchers
        // return early, so the setText calls inside calcular do not start further calculations.
        edtCantNum.addTextChangedListener(new TextWatcher() {
            int prevL=0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.equals(""));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied count, for example after deleting every digit, makes calcular show
                // its message dialog.
                calcular();
            }
        });
        edtValRec.addTextChangedListener(new TextWatcher() {
            int prevL=0;
             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.equals(""));
             }

             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Typing in this field switches to per-number mode. A setText from calcular, made
                // while another field has focus, leaves the mode as it is.
                if(edtValRec.isFocused())isMonto=false;
                // While the count is being typed, the rewrite that calcular makes here must not
                // start another calcular.
                if(edtCantNum.isFocused())return;
                // prevL is never updated and stays 0, so the branch runs whenever the field holds
                // at least one character; an emptied field skips it.
                int CP=s.length();
                if(prevL<CP){
                    // When the total field has focus, this change came from calcular itself, so
                    // calling it again would loop.
                    if(!edtMontJuagar.isFocused())calcular();
                    // The listener is detached around setText so that rewriting the field with
                    // modfecha.getNumEnt of its integer value does not re-enter this watcher.
                    edtValRec.removeTextChangedListener(this);
                    edtValRec.setText(modfecha.getNumEnt(modfecha.getTextInttVal(s.toString())));
                    edtValRec.setSelection(edtValRec.getText().length());
                    edtValRec.addTextChangedListener(this);
                }
              }

            });
        edtMontJuagar.addTextChangedListener(new TextWatcher() {
            int prevL=0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.equals(""));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Typing in this field switches to total-amount mode, and calcular then divides
                // this amount by the count. A setText from calcular leaves the mode as it is.
                if(edtMontJuagar.isFocused())isMonto=true;
                if(edtCantNum.isFocused())return;
                int CP=s.length();
                // This mirrors the per-number watcher: when that field has focus, this change came
                // from calcular.
                if(prevL<CP && !edtValRec.isFocused())calcular();

                // Unlike the per-number field, this rewrite also runs when the field has just been
                // emptied.
                edtMontJuagar.removeTextChangedListener(this);
                edtMontJuagar.setText(modfecha.getNumEnt(modfecha.getTextInttVal(s.toString())));
                edtMontJuagar.setSelection(edtMontJuagar.getText().length());
                edtMontJuagar.addTextChangedListener(this);
            }
        });

        cargaPagos();

    }
    /**
     * Returns true only for a value from 1 to 10000. An empty field gets a message and focus; a
     * value out of range is also cleared. numeroPago only picks the message text.
     */
    private boolean validar(EditText edt,int numeroPago){
        boolean valido=false;
        if(edt.getText().toString().equals("")){
            if(numeroPago==1)showMsg("Debe completar el pago en primera");
            else if(numeroPago==2)showMsg("Debe completar el pago en segunda");
            else if(numeroPago==3)showMsg("Debe completar el pago en tercera");

            edt.requestFocus();
        }
        else if(modfecha.getTextInttVal(edt.getText().toString())<1){
            if(numeroPago==1)showMsg("El pago en primera no puede ser menor que 1");
            else if(numeroPago==2)showMsg("El pago en segunda no puede ser menor que 1");
            else if(numeroPago==3)showMsg("El pago en tercera no puede ser menor que 1");
            edt.setText("");
            edt.requestFocus();
        }
        else  if(modfecha.getTextInttVal(edt.getText().toString())>10000){
            if(numeroPago==1)showMsg("El pago en primera no puede ser mayor que 10,000");
            else if(numeroPago==2)showMsg("El pago en segunda no puede ser mayor que 10,000");
            else if(numeroPago==3)showMsg("El pago en tercera no puede ser mayor que 10,000");
            edt.setText("");
            edt.requestFocus();
        }else valido=true;
        return valido;
    }

    void cargaPagos(){
        // The list is cleared first, so rows deleted from the table disappear; an empty cursor
        // leaves the list empty.
        list.clear();
        Cursor cs = Conn.rawQuery(" SELECT ID,PRIMERA,SEGUNDA,TERCERA " +
                " FROM PAGOS ", null);
        if (cs != null && cs.moveToFirst()) {
            while (!cs.isAfterLast()) {
                temp  =new HashMap<String,String>();
                temp.put("id",""+cs.getInt(0));
                temp.put("p1",""+cs.getInt(1));
                temp.put("p2",""+cs.getInt(2));
                temp.put("p3",""+cs.getInt(3));
                list.add(temp);
                cs.moveToNext();
            }
        }
        cs.deactivate();
        cs.close();
        // Setting the adapter again after refilling the shared list makes the view redraw from the
        // new contents.
        lvPagos.setAdapter(adapter);
    }

    private void Selpagos() {
        dlgBuscar.show();
    }
    private void OpendbConn() {
        // The database opens only once per Conn. OPEN_READWRITE lacks CREATE_IF_NECESSARY, so the
        // file at the dbpath resource must already exist.
        if (Conn == null)
            Conn = SQLiteDatabase.openDatabase(getString(R.string.dbpath), null, SQLiteDatabase.OPEN_READWRITE);
    }
    private void ClosedbConn() {
        if (Conn != null)Conn.close();
    }

    /**
     * Reads the count and the driving amount, derives the other amount, and writes the prizes and
     * the result. For example, 10 per number over 10 numbers with payouts 60, 8 and 4 all checked
     * gives 720 in prizes against 100 played, so it shows a gain of 620 on green.
     */
    private void calcular(){
        if(edtCantNum.getText().toString().equals("")){
            showMsg("Debe introducir la cantidad de numeros a jugar");
            edtCantNum.requestFocus();
        }else
        {

            // A trailing ".00" is stripped before parsing the count.
            cantNum=modfecha.getTextInttVal(edtCantNum.getText().toString().replace(".00",""));
            if(cantNum>0){
                // Exactly 100 is accepted. Above that the last typed character is dropped, so 150
                // becomes 15, and the count watcher then runs calcular again on 15.
                if(cantNum>100){
                    showMsg("La cantidad de numeros debe ser menor de 100");
                    edtCantNum.setText(edtCantNum.getText().toString().substring(0,edtCantNum.getText().length()-1));
                    edtCantNum.requestFocus();
                    edtCantNum.setSelection(edtCantNum.getText().length());
                }else {
                    ValRec=0;
                    ValJugar=0;
                    if(isMonto){
                        ValJugar=modfecha.getTextFloatVal(edtMontJuagar.getText().toString());
                        // The cast applies to ValJugar before the division, so this is integer
                        // division. For example, 1055 over 10 numbers gives 105 each, so
                        // totalJugar is 1050 and the 5 left over is not counted.
                        ValRec=(int)ValJugar/cantNum;
                        totalJugar=ValRec*cantNum;

                    }
                    else
                    {
                        ValRec=modfecha.getTextInttVal(edtValRec.getText().toString().replace(".00",""));
                        totalJugar=ValRec*cantNum;
                        ValJugar=(ValRec*cantNum);
                    }
                    totalPremio=0;
                    Log.e("Detectada","ENTRA CALCULAR ");
                    // Unchecked positions add nothing to the total, but their prize fields below
                    // are still filled.
                    if(chkPrimera.isChecked())totalPremio+=ValRec*pagPrim;
                    if(chkSegunda.isChecked())totalPremio+=ValRec*pagSeg;
                    if(chkTercera.isChecked())totalPremio+=ValRec*pagTerc;
                    // The derived amount is written into the field that is not driving. That
                    // field's watcher sees it unfocused, so isMonto stays as it is.
                    if(!isMonto){
                        // A per-number amount of 0 leaves the total field untouched.
                        if(ValJugar>0)edtMontJuagar.setText(modfecha.getNumEnt((int)ValJugar));
                    }
                    else
                        edtValRec.setText(modfecha.getNumEnt(ValRec));
                    edtMontRec.setText(modfecha.getNumEnt(totalJugar));
                    edtPremio1.setText(modfecha.getNumEnt(ValRec*pagPrim));
                    edtpremio2.setText(modfecha.getNumEnt(ValRec*pagSeg));
                    edtpremio3.setText(modfecha.getNumEnt(ValRec*pagTerc));
                    edtTotalpremio.setText(modfecha.getNumDec(totalPremio));
                    // Green marks a net gain, red a loss, and a tie shows 0 on a transparent
                    // background.
                    if(totalPremio>totalJugar){
                        tvResultado.setText("Ganancias Neta:");
                        edtResultado.setText(modfecha.getNumDec(totalPremio - totalJugar));
                        edtResultado.setBackgroundColor(Color.GREEN);
                    }
                    else if(totalPremio<totalJugar){
                        tvResultado.setText("Perdidas:");
                        edtResultado.setText(modfecha.getNumDec(totalJugar - totalPremio));
                        edtResultado.setBackgroundColor(Color.RED);
                    }
                    else if(totalPremio==totalJugar){
                        tvResultado.setText("Empate:");
                        edtResultado.setText(modfecha.getNumDec(totalPremio - totalJugar));
                        edtResultado.setBackgroundColor(Color.TRANSPARENT);
                    }
                }

            }else
            {
                showMsg("La cantidad de numeros debe ser mayor de 0");
                edtCantNum.requestFocus();
            }
        }


    }

    public void showMsg(String msj) {
        android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(this)
                .setTitle("Info").setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(msj)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
        dlg.show();
    }

    @Override
    public void onClick(View v) {
        // Cancel clears the three inputs before closing, so the next opening of the dialog starts
        // empty.
        if(v==btnCancelar){
            edtP1.setText("");
            edtP2.setText("");
            edtP3.setText("");
            dlgBuscar.dismiss();
        }
        // A tap on either amount field chooses the mode before any typing; the checkboxes
        // recompute so the unchecked prizes drop out of the total.
        if(v==edtValRec)isMonto=false;
        if(v==edtMontJuagar)isMonto=true;
        if(v==chkPrimera)calcular();
        if(v==chkSegunda)calcular();
        if(v==chkTercera)calcular();
    }

    private void showPagos() {
        edtPagoPrim.setText(modfecha.getNumEnt(pagPrim));
        edtPagoSeg.setText(modfecha.getNumEnt(pagSeg));
        edtPagoTerc.setText(modfecha.getNumEnt(pagTerc));
    }

    @Override
    protected void onDestroy() {
        // Recreated or destroyed without Volver, the screen still releases the database.
        ClosedbConn();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key runs the Volver path, closing the database and opening the main menu, and
        // returning true consumes the key.
        boolean returnValue = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                btnVolver.performClick();
                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }

    /**
     * When the table is empty, this inserts row 1 with the current pagPrim, pagSeg and pagTerc, so
     * the dialog list always has at least one row. On a first run with nothing stored, these
     * values are all 0.
     */
    public void isPagos(){
        int idP=0;
        Cursor cs = Conn.rawQuery(" SELECT ID " +
                "  FROM PAGOS ORDER BY ID DESC LIMIT 1", null);
        if (cs != null && cs.moveToFirst()) idP = cs.getInt(0);
        cs.deactivate();  cs.close();
        if(idP==0){
            idP=1;
            Conn.execSQL("INSERT INTO PAGOS " +
                    "(ID,PRIMERA,SEGUNDA,TERCERA)Values("+
                    idP+","+pagPrim
                    +","+pagSeg
                    +","+pagTerc+");");
        }
    }

}
