/*
 * Tests the menu's first start and restarts. On a new device the database file is created with
 * empty data tables and 5 PAGOS rows, the points are shown with grouping, and vdb is saved as 4.
 * Rows added afterwards survive closing and reopening, and a trip through the help screen keeps
 * the points.
 */
package com.belbefen.lottery.lotteryplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class MenuPrincipalTest extends Prueba {

    @Test
    public void arrancaEnUnDispositivoNuevoYConservaLosDatos() {
        ponerPuntos(1250);
        MenuPrincipal menu = menu();

        assertTrue(new File(menu.getString(R.string.dbpath)).exists());
        for (String tabla : new String[]{"LOTERIAS", "GANADORES", "SUENOS", "FRECNUMEROS"}) {
            assertEquals(tabla, 0, filas(tabla));
        }
        assertEquals(5, filas("PAGOS"));
        assertTexto("1,250", menu, R.id.tvPuntos);
        assertEquals(4, menu.getSharedPreferences("perfil", Context.MODE_PRIVATE).getInt("vdb", 0));

        SQLiteDatabase db = db();
        db.execSQL("INSERT INTO SUENOS (ID,SUENO,NUMERO) VALUES (1,'Gato',32)");
        db.close();
        // After btnSalir finishes the menu, the next menu() must find the inserted SUENOS row and
        // still exactly 5 payouts, so reopening does not seed them a second time.
        menu.findViewById(R.id.btnSalir).performClick();
        assertTrue(menu.isFinishing());

        menu = menu();
        assertEquals(1, filas("SUENOS"));
        assertEquals(5, filas("PAGOS"));

        Ayuda ayuda = abrir(menu, R.id.btnAyuda);
        assertTrue(menu.isFinishing());
        MenuPrincipal vuelta = abrir(ayuda, R.id.btnVolver);
        assertTrue(ayuda.isFinishing());
        assertTexto("1,250", vuelta, R.id.tvPuntos);
    }

    @Test
    public void sinLaBaseDeDatosPeroConSuVersionLaCreaEntera() {
        // Only the database file is deleted while vdb stays in preferences. The next start must
        // still build every table along with the 5 payouts.
        menu().findViewById(R.id.btnSalir).performClick();
        assertTrue(new File(RuntimeEnvironment.getApplication().getString(R.string.dbpath)).delete());

        menu();
        assertEquals(5, filas("PAGOS"));
        assertEquals(0, filas("SUENOS"));
    }
}
