/*
 * Tests the combination screen. teclear clears the field and appends one digit at a time, so the
 * screen's own spacing logic runs, and botones reads the resulting balls from lyNumeros. The tests
 * check pairs, pales and tripletas built from typed numbers, the count shown in tvNumeros, the
 * combine limit after which the screen closes, and the three input errors.
 */
package com.belbefen.lottery.lotteryplus;

import static arranque.Arranque.botones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombinacionTest extends Prueba {

    /** Types digit by digit, as the keyboard does: the screen adds the spaces. */
    private static void teclear(Combinacion comb, String digitos) {
        comb.edtNumeros.setText("");
        for (char c : digitos.toCharArray()) {
            comb.edtNumeros.append(String.valueOf(c));
        }
    }

    @Test
    public void combinaLosNumerosEscritosYVuelveAlMenuEnLaSexta() {
        Combinacion comb = abrir(menu(), R.id.btnCombinacion);
        // Six digits become three two-digit numbers. With all three kinds checked the output is
        // the 3 numbers, their 3 pairs and 1 triple, 7 in all, which tvNumeros shows as #: 3 and
        // C: 7.
        teclear(comb, "012533");
        assertEquals("01 25 33 ", comb.edtNumeros.getText().toString());
        comb.chkQuiniela.setChecked(true);
        comb.chkPale.setChecked(true);
        comb.chkTripleta.setChecked(true);
        comb.btnCombinar.performClick();
        assertEquals("01 25 33 01 25 01 33 25 33 01 25 33", String.join(" ", botones(comb.lyNumeros)));
        assertEquals("#: 3\nC: 7", comb.tvNumeros.getText().toString());

        comb.chkQuiniela.setChecked(false);
        comb.chkTripleta.setChecked(false);
        // With only pales checked, 4 numbers give C(4,2) = 6 pairs.
        teclear(comb, "01253347");
        comb.btnCombinar.performClick();
        assertEquals("01 25 01 33 01 47 25 33 25 47 33 47", String.join(" ", botones(comb.lyNumeros)));
        assertEquals("#: 4\nC: 6", comb.tvNumeros.getText().toString());

        // a space typed after the one the screen adds makes no empty number
        teclear(comb, "01 25");
        comb.btnCombinar.performClick();
        // The typed space splits 25 into the one-digit numbers 2 and 5, and the three numbers 01,
        // 2 and 5 give 3 pairs.
        assertEquals("01 2 01 5 2 5", String.join(" ", botones(comb.lyNumeros)));

        // Three combines were done above. Two more keep the screen open, and the sixth finishes
        // it.
        for (int i = 0; i < 2; i++) {
            comb.btnCombinar.performClick();
        }
        assertFalse(comb.isFinishing());
        comb.btnCombinar.performClick();
        assertTrue(comb.isFinishing());
    }

    @Test
    public void rechazaPocosNumerosCifrasImparesYNingunaJugada() {
        Combinacion comb = abrir(menu(), R.id.btnCombinacion);
        comb.chkPale.setChecked(true);
        // In order: a single number is too few, five digits leave one digit unpaired, and with no
        // kind checked nothing is combined, so lyNumeros stays empty.
        teclear(comb, "01");
        comb.btnCombinar.performClick();
        assertEquals("Debe digitar al menos dos parejas de números Ej: 01 25", mensaje());
        teclear(comb, "01253");
        comb.btnCombinar.performClick();
        assertEquals("Al parecer hay un error en la digitación de los números, por favor corrijalos e intente de nuevo Ej: 01 no 1 debe ser ##", mensaje());
        comb.chkPale.setChecked(false);
        teclear(comb, "0125");
        comb.btnCombinar.performClick();
        assertEquals("Seleccione las jugadas que desea obtener de las combinaciones", mensaje());
        assertTrue(botones(comb.lyNumeros).isEmpty());
    }
}
