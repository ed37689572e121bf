/*
 * Checks that Suenos downloads the dream list into the SUENOS table, filters it as text is typed,
 * and downloads again when the server's count of dreams changes.
 */
package com.belbefen.lottery.lotteryplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import org.junit.Test;

public class SuenosTest extends PruebaServidor {

    private static String buscar(Suenos suenos, String texto) {
        suenos.edtBuscar.setText(texto);
        esperar();
        ListView lista = suenos.lvNumeros;
        // A null adapter means no match; otherwise the first row's texts are joined with the row
        // count, as in "Perro 03 (1)".
        return lista.getAdapter() == null ? null : textosDe(lista.getAdapter().getView(0, null, lista), R.id.tv0, R.id.tv1)
                + " (" + lista.getAdapter().getCount() + ")";
    }

    @Test
    public void descargaRecargaSiCambiaLaCuentaYBusca() throws Exception {
        Suenos suenos = abrir(menu(), R.id.btnNumSueno);
        assertEquals(3, filas("SUENOS"));
        assertEquals("Perro 03 (1)", buscar(suenos, "per"));
        assertEquals("Gato 32 (1)", buscar(suenos, "gat"));
        assertNull(buscar(suenos, "ga"));

        escribir("suenos.txt", "Gato;32", "Perro;3", "Agua;24", "Gallina;41");
        // Leaving and reopening the screen lets it see the new count of 4 and download again.
        suenos = abrir(abrir(suenos, R.id.btnVolver), R.id.btnNumSueno);
        assertEquals(4, filas("SUENOS"));
        assertEquals("Gallina 41 (1)", buscar(suenos, "gal"));
    }
}
