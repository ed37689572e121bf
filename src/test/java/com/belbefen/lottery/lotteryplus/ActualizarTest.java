/*
 * Tests the update offered from the Números calientes screen. Before each test a server version of
 * 1.5 is written, an FTP server is started whose root holds UPDATE/LOTTERYPLUS/FREE, and
 * /sdcard/descargas is emptied. Each test first puts either a zip holding the apk or some other
 * file in the FTP folder. actualizar then opens the screen from the menu, checks the offer dialog
 * and accepts it.
 */
package com.belbefen.lottery.lotteryplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import servidor.ServidorFtp;

/** The update that Números calientes offers when the server knows a newer version. */
public class ActualizarTest extends PruebaServidor {
    private static final byte[] APK = "un apk de prueba".getBytes();
    private static final File DESCARGAS = new File("/sdcard/descargas");
    private FtpServer ftp;
    private Path actualizaciones;

    @Before
    public void iniciarFtp() throws Exception {
        // A version.txt of 1.5 is what makes the screen offer the update; NumerosCalientesTest
        // shows that without it no offer dialog appears.
        escribir("version.txt", "1.5");
        actualizaciones = carpeta.newFolder("ftp", "UPDATE", "LOTTERYPLUS", "FREE").toPath();
        // The FTP root is the ftp folder, so files placed in actualizaciones are served under
        // UPDATE/LOTTERYPLUS/FREE on the fixed port 21.
        ftp = ServidorFtp.iniciar(carpeta.getRoot().toPath().resolve("ftp"), 21);
        // /sdcard is a host folder that outlives each test, so files from earlier runs are removed
        // here. listFiles is only called when the folder exists.
        for (File f : DESCARGAS.exists() ? DESCARGAS.listFiles() : new File[0]) {
            f.delete();
        }
    }

    @After
    public void detenerFtp() {
        // Stopping frees port 21 for the server of the next test.
        ftp.stop();
    }

    private NumerosMasJugados actualizar() {
        NumerosMasJugados calientes = abrir(menu(), R.id.btnNumCaliente);
        assertEquals("Hay una nueva versión (1.5), desea actualizar en este momento?", mensaje());
        aceptar();
        return calientes;
    }

    @Test
    public void descargaDescomprimeEInstala() throws IOException {
        // The apk is packed inside lotteryplus.zip. The test expects it unpacked into
        // /sdcard/descargas with exactly these bytes.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(actualizaciones.resolve("lotteryplus.zip").toFile()))) {
            zip.putNextEntry(new ZipEntry("lotteryplus.apk"));
            zip.write(APK);
        }
        NumerosMasJugados calientes = actualizar();

        File apk = new File(DESCARGAS, "lotteryplus.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // Installation is requested with ACTION_VIEW on the unpacked file and the package-archive
        // MIME type.
        Intent instalar = shadowOf(calientes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instalar.getAction());
        assertEquals("application/vnd.android.package-archive", instalar.getType());
        assertEquals(apk.getPath(), instalar.getData().getPath());
        assertEquals("La aplicacion lotteryplus se ha instalo correctamente", mensaje());
    }

    @Test
    public void sinZipEnElServidorNoHayActualizacion() throws IOException {
        // A zip under any other name counts as no update. The error dialog appears and nothing is
        // installed.
        Files.write(actualizaciones.resolve("otra.zip"), APK);
        NumerosMasJugados calientes = actualizar();
        assertEquals("Hemos detectado un error: Actualizacion no Disponible...", mensaje());
        assertNull(shadowOf(calientes).getNextStartedActivity());
    }
}
