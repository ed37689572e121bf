/*
 * Tests the winnings calculator. abrirCalculadora opens it from the menu with 20 points and
 * expects every one of them spent. escribir focuses and clicks a field before setting its text, as
 * a user would. resultado joins the seven output fields in a fixed order, so one string checks a
 * whole calculation. The tests cover picking a stored payout, the win, tie and loss cases,
 * spreading a total amount over the numbers, and the checks for adding and long-press deleting a
 * payout.
 */
package com.belbefen.lottery.lotteryplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CalculadoraTest extends Prueba {

    private CalculadoraGanancias abrirCalculadora() {
        // Opening costs exactly the 20 points given here, so the balance must fall to 0.
        ponerPuntos(20);
        CalculadoraGanancias calc = abrir(menu(), R.id.btnCalcGanancia);
        assertEquals(0, puntos());
        return calc;
    }

    private static void escribir(EditText campo, String texto) {
        // Focus and click come before setText to mimic a user entering the field. The tests rely
        // on the field typed last deciding which amount is kept when the count changes.
        campo.requestFocus();
        campo.performClick();
        campo.setText(texto);
    }

    private static String resultado(CalculadoraGanancias calc) {
        // Order: amount bet, first, second and third prize, total prize, result label, net result.
        return calc.edtMontRec.getText() + " " + calc.edtPremio1.getText() + " " + calc.edtpremio2.getText() + " "
                + calc.edtpremio3.getText() + " " + calc.edtTotalpremio.getText() + " " + calc.tvResultado.getText()
                + " " + calc.edtResultado.getText();
    }

    private static int color(EditText campo) {
        // The result field's background is a plain ColorDrawable, and its color tells a gain
        // (green) from a loss (red).
        return ((ColorDrawable) campo.getBackground()).getColor();
    }

    @Test
    public void eligeUnPagoYCalculaGananciaEmpateYPerdida() {
        CalculadoraGanancias calc = abrirCalculadora();
        assertTrue(calc.dlgBuscar.isShowing());
        ListView pagos = calc.lvPagos;
        assertEquals(5, pagos.getAdapter().getCount());
        // Item 0 is the 80/12/4 payout. Picking it saves prim=80 in the perfil preferences and
        // fills the three payout fields.
        pagos.performItemClick(pagos.getAdapter().getView(0, null, pagos), 0, 0);
        assertEquals(80, calc.getSharedPreferences("perfil", Context.MODE_PRIVATE).getInt("prim", 0));
        assertEquals("80 12 4", calc.edtPagoPrim.getText() + " " + calc.edtPagoSeg.getText() + " " + calc.edtPagoTerc.getText());

        escribir(calc.edtCantNum, "4");
        escribir(calc.edtValRec, "10");
        // Worked case: 4 numbers at 10 each is a bet of 40. With all places checked the prizes are
        // 80×10=800, 12×10=120 and 4×10=40, for a total of 960 and a net of 960−40=920.
        assertEquals("40 800 120 40 960.00 Ganancias Neta: 920.00", resultado(calc));
        assertEquals(Color.GREEN, color(calc.edtResultado));

        // Clicking toggles first and second off, leaving only the third prize of 40, which equals
        // the 40 bet, so the result is a tie.
        calc.chkPrimera.performClick();
        calc.chkSegunda.performClick();
        assertEquals("40 800 120 40 40.00 Empate: 0.00", resultado(calc));

        // the amount a number typed last stays: 10 on 5 numbers is 50
        escribir(calc.edtCantNum, "5");
        // With 5 numbers at 10 the bet is 50, and the 40 prize leaves a loss of 10.
        assertEquals("50 800 120 40 40.00 Perdidas: 10.00", resultado(calc));
        assertEquals(Color.RED, color(calc.edtResultado));
    }

    @Test
    public void montoTotalSeDividePorLaCantidadSinDecimales() {
        CalculadoraGanancias calc = abrirCalculadora();
        calc.lvPagos.performItemClick(calc.lvPagos.getAdapter().getView(0, null, calc.lvPagos), 0, 0);
        escribir(calc.edtCantNum, "3");
        escribir(calc.edtMontJuagar, "1000");
        // A total of 1,000 over 3 numbers gives 333 each with the remainder dropped. The bet is
        // then 999 and the prizes 80×333=26,640, 12×333=3,996 and 4×333=1,332, for a net of
        // 31,968−999=30,969.
        assertEquals("333", calc.edtValRec.getText().toString());
        assertEquals("999 26,640 3,996 1,332 31,968.00 Ganancias Neta: 30,969.00", resultado(calc));
        // the total typed last stays: 1,000 over 4 numbers is 250 a number
        escribir(calc.edtCantNum, "4");
        // Over 4 numbers: 250 each, prizes of 20,000, 3,000 and 1,000, a total of 24,000 and a net
        // of 23,000.
        assertEquals("1,000 20,000 3,000 1,000 24,000.00 Ganancias Neta: 23,000.00", resultado(calc));
    }

    @Test
    public void agregarValidaCadaPagoYUnToqueLargoBorra() {
        CalculadoraGanancias calc = abrirCalculadora();
        EditText[] campos = {calc.edtP1, calc.edtP2, calc.edtP3};
        String[] lugares = {"primera", "segunda", "tercera"};
        // For each place i, the earlier fields hold 7, so only field i is invalid. Each bad value
        // (empty, 0 and 10001) gives its own message, and none adds a row to PAGOS.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < i; j++) {
                campos[j].setText("7");
            }
            String[][] casos = {{"", "Debe completar el pago en "}, {"0", "El pago en %s no puede ser menor que 1"},
                    {"10001", "El pago en %s no puede ser mayor que 10,000"}};
            for (String[] caso : casos) {
                campos[i].setText(caso[0]);
                calc.btnAgregar.performClick();
                String esperado = caso[1].contains("%s") ? String.format(caso[1], lugares[i]) : caso[1] + lugares[i];
                assertEquals(esperado, mensaje());
                assertEquals(5, filas("PAGOS"));
            }
        }
        // The bounds are inclusive, so 10000 is accepted. With 7 and 7 already in the first two
        // fields it makes a sixth row, whose fourth text is 6.
        calc.edtP3.setText("10000");
        calc.btnAgregar.performClick();
        assertEquals(6, filas("PAGOS"));
        ListView pagos = calc.lvPagos;
        assertEquals("7 7 10000 6", textosDe(pagos.getAdapter().getView(5, null, pagos), R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4));

        // the long press is consumed: no item click picks the payout it is deleting
        assertTrue(pagos.getOnItemLongClickListener().onItemLongClick(pagos, pagos.getAdapter().getView(5, null, pagos), 5, 5));
        // Accepting the confirmation removes the row from PAGOS and from the list's adapter alike.
        aceptar();
        assertEquals(5, filas("PAGOS"));
        assertEquals(5, pagos.getAdapter().getCount());
    }
}
