/*
 * Tests the menu's own actions. Sharing needs the target messaging package to be installed and
 * goes out as a plain-text send. With no network, every button except btnSalir only shows the
 * connection warning, starts no screen and spends no points. btnSalir still finishes the menu and
 * closes its database connection Conn.
 */
package com.belbefen.lottery.lotteryplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The menu's own jobs: sharing the app, and what every button does without a network. */
public class MenuTest extends Prueba {

    @Test
    public void compartirPorWhatsappOPedirQueSeInstale() {
        MenuPrincipal menu = menu();
        // With the package missing, the button only asks for it to be installed and starts
        // nothing.
        menu.findViewById(R.id.btnCompartir).performClick();
        assertEquals(menu.getString(R.string.porfavinswhat), mensaje());
        assertNull(shadowOf(menu).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a PackageInfo under that package name is enough for the menu to find it
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        menu.findViewById(R.id.btnCompartir).performClick();
        // The share is a chooser wrapping an ACTION_SEND of plain text that is addressed to that
        // package.
        Intent selector = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("com.whatsapp", envio.getPackage());
        assertEquals("text/plain", envio.getType());
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains("*Lottery Plus*"));
        assertFalse(menu.isFinishing());
    }

    @Test
    public void sinInternetCadaBotonLoAvisaYSalirCierra() {
        ponerPuntos(100);
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the menu sees that there is no connection.
        shadowOf(red).setActiveNetworkInfo(null);
        MenuPrincipal menu = menu();
        int[] botones = {R.id.btnNumPremiado, R.id.btnNumCaliente, R.id.btnPaleCaliente, R.id.btnTripletaCaliente,
                R.id.btnNumApostado, R.id.btnNumeroDaLa, R.id.btnNumeroAutomatico, R.id.btnNumSueno, R.id.btnContacto,
                R.id.btnLoto, R.id.btnEstadistica, R.id.btnCalcGanancia, R.id.btnCombinacion, R.id.btnGanarPuntos,
                R.id.btnCompartir, R.id.btnAyuda};
        // Each of the 16 buttons must show the same warning, and none may start a screen.
        for (int boton : botones) {
            menu.findViewById(boton).performClick();
            assertEquals("Ups, Lo sentimos al parecer no hay establecida una conexión a Internet ", mensaje());
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
        // The balance is still 100, so no button charged points.
        assertEquals(100, puntos());

        menu.findViewById(R.id.btnSalir).performClick();
        assertTrue(menu.isFinishing());
        assertFalse(menu.Conn.isOpen());
    }
}
