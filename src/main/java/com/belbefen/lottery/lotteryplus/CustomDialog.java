/*
 * Shows a title-less dialog whose content and button handling depend on the opc code given at
 * construction. The constructors only store the context, title, text, icon, listeners and opc, so
 * all view work waits for onCreate. For opc 6, onCreate fills a list from two parallel arrays, and
 * a tapped row is reported through ListViewListener. The inner click listeners turn button presses
 * into ReadyListener or OnReadyArrListener calls and then dismiss the dialog. For opc 8, the
 * selected codes in arrId are put into a fixed order before they are sent. The first back-key
 * press is swallowed.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")

public class CustomDialog extends Dialog implements View.OnClickListener{
		    	/**
		    	 * Read by OKListener only when opc is 7, to build fecha.
		    	 */
		    	DatePicker dialdatepick;
		    	/**
		    	 * Date text with zero-padded day and month, then the year: day 5 with month index
		    	 * 2 gives "05/03/" followed by the year.
		    	 */
		    	String fecha;
		    	private TextView tvTitulo;
		    	/**
		    	 * Parallel arrays where index i of ArrIdLote pairs with index i of arrNomLote;
		    	 * onCreate loops over arrNomLote's length, so ArrIdLote must be at least that
		    	 * long.
		    	 */
		    	String[] ArrIdLote,arrNomLote,arrFreLote;
		    	ListView listcustdialog;
		  		private ImageView imvIcono;
		  	    private TextView tvMensaje;
		  	    private Context context;
		  	    private int ic;
		  	    private String title;
		  	    private String description;
		  	    ProgressBar progressBar1;
		  	    ModFecha modfecha;
		  	    private ListViewListener listviewlistener;
		  	    private ReadyListener readyListener;
		  	    private OnReadyArrListener onreadyarrListener;
		  	    EditText edtTextDialog;
		  	    Button btnDlgOK,btnDlgCancel,btnDlgCopiar,btnCliBuscar;
		  	    /**
		  	     * Mode code fixed by the constructor: 6 builds the list layout, 7 makes OK return
		  	     * a date, and 8 changes OK handling and keeps the dialog open on list taps.
		  	     */
		  	    int opc;
		  	    StringBuilder sb;
		  	    boolean isntent,isNumber=false;
		  	    private Intent intent;
		  	    DatosEquipos datosEqp;
		  	    Button btnAceptar,btnCancelar;
		  	    TextView edtSerieTicket;
		  	    
		  	  /**
		  	   * Extra code returned through ready(true, param) when OK is pressed; while it stays
		  	   * empty, the one-argument ready(true) is called instead.
		  	   */
		  	  String param="";
		  	    
		  	  
		  	    @SuppressWarnings({ "deprecation" })
				@Override
		  		public void onCreate(Bundle savedInstanceState) {
		  			super.onCreate(savedInstanceState);
		  			// Must run before setContentView, because Android rejects window feature
		  			// requests once content has been added.
		  			requestWindowFeature(Window.FEATURE_NO_TITLE);
		  			if (opc==6) {
				  		setContentView(R.layout.estadistica);
				  		// The layout's btnDlgCancel view is stored in btnDlgOK, so pressing it
				  		// reaches this class's onClick and just dismisses.
				  		btnDlgOK = (Button) findViewById(R.id.btnDlgCancel);
				  		btnDlgOK.setOnClickListener(this);
				  		listcustdialog = (ListView) findViewById(R.id.listcustdialog);
			  			// Each row is a map with keys idlote and nomlote, which the SimpleAdapter
			  			// binds to tvIdLote and tvNomLote in the spinner row layout.
			  			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			  			for(int i=0; i<arrNomLote.length; i++) {
			  					HashMap<String, String> map = new HashMap<String, String>();
			  					map.put("idlote",ArrIdLote[i]);
		  						map.put("nomlote",arrNomLote[i]);
			  					mylist.add(map);
			  			}  
		  			SimpleAdapter sd = new SimpleAdapter(context,mylist, R.layout.spinner ,new String[] {"idlote","nomlote"}, new int[] {R.id.tvIdLote,R.id.tvNomLote});
		  			listcustdialog.setAdapter(sd);
		  			listcustdialog.setOnItemClickListener(new ListListener());
		  			}
			  		// These lookups run for every opc, so the active layout must contain tvTitulo,
			  		// tvMensaje and imvIcono.
			  		tvTitulo = (TextView) findViewById(R.id.tvTitulo);
			  		tvTitulo.setText(title);
			  		tvMensaje = (TextView) findViewById(R.id.tvMensaje);
			  		tvMensaje.setText(description);
			  		imvIcono = (ImageView) findViewById(R.id.imvIcono);
			  		imvIcono.setImageResource(ic);
		  	    }
		  	    
		  		@SuppressWarnings("deprecation")
				@Override
		  		public void onClick(View v) {
		  			// Only btnDlgOK is handled here; every other button is routed through the
		  			// inner listener classes.
		  			if (v==btnDlgOK){
		  		    	 dismiss();
		  			 }
		  		}
		  	     
		  		  /**
		  		   * List-style constructor without a description or arrays; the values are only
		  		   * used once onCreate runs.
		  		   */
		  		  public CustomDialog(Context context, String title,int icono,ListViewListener listViewListener,int opc) {
		  		        super(context);
		  		        this.context = context;
		  		        this.title = title;
		  		        ic=icono;
		  		        listviewlistener=listViewListener;
		  		        this.opc=opc;
		  		    }
		  		  
		  		  /**
		  		   * Message-style constructor; it resets param to empty so that OK answers with
		  		   * the one-argument ready(true).
		  		   */
		  		  public CustomDialog(Context context, String title,String description,int icono,ReadyListener readyListener,int opc) {
		  		        super(context);
		  		        this.context = context;
		  		        this.title = title;
		  		        this.description=description;
		  		        ic=icono;
		  		        this.readyListener=readyListener;
		  		        this.opc=opc;
		  		        param="";
		  		    }
		  		  
		  		  /**
		  		   * Same as the message constructor, but a non-empty param is returned as the code
		  		   * when OK is pressed.
		  		   */
		  		  public CustomDialog(Context context, String title,String description,int icono,ReadyListener readyListener,String param,int opc) {
		  		        super(context);
		  		        this.context = context;
		  		        this.title = title;
		  		        this.description=description;
		  		        ic=icono;
		  		        this.readyListener=readyListener;
		  		        this.opc=opc;
		  		        this.param=param;
		  		    }
		  		  
		  		  /**
		  		   * List constructor; description is set to empty so tvMensaje shows blank text
		  		   * above the list.
		  		   */
		  		  public CustomDialog(Context context, String title,String[] ArrIdLote,String[] arrNomLote,int icono,ListViewListener listviewlistener,int opc) {
		  		        super(context);
		  		        description="";
		  		        this.context = context;
		  		        this.title = title;
		  		        this.ArrIdLote=ArrIdLote;
		  		        this.arrNomLote=arrNomLote;
		  		        ic=icono;
		  		        this.listviewlistener=listviewlistener;
		  		        this.opc=opc;
		  		    }
		  		  
		  		  /**
		  		   * List constructor that also takes an OnReadyArrListener, which OKArrListener
		  		   * calls for opc 8.
		  		   */
		  		  public CustomDialog(Context context, String title,String[] ArrIdLote,String[] arrNomLote,int icono,OnReadyArrListener onreadyarrListener,ListViewListener listviewlistener,int opc) {
		  		        super(context);
		  		        description="";
		  		        this.context = context;
		  		        this.title = title;
		  		        this.ArrIdLote=ArrIdLote;
		  		        this.arrNomLote=arrNomLote;
		  		        this.onreadyarrListener=onreadyarrListener;
		  		        this.listviewlistener=listviewlistener;
		  		        ic=icono;
		  		        this.opc=opc;
		  		    }
		  		  
		  		  /**
		  		   * Translates button presses into ReadyListener calls and then dismisses. The
		  		   * checks are separate ifs, so a view that matches several button fields fires
		  		   * each matching branch.
		  		   */
		  		  private class OKListener implements View.OnClickListener {
		  				@Override
		  				public void onClick(View v) {
		  					if (v == btnDlgOK) {
		  						/*CAPTAR FECHA DESDE INICIO*/
		  						if (opc==7) {
		  							// The day is padded to two digits; the month gets one added
		  							// because DatePicker months start at 0.
		  							if (dialdatepick.getDayOfMonth()<10)fecha="0"+dialdatepick.getDayOfMonth();
		  							else fecha=dialdatepick.getDayOfMonth()+"";
		  							fecha+="/";
		  							if((dialdatepick.getMonth()+1)<10)fecha+="0"+(dialdatepick.getMonth()+1);
		  							else fecha+=(dialdatepick.getMonth()+1);
		  							fecha+="/";
		  							fecha+=dialdatepick.getYear();
		  							readyListener.ready(true,fecha);
		  							dismiss();
		  						}else if(opc==8){
		  							readyListener.ready(true);
		  							dismiss();
		  						}else{
		  							// param decides which ready overload is used: "" gives
		  							// ready(true), and anything else gives ready(true, param).
		  							if (!param.equals(""))readyListener.ready(true,param);
		  							else readyListener.ready(true);
		  							dismiss();
		  						}
		  						/*CAPTAR FECHA DESDE FIN*/
		  					}
		  					
		  					if (v==btnDlgCancel){
		  						readyListener.ready(false);
		  						dismiss();
		  					}
		  					
		  					if (v==btnCancelar){
		  						readyListener.ready(false);
		  						dismiss();
		  					}
		  					
		  					if (v==btnAceptar){
		  						// Passes the trimmed text of edtSerieTicket as the code, so
		  						// surrounding spaces never reach the listener.
		  						readyListener.ready(true,edtSerieTicket.getText().toString().trim());
		  						dismiss();
		  					}
		  					

		  				}
		  				}
		  		
		  		/**
		  		 * Dismisses first for every button. On OK with opc 8, it reorders arrId and hands
		  		 * it to arrReady. The copy button puts edtTextDialog's text on the clipboard.
		  		 */
		  		private class OKArrListener implements View.OnClickListener {
		  			@Override
		  				public void onClick(View v) {
		  					dismiss();
		  					if (v == btnDlgOK) {
		  						if (opc==8) {
		  							// If arrId holds any two-letter code, it is rebuilt with
		  							// ordLote; otherwise it is rebuilt with ordJug. For example,
		  							// "RT,NT" becomes "NT,RT", and "S,Q" becomes "Q,S".
		  							if (arrId.indexOf("NT")>-1 || arrId.indexOf("RT")>-1 || arrId.indexOf("KT")>-1 || arrId.indexOf("QT")>-1 || arrId.indexOf("LN")>-1 || arrId.indexOf("LK")>-1 || arrId.indexOf("QP")>-1 || arrId.indexOf("RN")>-1) {
		  								arrId=ordLote();
		  							}else{
		  								arrId=ordJug();
		  							}
		  							onreadyarrListener.arrReady(arrId);
		  							dismiss();
		  						}
		  					}
		  					if (v == btnDlgCopiar) {
		  					ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		  				    clipboard.setText(edtTextDialog.getText().toString());
		  					}
		  					if (v == btnDlgCancel) {
		  						dismiss();
		  					}
		  				}
		  			}  
		  		 
		  		
		  		/**
		  		 * Receives the comma-separated codes after OKArrListener has reordered them.
		  		 */
		  		public interface OnReadyArrListener{
		  			public abstract void arrReady(String arrIds);
		  		}
		  		
		  		/**
		  		 * Yes/no answer from the dialog, with an optional code such as a date, param or
		  		 * ticket text.
		  		 */
		  		public interface ReadyListener{
		  			public abstract void ready(boolean isReady,String code);
		  			public abstract void ready(boolean isReady);
		  		}
		  			
		  			/**
		  			 * Reports list choices either by id string or by position, together with the
		  			 * shown name, plus a checked-state flag.
		  			 */
		  			public interface ListViewListener{
		  				public abstract void lotechoose(String pos,String nameLote);
		  				public abstract void lotechoose(int pos,String nameLote);
		  				public abstract void isViewChecked(boolean state);
		  			}
		  			
		  			void setSeparar(boolean bl){
		  				isSeparar=bl;
		  			}
		  			
		  			void setFiltro(boolean ivb){
		  				isNumber=ivb;
		  			}
		  			
		  			boolean isSeparar;
		  			/**
		  			 * Comma-separated selected codes; OKArrListener replaces it with the ordered
		  			 * form before passing it on.
		  			 */
		  			String arrId="";
		  			/**
		  			 * Reads the id and name from the tapped row's own text views rather than from
		  			 * the arrays. With opc 8 the dialog stays open so that more rows can be
		  			 * chosen; in every other mode it dismisses after reporting.
		  			 */
		  			private class ListListener implements AdapterView.OnItemClickListener {
		  				@Override
		  				public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
		  					Log.e("CUSTOM DIAL","ALL IS FINE ");
		  			  		TextView tvIdLote = (TextView) v.findViewById(R.id.tvIdLote);
		  			  		TextView tvNomLote = (TextView) v.findViewById(R.id.tvNomLote);
		  			  		Log.e("CUSTOM DIAL","DEVUELVE "+tvIdLote.getText().toString()+"---"+tvNomLote.getText().toString());
		  			  		if (opc==8){
		  			  			listviewlistener.lotechoose(tvIdLote.getText().toString(),tvNomLote.getText().toString());
		  			  		}else{
		  			  			listviewlistener.lotechoose(tvIdLote.getText().toString(),tvNomLote.getText().toString());
		  			  			dismiss();
		  			  		}
		  				}
		  			  	}	
		  			
		  			@Override
		  			public boolean onKeyLongPress(int KeyCode, KeyEvent event)
		  			{
		  			    return super.onKeyLongPress(KeyCode, event);
		  			}

		  			@Override  
		  			public boolean onKeyDown(int keyCode, KeyEvent event)  { 
		  			    // Only the first back press is consumed; repeat events and all other keys
		  			    // fall through to the default handling.
		  			    if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0))  { 
		  			        return true; 
		  			    } 
		  			    //Si llegamos aquí es que se debe realizar la acción por defecto. 
		  			    return super.onKeyDown(keyCode, event); 
		  			} 
		  			
		  			public void sendIntent(Intent in,boolean b){
		  				intent=in;
		  				isntent=b;
		  			}

					public void setModfDatEQP(ModFecha modfech,DatosEquipos datosequipo) {
						modfecha=modfech;
						datosEqp=datosequipo;
					}
					/**
					 * For example, bpor 40 and mbytes 12.5 show "40%      12.5 KB" and move the
					 * bar to 40; tvMensaje and progressBar1 must already be set.
					 */
					public void setPorciento(int bpor,float mbytes){
						tvMensaje.setText(bpor+"%      "+mbytes+" KB"); 
						progressBar1.setProgress(bpor);
					}

		  			/**
		  			 * Emits the letters Q, P, T and S in that fixed order, each only if present as
		  			 * a substring, so duplicates collapse. The trailing comma is cut, and the
		  			 * result is "" when none match.
		  			 */
		  			private String ordJug(){
		  				String ord="";
		  					if (arrId.indexOf("Q")>-1) ord+="Q,";
			  				if (arrId.indexOf("P")>-1) ord+="P,";
			  				if (arrId.indexOf("T")>-1) ord+="T,";
			  				if (arrId.indexOf("S")>-1) ord+="S,";
			  				ord=ord.length()>0?ord.substring(0, ord.length()-1):"";
		  				return ord;
		  			}
		  			
		  			/**
		  			 * Same idea as ordJug for two-letter codes, in the fixed order NT, QT, RT, KT,
		  			 * RN, LN, LK, QP; for example, "QP,NT" becomes "NT,QP".
		  			 */
		  			private String ordLote(){
		  				String ord="";
		  					if (arrId.indexOf("NT")>-1) ord+="NT,";
			  				if (arrId.indexOf("QT")>-1) ord+="QT,";
			  				if (arrId.indexOf("RT")>-1) ord+="RT,";
			  				if (arrId.indexOf("KT")>-1) ord+="KT,";
			  				if (arrId.indexOf("RN")>-1) ord+="RN,";
			  				if (arrId.indexOf("LN")>-1) ord+="LN,";
			  				if (arrId.indexOf("LK")>-1) ord+="LK,";
			  				if (arrId.indexOf("QP")>-1) ord+="QP,";
			  				ord=ord.length()>0?ord.substring(0, ord.length()-1):"";
		  				return ord;
		  			}
		  }
