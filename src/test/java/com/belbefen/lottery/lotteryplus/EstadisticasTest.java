/*
 * Tests the statistics screen, which is opened from a menu reached through the prize screen and
 * its btnVolver. The 30 points given are all spent on opening it. fila reads a row's five texts:
 * the number, times drawn, and times in first, second and third place.
 */
package com.belbefen.lottery.lotteryplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

public class EstadisticasTest extends PruebaServidor {

    private static String fila(ListView lista, int posicion) {
        return textosDe(lista.getAdapter().getView(posicion, null, lista), R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5);
    }

    @Test
    public void frecuenciasDeUnaLoteriaFiltradasOrdenadasYSuDetalle() {
        ponerPuntos(30);
        MenuPrincipal menu = abrir(abrir(menu(), R.id.btnNumPremiado), R.id.btnVolver);
        Estadisticas estadisticas = abrir(menu, R.id.btnEstadistica);
        assertEquals(0, puntos());

        estadisticas.spLoteria.setSelection(1);
        esperar();
        estadisticas.btnBuscar.performClick();
        esperar();
        // Searching the second lottery stores 10 rows in FRECNUMEROS. Row 3 is number 21, drawn 2
        // times, both in first.
        assertEquals(10, filas("FRECNUMEROS"));
        ListView lista = estadisticas.listPedidos;
        assertEquals("10 2 0 2 0", fila(lista, 0));
        assertEquals("21 2 2 0 0", fila(lista, 3));
        assertTexto("10 #", estadisticas, R.id.tvCantReg);

        // Each spinner change reloads the list, so each one is followed by esperar. The two
        // filters cut the list to 2 rows. Tapping tvPrim then sorts by first-place count, putting
        // 21 (2 firsts) before 10 (0).
        estadisticas.spEstado.setSelection(1);
        esperar();
        estadisticas.spCantidad.setSelection(1);
        esperar();
        assertTexto("2 #", estadisticas, R.id.tvCantReg);
        estadisticas.tvPrim.performClick();
        esperar();
        assertEquals("21 2 2 0 0", fila(lista, 0));
        assertEquals("10 2 0 2 0", fila(lista, 1));

        // Tapping a row opens a dialog that spells out that number's counts.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        assertTrue(mensaje().startsWith("El Numero: 21, ha salido 2 veces.\n\n En Primera: 2\nEn Segunda: 0\n  En Tercera: 0"));
    }
}
