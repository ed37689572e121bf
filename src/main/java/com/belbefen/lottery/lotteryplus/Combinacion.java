/*
 * Turns a space-separated list of two-digit numbers into every single (Quinielas), pair (Pales)
 * and triple (Tripletas) that can be drawn from it, and lays each set out as rows of round
 * buttons. A TextWatcher and an InputFilter shape the entry as it is typed. isReadyComb gates each
 * request, and combinar builds both the lists and the views, leaving the total in cantComb for
 * countNumber to show. The shared counter maxComb limits how many results one visit can produce:
 * once it passes 4, the combine button sends the user back to MenuPrincipal, the same way the back
 * key and btnVolver do.
 */
package com.belbefen.lottery.lotteryplus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Combinacion extends AppCompatActivity {

    EditText                    edtNumeros;
    TextView                    tvNumeros;
    RelativeLayout              lyNumeros;
    ListView                    lvNumeros;
    Button                      btnVolver;
    Button                      btnCombinar;
    CheckBox                    chkQuiniela;
    CheckBox                    chkPale;
    CheckBox                    chkTripleta;
    String                      nomJug;
    char[]                      charArray;
    String[]                    cantNum;
    String                      salida = "";
    int                         opc = 0;
    String                      temp = "";
    /**
     * Number of entries produced by the last combinar call. It is reset to 0 at the start of each
     * call and shown by countNumber.
     */
    int                         cantComb;
    /**
     * Counts the combinar calls that passed isReadyComb in this activity instance. It is only ever
     * incremented here, so it grows for the life of the screen.
     */
    int                         maxComb;
    ModFecha modfecha;
    DatosEquipos                datosEqp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combinacion);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        datosEqp = new DatosEquipos(this);
        modfecha = new ModFecha();

        chkQuiniela = (CheckBox) findViewById(R.id.chkQuiniela);
        chkPale = (CheckBox) findViewById(R.id.chkPale);
        chkTripleta = (CheckBox) findViewById(R.id.chkTripleta);
        btnCombinar = (Button) findViewById(R.id.btnCombinar);
        tvNumeros = (TextView) findViewById(R.id.tvNumeros);
        edtNumeros = (EditText) findViewById(R.id.edtNumeros);
        lvNumeros = (ListView) findViewById(R.id.lvNumeros);
        lyNumeros = (RelativeLayout) findViewById(R.id.lyNumeros);

        // Inserts a space after each two-digit entry so the field reads "NN NN NN ". prevL is
        // taken before every change, which tells growth apart from deletion. Only growth adds a
        // space, so backspacing over a space does not bring it back.
        edtNumeros.addTextChangedListener(new TextWatcher() {
            int prevL = 0;
            int cont = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prevL = edtNumeros.getText().toString().length();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                Log.e("SERVER "," --- afterTextChanged--- ");
                Log.e("SERVER "," **** S= " + s.toString());
                int length = s.length();
                // s.append re-enters this watcher. In that nested call the length is 3 or a
                // multiple of 3, which matches no branch, so the appends stop after one space.
                if (prevL < length) {
                    temp = s.toString().replace(" ","");
                    // First entry: at length 2, for example "01", a space follows, giving "01 ".
                    if (length < 3) {
                        if (length == 2 ) {
                            s.append(" ");
                            countNumber();
                        }
                    } else {
                        if (length > 4) {
                            // Later entries end at lengths 5, 8, 11 and so on, which all leave 2
                            // when divided by 3. For example, "01 25" has length 5 and becomes "01
                            // 25 ".
                            if (length % 3 == 2) {
                                s.append(" ");
                                countNumber();
                            }
                        }
                    }
                }
            }
        });

        // maxComb is checked first. After five accepted combinations (maxComb is 5), the next
        // press leaves through btnVolver instead. Otherwise at least one of the three boxes must
        // be ticked; combinar reads all three itself.
        btnCombinar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maxComb > 4) {
                    // btnVolver is assigned later in onCreate, but clicks only arrive after
                    // onCreate returns, so it is set by then.
                    btnVolver.performClick();
                } else {
                    if (chkQuiniela.isChecked()) {
                        combinar();
                    } else {
                        if (chkPale.isChecked()) {
                            combinar();
                        } else {
                            if (chkTripleta.isChecked()) {
                                combinar();
                            } else {
                                datosEqp.showMsg("Seleccione las jugadas que desea obtener de las combinaciones");
                            }
                        }
                    }
                }
            }
        });

        btnVolver = (Button) findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent irAtras = new Intent();
                irAtras.setClass(Combinacion.this, MenuPrincipal.class);
                startActivity(irAtras);
                finish();
            }
        });

        addFilterToNumeros();
    }

    /**
     * Shows how many entries are typed, and passes cantComb to modfecha.getNumEnt for the second
     * line. cantComb comes from the last combinar call and is 0 before the first. split(" ") drops
     * the trailing empty piece, so "01 25 " counts as 2.
     */
    private void countNumber () {
        cantNum = edtNumeros.getText().toString().split(" ");
        tvNumeros.setText("#: " + cantNum.length + "\nC: " + modfecha.getNumEnt(cantComb));
    }

    /**
     * Caps the field at 42 characters, which is 14 entries in the "NN " form (14 × 3). Only a
     * single digit or space passes per insertion. An insertion of several characters at once, such
     * as a paste, fails the one-character pattern and is dropped.
     */
    private void addFilterToNumeros(){
        edtNumeros.setFilters(new InputFilter[]{new InputFilter.LengthFilter(42) ,new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                // only digits and spaces are accepted; empty input is a deletion
                if(src.equals("") || src.toString().matches("[ 0-9]")){
                    return src;
                }
                return "";
            }
        }});
    }

    /**
     * Clears cantComb and, if isReadyComb accepts the text, builds the three lists in one nested
     * loop. It then replaces the contents of lyNumeros with a header and button rows for each
     * ticked kind. View ids restart from 0 on every call; removeAllViews drops the previous
     * buttons first, so the ids are unique within one result.
     */
    private void combinar () {
        cantComb = 0;
        if (isReadyComb()) {
            String str = edtNumeros.getText().toString();
            boolean isQuin = chkQuiniela.isChecked();
            boolean isPal = chkPale.isChecked();
            boolean isTrip = chkTripleta.isChecked();
            lyNumeros.removeAllViews();
            ArrayList<String> arlQuin = new ArrayList<>();
            ArrayList<String> arlPale = new ArrayList<>();
            ArrayList<String> arlTrip = new ArrayList<>();

            Log.e("SERVER "," **** str= " + str);
            if (str.endsWith(" ")) {
                str = str.substring(0, str.length() - 1);
            }
            // Runs of spaces count as one, so no entry is empty.
            String[] num = str.trim().split(" +");
            // Counted once per accepted call, before anything is built. The combine button
            // compares this value with 4.
            maxComb++;

            // The index order f1 < f2 < f3 picks each set of positions once, in typed order. With
            // 4 entries a b c d this gives 4 quinielas, 6 pales (a-b a-c a-d b-c b-d c-d) and 4
            // tripletas (a-b-c a-b-d a-c-d b-c-d), so cantComb is 14 when all boxes are ticked.
            // Entries typed twice are not merged, so "01 01 25" yields the pale 01-01.
            for (int f1=0; f1<num.length; f1++){
                if (isQuin) {
                    arlQuin.add(num[f1]);
                    cantComb ++;
                }
                for (int f2=f1+1; f2<num.length; f2++){
                    if (isPal) {
                        if (f1 < num.length - 1) {
                            System.out.println(f2 + " ======" + num[f1] + "-" + num[f2]);
                            cantComb ++;
                            arlPale.add(num[f1] + "-" + num[f2]);
                        }
                    }
                    for (int f3=f2+1; f3<num.length; f3++){
                        if (isTrip) {
                            if (f2 < num.length - 1) {
                                arlTrip.add(num[f1] + "-" + num[f2] + "-" + num[f3]);
                                cantComb ++;
                            }
                        }
                    }
                }
            }

            // ids numbers the buttons from 1 across all three sections in creation order. Rows
            // anchor to earlier ids, and each later section header anchors to the last id used.
            // The headers take fixed ids 10000 to 10002, apart from this count.
            int ids = 0;
            Typeface typeFace=Typeface.defaultFromStyle(Typeface.BOLD);
            if (isQuin) {
                TextView txt1 = new TextView(this);
                txt1.setId(10000);
                txt1.setText("Quinielas");
                txt1.setTypeface(typeFace);
                txt1.setTextSize(22);
                lyNumeros.addView(txt1);
                String[] arrQuin = new String[arlQuin.size()];
                String[] arrQuin1 = arlQuin.toArray(arrQuin);
                for (int i = 0; i < arrQuin1.length; i++) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    Log.d("string is", arrQuin1[i]);
                    ids ++;
                    Button myButton1 = new Button(this);
                    myButton1.setId(ids);
                    myButton1.setTextSize(18);
                    myButton1.setTypeface(typeFace);
                    myButton1.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                    myButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_sm));
                    myButton1.setText("" + arrQuin1[i]);
                    // Each quiniela button sits below the previous one (id - 1), and the first
                    // sits below the header, so ids 1, 2, 3 stack in one column.
                    if (i > 0) {
                        params.addRule(RelativeLayout.BELOW, myButton1.getId() - 1);
                        myButton1.setLayoutParams(params);
                        lyNumeros.addView(myButton1, params);
                    } else {
                        params.addRule(RelativeLayout.BELOW, txt1.getId());
                        myButton1.setLayoutParams(params);
                        lyNumeros.addView(myButton1);
                    }
                }
            }
            if (isPal) {
                TextView txt1 = new TextView(this);
                txt1.setId(10001);
                txt1.setText("Pales");
                txt1.setTypeface(typeFace);
                txt1.setTextSize(22);
                // The header is placed below the last quiniela button, whose id ids still holds.
                // Without quinielas, the header goes at the top of the layout.
                if (isQuin) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    txt1.setGravity(Gravity.CENTER);
                    params.addRule(RelativeLayout.BELOW, ids);
                    txt1.setLayoutParams(params);
                    lyNumeros.addView(txt1, params);
                } else {
                    lyNumeros.addView(txt1);
                }
                String[] arrPale = new String[arlPale.size()];
                String[] arrPale1 = arlPale.toArray(arrPale);
                String[] res;
                // Each pale is one row of two buttons, so id - 2 is the same column one row up.
                // After 4 quinielas, the first row gets ids 5 and 6 and the second gets 7 and 8.
                // Button 7 sits below 5, and button 8 sits below 6 and to the right of 7.
                for (int i = 0; i < arrPale1.length; i++) {
                    Log.d("string is", arrPale1[i]);
                    // Entries hold only digits, so "-" splits a pale back into exactly its two
                    // numbers.
                    res = arrPale1[i].split("-");
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ids ++;
                    Button myButton1 = new Button(this);
                    myButton1.setId(ids);
                    myButton1.setTextSize(18);
                    myButton1.setTypeface(typeFace);
                    myButton1.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                    myButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_sm));
                    ids ++;
                    Button myButton2 = new Button(this);
                    myButton2.setId(ids);
                    myButton2.setTextSize(18);
                    myButton2.setTypeface(typeFace);
                    myButton2.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                    myButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_sm));
                    myButton1.setText("" + res[0]);
                    myButton2.setText("" + res[1]);
                    if (i > 0) {
                        Log.d("ID BTN ", "---------");
                        Log.d("ID BTN ", "ES: " + myButton1.getId());
                        Log.d("ID BTN ", "ES: " + myButton2.getId());
                        params.addRule(RelativeLayout.BELOW, myButton1.getId() - 2);
                        myButton1.setLayoutParams(params);
                        lyNumeros.addView(myButton1, params);
                        params2.addRule(RelativeLayout.BELOW, myButton2.getId() - 2);
                        params2.addRule(RelativeLayout.RIGHT_OF, myButton1.getId());
                        myButton2.setLayoutParams(params2);
                        lyNumeros.addView(myButton2, params2);
                    } else {
                        params2.addRule(RelativeLayout.BELOW, txt1.getId());
                        myButton1.setLayoutParams(params2);
                        lyNumeros.addView(myButton1,params2);
                        Log.d("ID BTN ", "ES: " + myButton1.getId());
                        Log.d("ID BTN ", "ES: " + myButton2.getId());
                        params.addRule(RelativeLayout.RIGHT_OF, myButton1.getId());
                        params.addRule(RelativeLayout.BELOW, txt1.getId());
                        myButton2.setLayoutParams(params);
                        lyNumeros.addView(myButton2, params);
                    }
                }
            }
            if (isTrip) {
                TextView txt1 = new TextView(this);
                txt1.setId(10002);
                txt1.setTypeface(typeFace);
                txt1.setTextSize(22);
                txt1.setText("Tripletas");
                // With neither earlier section, the header goes at the top. Otherwise it goes
                // below ids, the last button of whichever section was built just before.
                if (!isPal && !isQuin) {
                    lyNumeros.addView(txt1);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, ids);
                    txt1.setLayoutParams(params);
                    lyNumeros.addView(txt1, params);
                }
                String[] arrPale = new String[arlTrip.size()];
                String[] arrPale1 = arlTrip.toArray(arrPale);
                String[] res;
                // Each tripleta is a row of three buttons with consecutive ids, each to the right
                // of the one before. The first row hangs from the header.
                for (int i = 0; i < arrPale1.length; i++) {
                    Log.d("string is", arrPale1[i]);
                    res = arrPale1[i].split("-");
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ids ++;
                    Button myButton1 = new Button(this);
                    myButton1.setId(ids);
                    myButton1.setTextSize(18);
                    myButton1.setTypeface(typeFace);
                    myButton1.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                    myButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_sm));
                    ids ++;
                    Button myButton2 = new Button(this);
                    myButton2.setId(ids);
                    myButton2.setTextSize(18);
                    myButton2.setTypeface(typeFace);
                    myButton2.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                    myButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_sm));
                    ids ++;
                    Button myButton3 = new Button(this);
                    myButton3.setId(ids);
                    myButton3.setTextSize(18);
                    myButton3.setTypeface(typeFace);
                    myButton3.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                    myButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_sm));
                    myButton1.setText("" + res[0]);
                    myButton2.setText("" + res[1]);
                    myButton3.setText("" + res[2]);
                    if (i > 0) {
                        Log.d("ID BTN ", "---------");
                        Log.d("ID BTN ", "ES: " + myButton1.getId());
                        Log.d("ID BTN ", "ES: " + myButton2.getId());
                        params.addRule(RelativeLayout.BELOW, myButton1.getId() - 2);
                        myButton1.setLayoutParams(params);
                        lyNumeros.addView(myButton1, params);
                        params2.addRule(RelativeLayout.BELOW, myButton2.getId() - 2);
                        params2.addRule(RelativeLayout.RIGHT_OF, myButton1.getId());
                        myButton2.setLayoutParams(params2);
                        lyNumeros.addView(myButton2, params2);
                        params3.addRule(RelativeLayout.BELOW, myButton3.getId() - 3);
                        params3.addRule(RelativeLayout.RIGHT_OF, myButton2.getId());
                        myButton3.setLayoutParams(params3);
                        lyNumeros.addView(myButton3, params3);
                    } else {
                        params2.addRule(RelativeLayout.BELOW, txt1.getId());
                        myButton1.setLayoutParams(params2);
                        lyNumeros.addView(myButton1, params2);
                        Log.d("ID BTN ", "ES: " + myButton1.getId());
                        Log.d("ID BTN ", "ES: " + myButton2.getId());
                        params.addRule(RelativeLayout.BELOW, txt1.getId());
                        params.addRule(RelativeLayout.RIGHT_OF, myButton1.getId());
                        myButton2.setLayoutParams(params);
                        lyNumeros.addView(myButton2, params);
                        params3.addRule(RelativeLayout.BELOW, txt1.getId());
                        params3.addRule(RelativeLayout.RIGHT_OF, myButton2.getId());
                        myButton3.setLayoutParams(params3);
                        lyNumeros.addView(myButton3, params3);
                    }
                }
            }
            lyNumeros.setGravity(Gravity.CENTER);
            // Refreshes the count line now that cantComb holds this call's total.
            countNumber();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_combinacion, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs more than 4 characters, which means at least "NN NN", and an even number of non-space
     * characters. For example, "01 25 3" strips to 5 characters, which is odd, so the user is
     * asked to use two digits per number. When either check fails, it shows the matching message
     * and returns false.
     */
    public boolean isReadyComb() {
        boolean result = false;
        String str = edtNumeros.getText().toString();
        if (str.length() > 4) {
            if (str.replace(" ","").length() % 2 == 0) {
                result = true;
            } else {
                datosEqp.showMsg("Al parecer hay un error en la digitación de los números, por favor corrijalos e intente de nuevo Ej: 01 no 1 debe ser ##");
            }
        } else {
            datosEqp.showMsg("Debe digitar al menos dos parejas de números Ej: 01 25");
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // The back key takes the same path as btnVolver: it opens MenuPrincipal and finishes this
        // screen. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            btnVolver.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
