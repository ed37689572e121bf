/*
 * Runs the app once under Robolectric the way a launcher would. prepararDispositivo sets up an
 * empty device, ServidorLoteria serves the files under stubs/datos on port 8080, and arrancar
 * builds MenuPrincipal and drains the main looper. It then prints the title, the points and every
 * button label, and renders the window to a PNG. The test base class Prueba calls
 * prepararDispositivo before each test, and several tests import botones, so changes to either
 * reach every test.
 */
package arranque;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belbefen.lottery.lotteryplus.MenuPrincipal;
import com.belbefen.lottery.lotteryplus.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import servidor.ServidorLoteria;

/**
 * Starts the app as the phone's launcher would, on Robolectric, with the lottery data server
 * stand-in serving stubs/datos: prints what the menu shows and writes target/menu-principal.png.
 * mvn -q test -Dtest=Arranque -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Arranque {

    /** What a fresh phone provides: the app data folder, ANDROID_ID, a mounted SD card, sounds. */
    public static void prepararDispositivo() {
        Application app = RuntimeEnvironment.getApplication();
        // The database file named by R.string.dbpath is deleted so that MenuPrincipal builds it
        // from nothing. Its parent folders are made first so the app can create the file there.
        File db = new File(app.getString(R.string.dbpath));
        db.getParentFile().mkdirs();
        db.delete();
        // /sdcard is a real folder on the host, and tests read and write under it; ActualizarTest,
        // for example, uses /sdcard/descargas.
        new File("/sdcard").mkdirs();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a 200 ms duration with no preparation delay, so sounds the
        // app plays can be prepared without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @Test
    public void arrancar() throws Exception {
        prepararDispositivo();
        // The server is stopped in finally, so a failure while building the screen still frees
        // port 8080.
        HttpServer servidor = ServidorLoteria.iniciar(Paths.get("stubs/datos"), 8080);
        try {
            Activity menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
            // Idling the main looper runs the callbacks posted during setup before the screen is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Pantalla: " + menu.getTitle());
            System.out.println("Puntos: " + ((TextView) menu.findViewById(R.id.tvPuntos)).getText());
            // The root view of any view in the menu is the whole window, so botones walks every
            // button on screen, not only those near btnSalir.
            for (String boton : botones(menu.findViewById(R.id.btnSalir).getRootView())) {
                System.out.println("  [" + boton + "]");
            }
            View raiz = menu.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which follows the screen size set
            // by the class qualifier. NATIVE graphics mode lets draw put real pixels into it.
            Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
            raiz.draw(new Canvas(imagen));
            // FileOutputStream needs the target folder to exist already. PNG is lossless, so the
            // quality value of 100 has no effect.
            try (FileOutputStream png = new FileOutputStream("target/menu-principal.png")) {
                imagen.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Imagen de la pantalla: target/menu-principal.png");
        } finally {
            servidor.stop(0);
        }
    }

    /** The labels of the buttons (the balls, on the number screens) inside a view, in order. */
    public static List<String> botones(View vista) {
        // Walks depth-first with children in index order, so labels come out in layout order. A
        // Button is treated as a leaf, and any other view that is not a group adds nothing.
        // Example: a group holding buttons 01 and 25 plus a TextView gives [01, 25].
        List<String> textos = new ArrayList<>();
        if (vista instanceof Button) {
            textos.add(((Button) vista).getText().toString());
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                textos.addAll(botones(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return textos;
    }
}
