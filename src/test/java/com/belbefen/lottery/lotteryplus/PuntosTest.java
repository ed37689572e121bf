/*
 * Drives the points flow with Robolectric: GanarPuntos credits each reward of the stubbed rewarded
 * video, whose amount is 10, and the menu's calculator and Loto buttons stop at a dialog when
 * points fall short. From that dialog the user either stays on the menu or goes to GanarPuntos.
 */
package com.belbefen.lottery.lotteryplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Points are earned by the rewarded video and spent at the gates of three screens. */
public class PuntosTest extends Prueba {

    @Test
    public void ganarPuntosConElVideoYOtroConElBoton() {
        ponerPuntos(5);
        GanarPuntos ganar = abrir(menu(), R.id.btnGanarPuntos);
        // 5 set points plus one 10-point reward on opening give 15.
        assertTexto("15", ganar, R.id.tvPuntos);
        assertEquals(15, puntos());

        ganar.findViewById(R.id.btnGanarPuntos).performClick();
        esperar();
        assertTexto("25", ganar, R.id.tvPuntos);

        // without a network the video fails to load; once back, a tap asks for it again
        ConnectivityManager conexion = (ConnectivityManager) ganar.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo red = conexion.getActiveNetworkInfo();
        // The stubbed video reports a failed load while there is no active network, so this tap
        // credits nothing.
        shadowOf(conexion).setActiveNetworkInfo(null);
        ganar.findViewById(R.id.btnGanarPuntos).performClick();
        esperar();
        shadowOf(conexion).setActiveNetworkInfo(red);
        ganar.findViewById(R.id.btnGanarPuntos).performClick();
        esperar();
        // Only the retried tap earns a reward: 25 + 10 = 35.
        assertTexto("35", ganar, R.id.tvPuntos);

        ganar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back leads to a screen that shows the same 35 points.
        assertTexto("35", seguir(ganar), R.id.tvPuntos);
    }

    @Test
    public void sinPuntosSuficientesLaPuertaOfreceGanarlos() {
        MenuPrincipal menu = menu();
        menu.findViewById(R.id.btnCalcGanancia).performClick();
        assertEquals("Para acceder a la calculadora de Ganancia debe tener por lo menos (20 puntos), desea ganar puntos?", mensaje());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining starts no screen and leaves the menu open.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());

        ponerPuntos(10);
        menu = menu();
        menu.findViewById(R.id.btnLoto).performClick();
        assertEquals("Para acceder a la calculadora de Ganancia debe tener por lo menos (50 puntos), desea ganar puntos para completar lo necesario?", mensaje());
        aceptar();
        GanarPuntos ganar = (GanarPuntos) seguir(menu);
        // 10 set points plus the reward on opening give 20.
        assertTexto("20", ganar, R.id.tvPuntos);
    }
}
