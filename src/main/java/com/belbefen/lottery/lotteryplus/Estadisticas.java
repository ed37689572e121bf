/*
 * Shows how often each number has been drawn for a lottery picked from the local LOTERIAS table,
 * both overall and in first, second and third place. Buscar runs askBuscaNums, which fetches the
 * counts from a server and stores them in the local FRECNUMEROS table. askListNotas then reads
 * that table back into the list, filtered by a comparison on FRECUENCIA and ordered by a tappable
 * column header. The listeners and both tasks share Conn, FRECNUMEROS and the filter fields
 * idLote, idCondicion, numero and orderby; every batch of inserts is preceded by a delete, so the
 * table holds one lottery's rows at most. Opening the screen costs 30 points, and after nine
 * counted list reloads the screen goes back to the main menu.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Estadisticas extends AppCompatActivity implements View.OnClickListener {
	boolean isDestruida = false;
	Button btnBuscar,btnVolver;
	TextView tvFrecuencia,tvNumero,tvPrim,tvSeg,tvTer;
    ListView listPedidos;
	ArrayAdapter<String> adapLoterias,adapEstado,adapCantidad;
	Spinner spLoteria, spEstado,spCantidad;
    /**
     * True from the moment an askListNotas task starts until its onPostExecute finishes; generar
     * refuses a new load while it is set.
     */
    boolean isCarLoadin;
    boolean isReady=false;
    ModFecha modfecha;
	DatosEquipos datosEqp;
    SQLiteDatabase Conn = null;
    /**
     * idLote is the id of the selected lottery, used by the next fetch; cont counts the reloads
     * requested by filter changes and fetches (see generar).
     */
    int idLote,cont;
    /**
     * idCondicion is a condition code from 0 to 6, numero the threshold text pasted into the WHERE
     * clause, and orderby the ORDER BY clause appended to every query.
     */
    String idCondicion="0",numero="0",orderby="";
    TextView tvCantReg;
    /**
     * Records which spinner was selected last: 1 lottery, 2 condition, 3 quantity.
     * ListViewListener reads it.
     */
    int accion;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estadisticas);
        modfecha = new ModFecha();
        datosEqp = new DatosEquipos(this);
		OpendbConn();
        // Each creation of the screen, including a re-creation after a rotation, takes 30 off the
        // stored points with no lower bound. With no saved value the result is -30.
        SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
        int puntos= settings.getInt("ptos", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ptos", puntos -30);
        editor.commit();
        // The player releases itself when the coin sound ends, so no field keeps a reference to
        // it.
        MediaPlayer ring = MediaPlayer.create(this, R.raw.coin);
        ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) { mp.release(); }
        });
        ring.start();

        // Starts from an empty FRECNUMEROS, so no counts from an earlier visit are shown; Buscar
        // must succeed before any filter shows rows.
        Conn.delete("FRECNUMEROS", "", null);
		orderby="ORDER BY NUMERO ASC";
		tvCantReg = (TextView) findViewById(R.id.tvCantReg);
        tvFrecuencia = (TextView) findViewById(R.id.tvFrecuencia);
        tvNumero = (TextView) findViewById(R.id.tvNumero);
        tvPrim = (TextView) findViewById(R.id.tvPrim);
        tvSeg = (TextView) findViewById(R.id.tvSeg);
        tvTer = (TextView) findViewById(R.id.tvTer);
        listPedidos = (ListView) findViewById(R.id.ListListado);
        btnBuscar = (Button) findViewById(R.id.btnBuscar);
		btnVolver = (Button) findViewById(R.id.btnVolver);
		spLoteria =  findViewById(R.id.spLoteria);
		spEstado =  findViewById(R.id.spEstado);
        spCantidad =  findViewById(R.id.spCant);
        disableFilt();

        tvPrim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
				// The new direction depends on whichever column is sorted now, not on this one.
				// From ORDER BY NUMERO ASC, a tap here gives PRIMERA DESC and a second tap gives
				// PRIMERA ASC. generar(0) reloads without counting toward the limit.
				if(orderby.indexOf("ASC") > -1) orderby="ORDER BY PRIMERA DESC";
				else orderby="ORDER BY PRIMERA ASC";
				generar(0);
            }
        });
        // Same toggle as the PRIMERA header, applied to SEGUNDA; the headers below work the same
        // way.
        tvSeg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                if(orderby.indexOf("ASC")>-1) orderby="ORDER BY SEGUNDA DESC";
                else orderby="ORDER BY SEGUNDA ASC";
                generar(0);
            }
        });
        tvTer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                if(orderby.indexOf("ASC")>-1) orderby="ORDER BY TERCERA DESC";
                else orderby="ORDER BY TERCERA ASC";
				generar(0);
            }
        });
        tvFrecuencia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                if(orderby.indexOf("ASC")>-1) orderby="ORDER BY FRECUENCIA DESC";
                else orderby="ORDER BY FRECUENCIA ASC";
				generar(0);
            }
        });
        tvNumero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                if(orderby.indexOf("ASC")>-1) orderby="ORDER BY NUMERO DESC";
                else orderby="ORDER BY NUMERO ASC";
				generar(0);
            }
        });
        btnBuscar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Disabled so that a second fetch cannot start while one runs. Only a touch on the
                // lottery spinner, or a lottery choice through ListViewListener, enables it again.
                btnBuscar.setEnabled(false);
				new askBuscaNums().execute();
			}
		});
		btnVolver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing here sets Conn to null, so the ClosedbConn call in onDestroy then does
				// nothing.
				ClosedbConn();
				Intent irAtras = new Intent();
				irAtras.setClass(Estadisticas.this, MenuPrincipal.class);
				startActivity(irAtras);
				finish();
			}
		});
        listPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View ElView, int Pos,
                                    long id) {
				TextView tvN,tvNU, tvPr, tvS, tvT;
                // The message is built from the texts in the tapped row's views txt1 to txt5, not
                // from the results list.
                tvN = (TextView) ElView.findViewById(R.id.txt1);
                tvNU = (TextView) ElView.findViewById(R.id.txt2);
                tvPr = (TextView) ElView.findViewById(R.id.txt3);
                tvS = (TextView) ElView.findViewById(R.id.txt4);
                tvT = (TextView) ElView.findViewById(R.id.txt5);
				datosEqp.showMsg("El Numero: "+tvN.getText().toString()+", ha salido "+tvNU.getText().toString()+" veces.\n\n En Primera: "+tvPr.getText().toString()+"\nEn Segunda: "+tvS.getText().toString()+"\n  En Tercera: "+tvT.getText().toString()+"\n\nNota: Los cálculos están basados en los últimos tres meses");
            }
        });

        ArrayList<String> arlNomCant=new ArrayList<String>();
        ArrayList<String> arlIdCant=new ArrayList<String>();
        // Offers thresholds from 0 to 29. The name and id lists hold the same text, and the chosen
        // text becomes numero.
        for(int i=0;i<30;i++) {
            arlNomCant.add(i+"");
            arlIdCant.add(i+"");
        }
        String[] arrNOCant= arlNomCant.toArray(new String[arlNomCant.size()]);
        String[] arrIDCant= arlIdCant.toArray(new String[arlIdCant.size()]);
        adapCantidad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arrNOCant);
        adapCantidad.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spCantidad.setAdapter(adapCantidad);

		ArrayList<String> arlNomLot=new ArrayList<String>();
		ArrayList<String> arlIdLot=new ArrayList<String>();
		// Names fill the spinner in IDLOTERIA order. The selection listener looks the id up again
		// by name, so duplicate names resolve to whichever matching row the query returns first.
		String sqlComm="SELECT  IDLOTERIA,NOMBRE  FROM LOTERIAS  ORDER  BY IDLOTERIA ";
		Cursor c = Conn.rawQuery(sqlComm, null);

		if (c!=null && c.moveToFirst()) {
			while(!c.isAfterLast()){
				arlIdLot.add(c.getString(0));
				arlNomLot.add(c.getString(1));
				c.moveToNext();
			}
		}
        c.deactivate();
        c.close();
		String[] NomLolte=arlNomLot.toArray(new String[arlNomLot.size()]);
		String[] IdLolte=arlIdLot.toArray(new String[arlIdLot.size()]);
		adapLoterias = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, NomLolte);
		adapLoterias.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spLoteria.setAdapter(adapLoterias);

		ArrayList<String> arlNomEst=new ArrayList<String>();
		ArrayList<String> arlIdEst=new ArrayList<String>();
		// Each option's position equals its id and the condition code used in askListNotas: 0 no
		// filter, 1 >, 2 <, 3 =, 4 >=, 5 <=, 6 !=.
		arlIdEst.add("0");arlNomEst.add("Todos");
		arlIdEst.add("1");arlNomEst.add("Mayor");
		arlIdEst.add("2"); arlNomEst.add("Menor");
		arlIdEst.add("3"); arlNomEst.add("Igual");
		arlIdEst.add("4"); arlNomEst.add("Mayor o Igual");
		arlIdEst.add("5"); arlNomEst.add("Menor o igual");
		arlIdEst.add("6"); arlNomEst.add("Diferente");

		String[] NomEst=arlNomEst.toArray(new String[arlNomEst.size()]);
		String[] IdEst=arlIdEst.toArray(new String[arlIdEst.size()]);
		adapEstado = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, NomEst);
		adapEstado.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spEstado.setAdapter(adapEstado);

        spLoteria.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch is treated as a possible lottery change: the filters are locked, the
                // stored counts and the list are dropped, and Buscar is enabled again.
                disableFilt();
                Conn.delete("FRECNUMEROS", "", null);
                listPedidos.setAdapter(null);
                btnBuscar.setEnabled(true);
                // Returning false lets the spinner still open its drop-down.
                return false;
            }
        });

        spEstado.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        spCantidad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        spLoteria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
                accion=1;
                // Only sets idLote for the next fetch and reloads nothing, because FRECNUMEROS has
                // to be fetched again first. If no row matches, idLote keeps its old value.
                String sqlComm = "SELECT  IDLOTERIA   FROM LOTERIAS   WHERE NOMBRE=? ";
                Cursor c = Conn.rawQuery(sqlComm, new String[]{parent.getItemAtPosition(position).toString()});
                if (c!=null && c.moveToFirst()) {
                    idLote = c.getInt(0);
                }
                c.deactivate();
                c.close();
			}
			public void onNothingSelected(AdapterView<?> parent) { }
		});

		spEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
                // The position is stored as the condition code, which askListNotas maps to its
                // comparison. generar(1) counts toward the reload limit.
                idCondicion=position+"";
                accion=2;
                parent.getItemAtPosition(position).toString();
				generar(1);
			}
			public void onNothingSelected(AdapterView<?> parent) { }
		});

        spCantidad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                accion=3;
                numero=parent.getItemAtPosition(position).toString();
				generar(1);
            }
            public void onNothingSelected(AdapterView<?> parent) { }
        });
		// generar does nothing before this point.
		isReady = true;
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

    //Valor numerico de un campo de la respuesta
    private static Object numArg(String s){
        // Tries a whole number first and falls back to a decimal, so SQLite gets INTEGER or REAL:
        // " 12 " gives 12L and "3.5" gives 3.5. Text that is neither makes Double.valueOf throw
        // NumberFormatException.
        try {
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return Double.valueOf(s.trim());
        }
    }

    //Desabilitar filtros
    private void disableFilt(){
        spEstado.setEnabled(false);
        spCantidad.setEnabled(false);
    }

	//Generar listado; tras demasiados cambios de filtro se vuelve al menu
	private void generar(int i){
		// cont is checked before it is raised. The ninth counted reload still runs, and the next
		// call of any kind presses Volver and leaves. Header sorts pass 0 and are never counted.
		if(cont>8){
			btnVolver.performClick();
        }else {
			if (isReady) {
				// The count rises even when the load below is refused because another load is
				// still running.
				if (i == 1) cont++;
                // Because isCarLoadin is set synchronously in onPreExecute on the UI thread, at
                // most one askListNotas runs at a time.
                if (isCarLoadin) Toast.makeText(this, "Por favor espere que cargue, antes de continuar", Toast.LENGTH_LONG).show();
                else new askListNotas().execute();
			}
		}
    }

	//Botones
	public void onClick(View v) {
		// Same way back as the Volver listener set in onCreate, except that an empty cdS extra is
		// also passed to the menu.
		if (v == btnVolver) {
			ClosedbConn();
			Bundle CargDatos = new Bundle();
			Intent IrRegCliente = new Intent();
            CargDatos.putString("cdS","");
            IrRegCliente.putExtras(CargDatos);
			IrRegCliente.setClass(this, MenuPrincipal.class);
			startActivity(IrRegCliente);
			finish();
		}
	}

	private void OpendbConn(){
		// Opens only when no handle is held, so repeated calls reuse one connection. The path
		// comes from the string resource dbpath.
		if (Conn == null) Conn = SQLiteDatabase.openDatabase(getString(R.string.dbpath),null,SQLiteDatabase.OPEN_READWRITE);
	}

	private void ClosedbConn(){
		// Setting Conn to null makes a second call harmless, as when Volver closes the database
		// and onDestroy runs afterwards.
		if (Conn != null) {
			Conn.close();
			Conn = null;
	        }
     }

 	//Cargar las frecuencias de los numeros, en el listview, desde la base de datos
 	public class askListNotas extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 when the query matches no rows, so the count label then shows getNumEnt(0).
         */
        int cantArt;
 		ProgressDialog dialog = null;
 		final DlgHandler handler = new DlgHandler();
 		ArrayList<buscResNota> results = new ArrayList<buscResNota>();
 		
		@Override
		protected void onPreExecute(){
            // Set before the dialog appears, so a filter change made during the load only gets the
            // wait message.
            isCarLoadin=true;
 			dialog = ProgressDialog.show(Estadisticas.this, "Cargando..", getString(R.string.cargando), false);
			handler.setDialog(dialog);
			results.clear();
			listPedidos.clearAnimation();
          }

		@Override
		protected void onPostExecute(Void v){
			// If the screen was destroyed, returns before touching the dialog or the views;
			// isCarLoadin is then left set.
			if (isDestruida) return;
	 		if (dialog != null)
	 			dialog.dismiss();
		 		// Despite the indentation, only the dismiss depends on the null check. The
		 		// adapter, the count and the flag are set in every case.
		 		listPedidos.setAdapter(new AdapBaseNota(Estadisticas.this, results, 4));
				tvCantReg.setText(modfecha.getNumEnt(cantArt)+" #");
                isCarLoadin=false;
	     }

	 	 //Consultar las frecuencias segun la condicion y la cantidad elegidas
		@Override
		protected Void doInBackground(Void... params) {
            Cursor c = null;
            // Builds one query per condition code. For example, code 4 with numero 5 and orderby
            // ORDER BY FRECUENCIA DESC gives WHERE FRECUENCIA >= 5 ORDER BY FRECUENCIA DESC. There
            // is no IDLOTERIA filter because the table holds a single lottery.
            if(idCondicion.equals("0"))
                c = Conn.rawQuery("SELECT  NUMERO,FRECUENCIA,PRIMERA,SEGUNDA,TERCERA FROM FRECNUMEROS "+orderby, null);
            else if(idCondicion.equals("1"))
                c = Conn.rawQuery("SELECT  NUMERO,FRECUENCIA,PRIMERA,SEGUNDA,TERCERA FROM FRECNUMEROS WHERE FRECUENCIA > "+numero+" "+orderby, null);
            else if(idCondicion.equals("2"))
                c = Conn.rawQuery("SELECT  NUMERO,FRECUENCIA,PRIMERA,SEGUNDA,TERCERA FROM FRECNUMEROS WHERE FRECUENCIA < "+numero+" "+orderby, null);
            else if(idCondicion.equals("3"))
                c = Conn.rawQuery("SELECT  NUMERO,FRECUENCIA,PRIMERA,SEGUNDA,TERCERA FROM FRECNUMEROS WHERE FRECUENCIA = "+numero+" "+orderby, null);
            else if(idCondicion.equals("4"))
                c = Conn.rawQuery("SELECT  NUMERO,FRECUENCIA,PRIMERA,SEGUNDA,TERCERA FROM FRECNUMEROS WHERE FRECUENCIA >= "+numero+" "+orderby, null);
            else if(idCondicion.equals("5"))
                c = Conn.rawQuery("SELECT  NUMERO,FRECUENCIA,PRIMERA,SEGUNDA,TERCERA FROM FRECNUMEROS WHERE FRECUENCIA <= "+numero+" "+orderby, null);
            else if(idCondicion.equals("6"))
                c = Conn.rawQuery("SELECT  NUMERO,FRECUENCIA,PRIMERA,SEGUNDA,TERCERA FROM FRECNUMEROS WHERE FRECUENCIA != "+numero+" "+orderby, null);

            if (c != null && c.moveToFirst()) {
                // cantArt is the number of matching rows and is shown beside the list.
                cantArt = c.getCount();
                while (!c.isAfterLast()) {
                    buscResNota sr1 = new buscResNota();
                    // Columns go to the row object in query order: NUMERO to ID, FRECUENCIA to
                    // Desc, PRIMERA to Cant, SEGUNDA to Pre and TERCERA to Mont.
                    sr1.setID(c.getString(0));
                    sr1.setDesc(c.getString(1));
                    sr1.setCant(c.getString(2));
                    sr1.setPre(c.getString(3));
                    sr1.setMont(c.getString(4));
                    results.add(sr1);
                    c.moveToNext();
                }
            }
            c.deactivate();
            c.close();
            return null;
		}
	} 

	private class OnReadyListener implements CustomDialog.ReadyListener{
		public void ready(boolean isTrue) {
			// Both callbacks return without changing anything; the switch has only a default
			// branch.
			int opc = 0;
			if (!isTrue) {
				switch (opc) {
					default:
						break;
				}
			}
		}
		@Override
		public void ready(boolean Resp, String str) {

		}
	}

	/**
	 * Fetches the frequency data for idLote from the server. On an OK reply it replaces
	 * FRECNUMEROS with that data and reloads the list.
	 */
	public class askBuscaNums extends AsyncTask<Void, Void, Void> {
		String responseText="";
		ProgressDialog dialog = null;
		final DlgHandler handler = new DlgHandler();
		ServerResponses clsResp;
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(Estadisticas.this, getString(R.string.app_name), getString(R.string.cargando), false);
			handler.setDialog(dialog);
		}

		@Override
		protected void onProgressUpdate(Void... values) { }
		@Override
		protected void onPostExecute(Void result) {
			if (isDestruida) return;
			if (dialog != null) dialog.dismiss();

			// An empty reply counts as no answer and leads to the retry dialog below.
			if (!responseText.equals("")) {
				clsResp = new ServerResponses(responseText,Estadisticas.this);
					if (clsResp.getResp().equals("OK")) {
						// Old rows are removed before inserting, so the table holds only this
						// lottery's counts. The condition and quantity spinners become usable from
						// here.
						Conn.delete("FRECNUMEROS", "", null);
                        spEstado.setEnabled(true);
                        spCantidad.setEnabled(true);
                        // Records are separated by | (escaped, because split takes a regular
                        // expression) and fields by ;. The entry before the first | is skipped.
                        // For x|07;12;3;5;4, one row is stored: idLote, "07", 12, 3, 5, 4.
                        String datReg[]=clsResp.getRespComp().split("\\|");
                        for (int p=1;p<datReg.length;p++) {
                            String dat[]=datReg[p].split(";");
                            // NUMERO is stored as the text received, and the four counts go
                            // through numArg. Each record needs at least five fields; any extra
                            // fields are ignored.
                            Conn.execSQL("INSERT INTO FRECNUMEROS (IDLOTERIA,NUMERO,FRECUENCIA,PRIMERA,SEGUNDA,TERCERA)"
                                    +"Values(?,?,?,?,?,?);",
                                    new Object[]{idLote, dat[0], numArg(dat[1]), numArg(dat[2]), numArg(dat[3]), numArg(dat[4])});
                        }
                        // Shows the new data with the current filter; this reload counts toward
                        // the limit in generar.
                        generar(1);
					}else datosEqp.showMsg(clsResp.getSmsResp(), clsResp.getMsg(), android.R.drawable.ic_dialog_info);
			}else {
				// SI starts a fresh task, since an AsyncTask can execute only once. NO closes the
				// dialog and leaves Buscar disabled until the lottery spinner is touched.
				AlertDialog.Builder dlg = new AlertDialog.Builder(Estadisticas.this);
		 		dlg.setTitle("Info").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info).setMessage(getString(R.string.noresp));
		 		dlg.setPositiveButton("SI", new DialogInterface.OnClickListener() {
              	    public void onClick(DialogInterface dialog, int id) {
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
		protected Void doInBackground(Void... params) {
		 	// Reads idLote as set by the last lottery selection. The URL passes through getStrUrl
		 	// before it is sent, and the reply text goes to responseText for onPostExecute.
		 	String URLString=datosEqp.getUrl()+"getfrec.php?p="+idLote;
		 	Transporte trans = new Transporte();
		 	responseText=trans.enviar(modfecha.getStrUrl(URLString));
		 	return null;
		}
	}

    /**
     * Applies a choice made in a CustomDialog to whichever spinner accion names.
     */
    private class ListViewListener implements CustomDialog.ListViewListener{
        @Override
        public void lotechoose(String idLote, String nomLote) {
            // Same reset as touching the lottery spinner, followed by a counted reload of the now
            // empty table.
            if(accion==1) {
                disableFilt();
                Conn.delete("FRECNUMEROS", "", null);
                listPedidos.setAdapter(null);
                btnBuscar.setEnabled(true);
                spLoteria.setSelection(adapLoterias.getPosition(nomLote));
                generar(1);
            } else if(accion==2) {
                idCondicion=idLote;
                spEstado.setSelection(adapEstado.getPosition(nomLote));
                generar(1);
            }else if(accion==3&&!idCondicion.equals("0")) {
                spCantidad.setSelection(adapCantidad.getPosition(nomLote));
                numero=idLote;
                generar(1);
            }
        }
        @Override
        public void lotechoose(int i, String s) {

        }

        @Override
        public void isViewChecked(boolean b) {

        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of Back or Menu is consumed, so the screen is left through Volver, which
		// closes the database. Held-key repeats go to the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)||(keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0))
	        return true;
		return super.onKeyDown(keyCode, event);
	} 
}
