package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/**
 * Test helper: runs the API stand-in (stubs/shop-api) once for the JVM on the port that the pom's
 * shop.api / shop.site settings name, and waits for the app's worker threads and handlers.
 */
public final class Api {
    private static final String SERVER = "shop.api.server";

    private Api() {
    }

    /** Starts the stand-in unless it runs; each Robolectric sandbox shares the one server. */
    public static synchronized void start() {
        for (int tries = 0; System.getProperties().get(SERVER) == null; tries++) {
            try {
                System.getProperties().put(SERVER, shopapi.ShopApi.start(Integer.getInteger("shop.port")));
            } catch (IllegalStateException e) {
                // the port of a server just stopped can be held for a moment
                if (tries == 30) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
    }

    /** Stops the stand-in and starts it anew from its seed, so a test begins from the seed's data. */
    public static synchronized void restart() throws Exception {
        Object server = System.getProperties().remove(SERVER);
        if (server != null) {
            server.getClass().getMethod("stop").invoke(server);
        }
        start();
    }

    /** Runs the main looper until done answers true, as the screen's handlers would, for at most 15 s. */
    public static void await(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The answer to a plain GET of the address, or to a POST of the form (urlencoded) when given, as a browser sends them. */
    public static byte[] http(String url, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.io.InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The login screen as the tabs open it: people 0 for a buyer, 1 for a seller. */
    public static BuyerLoginActivity loginScreen(int people) {
        start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyerLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("people", people);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(BuyerLoginActivity.class, intent).setup().get();
    }

    /** Types the name and password into the login screen and taps the login button. */
    public static void typeLogin(BuyerLoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.buyer_account)).setText(username);
        ((EditText) login.findViewById(R.id.buyer_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** Logs in through the login screen and waits until it closes: people 0 buyer, 1 seller. */
    public static void login(String username, String password, int people) throws Exception {
        final BuyerLoginActivity login = loginScreen(people);
        typeLogin(login, username, password);
        await("the login", login::isFinishing);
    }
}
