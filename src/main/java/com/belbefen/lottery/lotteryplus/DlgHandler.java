/*
 * Lets other threads update a dialog on the Handler's thread: message 0 dismisses it, and message
 * 1 copies the stored text into it. doMsg stores the text first, so the latest text wins.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

class DlgHandler extends Handler {
String mensa;
Dialog dialog=null;
	public void setDialog(Dialog dlg){
	 dialog=dlg;
	}
	
	public void setMsg(String mens){
		mensa=mens;
		}
	
	public void doMsg(String msg){
		setMsg(msg);
		this.sendEmptyMessage(1);
	}
	
	@Override
	public void handleMessage(Message msg){
		switch (msg.what){
		case 0 : if (dialog!=null)dialog.dismiss();
				 break;
		// The text is only applied when the dialog is an AlertDialog; other dialog types are
		// ignored.
		case 1: if (dialog instanceof AlertDialog)((AlertDialog)dialog).setMessage(mensa);
				break;
		}
	}
}
