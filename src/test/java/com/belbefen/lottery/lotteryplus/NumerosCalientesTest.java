/*
 * Tests the screens that show the server's numbers as balls. bolas opens one screen from the menu
 * and joins the button labels found under lyNumeros. Most tests check the balls of one screen. The
 * hot-numbers tests also check whether the update offer appears, and the last test checks that a
 * load finishing after a rotation fills only the recreated screen.
 */
package com.belbefen.lottery.lotteryplus;

import static arranque.Arranque.botones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens that lay the server's numbers out as balls. */
public class NumerosCalientesTest extends PruebaServidor {

    private static String bolas(int boton) {
        Activity pantalla = abrir(menu(), boton);
        return String.join(" ", botones(pantalla.findViewById(R.id.lyNumeros)));
    }

    @Test
    public void numerosCalientesDeLosUltimos30Dias() throws Exception {
        escribir("version.txt", "1.5");
        // Nine single balls, followed by the offer dialog because version.txt says 1.5.
        assertEquals("10 20 30 21 31 22 32 12 34", bolas(R.id.btnNumCaliente));
        assertEquals("Hay una nueva versión (1.5), desea actualizar en este momento?", mensaje());
    }

    @Test
    public void sinVersionNuevaNoSeOfreceActualizar() {
        NumerosMasJugados pantalla = abrir(menu(), R.id.btnNumCaliente);
        assertEquals(9, botones(pantalla.lyNumeros).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void palesMasJugados() {
        // Pales come out as consecutive pairs of balls: 10 20, 10 30, 20 30, and so on.
        assertEquals("10 20 10 30 20 30 10 21 10 31 21 31", bolas(R.id.btnPaleCaliente));
        // the interstitial that did not fill is not asked for again and again
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void tripletasMasJugadas() {
        // Tripletas come out as consecutive groups of three balls.
        assertEquals("10 20 30 10 21 31 10 22 32 12 20 34", bolas(R.id.btnTripletaCaliente));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void mejorApostadoEnPrimera() {
        assertEquals("10 21 30 12", bolas(R.id.btnNumApostado));
    }

    @Test
    public void numerosQueDaLaFecha() {
        // The balls are the day, the month, the two-digit year and their three pairwise sums, each
        // shown as two digits modulo 100. Example: day 28 plus year 99 is 127, shown as 27.
        int d = HOY.getDayOfMonth(), m = HOY.getMonthValue(), a = HOY.getYear() % 100;
        String esperado = String.join(" ", Arrays.stream(new int[]{d, m, a, d + m, d + a, m + a})
                .mapToObj(n -> String.format("%02d", n % 100)).toArray(String[]::new));
        assertEquals(esperado, bolas(R.id.btnNumeroDaLa));
    }

    @Test
    public void alGirarMientrasCargaSoloLaPantallaNuevaRecibeLosNumeros() {
        MenuPrincipal menu = menu();
        menu.findViewById(R.id.btnNumeroDaLa).performClick();
        List<Runnable> cargando = new ArrayList<>();
        // From here on AsyncTasks are only queued, so the load started by setup is held until
        // after recreate.
        ShadowPausedAsyncTask.overrideExecutor(cargando::add);
        ActivityController<NumerosDaFecha> pantalla =
                Robolectric.buildActivity(NumerosDaFecha.class, shadowOf(menu).getNextStartedActivity()).setup();
        NumerosDaFecha girada = pantalla.get();
        pantalla.recreate();
        // The queued loads run after the rotation. The old instance must get no balls, and the new
        // one all 6.
        cargando.forEach(Runnable::run);
        esperar();
        assertTrue(botones(girada.lyNumeros).isEmpty());
        assertEquals(6, botones(pantalla.get().lyNumeros).size());
    }
}
