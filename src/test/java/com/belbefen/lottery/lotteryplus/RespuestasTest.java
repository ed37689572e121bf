/*
 * Checks how NumMejorApostado reacts to a stopped server (the noresp message, then a retry once
 * the server is back) and to an error reply. Also checks how ServerResponses takes the message out
 * of numbered error strings.
 */
package com.belbefen.lottery.lotteryplus;

import static arranque.Arranque.botones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorLoteria;

/** What a screen does when the server does not answer, or answers with an error. */
public class RespuestasTest extends PruebaServidor {

    @Test
    public void sinRespuestaOfreceReintentarYSiReintenta() throws Exception {
        servidor.stop(0);
        NumMejorApostado apostado = abrir(menu(), R.id.btnNumApostado);
        assertEquals(apostado.getString(R.string.noresp), mensaje());
        assertTrue(botones(apostado.lyNumeros).isEmpty());

        servidor = ServidorLoteria.iniciar(carpeta.getRoot().toPath(), 8080);
        aceptar();
        // 10 is first place twice in the fixture's recent results, then 21, 30 and 12 once each,
        // newest first; the 99 and 97 of 30 days back are left out.
        assertEquals("10 21 30 12", String.join(" ", botones(apostado.lyNumeros)));
    }

    @Test
    public void unaRespuestaDeErrorMuestraSuMensaje() throws Exception {
        // With only a result 31 days old, the 30-day window is empty and the server answers with
        // an error.
        escribir("resultados.txt", dia(31) + "1;10;20;30");
        NumMejorApostado apostado = abrir(menu(), R.id.btnNumApostado);
        assertEquals("Datos no disponibles", mensaje());
        assertTrue(botones(apostado.lyNumeros).isEmpty());
    }

    @Test
    public void unErrorNumeradoMuestraElDetalleDeLaRespuesta() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Sorteo sin resultados", new ServerResponses("ER|01|Sorteo sin resultados", app).getMsg());
        assertEquals("Intente mas tarde", new ServerResponses("ER|04|LN|Intente mas tarde", app).getMsg());
    }
}
