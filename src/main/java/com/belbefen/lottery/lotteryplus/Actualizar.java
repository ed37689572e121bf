/*
 * Checks for an update of the app on an FTP server, downloads it as a zip into /sdcard/descargas,
 * unpacks it and hands the unpacked apk to the system package installer. Instalar starts the
 * askDescDatos task, whose background step connects, logs in, lists the folder for the device's
 * support value and downloads lotteryplus.zip while reporting a percentage through its DlgHandler.
 * Back on the UI thread, onPostExecute runs unpackZip and then install, or shows the text gathered
 * in srtError. The object's fields opc, srtError, isRemote and the password pieces are shared by
 * the outer class and the task. User messages go through ErrorEnviando, which posts them to the
 * thread that created the object.
 */
package com.belbefen.lottery.lotteryplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPConnector;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Actualizar {
    /**
     * new Handler() binds to the looper of the constructing thread, so runnables posted from
     * doInBackground run on that thread, normally the UI thread.
     */
    private Handler mHandler = new Handler();
    Context context;
    ModFecha modfecha;
    DatosEquipos datosEqp;
    /**
     * srtError only ever grows by appending during a run; onPostExecute shows it whenever no
     * update was received. The three pass pieces are also built by appending, in onPreExecute and
     * getspass.
     */
    String srtError="", passTail="", passMid="", passHead="";
    /**
     * Chooses which of the two hosts doInBackground connects to.
     */
    boolean isRemote=true;
    String fileSend="",fileSend2="";
    /**
     * 0 selects the check-download-install path and 1 selects compressing fileSend and fileSend2;
     * Instalar and getQuestion both set 0.
     */
    int opc;

    public Actualizar(Context context, ModFecha modfecha, DatosEquipos datosEqp){
        this.context = context;
        this.modfecha = modfecha;
        this.datosEqp = datosEqp;
    }


    void getQuestion(){
        opc = 0;
        Instalar();
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts, so storage mounted read-only or absent makes this
     * return false.
     */
    boolean isSDMounted(){
        String state= Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns true once the installer activity has been started, and false if the file is missing
     * or startActivity throws, since the exception is caught here. FLAG_ACTIVITY_NEW_TASK lets the
     * start work from a non-Activity context.
     */
    public boolean install(String fAdir){
        boolean fExe=false;
        File file = new File(fAdir);
        String errM= "\n INSTAfLL F: "+fAdir;
        if(file.exists());
        try
        {
            if(file.exists())
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(fAdir)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                fExe=true;
            }
        } catch ( Exception x)
        {
            String errX= "\n"+x.getMessage();
        }
        return fExe;
    }

    // The FTP password is assembled piece by piece here and in onPreExecute
    private String getspass(){
        passMid+="WO";
        passTail+="R"; passTail+="D"; passTail+=">";
        // The result depends on onPreExecute having already appended its pieces, which holds
        // because login only happens in doInBackground.
        return passHead+passMid+passTail;
    }

    /**
     * Callable from the background thread because showMsg runs later on mHandler's thread, not on
     * the caller's.
     */
    private void ErrorEnviando(final String msg){
        this.mHandler.post(new Runnable() {
            public void run(){
                datosEqp.showMsg(msg);
            }
        });
    }

    /**
     * path is joined to names by plain concatenation, so it must end with a separator, e.g.
     * "/sdcard/descargas/" + "lotteryplus.zip". Returns true only after every entry was written;
     * any IOException makes it return false.
     */
    private boolean unpackZip(String path, String zipname) {
        InputStream is;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        boolean wasuc=false;
        try
        {
            String filename;
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            int count;

            while ((ze = zis.getNextEntry()) != null)
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                filename = ze.getName();

                File outFile = new File(path + filename);
                String basePath = new File(path).getCanonicalPath();
                // The separator keeps a sibling such as "/sdcard/descargas2" from passing the
                // prefix test; an entry like "../x.apk" resolves outside the folder, throws, and
                // makes the method return false.
                if (!outFile.getCanonicalPath().startsWith(basePath + File.separator)) {
                    throw new IOException("Entry outside target folder: " + filename);
                }

                fout = new FileOutputStream(outFile);

                // reading and writing
                while ((count = zis.read(buffer)) != -1)
                {
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
            // Reached only when the whole loop finished without an exception.
            wasuc=true;
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // A failed or rejected entry leaves neither the zip nor the file being written open.
            try {
                if (fout != null) fout.close();
                if (zis != null) zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return wasuc;
    }


    /**
     * Writes one entry named after the text following the last '/', e.g. "/sdcard/data/x.db"
     * becomes entry "x.db". The nested finally blocks close the input and the zip output even when
     * copying throws, and the exception still reaches the caller.
     */
    public static void zip(String files, String zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

        try {

            byte data[] = new byte[2048];

            FileInputStream fi = new FileInputStream(files);
            BufferedInputStream origin = new BufferedInputStream(fi, 2048);

            try {
                ZipEntry entry = null;
                entry = new ZipEntry(files.substring(files.lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, count);
                }
            }
            finally {
                origin.close();
            }

        }
        finally {
            out.close();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so fields set in doInBackground such as doneRcvd and srtError are read by onPostExecute only
     * after the work ends.
     */
    public class askDescDatos extends AsyncTask<Void, Void, Void> {
        File fApp = new File("/sdcard/descargas/lotteryplus.zip");
        /**
         * doneRcvd becomes true only after download returns, because the ftp4j download call
         * blocks until the transfer ends or throws.
         */
        boolean doneRcvd=false,doneSnd=false;
        final DlgHandler handler = new DlgHandler();
        ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            passHead+="<FTP"; passHead+="_"; passMid+="PASS";
            // mkdir creates only the last folder level. When the folder already exists, an old zip
            // is deleted so the download writes a fresh file.
            File fDesc=new File("/sdcard/descargas");
            if(!fDesc.exists()){
                fDesc.mkdir();
            }else{
                File fDesc1=new File("/sdcard/descargas/lotteryplus.zip");
                if(fDesc1.exists()){
                    fDesc1.delete();
                }
            }
            dialog = ProgressDialog.show(context, "Buscando actualización", "Por Favor Espere", false);
            handler.setDialog(dialog);
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (dialog != null){
                dialog.dismiss();
            }
            // Installs only for opc 0 with a received file; otherwise it shows srtError, e.g.
            // "Actualizacion no Disponible..." when the server folder has no lotteryplus.zip.
            if(opc==0 && doneRcvd){
                boolean doUnpack=unpackZip("/sdcard/descargas/", "lotteryplus.zip");
                if(doUnpack){
                    boolean doInst=install("/sdcard/descargas/lotteryplus.apk");
                    if(doInst){
                        ErrorEnviando("La aplicacion lotteryplus se ha instalo correctamente");
                    }else{
                        ErrorEnviando("ups, lo sentimos la aplicacion lottery plus no se ha podido instalar");
                    }
                }else{
                    ErrorEnviando("ups, lo sentimos no se pudo descomprimir el archivo");
                }
            }else{
                ErrorEnviando("Hemos detectado un error: "+srtError);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {}

        @Override
        protected Void doInBackground(Void... params){
            FTPClient ftpClnt = new FTPClient();
            String listFile="";
            boolean fileExist=false;
            File fdbd=new File(fileSend);
            File fdbc=new File(fileSend2);
            try {
                // Each existing file is compressed beside itself as name + ".zip". fileExist turns
                // true if either file exists, and the second file is only considered when
                // fileSend2 is non-empty.
                if(opc==1){
                    handler.doMsg("Comprobando archivo");
                    if(fdbd.exists()){
                        fileExist=true;
                        try {
                            handler.doMsg("Comprimiendo archivo datos...");
                            zip(fileSend, fileSend+".zip");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        ErrorEnviando("No se puede enviar, no existe el archivo de datos");
                    }
                    if (!fileSend2.equals("")){
                        if (fdbc.exists()){
                            try {
                                handler.doMsg("Comprimiendo archivo config...");
                                fileExist=true;
                                zip(fileSend2, fileSend2+".zip");
                            } catch (Exception e) {e.printStackTrace();}
                        }else{ErrorEnviando("No se puede enviar, no existe el archivo de configuracion");}
                    }
                }
                // opc 0 always connects; opc 1 connects only if at least one file existed.
                if((fileExist && opc==1) || opc==0){
                    FTPConnector fcon = ftpClnt.getConnector();
                    // ftp4j takes these values in seconds: 30 to connect and 120 for each read.
                    fcon.setConnectionTimeout(30); // set the value in seconds
                    fcon.setReadTimeout(120); // set the value in seconds
                    handler.doMsg("Iniciando conexion");
                    if(isRemote){
                        ftpClnt.connect("ftp-host.example");
                    }else{
                        ftpClnt.connect("192.168.0.101");
                    }
                    if(ftpClnt.isConnected()){
                        handler.doMsg("Conectando con el servidor");
                        ftpClnt.login("ftp-host.example ", getspass());
                        if(ftpClnt.isAuthenticated()){
                            handler.doMsg("Conexion establecida");
                            if(opc==0){
                                ftpClnt.changeDirectory("/UPDATE/"+datosEqp.getSoporte());
                                FTPFile[] fileArray = ftpClnt.list("*.zip");
                                // Wrapping each name in brackets makes the indexOf test below
                                // match the exact name, so "oldlotteryplus.zip" does not count as
                                // "lotteryplus.zip".
                                for (int i = 0; i < fileArray.length; i++) {
                                    listFile += "[" + fileArray[i].getName() + "] ";
                                }
                                if(listFile.indexOf("[lotteryplus.zip]")>-1){
                                    // The total size is kept as a float so the percent below uses
                                    // floating division.
                                    final float tam = ftpClnt.fileSize("/UPDATE/"+datosEqp.getSoporte()+"/lotteryplus.zip");
                                    handler.doMsg("Preparando descarga");
                                    ftpClnt.download("lotteryplus.zip", fApp, new FTPDataTransferListener() {
                                        int transAcum=0,transferido=0;
                                        float kb;
                                        public void started() {}
                                        public void transferred(int length) {
                                            this.transAcum+=length;
                                            // Each callback adds its chunk to a running total,
                                            // e.g. 500000 of 2000000 bytes gives 25. kb uses
                                            // integer division first, so a 1000-byte chunk gives
                                            // 0.0 and 4096 gives 4.0.
                                            this.transferido = (int)(this.transAcum/ tam * 100);
                                            this.kb=length/1024;
                                            handler.doMsg("Descargando..." + this.transferido + "%");
                                            updatating(this.transferido,this.kb);
                                        }
                                        public void completed() {}
                                        public void aborted() {}
                                        public void failed() {}
                                    });
                                    doneRcvd=true;
                                }else{
                                    doneRcvd=false;
                                }
                            }
                            if(opc==1){
                                handler.doMsg("Se ha enviado exitosamente...");
                                srtError+="Se ha enviado exitosamente...";
                            }else{
                                if (doneRcvd){
                                    handler.doMsg("Actualizacion descargada exitosamente...");
                                    srtError+="Se ha recivido exitosamente...";
                                }else{
                                    handler.doMsg("Ups, lo sentimos. Actualizacion no Disponible...");
                                    srtError+="Actualizacion no Disponible...";
                                }
                            }
                            // disconnect(true) sends QUIT to the server before closing, while the
                            // error paths use false and close the connection without it.
                            ftpClnt.disconnect(true);
                        }else{
                            ErrorEnviando(" Inicio de sesion no valido");
                            srtError+="Login no aceptado...";
                            ftpClnt.disconnect(false);
                        }
                    }else{
                        ErrorEnviando(" Error al conectarse al servidor");
                        srtError+="Error conectandome al servidor!!!";
                    }
                }
            } catch (Exception ee){
                handler.doMsg("Ups,  un error en el proceso...");
                srtError+=ee.getMessage();
                try {
                    ftpClnt.disconnect(false);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    srtError+=ee.getMessage();
                    e.printStackTrace();
                } catch (FTPIllegalReplyException e) {
                    e.printStackTrace();
                } catch (FTPException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        private void updatating(final int value, final float size){
            mHandler.post(new Runnable() {
                public void run(){
                }
            });
        }
        /**
         * Copies in 1 KB chunks until read returns a count that is not positive.
         */
        void copy(File src, File dst) throws IOException{
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    /**
     * Entry point; it must run on the UI thread, because AsyncTask.execute and the ProgressDialog
     * in onPreExecute need it.
     */
    public void Instalar(){
        opc=0;
        boolean eisSD=isSDMounted();
        if(!eisSD){
            ErrorEnviando("Ups, lo sentimos pero no detectamos una memoria SD CARD en su telefono (MEMORIA DE TELEFONO)");
        }else{
            new askDescDatos().execute();
        }
    }
}
