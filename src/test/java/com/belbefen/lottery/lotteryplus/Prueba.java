/*
 * Base class of the app tests. Before each test it resets the device through
 * Arranque.prepararDispositivo and sends every AsyncTask to one background thread, counting the
 * tasks still running. The helpers walk the app as a user does. menu builds the menu, abrir taps a
 * button and builds the activity its intent names, esperar waits for background work and the main
 * looper, and mensaje and aceptar read and confirm the latest dialog. The remaining helpers set or
 * read the points, the database and row texts that the tests assert on.
 */
package com.belbefen.lottery.lotteryplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import arranque.Arranque;

/** A fresh device for each test, and the steps a user takes through the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class Prueba {
    /**
     * One static thread shared by all tests and never shut down, so tasks run one at a time in the
     * order they were submitted.
     */
    private static final ExecutorService HILO = Executors.newSingleThreadExecutor();
    /**
     * Counts tasks handed to HILO that have not finished; esperar keeps waiting while it is above
     * 0.
     */
    private static final AtomicInteger PENDIENTES = new AtomicInteger();

    @Before
    public void dispositivoNuevo() {
        Arranque.prepararDispositivo();
        // AsyncTasks run one at a time, as AsyncTask.execute does, and are counted till done
        ShadowPausedAsyncTask.overrideExecutor(tarea -> {
            // The count goes up before submitting, so esperar cannot see 0 between the submit and
            // the start of the task.
            PENDIENTES.incrementAndGet();
            HILO.execute(() -> {
                try {
                    tarea.run();
                } finally {
                    // The count goes down in finally, so a task that throws still lets esperar
                    // stop early instead of waiting the full 30 s.
                    PENDIENTES.decrementAndGet();
                }
            });
        });
    }

    static void ponerPuntos(int puntos) {
        // commit writes synchronously, so the screen opened next reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("perfil", Context.MODE_PRIVATE).edit().putInt("ptos", puntos).commit();
    }

    static int puntos() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("perfil", Context.MODE_PRIVATE).getInt("ptos", 0);
    }

    static MenuPrincipal menu() {
        // setup drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(MenuPrincipal.class).setup().get();
    }

    /** Taps the button and opens the screen it started, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T abrir(Activity desde, int boton) {
        desde.findViewById(boton).performClick();
        return (T) seguir(desde);
    }

    static Activity seguir(Activity desde) {
        // Takes the next intent the activity started. It must name a component, and a class that
        // cannot be loaded fails the test as an AssertionError.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        try {
            Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity abierta = Robolectric.buildActivity(clase, intent).setup().get();
            esperar();
            return abierta;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the AsyncTasks run and their results reach the screen. */
    static void esperar() {
        // Waits at most 30 s. Each round drains the main looper and sleeps 10 ms, and the loop
        // stops once no task is pending and the looper has nothing queued.
        long fin = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while ((PENDIENTES.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < fin);
        // A last idle runs whatever a task posted after the final check, including when the 30 s
        // ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog on screen, app or support AlertDialog alike. */
    static String mensaje() {
        // Reads android.R.id.message from the dialog shown last, which works for both the platform
        // and the support AlertDialog.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps SI (or OK) on the dialog on screen. */
    static void aceptar() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // The platform and support AlertDialog share no type, so each is cast on its own. Both
        // take the same BUTTON_POSITIVE constant.
        if (dialogo instanceof AlertDialog) {
            ((AlertDialog) dialogo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialogo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Waits afterwards, since accepting a dialog can start background work whose result the
        // test then reads.
        esperar();
    }

    static SQLiteDatabase db() {
        // Opens a new connection on each call, which the caller must close.
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getString(R.string.dbpath), null, SQLiteDatabase.OPEN_READWRITE);
    }

    static int filas(String tabla) {
        SQLiteDatabase db = db();
        // The table name goes straight into the SQL text. COUNT(*) always returns one row, so
        // moveToFirst finds it.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + tabla, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /** The texts of the given views of a row, joined by spaces. */
    static String textosDe(View fila, int... ids) {
        List<String> textos = new ArrayList<>();
        for (int id : ids) {
            textos.add(((TextView) fila.findViewById(id)).getText().toString());
        }
        // trim only drops spaces at the ends. Example: texts "7" and "" join to "7 " and come back
        // as "7".
        return String.join(" ", textos).trim();
    }

    static void assertTexto(String esperado, Activity pantalla, int id) {
        assertEquals(esperado, ((TextView) pantalla.findViewById(id)).getText().toString());
    }
}
