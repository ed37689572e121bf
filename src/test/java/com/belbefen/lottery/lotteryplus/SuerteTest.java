/*
 * Checks the two random-play screens against the data server. JugadaSuerte shows the numbers of
 * each kind of play and returns to the menu on the eighth tap. LotoSuerte costs 50 points, shows
 * six sorted numbers from 1 to 38, adds an extra ball for Loto Más and closes on the sixth tap.
 */
package com.belbefen.lottery.lotteryplus;

import static arranque.Arranque.botones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jugada de la suerte and Loto de la suerte: random plays from the server, a limited number of taps. */
public class SuerteTest extends PruebaServidor {

    /**
     * Taps the button, waits for the reply and returns what botones reads from lyNumeros.
     */
    private static List<String> tocar(Activity pantalla, int boton) {
        pantalla.findViewById(boton).performClick();
        esperar();
        return botones(pantalla.findViewById(R.id.lyNumeros));
    }

    /** Each ball has a place of its own on screen: no play lies over another. */
    private static void assertSinEncimarse(ViewGroup bolas) {
        // Measuring and laying out at a fixed 1000 by 2000 gives the children positions to
        // compare.
        bolas.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        bolas.layout(0, 0, 1000, 2000);
        Set<String> lugares = new HashSet<>();
        for (int i = 0; i < bolas.getChildCount(); i++) {
            lugares.add(bolas.getChildAt(i).getLeft() + "," + bolas.getChildAt(i).getTop());
        }
        // Two balls on the same top-left corner would leave the set smaller than the child count.
        assertEquals(bolas.getChildCount(), lugares.size());
    }

    @Test
    public void jugadaDeLaSuerteDeCadaTipoYVueltaAlMenuEnLaOctava() {
        JugadaSuerte suerte = abrir(menu(), R.id.btnNumeroAutomatico);

        assertTrue(String.join(" ", tocar(suerte, R.id.btnQuin)).matches("\\d\\d"));
        assertTexto("Suerte con la Quiniela !!!", suerte, R.id.tvSuerte);
        // Palé shows six two-digit numbers and Tripleta, below, nine.
        assertTrue(String.join(" ", tocar(suerte, R.id.btnPale)).matches("\\d\\d( \\d\\d){5}"));
        assertTexto("Suerte con el Palé !!!", suerte, R.id.tvSuerte);
        assertTrue(String.join(" ", tocar(suerte, R.id.btnTrip)).matches("\\d\\d( \\d\\d){8}"));
        // Pick 3 and Pick 4 show single digits, nine and twelve of them.
        assertTrue(String.join(" ", tocar(suerte, R.id.btnP3)).matches("\\d( \\d){8}"));
        assertTexto("Suerte con el Pick 3 !!!", suerte, R.id.tvSuerte);
        assertTrue(String.join(" ", tocar(suerte, R.id.btnP4)).matches("\\d( \\d){11}"));
        assertSinEncimarse(suerte.lyNumeros);

        // Five taps above and two here make seven; the eighth tap finishes the screen and starts
        // MenuPrincipal.
        tocar(suerte, R.id.btnQuin);
        tocar(suerte, R.id.btnQuin);
        assertFalse(suerte.isFinishing());
        suerte.findViewById(R.id.btnQuin).performClick();
        assertTrue(suerte.isFinishing());
        assertEquals(MenuPrincipal.class.getName(), shadowOf(suerte).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lotoYLotoMasConSuBolaExtraYVueltaAlMenuEnLaSexta() {
        ponerPuntos(50);
        LotoSuerte loto = abrir(menu(), R.id.btnLoto);
        // Opening LotoSuerte takes the 50 set points, leaving 0.
        assertEquals(0, puntos());

        List<String> bolas = tocar(loto, R.id.btnLoto);
        assertEquals(6, bolas.size());
        for (int i = 0; i < 6; i++) {
            int n = Integer.parseInt(bolas.get(i));
            // Each number lies in 1 to 38 and is larger than the one before, so the six are
            // distinct and sorted.
            assertTrue(n >= 1 && n <= 38 && (i == 0 || n > Integer.parseInt(bolas.get(i - 1))));
        }
        // Plain Loto shows no extra ball.
        assertEquals(View.GONE, loto.btnMas.getVisibility());

        assertEquals(6, tocar(loto, R.id.btnLotoMas).size());
        assertTexto("Suerte con el Loto Más !!!", loto, R.id.tvSuerte);
        assertEquals(View.VISIBLE, loto.btnMas.getVisibility());
        int mas = Integer.parseInt(loto.btnMas.getText().toString());
        // The Loto Más extra ball, 1 to 10, goes on btnMas, not among the six.
        assertTrue(mas >= 1 && mas <= 10);

        tocar(loto, R.id.btnLoto);
        // Going back to plain Loto hides the extra ball again.
        assertEquals(View.GONE, loto.btnMas.getVisibility());
        tocar(loto, R.id.btnLoto);
        tocar(loto, R.id.btnLoto);
        assertFalse(loto.isFinishing());
        // Five taps so far; this sixth one closes the screen.
        loto.findViewById(R.id.btnLoto).performClick();
        assertTrue(loto.isFinishing());
    }
}
