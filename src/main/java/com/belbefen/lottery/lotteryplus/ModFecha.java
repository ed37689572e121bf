/*
 * Formats and parses dates, times and numbers for the app's screens, and cleans short strings for
 * URLs, fixed-width text and a plain-text report file. Dates move between the yyyy-MM-dd form,
 * used in requests, and the dd/MM/yyyy form, shown on screen; the full forms add the time of day.
 * Three calendars are kept as state. c1 holds the moment last refreshed by getHora, getFecActIng
 * or getFecTimeIng, or else the construction time, and the methods that take no date read or shift
 * it. c2 and c3 carry a week start from getFecIniLastWeek and getFecIniWeek to the matching end
 * methods, so each start method has to be called before its end method.
 */
package com.belbefen.lottery.lotteryplus;

import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ModFecha {

    private String
    entero,
    decimal,
    numEntero;
    /**
     * Last converted dates and time. getFecEsp and getFecIng return the stored value unchanged
     * when their input is empty or fails to parse, so bad input yields the previous result, or an
     * empty string if there was none.
     */
    private String fecIng,fecEsp,hora;
    /**
     * c2 is null until getFecActIngDias or getFecIniLastWeek creates it, so getFecFinLastWeek
     * needs one of them first.
     */
    Calendar c1,c2;
    /**
     * c3 is null until getFecIniWeek creates it; getFecFinWeek reads it in place.
     */
    Calendar c3;


    SimpleDateFormat sdfIng = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdfEsp = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat stfHora = new SimpleDateFormat("HH:mm:ss");

    SimpleDateFormat stfFecCompIng = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat stfFecCompEsp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Locale.US fixes the comma as grouping mark and the dot as decimal mark whatever the device
     * locale, so dfEnt turns 1234 into 1,234.
     */
    NumberFormat
            dfDecSinCom = NumberFormat.getInstance(Locale.US),
            dfEnt = NumberFormat.getIntegerInstance(Locale.US);
    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
    DecimalFormat dfDecC ;

    public ModFecha()
    {
        // The symbols are set by hand so dfDecC prints 1234567.5 as 1,234,567.50 under any device
        // locale. The 0 before the point keeps values under one as 0.xx.
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormatSymbols.setGroupingSeparator(',');
        dfDecC = new DecimalFormat("#,###,###,##0.00", decimalFormatSymbols);
        fecIng = "";
        fecEsp = "";
        hora = "";
        // Until a refresh, getDifDias and getFecActEsp measure from this construction moment.
        c1 =  Calendar.getInstance(Locale.US);
    }

    /**
     * Counts whole days from fecpag (yyyy-MM-dd) up to c1's day. Both sides are cut to midnight by
     * formatting and re-parsing, so a fecpag three days earlier gives 3 and a later one gives a
     * negative count. Unparseable input leaves -1.
     */
    int getDifDias(String fecpag)
    {
        int dias = -1;
        try
        {
            Date fecha1,fecha2;
            fecha1 = sdfIng.parse(fecpag);
            fecha2= sdfIng.parse(sdfIng.format(c1.getTime()));
            // 86400000 ms is one day. Rounding keeps a day that a daylight-saving change made an
            // hour shorter or longer a whole day.
            dias = (int) Math.round((fecha2.getTime() - fecha1.getTime() ) / 86400000.0); //cálculo en días
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return dias;
    }
    /**
     * Today plus cantDias days (a negative count goes back), as yyyy-MM-dd. It also leaves c2 on
     * that day, where getFecFinLastWeek would add six more.
     */
    public String getFecActIngDias(int cantDias)
    {
        c2 = Calendar.getInstance();
        c2.add(Calendar.DATE, cantDias);
        return sdfIng.format(c2.getTime());
    }
    /**
     * Adds six days to c2 in place, so right after getFecIniLastWeek it gives that week's
     * Saturday. A second call moves six days further.
     */
    public String getFecFinLastWeek()
    {
        c2.add(Calendar.DATE, 6);
        return sdfIng.format(c2.getTime());
    }
    String getFecIniLastWeek()
    {
        c2 = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. On a Wednesday (4) this goes back 3 days
        // to Sunday and then 7 more, landing on the previous week's Sunday.
        int todaysWeekday = c2.get(Calendar.DAY_OF_WEEK);
        int numDaysFromSunday = (todaysWeekday > 1) ? (todaysWeekday - 1) : 0;
        c2.add(Calendar.DATE, -numDaysFromSunday);           // Sunday
        c2.add(Calendar.DATE, -7);

        return sdfIng.format(c2.getTime());

    }

    /**
     * Same steps as getFecIniLastWeek without the extra week, on c3: the Sunday that starts the
     * current week.
     */
    String getFecIniWeek()
    {
        c3 = Calendar.getInstance();
        int todaysWeekday = c3.get(Calendar.DAY_OF_WEEK);
        int numDaysFromSunday = (todaysWeekday > 1) ? (todaysWeekday - 1) : 0;
        c3.add(Calendar.DATE, -numDaysFromSunday);           // Sunday
        return sdfIng.format(c3.getTime());

    }

    /**
     * Moves c3 six days on, giving the current week's Saturday after getFecIniWeek.
     */
    String getFecFinWeek()
    {
        c3.add(Calendar.DATE, 6);
        return sdfIng.format(c3.getTime());
    }

    /**
     * Turns yyyy-MM-dd into dd/MM/yyyy. SimpleDateFormat is lenient by default, so an out-of-range
     * month rolls over instead of failing.
     */
    String getFecEsp(String Fecha)
    {
        if (Fecha!=null && !Fecha.equals(""))
        {
            try {
                fecEsp = sdfEsp.format(sdfIng.parse(Fecha));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return fecEsp;
    }
    /**
     * The reverse of getFecEsp: dd/MM/yyyy becomes yyyy-MM-dd, with the same leniency and the same
     * fallback to the stored value.
     */
    String getFecIng(String Fecha)
    {
        if (Fecha!=null && !Fecha.equals(""))
        {
            try {
                fecIng = sdfIng.format(sdfEsp.parse(Fecha));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return fecIng;
    }
    /**
     * Also refreshes c1, so later getFecActEsp and getDifDias calls use this moment.
     */
    public String getFecTimeIng()
    {
        c1 = Calendar.getInstance();
        return stfFecCompIng.format(c1.getTime());
    }
    /**
     * Converts yyyy-MM-dd HH:mm:ss to dd/MM/yyyy HH:mm:ss. On empty or unparseable input the
     * argument comes back as it was.
     */
    public String getFecTimeEsp(String fechoraRec)
    {
        if (fechoraRec!=null && !fechoraRec.equals(""))
        {
            try {
                fechoraRec = stfFecCompEsp.format(stfFecCompIng.parse(fechoraRec));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return fechoraRec;
    }
    String getHora()
    {
        // Refreshing c1 here moves the day that getFecActEsp and getDifDias use.
        c1 = Calendar.getInstance();
        hora = stfHora.format(c1.getTime());
        return hora;
    }
    /**
     * Does not refresh c1. It shows the day of the last refresh, or of any later shift by
     * getFec15Ing, getFec15Esp or getFecAyerIng.
     */
    String getFecActEsp()
    {
        fecEsp= sdfEsp.format(c1.getTime());
        return fecEsp;
    }
    String getFecActIng()
    {
        c1 = Calendar.getInstance();
        fecIng= sdfIng.format(c1.getTime());
        return fecIng;
    }

    String getFec15Ing()
    {
        // Shifts the shared c1 by 15 days in place, so two calls reach 30 days ahead and every
        // later reader of c1 sees the shifted day.
        c1.add(Calendar.DATE, 15);
        fecIng= sdfIng.format(c1.getTime());
        return fecIng;
    }


    String getFec15Esp()
    {
        c1.add(Calendar.DATE, 15);
        fecEsp= sdfEsp.format(c1.getTime());
        return fecEsp;
    }

    String getNumEnt(int Numero){
        entero=dfEnt.format(Numero);
        return entero;
    }



    /**
     * 0 gives 0.00 and 1234.5 gives 1,234.50.
     */
    String getNumDec(double subTotal){

        if (subTotal==0){
            decimal= dfDecC.format(subTotal);
        }else {
            decimal= dfDecC.format(subTotal);
        }
        return decimal;
    }

    /**
     * The US instance keeps at most three decimals, rounding half-even, and the commas are then
     * stripped, so 1234.5678 becomes 1234.568.
     */
    String getNumDecSinCom(double importPro){
        decimal= dfDecSinCom.format(importPro);
        return decimal.replace(",","");
    }

    /**
     * Grouping commas are removed before parsing, so 1,234 gives 1234. An empty string gives 0;
     * other non-integer text makes Integer.valueOf throw NumberFormatException.
     */
    int getNumEntSinCom(String num){
        int valor=0;
        if (!num.equals("")){
            valor=Integer.valueOf(num.replace(",",""));
        }
        return valor;
    }

    /**
     * Same rule for floats: 1,234.5 gives 1234.5, returned boxed.
     */
    Float getTextFloatVal(String text){
        float valor=0;
        if (!text.equals("")){
            valor=Float.valueOf(text.replace(",",""));
        }
        return valor;
    }


    int getTextInttVal(String text){
        int valor=0;
        if (!text.equals("")){
            valor=Integer.valueOf(text.replace(",",""));
        }
        return valor;
    }

    /**
     * Only spaces are percent-encoded and line breaks dropped; every other character passes
     * through as it is.
     */
    public String getStrUrl(String url)
    {
        return url.replace(" ","%20").replaceAll("[\n\r]", "");
    }


    /**
     * Pads with spaces up to Tam_Max characters, on the right for D and on the left for any other
     * direction, so ab with 5 and D gives ab followed by three spaces. A string that is already
     * that long or longer comes back unchanged.
     */
    public String Completa(String Complete,int Tam_Max,String Direccion)
    {
        int Tam= Complete.length();//Comprobar el tamaño  de la cadena
        for (int x = 0; x < (Tam_Max-Tam); x++)
            if (Direccion.equals("D"))
                Complete =Complete +" ";
            else
                Complete =" "+Complete;
        return Complete;
    }

    /**
     * Expects dd/MM/yyyy and keeps the first six characters plus the last two year digits, giving
     * dd/MM/yy. A string shorter than ten characters throws StringIndexOutOfBoundsException.
     */
    public String getFecCort(String fecEsp)
    {
        return (fecEsp.substring(0, 6) + fecEsp.substring(8, 10));
    }




    /**
     * Keeps only the comma-separated items that contain no hyphen and rejoins them, so 1,2-3,4
     * gives 1,4. Each kept item is also printed to standard output with its index.
     */
    public String elimCuoIncom(String cuo)
    {
        String[] arrStr = cuo.split(",");
        cuo="";
        for (int i = 0; i < arrStr.length; i++) {
            if (!arrStr[i].contains("-"))
            {
                cuo=cuo+arrStr[i]+",";
                System.out.println(i + " " + arrStr[i]);
            }

        }
        // Drops the comma left after the last kept item; if nothing was kept the result is empty.
        if (cuo.endsWith(","))
            cuo=cuo.substring(0,cuo.length()-1);
       return cuo;
    }
    /**
     * Returns the last comma-separated item, so 1,2,3 gives 3; a string with no comma comes back
     * whole.
     */
    public String getLastCuo(String arr)
    {
        String[] CantDiv;
        CantDiv = arr.split(",");
        for (int x = 0; x < CantDiv.length; x++)
        {
            arr = CantDiv[x];
        }
        return arr;
    }


    public int getValEnv(boolean chkval)
    {
        if (chkval)
        {
            return	1;
        }
        else
        {
            return	 0;

        }
    }

    public float getRedondeado(float cant)
    {
        // new BigDecimal(float) takes the float's exact binary value before rounding half-even to
        // two places, so 3.14159 gives 3.14.
        return new BigDecimal(cant).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public String ElimString(String completa, int canElim)
    {
        // Cuts the string to canElim characters; shorter strings are kept as they are.
        if (completa.length()>canElim)
        {
            completa= completa.substring(0, canElim);
        }
        return completa;
    }
    public String getFecAyerIng()
    {
        // Moves the shared c1 back one day in place, so repeated calls step further back and
        // getFecActEsp then shows that day too.
        c1.add(Calendar.DATE, -1);
        return sdfIng.format(c1.getTime());
    }

    public String getText(EditText edt)
    {
        return edt.getText().toString();
    }
    public String getText(TextView edt)
    {
        return edt.getText().toString();
    }

    public String geTextSinGioCom(String text)
    {
        return text.replace("-","").replace(",","");
    }

    /**
     * yyyy-MM-dd becomes yyyyMMdd; convertFecha does the reverse.
     */
    public String getFecISO(String Fecha)
    {
        Fecha=Fecha.replace("-","");
        return Fecha;
    }

    public String convertFecha (String fecha)
    {
        // Inserts hyphens after the fourth and sixth characters. Input under eight characters
        // makes substring throw, and the empty catch then returns it unchanged.
        try
        {
        fecha=fecha.substring(0,4) + "-" + fecha.substring(4, 6)+ "-" + fecha.substring(6, 8);
        }
        catch (Exception ex)
        {
        }
        return fecha;
    }
    void writeToFile(String detalle)
    {
        // Strips the print markup tags, turning {br} into a newline and {center} into a tab, then
        // replaces the report file with the result. An IOException is swallowed, so a failed write
        // leaves no trace for the caller.
        detalle= detalle.replace("{reset}","");
        detalle= detalle.replace("{br}","\n");
        detalle= detalle.replace("{b}","");
        detalle= detalle.replace("{/b}","");
        detalle= detalle.replace("{center}","\t");
        detalle= detalle.replace("{h}","");
        detalle= detalle.replace("{/h}","");
        detalle= detalle.replace("{right}","");
        detalle= detalle.replace("{left}","");

        try {
            File newTextFile = new File("//sdcard/repcierrc.txt");
            if (newTextFile.exists())
                newTextFile.delete();

            FileWriter fileWriter = new FileWriter(newTextFile);
            try {
                fileWriter.write(detalle);
            } finally {
                fileWriter.close();
            }
        } catch (IOException ie) {
        }
    }

}
