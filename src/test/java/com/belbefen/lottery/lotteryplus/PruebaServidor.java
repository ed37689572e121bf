package com.belbefen.lottery.lotteryplus;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;

import servidor.ServidorLoteria;

/**
 * The lottery data server stand-in on a data folder of its own, where the right answers differ
 * from wrong ones: results 30 days back lie outside every 30-day window, results 100 days back
 * outside the 3 months of getfrec.
 */
public abstract class PruebaServidor extends Prueba {
    static final LocalDate HOY = LocalDate.now();

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();
    HttpServer servidor;

    @Before
    public void iniciarServidor() throws IOException {
        escribir("loterias.txt", "1;LN;Nacional;20:50;1", "2;LK;Leidsa;20:55;2", "3;RT;Real;12:55;3");
        escribir("resultados.txt", dia(0) + "1;10;20;30", dia(0) + "2;21;10;31", dia(0) + "3;10;22;32",
                dia(3) + "1;30;20;10", dia(29) + "2;12;20;34", dia(30) + "1;99;98;97", dia(30) + "2;99;98;97",
                dia(30) + "3;97;98;99", dia(60) + "2;21;10;40", dia(100) + "2;21;21;21", "2026-03-05;1;05;06;07");
        escribir("suenos.txt", "Gato;32", "Perro;3", "Agua;24");
        escribir("version.txt", "1.0");
        servidor = ServidorLoteria.iniciar(carpeta.getRoot().toPath(), 8080);
    }

    @After
    public void detenerServidor() {
        if (servidor != null) {
            servidor.stop(0);
        }
    }

    static String dia(int atras) {
        return HOY.minusDays(atras) + ";";
    }

    Path escribir(String archivo, String... lineas) throws IOException {
        return Files.write(carpeta.getRoot().toPath().resolve(archivo), Arrays.asList(lineas), StandardCharsets.UTF_8);
    }
}
