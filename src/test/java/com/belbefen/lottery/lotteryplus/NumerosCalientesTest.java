package com.belbefen.lottery.lotteryplus;

import static arranque.Arranque.botones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The screens that lay the server's numbers out as balls. */
public class NumerosCalientesTest extends PruebaServidor {

    private static String bolas(int boton) {
        Activity pantalla = abrir(menu(), boton);
        return String.join(" ", botones(pantalla.findViewById(R.id.lyNumeros)));
    }

    @Test
    public void numerosCalientesDeLosUltimos30Dias() throws Exception {
        escribir("version.txt", "1.5");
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
        assertEquals("10 20 10 30 20 30 10 21 10 31 21 31", bolas(R.id.btnPaleCaliente));
        // the interstitial that did not fill is not asked for again and again
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void tripletasMasJugadas() {
        assertEquals("10 20 30 10 21 31 10 22 32 12 20 34", bolas(R.id.btnTripletaCaliente));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void mejorApostadoEnPrimera() {
        assertEquals("10 21 30 12", bolas(R.id.btnNumApostado));
    }

    @Test
    public void numerosQueDaLaFecha() {
        int d = HOY.getDayOfMonth(), m = HOY.getMonthValue(), a = HOY.getYear() % 100;
        String esperado = String.join(" ", Arrays.stream(new int[]{d, m, a, d + m, d + a, m + a})
                .mapToObj(n -> String.format("%02d", n % 100)).toArray(String[]::new));
        assertEquals(esperado, bolas(R.id.btnNumeroDaLa));
    }
}
