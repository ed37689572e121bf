/*
 * Sends an HTTP GET and returns the reply body as text, and splits a '|' reply into a status and
 * its fields. enviar runs the request on the calling thread, and the activities call it from
 * AsyncTask.doInBackground. setSesponse has to run before getResp, getMsg, getIdRec or getIdPag,
 * which read the fields it sets.
 */
package com.belbefen.lottery.lotteryplus;

import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public  class Transporte {

    /**
     * Fields of the last '|' reply split by setSesponse, read by getIdRec and getIdPag.
     */
    String[] temp;
    private String resp;
    private String msg;
    String enviar( final String uRLString){
        // Lifts StrictMode limits for the calling thread, so the network call is allowed even on
        // the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        URL u = null;
        try {
            u = new URL(uRLString);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) u.openConnection();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            c.setRequestMethod("GET");
        } catch (ProtocolException e1) {
            e1.printStackTrace();
        }
        // Both the connect and the read give up after 30 seconds.
        c.setConnectTimeout(30000);
        c.setReadTimeout(30000);
        try {
            c.connect();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        int response = 0;
        try {
            response = c.getResponseCode();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // Any status other than 200, including a failed connect that leaves response at 0, yields
        // an empty string, which the callers treat as no reply.
        if (response == 200) {
            BufferedReader rd = null;
            try {
                rd = new BufferedReader(new InputStreamReader(c.getInputStream()));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            String line;
            try {
                // rd is null when the body could not be opened: the reply is then empty.
                while (rd != null && (line = rd.readLine()) != null) {
                    sb.append(line + "\n");
                }
                if (rd != null) rd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Released whatever the status, not only after a 200 reply.
        c.disconnect();
        return sb.toString().trim();
    }
    /**
     * OK alone gives resp OK and msg BN. A reply with '|' after its first character is split, so
     * OK|250|3 gives resp OK and msg 250. A leading '|' or no '|' gives ERROR.
     */
    public void setSesponse(String res){
        if(res.equals("OK")){
            resp = "OK"; msg= "BN";
        }else if(res.indexOf("|")>0){
            temp = res.split("\\|");
            resp = temp[0]; msg = temp[1];
        }else{
            resp = "ERROR"; msg = "Conexion con error desconocido";
        }
    }

    String getResp(){
        return resp;
    }

    String getMsg(){
        return msg;
    }
    /**
     * Second field of the split reply when resp is OK, and empty otherwise. With OK|250|3 this is
     * 250, and getIdPag gives 3.
     */
    public String getIdRec(){
        return (resp.equals("OK"))?temp[1]:"";
    }
    public String getIdPag(){
        return (resp.equals("OK"))?temp[2]:"";
    }
}
