/*
 * Tests the prize screen. filas reads each list row's lottery name and three numbers. Opening the
 * screen stores the 3 lotteries of today in LOTERIAS and lists them. Picking another date in the
 * date dialog reloads the list, and the share button sends a PNG of the screen through a chooser.
 */
package com.belbefen.lottery.lotteryplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NumerosPremiadosTest extends PruebaServidor {

    private static List<String> filas(ListView lista) {
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            filas.add(Prueba.textosDe(fila, R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3));
        }
        return filas;
    }

    @Test
    public void loteriasGanadoresDeHoyOtraFechaYCompartir() {
        NumerosPremiados premiados = abrir(menu(), R.id.btnNumPremiado);
        assertEquals(3, filas("LOTERIAS"));
        assertEquals(List.of("Real 10 22 32", "Leidsa 21 10 31", "Nacional 10 20 30"), filas(premiados.lvNumeros));
        assertEquals(1, ShadowToast.shownToastCount());

        premiados.findViewById(R.id.btnFecha).performClick();
        DatePickerDialog calendario = premiados.datePickerDialog;
        // DatePicker months count from zero, so month 2 shows as 3 on the button.
        calendario.updateDate(2026, 2, 5);
        calendario.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        esperar();
        assertTexto("5/3/2026", premiados, R.id.btnFecha);
        assertEquals(List.of("Nacional 05 06 07"), filas(premiados.lvNumeros));

        premiados.findViewById(R.id.btnCompartir).performClick();
        Intent selector = shadowOf(premiados).getNextStartedActivity();
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("image/*", envio.getType());
        // The stream extra is a file URI. That file must be named Lottery_Plus_Premios.png and
        // must not be empty.
        File imagen = new File(((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(imagen.getName().equals("Lottery_Plus_Premios.png") && imagen.length() > 0);
    }
}
