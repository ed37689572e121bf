/*
 * Turns one pipe-delimited server reply into a status code (resp), a message (msg) and its split
 * fields (temp). It then either translates codes into Spanish text or rewrites local SQLite tables
 * from those fields. The constructor must run first, since every other method reads the state it
 * sets, and most table writers act only when resp is "OK". Inside a pipe segment, fields are
 * separated by semicolons, and some replies add "!" and "$" sub-groups. Eight-character date
 * fields are rewritten as four-two-two text joined by dashes before storage. Values are quoted
 * through sqlText or sqlNumber and concatenated into INSERT statements, often merging many rows
 * into one statement with SELECT ... UNION ALL, and exceptions caught in a try block surface as an
 * AlertDialog from showMsg.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

/**
 * Each instance wraps exactly one reply, because resp, msg and temp are set in the constructor and
 * are replaced again only by setZonas.
 */
public class ServerResponses {
	/**
	 * Status code: "OK" for a bare OK, the first pipe field, or "Aviso" when the reply has no pipe
	 * after position 0.
	 */
	String resp;
	/**
	 * Raw reply, kept so that getError, getBancas, getBalances, setZonas and setConceptos can
	 * split it again under their own rules.
	 */
	String resComp;
	String msg; 
	/**
	 * All pipe fields; it stays null when the reply is exactly "OK" or takes the "Aviso" branch.
	 */
	String[] temp; 
	/**
	 * Used both for the Toast in getError and for the dialog in showMsg.
	 */
	Context context;
	/**
	 * Worked example: "ERR|PNV" gives resp "ERR", msg "PNV" and temp of length 2, while a reply
	 * starting with "|" has indexOf 0 and lands in the "Aviso" branch.
	 */
	public ServerResponses(String res,Context c) { 
		this.context = c;
		resComp = res;
		// A bare "OK" sets no fields, so temp is not assigned on this path.
		if(res.equals("OK")){
			resp ="OK";
			msg = "";
		}else if( res.indexOf("|")>0){ 
				// split drops trailing empty fields, so "OK|" yields one element: an empty message.
				temp = res.split("\\|");	 
				resp=temp[0];  
				msg = temp.length > 1 ? temp[1] : "";   
		} else {
			// Unparseable replies become a warning status with a fixed Spanish message, so resp is
			// never null after construction.
			resp = "Aviso";
			msg = "La informacion recibida fue inesperada.";
			
		}
		
	}
	/**
	 * Field 1 is the same text as msg; this reads temp, so it needs a reply that went through the
	 * pipe branch.
	 */
	String getIdRec(){
		return (resp.equals("OK") )? temp[1]: "" ;
	}
	/**
	 * Reads field 2, so the reply needs at least three pipe fields or the array access throws.
	 */
	String getIdPag(){
		return (resp.equals("OK") )? temp[2]: "" ;
	}
	String getResp(){ 
		return resp;
	}
	
	/**
	 * Picks a short title from the status alone: "ERR" and "ER" share one label, and any status
	 * not listed gets the fallback text.
	 */
	String getSmsResp(){ 
		return  (resp.equals("OK") )? "Operaci\ufffdn exitosa" : ((resp.equals("ERR")||resp.equals("ER")))? "Lottery Plus":(resp.equals("CE"))? "Sorteo cerrado": (resp.equals("RE"))? "Operaci\ufffdn rechazada": "Mensaje desconocido"  ;
	}
	
	String getRespComp(){
		return resComp;
	}
	
	/**
	 * Same message run through the code table in getError; getMsgOnly returns it untranslated.
	 */
	String getMsg(){  
		return getError(msg);
	}
	
	String getMsgOnly(){  
		return msg ;
	}
	
	/**
	 * Reads the same field index as getIdPag.
	 */
	String getIdSes(){
		return (resp.equals("OK") )? temp[2]: "" ;
	}
	
	/**
	 * The else-if chain compares by exact equality and the first match wins; an unlisted code is
	 * returned unchanged, while "VI" and "UN" map to themselves.
	 */
	private String getError(String error) {
		String msgOut = "";  

		if (error.equals("BNE")) {
			msgOut += "Punto no asociado a la estacion"; 
		}else if (error.equals("DNA")) {
			msgOut += "Deposito no aceptado"; 
		}else if (error.equals("PNV")) {
			msgOut += "Parametros no validos";
		}else if (error.equals("FNI")) {
			msgOut += "Funci\ufffdn no implementada";
		}else if (error.equals("EI")) {
			msgOut += "Estaci\ufffdn Inactiva";
		}else if (error.equals("VI")) {
			msgOut +="VI";
		}else if (error.equals("UNE")) {
			msgOut += "Usuario no encontrado";
		} else if (error.equals("PI")) {
			msgOut += "Param. Incorrectos";
		} else if (error.equals("ES")) {
			msgOut += "Error del Sistema";
		} else if (error.equals("EB")) {
			msgOut += "Error de Base de Datos";
		} else if (error.equals("UN")) {
			msgOut +="UN";
		} else if (error.equals("UI")) {
			msgOut += "Usuario Inactivo";
		} else if (error.equals("UX")) {
			msgOut += "Us. no asoc. a Estac.";
		} else if (error.equals("ENE")) {
			msgOut += "Estaci\ufffdn no encontrada";
		} else if (error.equals("EI")) {
			msgOut += "Estaci\ufffdn Inactiva";
		} else if (error.equals("EX")) {
			msgOut += "Estaci\ufffdn no con Banca";
		} else if (error.equals("EA")) {
			msgOut += "Estaci\ufffdn no p/ Venta";
		} else if (error.equals("SN")) {
			// Besides the Toast, the raw code "SN" is returned rather than a phrase, so callers
			// can compare the result against it.
			Toast.makeText(context,"Sesion no encontrada" , Toast.LENGTH_LONG).show();
			msgOut = "SN";
		} else if (error.equals("SI")) {
			msgOut += "Sesi\ufffdn Inv\ufffdlida";
		} else if (error.equals("BN")) {
			msgOut += "Banca No Encontrada";
		} else if (error.equals("BI")) {
			msgOut += "Banca Inactiva";
		} else if (error.equals("LE")) {
			msgOut += "Licencia Excedida";
		} else if (error.equals("CE")) {
			msgOut += "El sorteo ya esta Cerrado.";
		} else if (error.equals("LC")) {
			msgOut += "L\ufffdm. de Cr\ufffdd. Excedido";
		} else if (error.equals("ND")) {
			msgOut += "N\ufffdmeros Gan. No Disponibles";
		} else if (error.equals("TP")) {
			msgOut += "Ticket en Proceso";
		} else if (error.equals("TA")) {
			msgOut += "Ticket anulado anteriormente";
		} else if (error.equals("TN")) {
			msgOut += "Ticket no encontrado";
		} else if (error.equals("TG")) {
			msgOut += "Ticket no ganador";
		} else if (error.equals("TY")) {
			msgOut += "Ticket ya pagado";
		} else if (error.equals("TX")) {
			msgOut += "Ticket no se puede pagar";
		} else if (error.equals("MI")) {
			msgOut += "Monto Incorrecto";
		} else if (error.equals("FC")) {
			msgOut += "Falta Config. para Recargarga";
		} else if (error.equals("NP")) {
			msgOut += "Recarga no posible";
		} else if (error.equals("RN")) {
			msgOut += "Recarga no encontrada";
		} else if (error.equals("FN")) {
			msgOut += "Telef\ufffdnica no encontrada";
		} else if (error.equals("ER")) {
			msgOut += "Error recargando";
		} else if (error.equals("LCE")) {
			msgOut += "L\ufffdmite de cr\ufffddito excedido por";
		} else if (error.equals("RE")) {
			msgOut += "Jugadas rechazadas";
		} else if (error.equals("CX")) {
			msgOut += "Credito Excedido";
		} else if (error.equals("JNE")) {
			msgOut += "Jugadas no encontrada";
		} else if (error.equals("DN")) {
			msgOut += "Datos no disponibles";
		} else if (error.indexOf("LCE") >= 0) {
			msgOut = error.replace("LCE", "Limite de cr\ufffddito excedido");
		} else if (error.equals("01") || error.equals("02")
				|| error.equals("03") || error.equals("04")
				|| error.equals("05") || error.equals("06")) {
			// The detail text is in the whole reply, field 3 when there is one, else field 2.
			String[] errs = resComp.split("\\|");
			if (errs.length > 3) {
				msgOut += errs[3] ;
			} else {
				msgOut += errs[2] ; 
			}
		} else {
			msgOut +=error  ;
		}
		
		return msgOut;
	}
	/**
	 * Quotes temps[1] through temps[v-1] and joins them with commas, then cuts off the final
	 * comma; v = 12 yields the 11 values for the 11 columns in getDataCliSol.
	 */
	String genInsert(String[] temps,int v){
		String insert = "";
		for(int i=1;i<v;i++){
			insert += sqlText(temps[i])+",";
		}
		return insert.substring(0, (insert.length()-1));
	}
	/**
	 * Expects the reply fields 1..11 in the column order below.
	 */
	void getDataCliSol(SQLiteDatabase Conn){
		// The table is cleared before the status check, so a non-OK reply leaves DATCLISOL empty.
		Conn.delete("DATCLISOL", "", null);
		if(resp.equals("OK") ){
			try{
				Conn.execSQL("INSERT INTO  DATCLISOL (IDCLIENTE ,TIPO ,ZONA ,IDENT ,NOMBRE ,APELLIDO1 ,APELLIDO2 , DIRECCION , TELEFONO , CELULAR ,EMPRESA )" +
						"VALUES("+genInsert(temp,12) +");");
			}catch(Exception e){
				showMsg(e.getMessage());
			}
			
		}		
	}
	/**
	 * Layout: temp[1] is the record count and records follow from temp[2], each holding six
	 * semicolon fields in SOLICITUD column order.
	 */
	void getSol(SQLiteDatabase Conn){
		if(resp.equals("OK") ){
			try{
				Conn.delete("SOLICITUD", "", null);
				// msg is the same text as temp[1], so this count is what the other writers test
				// against "0".
				for(int n=0;n<Integer.parseInt(temp[1]);n++){
					String[] arrDatSol = temp[n+2].split(";");
				 	String insert = "";
				 	for(int i=0;i<arrDatSol.length;i++){
						// Field 3 is the date: characters 0-3, 4-5 and 6-7 are joined with dashes,
						// so "abcdefgh" becomes "abcd-ef-gh".
						if(i==3){
							insert += sqlText(arrDatSol[i].substring(0, 4)+"-"+arrDatSol[i].substring(4, 6)+"-"+arrDatSol[i].substring(6,8))+",";
						}else{
							insert += sqlText(arrDatSol[i])+",";
						}
					}
				 	insert =insert.substring(0, (insert.length()-1));
					Conn.execSQL("INSERT INTO  SOLICITUD (IDSOLICITUD,IDENT, CLIENTE,FECHA,MONTO  ,ESTADO )VALUES("+insert +");");
				}
			}catch(Exception e){
				showMsg(e.getMessage());
			}
		}		
	}
	
	/**
	 * Writes a single row: reply fields 1..25 map in order to the 25 columns listed below.
	 */
	void getConsRec(SQLiteDatabase Conn)
	{
		if(resp.equals("OK") ){
			try{
				Conn.delete("CONSREC","", null);
				String insert = "";
				for(int i=1;i<26;i++){
					// Fields 8 and 15 are the two date columns, FECHAPRE and FECHAPAG, and both
					// are reformatted with dashes.
					if(i==8||i==15){
						insert  += sqlText(temp[i].substring(0, 4)+"-"+temp[i].substring(4, 6)+"-"+temp[i].substring(6, 8))+",";
					}else{
						insert  += sqlText(temp[i])+",";
					}
				}					
				 insert  = insert .substring(0, (insert.length()-1));
				 Conn.execSQL("INSERT INTO CONSREC "+
						 "(IDENTIF ,CLIENTE ,DIRECCION ,UBICACION  ,TELEFONO  ,CELULAR  ,IDPRESTAMO ,  FECHAPRE ,MONTPREST , CUOTAS  ,IDRECIBO ,"+ 
						 " IDPAGO ,TIPOREC , IDCUOTA,FECHAPAG ,SINIC ,CAPITALREC      ,INTERESREC , MORAREC  ,SFINAL,CARGOS ,IMPORTETOT  "+
						 ",IMPORTEREC ,IMPORTEDEV,MONTATRAS ) "+
						 "VALUES(" + insert + ");");				   
			}catch(Exception e){
				showMsg(e.getMessage());
			}
		}		
	}
	
	
	/**
	 * Same count-then-records layout as getSol, with nine fields per record and the date in field
	 * 2.
	 */
	void getRec(SQLiteDatabase Conn){
		if(resp.equals("OK") ){
			try{
				Conn.delete("RECIBOS", "", null);
				for(int n=0;n<Integer.parseInt(temp[1]);n++){
					String[] arrDatRec = temp[n+2].split(";");
				 	String insert = "";
				 	for(int i=0;i<arrDatRec.length;i++){
						if(i==2){
							insert += sqlText(arrDatRec[i].substring(0, 4)+"-"+arrDatRec[i].substring(4, 6)+"-"+arrDatRec[i].substring(6,8))+",";
						}else{
							insert += sqlText(arrDatRec[i])+",";
						}
					}
				 	insert =insert.substring(0, (insert.length()-1));
					Conn.execSQL("INSERT INTO  RECIBOS (IDRECIBO,IDPAGO, FECHA ,CUOTAS ,CAPITAL ," +
							"INTERES,MORA,CARGOS,IMPORTE )VALUES("+insert +");");
				}
			}catch(Exception e){
				showMsg(e.getMessage());
			}
		}		
	}
	/**
	 * Every pipe field after the status is "id;description;active"; a field with fewer than three
	 * parts throws, and the catch reports it.
	 */
	void setBanFormPag(SQLiteDatabase Conn ){  	 
		if(resp.equals("OK") ){
			try{ 
				Conn.delete("BANCO", "", null);
				for( int i=1;i<temp.length;i++ )
				{
					String  t[] = temp[i].split(";");
					Conn.execSQL("INSERT INTO  BANCO ( IDBANCO ,"+ 
							    "DESCRIPCION,ACTIVO)"+ 
							    "VALUES("+sqlText(t[0])+","+sqlText(t[1])+","+sqlText(t[2])+");");
				}  
			} catch(Exception e){
				showMsg(e.getMessage());
			}		
		}	
	}
	
	
	/**
	 * When msg holds "!" after position 0, it is only split and no PERMISOS row is written;
	 * otherwise its semicolon fields 1..9 fill the permission columns and field 0 is returned.
	 */
	String getDataIniSes(SQLiteDatabase Conn){
		String[] dat = null;
		if(resp.equals("OK") ){
			Conn.delete("PERMISOS", "", null);
			// dat is assigned only inside the OK branch, and it is what the final return reads.
			if(msg.indexOf("!")>0) {
				dat = msg.split("!");
			}else{
				dat = msg.split(";");
				Conn.execSQL("INSERT INTO PERMISOS "+
				"(CREAPRODUCTO, CREARFACTURA , CREARCLIENTE , CREARRECPAGOS  , IMPCOPIASFAC  , ANULFAC  , ANULREC  , IMPCOPIASREC,CREACATEGORIA   )"+
				"VALUES("+sqlNumber(dat[1])+","+sqlNumber(dat[2])+","+sqlNumber(dat[3])+","+sqlNumber(dat[4])+","+sqlNumber(dat[5])+","+sqlNumber(dat[6])+","+sqlNumber(dat[7])+","+sqlNumber(dat[8])+","+sqlNumber(dat[9])+" );" );
			}
			if(temp.length >2 ){ 
				// The alias is taken from reply field 2 with a space appended; with two fields or
				// fewer it is set to empty text.
				Conn.execSQL("UPDATE CONFIGURACION SET  ALIAS="+sqlText(temp[2]+" ")+" ");
			} 
			else
			{ 
				Conn.execSQL("UPDATE CONFIGURACION SET  ALIAS='' ");
			}	
		}
		return dat[0];
	}
	
	/**
	 * Returns the number of rows in MONEDA; the cursor is deactivated and closed before returning.
	 */
	private int isMoneda(SQLiteDatabase Conn )	{  
		Cursor c  = Conn.rawQuery("SELECT IDMONEDA FROM  MONEDA   ", null );
		int cant  = 0;
		 if (c != null  ){   
			 cant = c.getCount();
		   if (c.moveToFirst()){	 		   			   
		    }	
		}
		 c.deactivate();		
		 c.close();
		return cant;
	}
	/**
	 * Same row-count pattern as isMoneda, applied to BANCO.
	 */
	private int isBancos(SQLiteDatabase Conn )	{  
		Cursor c  = Conn.rawQuery("SELECT IDBANCO FROM  BANCO   ", null );
		int cant  = 0;
		 if (c != null  ){   
			 cant = c.getCount();
		   if (c.moveToFirst()){	 		   			   
		    }	
		}
		 c.deactivate();		
		 c.close();
		return cant;
	}
	
	/**
	 * Same row-count pattern, applied to CONCEPTOS.
	 */
	private int isConceptos(SQLiteDatabase Conn )	{  
		Cursor c  = Conn.rawQuery("SELECT IDSERVICIO FROM  CONCEPTOS   ", null );
		int cant  = 0;
		 if (c != null  ){   
			 cant = c.getCount();
		   if (c.moveToFirst()){	 		   			   
		    }	
		}
		 c.deactivate();		
		 c.close();
		return cant;
	}
	/**
	 * Same row-count pattern, applied to SERVICIO.
	 */
	private int isServicios(SQLiteDatabase Conn )	{  
		Cursor c  = Conn.rawQuery("SELECT IDSERVICIO FROM  SERVICIO   ", null );
		int cant  = 0;
		 if (c != null  ){   
			 cant = c.getCount();
		   if (c.moveToFirst()){	 		   			   
		    }	
		}
		 c.deactivate();		
		 c.close();
		return cant;
	}
	
	/**
	 * Appends installments for one loan without deleting any earlier rows; each record is six
	 * fields with the date in field 2, followed by cliente and prestamo.
	 */
	void getCuotas(SQLiteDatabase Conn, String prestamo,String cliente ){  
		if(resp.equals("OK") && !msg.equals("0")){  
			
			String CompInset = ""; 
			try{  
				 for(int c=0;c< Integer.parseInt( temp[1] );c++)
				{    
					String[]	arrDatCuot = temp[c+2].split(";");
					String insert="";
					for(int i=0;i<arrDatCuot.length;i++)
					{
						if(i==2)
						{
							insert+=sqlText(arrDatCuot[i].substring(0, 4)+"-"+arrDatCuot[i].substring(4, 6)+"-"+arrDatCuot[i].substring(6, 8))+",";
						}else{
							insert+=sqlText(arrDatCuot[i])+","; 
						}
					}  
					insert = insert.substring(0, (insert.length()-1));
					// Each record becomes " SELECT v1,...,cliente,prestamo UNION ALL", so one
					// INSERT carries every row.
					CompInset += " SELECT "+ insert +"," +
										sqlText(cliente)+","+sqlText(prestamo)+" UNION ALL"; 
				}

				// Cutting 9 characters removes the trailing "UNION ALL" and keeps the space before
				// it; the msg "0" test above keeps this from running on an empty string.
				CompInset = CompInset.substring(0, (CompInset.length()-9));

				Conn.execSQL("INSERT INTO CUOTAS "+
						  "(IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,IDCLIENTE,IDPRESTAMO)   "+	
						  CompInset +" ;");

			}catch(Exception e)
			{
				showMsg(e.getMessage());
			}
		}	
	}

	/**
	 * Replaces SEGUIMIENTO from every pipe field starting at temp[2]; each record needs 16
	 * semicolon fields, and the last three are dates.
	 */
	void getCuotasSeguimiento(SQLiteDatabase Conn ){
		if(resp.equals("OK") && !msg.equals("0") )
		{
			String CompInset = "";
			try
			{
				Conn.delete("SEGUIMIENTO", "",null);
				for(int c=2;c< temp.length;c++)
				{
					String[] arrDatCuot = temp[c].split(";");
					CompInset += " SELECT " + sqlText(arrDatCuot[0]) + "," + sqlText(arrDatCuot[1]) + "," + sqlText(arrDatCuot[2]) + "," + sqlText(arrDatCuot[3]) + "," + sqlText(arrDatCuot[4]) + "," + sqlText(arrDatCuot[5]) + "," + sqlText(arrDatCuot[6]) + "," + sqlText(arrDatCuot[7]) + "," + sqlText(arrDatCuot[8]) + "," + sqlText(arrDatCuot[9]) + "," + sqlText(arrDatCuot[10]) + "," + sqlText(arrDatCuot[11]) + "," + sqlText(arrDatCuot[12]) + "," + sqlText(convertFecha(arrDatCuot[13])) + "," + sqlText(convertFecha(arrDatCuot[14])) + "," + sqlText(convertFecha(arrDatCuot[15])) + " UNION ALL";
				}
				// The length test skips the INSERT when no records follow, since an empty
				// CompInset cannot be trimmed by 9.
				if(CompInset.length()>8){
					CompInset = CompInset.substring(0, (CompInset.length()-9) );
					Conn.execSQL("INSERT INTO SEGUIMIENTO (IDCLIENTE,CLIENTE,IDENTIF,DIRECCION,TELEFONO,CELULAR,EMPRESA," +
							" MONTPREST  ,MONTVENC  ,PLAZO  ,CANTCUOTA  ,CUOTPAGADA  ,CUOTVENC  ,FECPRIMCUO  ,FECPROXCUO  ,FECULTPAGO" +
							"   )   " + CompInset +" ;");

				}}
			catch (Exception e)
			{
				showMsg("Error: "+e.getMessage());
			}
		}
	}

	/**
	 * Needs at least eight characters, or substring throws; formatFecha is the variant that
	 * returns its input unchanged in that case.
	 */
	private String convertFecha(String fecha) {
		return fecha.substring(0, 4)+"-"+fecha.substring(4, 6)+"-"+fecha.substring(6, 8);
	}

	/**
	 * DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles any quote inside
	 * it, so it's becomes 'it''s'.
	 */
	private static String sqlText(String value) {
		return DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Text that parses as a double is emitted trimmed and unquoted (" 12 " gives 12), null becomes
	 * SQL NULL, and anything else is quoted through sqlText.
	 */
	private static String sqlNumber(String value) {
		if (value == null) {
			return "NULL";
		}
		try {
			Double.parseDouble(value.trim());
			return value.trim();
		} catch (NumberFormatException e) {
			return sqlText(value);
		}
	}

	/**
	 * Replaces one loan and its installments, matched by loan id and client id; the two DELETEs
	 * run outside the try, so an exception there reaches the caller.
	 */
	boolean getCuotasFecha(SQLiteDatabase Conn, String IdPrest,String idCliente){ 
		boolean isCuota = false;
		
		if(resp.equals("OK") && !msg.equals("0")){ 
			 
			Conn.execSQL("DELETE FROM CUOTAS  WHERE IDPRESTAMO="+sqlNumber(IdPrest)+" AND IDCLIENTE="+sqlNumber(idCliente)+" ");
			Conn.execSQL("DELETE FROM PRESTAMO WHERE  IDPRESTAMO="+sqlNumber(IdPrest)+" AND IDCLIENTE="+sqlNumber(idCliente));
			
			try{ 
				String insert = "";
				
				// temp[1] is the loan record: its 13 fields fill the first 13 PRESTAMO columns,
				// field 10 is the date, and idCliente is appended as the fourteenth value.
				String[] arrDatCuot = temp[1].split(";");
				for(int i=0;i<arrDatCuot.length;i++)
				{
					if(i!=10)
					{
						insert +=sqlText(arrDatCuot[i])+","; 
					}else {
						insert += sqlText(arrDatCuot[i].substring(0, 4)+"-"+arrDatCuot[i].substring(4, 6)+"-"+arrDatCuot[i].substring(6, 8))+",";
					}
				}  
				insert = insert.substring(0, (insert.length()-1));
												 
				Conn.execSQL("INSERT INTO PRESTAMO (IDPRESTAMO,CANTCUOTAS,MONTPREST,MONTDEVOLV,MONTRECIB,MONTATRASADO,CAPITAL,INTERES,PORMORA,DIASGRACIA,FECHA,IDMONEDA,TIPOPLAZO,IDCLIENTE)" +
						"VALUES ("+insert+","+sqlText(idCliente)+");");

				String CompInset = ""; 
					// temp[2] is the installment count, and installment records start at temp[3];
					// with a count of "0" only the loan row is written and the result stays false.
					if(!temp[2].equals("0"))
					{ 
						 for(int c=0;c< Integer.parseInt( temp[2] );c++)
						{
							String[] arrDatPre = temp[c+3].split(";");   
							
							// IDCUOTA passes through sqlNumber so a numeric id is stored unquoted,
							// and the date passes through formatFecha, which leaves text shorter
							// than eight characters unchanged.
							CompInset += " SELECT " + sqlNumber(arrDatPre[0]) + "," + sqlText(arrDatPre[1]) + "," + sqlText(formatFecha(arrDatPre[2])) + "," + sqlText(arrDatPre[3]) + "," + sqlText(arrDatPre[4]) + "," + sqlText(arrDatPre[5]) + "," +sqlText(idCliente)+","+sqlText(IdPrest)+"    UNION ALL";
							//IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,IDCLIENTE,IDPRESTAMO
						}
						CompInset = CompInset.substring(0, (CompInset.length()-9));
						
						Conn.execSQL("INSERT INTO CUOTAS "+
								  "(IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,IDCLIENTE,IDPRESTAMO)   "+	
								  CompInset +" ;");
						// Set only after the CUOTAS insert succeeds, so true means installments
						// were written.
						isCuota=true; 
					}				
			} catch(Exception e){
				showMsg (e.getMessage());
			}	
		}
		return isCuota;
	}
	 

	
	
	/**
	 * Any exception from a short input is swallowed and the original text is returned, so the date
	 * can be stored as sent.
	 */
	private static String formatFecha(String fecha) {
		 try
		 { 
			fecha =  fecha.substring(0, 4)+"-"+fecha.substring(4, 6)+"-"+fecha.substring(6, 8);
		 }catch(Exception e){}
		return fecha;
	}


	/**
	 * Replaces one loan and its installments; unlike getCuotasFecha, the DELETEs sit inside the
	 * try.
	 */
	void getDataOnePrest(SQLiteDatabase Conn, String IdPrest,String idCliente){  
		if(resp.equals("OK") && !msg.equals("0")){ 
			 
			int secAcum = 2;
			try{ 
				Conn.execSQL("DELETE FROM PRESTAMO WHERE  IDPRESTAMO="+sqlNumber(IdPrest)+" AND IDCLIENTE="+sqlNumber(idCliente));
				Conn.execSQL("DELETE FROM CUOTAS  WHERE IDPRESTAMO="+sqlNumber(IdPrest)+" AND IDCLIENTE="+sqlNumber(idCliente)+" ");
				String insert="";
				String ids="";
				int cantCuo=0;
				String[] arrDatPre = temp[1].split(";");   
				// Field 0 (the loan id) is moved into ids so it lands after IDMONEDA:
				// "a0;a1;...;a11" gives VALUES(a1,...,a11,a0,idCliente). Field 1 also supplies the
				// installment count.
				for(int i=0;i< arrDatPre.length;i++)
				{
					if(i!=0)
					{
						if(i!=10)
						{
							insert +=sqlText(arrDatPre[i])+",";
						}else {
							insert += sqlText(arrDatPre[i].substring(0, 4)+"-"+arrDatPre[i].substring(4, 6)+"-"+arrDatPre[i].substring(6, 8))+",";
						}
					}else{
						ids+=","+sqlText(arrDatPre[0]); 
					}
					if(i==1){
						cantCuo=Integer.parseInt(arrDatPre[i]);
					}
				}  
				insert = insert.substring(0, (insert.length()-1));
				Conn.execSQL("INSERT INTO PRESTAMO (CANTCUOTAS,MONTPREST,MONTDEVOLV,MONTRECIB,MONTATRASADO,CAPITAL,INTERES,PORMORA," +
						                           "DIASGRACIA,FECHA,IDMONEDA,   IDPRESTAMO, IDCLIENTE)" +
						"VALUES ("+insert+ids+","+sqlText(idCliente)+");");
				

				String CompInset = ""; 
				secAcum +=2;
				for(int c=0;c< cantCuo;c++)
				{
					// Installment records follow the loan record directly, from temp[2], each with
					// its date in field 2.
					String[] arrDatCuot = temp[c+2].split(";");  
					insert ="";
					for(int i=0;i<arrDatCuot.length;i++)
					{
						if(i==2)
						{
							insert+=sqlText(arrDatCuot[i].substring(0, 4)+"-"+arrDatCuot[i].substring(4, 6)+"-"+arrDatCuot[i].substring(6, 8))+",";
						}else{
							insert+=sqlText(arrDatCuot[i])+","; 
						}
					} 
					insert = insert.substring(0, (insert.length()-1));
					CompInset += " SELECT "+ insert +"," +
										sqlText(idCliente)+","+sqlText(IdPrest)+" UNION ALL"; 
				}

				CompInset = CompInset.substring(0, (CompInset.length()-9));

				Conn.execSQL("INSERT INTO CUOTAS "+
						  "(IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,IDCLIENTE,IDPRESTAMO)   "+	
						  CompInset +" ;");
				secAcum+= cantCuo ;
			}catch(Exception e)
			{
				showMsg(e.getMessage());
			}
		}	
	}
	/**
	 * Rebuilds CUOTAS, CLIENTE and PRESTAMO from a nested reply: temp[1] is the client count, and
	 * each client record is followed by its loans, each loan by its installments.
	 */
	void getData(SQLiteDatabase Conn){  
		if(resp.equals("OK") && !msg.equals("0")){  
			// secAcum is the read position in temp. Example: one client, one loan, two
			// installments: the client is at temp[2], the loan at temp[3], installments at temp[4]
			// and temp[5], and afterwards secAcum is 6.
			int secAcum=2;
			try{ 
				int cantCuo = 0;
				int cantPres=0;
				Conn.delete("CUOTAS", "", null);
				Conn.delete("CLIENTE", "", null);
				Conn.delete("PRESTAMO", "", null);

				for(int n=1;n<=Integer.parseInt(temp[1]);n++)
				{
					String[] arrDatCli = temp[secAcum].split(";");  
					String insert= "";
					String ids="";
					for(int i=0;i<arrDatCli.length;i++)
					{
						// Field 8 of a client record is its loan count; all its fields, including
						// that one, are still written to CLIENTE.
						if(i==8)
						{ 
							cantPres= Integer.parseInt(arrDatCli[i]);
						}
						if(i==0)
						{
							// ids starts as ",clientId"; each loan appends ",loanId", so both
							// PRESTAMO and CUOTAS get IDCLIENTE and IDPRESTAMO as their last two
							// values.
							ids=","+sqlText(arrDatCli[0]); 
						}
						insert+=sqlText(arrDatCli[i])+","; 
					}  
					// Guards the trim, so an empty split result does not make substring throw.
					if(!insert.equals(""))
					{
						insert = insert.substring(0, (insert.length()-1));
					}
					String tmpID= ids;
					Conn.execSQL("INSERT INTO CLIENTE (IDCLIENTE,IDENTIF,NOMBRE,APODO,DIRECCION,UBICACION,TELEFONO,CELULAR,CANTPRESTAMO)" +
							"VALUES ("+insert+");");
					
					secAcum+=1;     				   
					for(int p=0;p<cantPres;p++)
					{
						// Restores ids to just the client id before each later loan, so loan ids
						// do not pile up; with a single loan the loop runs once and no reset is
						// needed.
						if(cantPres>1){
							ids = tmpID;
						}
						insert="";
						String[] arrDatPre = temp[secAcum].split(";");  
						for(int i=0;i< arrDatPre.length;i++)
						{
							// In a loan record, field 13 is the installment count and is not
							// inserted, field 0 becomes part of ids, and field 10 is the date.
							if(i!=13)
							{
								if(i!=0)
								{
									if(i!=10)
									{
										insert +=sqlText(arrDatPre[i])+",";
									}else {
										insert += sqlText(arrDatPre[i].substring(0, 4)+"-"+arrDatPre[i].substring(4, 6)+"-"+arrDatPre[i].substring(6, 8))+",";
									}
								}else{
									ids+=","+sqlText(arrDatPre[0]); 
								}
							}else{
								cantCuo= Integer.parseInt(arrDatPre[i]);
							}
						}  
						insert = insert.substring(0, (insert.length()-1));
						  
						Conn.execSQL("INSERT INTO PRESTAMO (CANTCUOTAS,MONTPREST,MONTDEVOLV,MONTRECIB,MONTATRASADO" +
								",CAPITAL,INTERES,PORMORA,DIASGRACIA,FECHA,IDMONEDA,TIPOPLAZO,IDCLIENTE,IDPRESTAMO)" +
								"VALUES ("+insert+ids+");");
						secAcum+=1;
						
						String CompInset = ""; 
						for(int c=0;c< cantCuo;c++)
						{
							// Installments are read at secAcum + c without moving secAcum, which
							// is then advanced past all of them at once.
							String[] arrDatCuot = temp[secAcum+c].split(";");  
							insert ="";
							for(int i=0;i<arrDatCuot.length;i++)
							{
								if(i==2)
								{
									insert+=sqlText(arrDatCuot[i].substring(0, 4)+"-"+arrDatCuot[i].substring(4, 6)+"-"+arrDatCuot[i].substring(6, 8))+",";
								}else{
									insert+=sqlText(arrDatCuot[i])+","; 
								}
							} 
							insert = insert.substring(0, (insert.length()-1));
							CompInset +=" SELECT "+ insert +ids+" UNION ALL"; 							
						}
						// A loan with zero installments leaves CompInset empty and skips the
						// INSERT.
						if(!CompInset.equals("")){
							CompInset = CompInset.substring(0, (CompInset.length()-9));
							Conn.execSQL("INSERT INTO CUOTAS "+
									  "(IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,IDCLIENTE,IDPRESTAMO)   "+	
									  CompInset +" ;");
						}
						secAcum+=cantCuo ;						
					}  
				} 
			}catch(Exception e)
			{
				showMsg(e.getMessage());
			}
		}	
	}

	/**
	 * Keeps a single configuration row: the table is cleared, then reply fields 1..7 fill the
	 * company and remote-connection columns.
	 */
	public void setDataEmp(SQLiteDatabase Conn)
	{  	 
		if(resp.equals("OK") ){
			try{
				Conn.delete("CONFIGURACION", "",null);
				 
				Conn.execSQL("INSERT INTO CONFIGURACION ( EMPRESA,DIRECCION,TELEFONO,SLOGAN,DISPOSITIVO,URLREMOTA,PUERTOREMOTO)"+
				           "VALUES ("+sqlText(temp[1])+","+sqlText(temp[2])+","+sqlText(temp[3])+","+sqlText(temp[4])+","+sqlText(temp[5])+","+sqlText(temp[6])+","+sqlText(temp[7])+");");	  
				
			 	
			} catch(Exception e){
			 showMsg("Error en: "+e.getMessage());
			}		
		 
		}	
	}
	/**
	 * Builds and shows the dialog at once, using the constructor's context; the OK listener is
	 * empty, so pressing the button only closes it.
	 */
	void showMsg(String m){	 
		AlertDialog.Builder dlg = new AlertDialog.Builder(context)
		.setTitle("Error")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("Al parecer  hubo un error. "+m)
		 
		 .setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		}); 

		dlg.show();
	} 
	    

	//   geBancas - Actualiza las tablas: CLIENTE, DETASERVCOB y DETASERVPAG
	public void getBancas(SQLiteDatabase Conn,String idzona){
		// Nothing is deleted first and there is no try: an exception while parsing or inserting
		// propagates to the caller.
		if(resp.equals("OK") && !msg.equals("0")){
			String insert = "";
			String[] arrDatCli = null;
			// Los campos vacios se rellenan con "--" antes de separar
			String[] arrDatReg = resComp.replace(";;", ";--;").replace(";!", ";--!").split("\\|");

			// Each pipe segment after the first is "client!charges!payments": charges and payments
			// are lists of items separated by "$", with fields separated by ";".
			for(int p=1;p<arrDatReg.length;p++){
				String[] arrRegDiv = arrDatReg[p].split("!");
				float cobrar =0;
				float pagar  =0;
				// When group 0 has no semicolon, arrDatCli keeps the client parsed from an earlier
				// segment.
				if(arrRegDiv.length>0   && arrRegDiv[0].indexOf(";")>0){
					arrDatCli = arrRegDiv[0].split(";");
				}
				
				if(arrRegDiv.length>1   && arrRegDiv[1].indexOf(";")>0)
				{
					String[] ArrDatA =  arrRegDiv[1].split("\\$"); 
					insert="";  
					for(int c=0;c< ArrDatA.length;c++)
					{
						String[] ArrDetCob =  ArrDatA[c].split(";");  
						// The receivable total sums field 5 minus field 6 (IMPORTE minus
						// IMPPAGADO) over all items: items of 100/40 and 50/50 give 60.
						cobrar+=(Float.parseFloat(ArrDetCob[5])-Float.parseFloat(ArrDetCob[6]) );
 						insert += " SELECT "+sqlText(ArrDetCob[0])+","+ sqlText(ArrDetCob[1])+","+sqlText(ArrDetCob[2])+","+ sqlText(ArrDetCob[3])+","+sqlText(ArrDetCob[4])+","+sqlText(ArrDetCob[5])+","+sqlText(ArrDetCob[6])+"," + sqlNumber(arrDatCli[0]) +"   UNION ALL"; 
					}
					
					if( insert.length() > 0)
					{  
						insert = insert.substring(0, (insert.length()-9));
 
						Conn.execSQL("INSERT INTO DETASERVCOB "+
							  "(IDCARGO, FECHA,IDMONEDA,IDSERVICIO,IDCONCEPTO,IMPORTE,IMPPAGADO,IDCLIENTE) "+	
							  insert +" ;");	
					}					
				}
				 
				// The payments group goes through the same per-item arithmetic into pagar, but
				// without the semicolon test used for the charges group.
				if(arrRegDiv.length>2  )
				{
					String[] ArrDatB =  arrRegDiv[2].split("\\$");
					insert="";  
					for(int c=0;c< ArrDatB.length;c++){
						String[] ArrDetCob =  ArrDatB[c].split(";");  
						pagar+= (Float.parseFloat(ArrDetCob[5])-Float.parseFloat(ArrDetCob[6]) );
						insert += " SELECT "+sqlText(ArrDetCob[0])+","+ sqlText(ArrDetCob[1])+","+sqlText(ArrDetCob[2])+","+ sqlText(ArrDetCob[3])+","+sqlText(ArrDetCob[4])+","+sqlText(ArrDetCob[5])+","+sqlText(ArrDetCob[6])+"," + sqlNumber(arrDatCli[0]) +"   UNION ALL"; 						 				
					}
					
					if( insert.length() > 0)
					{  
						insert = insert.substring(0, (insert.length()-9));
						Conn.execSQL("INSERT INTO DETASERVPAG "+
							  "(IDCARGO, FECHA,IDMONEDA,IDSERVICIO,IDCONCEPTO,IMPORTE,IMPPAGADO,IDCLIENTE) "+	
							  insert +" ;");					
					}					
				}
				if(arrRegDiv.length>0)
				{				
					insert="";  
					// The floats cobrar and pagar are concatenated unquoted, and fields 8 and 9 go
					// through convertFecha, so each needs at least eight characters.
					insert += " SELECT "+sqlText(arrDatCli[0])+","+ sqlText(arrDatCli[1])+","+sqlText(arrDatCli[2])+","+ sqlText(arrDatCli[3])+","+sqlText(arrDatCli[4])+","+sqlText(arrDatCli[5])+","+sqlText(arrDatCli[6])+","+sqlText(arrDatCli[7])+","+cobrar+","+pagar+","+sqlText(convertFecha(arrDatCli[8]))+","+sqlText(convertFecha(arrDatCli[9]))+"  UNION ALL"; 
					                           //IDCLIENTE   IDENTIF  NOMBRE  APODO  DIRECCION      UBICACION  TELEFONO  CELULAR  COBRAR  PAGAR  ULTFECCOB  ULTFECPAG 
					if( insert.length() > 0)
					{  
						insert = insert.substring(0, (insert.length()-9));
						
						Conn.execSQL("INSERT INTO CLIENTE "+ 
 							  "(IDCLIENTE,IDENTIF,NOMBRE,APODO,DIRECCION,UBICACION,TELEFONO,CELULAR,COBRAR,PAGAR,ULTFECCOB,ULTFECPAG ) "+	
							  insert +" ;");	
						Log.e("HHEU","arrDat[0]: "+ insert);
					}	
				}
			}
		} 
	}
	/**
	 * Clears BALANCES, then inserts one row per segment "id;balance" with idBanca appended; a
	 * reply with no segments leaves the table empty.
	 */
	public void getBalances(SQLiteDatabase Conn, String idBanca){
		if(resp.equals("OK") && !msg.equals("0")){
			String insert = "";
			try{
				Conn.delete("BALANCES", "",null); 
				String[] arrDatCuot = resComp.split("\\|"); 
				for(int i=1;i< arrDatCuot.length;i++)
				{
					String[] arrDatPre = arrDatCuot[i].split(";");
					insert += " SELECT " + sqlNumber(arrDatPre[0]) + "," + sqlText(arrDatPre[1]) +  "," + sqlText(idBanca) + " UNION ALL"; 
				} 
				if( insert.length() > 0)
				{  
					insert = insert.substring(0, (insert.length()-9));
					Conn.execSQL("INSERT INTO BALANCES "+ 
							"( IDBALANCE,BALANCE,IDBANCA )   "+	
							insert +" ;");					
				}	 
			}catch(Exception e){
				showMsg("ERROR "+e.getMessage());
			} 
		}	
	}
	  
	
	/**
	 * Clears ZONA and rebuilds it from segments of five fields; no try, so failures reach the
	 * caller.
	 */
	public void setZonas(SQLiteDatabase Conn){
		if(resp.equals("OK") && !msg.equals("0")){

			Conn.delete("ZONA", "",null);
			// temp is replaced here, so any later getIdRec, getIdPag or getIdSes call reads this
			// array.
			// Each empty field becomes "--": a second pass fills the ones that followed another.
			temp = resComp.replace(";;", ";--;").replace(";;", ";--;").split("\\|");

			String sub[];
			String insZona="";
			for(int i=1;i<temp.length ;i++)
			{
				sub = temp[i].split(";");
				insZona += " SELECT  " +
						( sqlText(sub[0]) + "," + sqlText(sub[1]) + "," + sqlText(sub[2]) + "," + sqlText(sub[3]) + "," + sqlText(sub[4]) + " UNION ALL");
	                      //IDZONA NOMZONA  DESCRIPCION  DESDE  HASTA   
			}
				
			// Guards the 9-character trim, so a reply with only a status field inserts nothing.
			if(insZona.length()>0)
			{
			    insZona = insZona.substring(0,insZona.length() - 9);
			    Conn.execSQL( "INSERT INTO ZONA (IDZONA,NOMZONA,DESCRIPCION,DESDE,HASTA) "+insZona+" ");
			}				
		}	
		
	}
	
	/**
	 * Each segment carries six fields: all except CONCEPTO (field 2) pass through sqlNumber, so
	 * numeric text is stored unquoted.
	 */
	public void setConceptos(SQLiteDatabase Conn){
		if(resp.equals("OK") && !msg.equals("0")){ 
			try{
				String insert ="";
				Conn.delete("CONCEPTOS", "",null); 
				String[] arrDatCuot = resComp.split("\\|"); 
				for(int i=1;i< arrDatCuot.length;i++)
				{
					String[] arrDatPre = arrDatCuot[i].split(";");
					insert += " SELECT " + sqlNumber(arrDatPre[0]) + ", " + sqlNumber(arrDatPre[1]) +  " ," + sqlText(arrDatPre[2]) + "," + sqlNumber(arrDatPre[3]) +","+sqlNumber(arrDatPre[4])+","+sqlNumber(arrDatPre[5])+ " UNION ALL"; 
				} 
				if( insert.length() > 0)
				{  
					insert = insert.substring(0, (insert.length()-9));
					Conn.execSQL("INSERT INTO CONCEPTOS "+ 
							"(IDSERVICIO,IDCONCEPTO,CONCEPTO,ACTIVO, PRECIO,PARAMOV  )   "+	
							insert +" ;");					
				}	 
			}catch(Exception e){
				showMsg("ERROR "+e.getMessage());
			} 
		}	
		
	}
	
	
	

}
