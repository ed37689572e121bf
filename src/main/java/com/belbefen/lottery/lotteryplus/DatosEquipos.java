/*
 * Gathers device facts and app settings for the rest of the app. It reads values from the private
 * "perfil" SharedPreferences, string resources, the Android ID and IMEI, and connectivity,
 * Bluetooth and external storage state. It also provides helpers that pop up OK-only AlertDialogs
 * on the given Context. Getters read fresh values on each call, though some results are also kept
 * in fields.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DatosEquipos {
	Context cxt;
	private String noRegApp;
	private SharedPreferences settings;
	AlertDialog.Builder dlg;
	NetworkInfo infInternet;
	BluetoothAdapter mBluetoothAdapter;
	
	
	public DatosEquipos(Context cxt){
		this.cxt=cxt;
		settings = cxt.getSharedPreferences("perfil", Context.MODE_PRIVATE);
	}
	
	public String getUrl(){
		return cxt.getString(R.string.url);
	}
	
	public String getSoporte(){
		return "LOTTERYPLUS/FREE";
	}
	
	public String getIdEqp(){
		// The Android ID is upper-cased, so callers always compare against an upper-case form.
		return Settings.Secure.getString(cxt.getContentResolver(),Settings.Secure.ANDROID_ID).toUpperCase();
	}
	
	public String getSesion(){
		// Returns null if no session was ever saved; getPort and getNumReg behave the same way.
		String sesion=settings.getString("sesion", null);
		return sesion;
	}
	
	public String getPort(){
		String port=settings.getString("port", null);
		return port;
	}
	
	public String getZona(){
		String zon=settings.getString("zon","");
		return zon;
	}
	
	public String getNomEqp(){
		String nomequ=settings.getString("nomequ","NDF00");
		return nomequ;
	}
	
	public String getDirImp(){
		// The all-zero Bluetooth address is the default, and isPrintSel treats it as meaning no
		// printer has been chosen.
		String dirimp=settings.getString("dirimp","bth://00:00:00:00:00:00");
		return dirimp;
	}
	
	public String getNumReg(){
		noRegApp=settings.getString("noregapp", null);
		return noRegApp;
	}
	
	public CharSequence getVersion(){
		return cxt.getString(R.string.version);
	}
	
	public boolean isPrintSel(){
		if (this.getDirImp().equals("bth://00:00:00:00:00:00")) return false;
		return true;
	} 
	
	/**
	 * Returns true whenever any active network is reported; it does not check that the network is
	 * actually connected.
	 */
	protected boolean isInternetHab(){
		ConnectivityManager connectivityManager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE); 
		infInternet = connectivityManager.getActiveNetworkInfo();
		return infInternet!=null;
	}
	
	public BluetoothAdapter getBlueTSupport(){
		
		  // BluetoothAdapter.getDefaultAdapter returns null on devices without Bluetooth, so
		  // callers must handle null.
		  mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();		     
	      return mBluetoothAdapter;
	}
	
	void setSms(String title,String message,int icon){
		// Not cancelable, so only the OK button closes this dialog; OK does nothing beyond the
		// default dismissal.
		dlg = new AlertDialog.Builder(cxt);
        dlg.setTitle(title)
        .setCancelable(false)
        .setIcon(icon)
        .setMessage(message)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        }
        });
        dlg.show();
	}
	
	public void setSms(String msg){
		dlg = new AlertDialog.Builder(cxt);
	        dlg.setTitle("Info")
	        .setIcon(android.R.drawable.ic_dialog_info)
	        .setMessage(msg)
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        }
	        }
	        );dlg.show();
		}
	
	public void getSmsNoIntDisp(){
		dlg = new AlertDialog.Builder(cxt);
        dlg.setTitle("Info")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage("Ups, Lo sentimos al parecer no hay establecida una conexión a Internet ")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
               }
               ).show();
	}
	
	public void blueTIsOff(){
		Intent btIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    	// The new-task flag lets the enable-Bluetooth request start from a Context that is not an
    	// Activity.
    	btIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	cxt.startActivity(btIntent);
	}
	
	public String getIMEI(){
		TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE); 
		return tm.getDeviceId();
	}
	
	public boolean getCerrAlSel(){
		boolean valor=settings.getBoolean("cerrsel", false);
		return valor;
	}
	
	/**
	 * Same as setSms(String), but the builder stays local instead of replacing the dlg field.
	 */
	public void showMsg(String msj){
		AlertDialog.Builder dlg = new AlertDialog.Builder(cxt).
				setTitle("Info").setIcon(android.R.drawable.ic_dialog_info).
				setMessage(msj).
				setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
				});
		dlg.show();
	}
	
	void showMsg(String title,String message,int icon){
		AlertDialog.Builder dlg = new AlertDialog.Builder(cxt).
				setTitle(title).
				setIcon(icon).
				setMessage(message).
				setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}});
		        dlg.show();
	}
	
	public int getModPrint(){
		// Print mode defaults to 1 when none has been saved.
		int value=settings.getInt("modprin", 1);
		return value;
	}
	
	
	public void setCerrAlSel(boolean b){
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("cerrsel", b);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	
	boolean isSDMounted(){
		String state = Environment.getExternalStorageState();
    	// Only a fully mounted state counts; read-only or absent storage returns false.
    	if (Environment.MEDIA_MOUNTED.equals(state)) return true;
    	return false;
	}
}
