/*
 * Tests the contact form against the test server. An empty message and a too-short message are
 * each refused with a dialog. A valid message is sent, which disables the field and appends one
 * line to mensajes.txt in the server folder.
 */
package com.belbefen.lottery.lotteryplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.file.Files;
import java.util.List;

public class ContactoTest extends PruebaServidor {

    @Test
    public void enviaElMensajeYRechazaLosVaciosOCortos() throws Exception {
        Contacto contacto = abrir(menu(), R.id.btnContacto);

        contacto.btnEnviar.performClick();
        assertEquals("Debe escribir un mensaje", mensaje());
        contacto.edtMensaje.setText("Hola");
        contacto.btnEnviar.performClick();
        assertEquals("No se puede enviar un mensaje tan pequeño", mensaje());

        // The text mixes accents, #, &, = and %, and the saved line must contain it unchanged.
        contacto.edtMensaje.setText("¿Cuándo sale el Año Nuevo? Jugué el #27 & el 05 = 100% suerte");
        contacto.btnEnviar.performClick();
        esperar();
        assertEquals("El mensaje se ha enviado exitosamente", mensaje());
        assertFalse(contacto.edtMensaje.isEnabled());
        List<String> guardados = Files.readAllLines(carpeta.getRoot().toPath().resolve("mensajes.txt"));
        assertEquals(1, guardados.size());
        // The saved line holds the device ID in upper case, the message, today's date and further
        // fields, separated by semicolons.
        assertTrue(guardados.get(0), guardados.get(0).startsWith("A1B2C3D4E5F60718;¿Cuándo sale el Año Nuevo? Jugué el #27 & el 05 = 100% suerte;" + HOY + ";"));
    }
}
