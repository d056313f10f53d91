package com.tik4.app.charsoogh;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tik4.app.charsoogh.utils.AppSettings;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in Robolectric against the site stand-in, stubs/site.py, started once for the run
 * on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The log sits in target, so a clean build removes it.
     */
    static final File SITE_LOG = new File("target/site.log");

    /** What the site stand-in has printed. */
    protected static String siteLog() {
        try {
            return new String(Files.readAllBytes(SITE_LOG.toPath()));
        } catch (IOException e) {
            return "";
        }
    }

    @Before
    public void pointTheAppAtTheSite() throws Exception {
        // The property records that the site is already running, so it starts once per JVM rather
        // than per test.
        if (System.getProperty("site.url") == null) {
            int port;
            // Port 0 asks the system for a free port. The socket closes again before the site
            // binds it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // Errors are merged into the log, so start failures show up there too.
            Process site = new ProcessBuilder("python3", new File("stubs/site.py").getAbsolutePath(), "" + port).redirectErrorStream(true).redirectOutput(SITE_LOG).start();
            // The site process ends when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(site::destroy));
            // Waiting for the ready line keeps the first request from being refused.
            await(() -> siteLog().contains("site stand-in on"));
            System.setProperty("site.url", "http://localhost:" + port);
        }
        // Robolectric resets preferences between tests, so each test points site_url again.
        settings("{'site_url': '" + System.getProperty("site.url") + "'}");
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a static instance. Tearing it down keeps one test's loads out of the next.
        Glide.tearDown();
    }

    protected static void settings(String json) throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setSettings(new JSONObject(json));
    }

    /**
     * Runs the main looper until the condition holds, as the app's requests answer on their own
     * threads.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // This gives up after 10 s. It checks every 20 ms and runs queued main-thread tasks each
        // round, since callSite posts its results there.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The colour at the middle of the image once it is loaded.
     */
    protected static int loadedColor(ImageView view) throws InterruptedException {
        await(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
