/*
 * Help screen with one control, btnVolver, which starts MenuPrincipal and then finishes itself.
 * The back key is routed to that same button, so both ways out leave the help screen by opening a
 * new menu.
 */
package com.belbefen.lottery.lotteryplus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/**
 * Help screen: says what each menu button does and what the gated screens cost.
 */
public class Ayuda extends AppCompatActivity {
    Button btnVolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayuda);

        btnVolver = (Button) findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent to MenuPrincipal. The menu finishes when it opens this
                // screen, so the menu has to be started again rather than returned to.
                Intent irAtras = new Intent();
                irAtras.setClass(Ayuda.this, MenuPrincipal.class);
                startActivity(irAtras);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through btnVolver, like on the other screens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling does not also act on
            // it.
            btnVolver.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
