/*
 * Starts Api, launches the activity the manifest marks as launcher and waits until regions are in
 * CityCache. It then gathers the visible non-empty texts, prints them, saves a PNG of the decor
 * view and passes only if 首页 is among them.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import util.CacheKey;
import util.Cache.CityCache;

import static org.junit.Assert.assertTrue;

/**
 * The start (README): the API stand-in runs, the manifest's launcher activity starts, the texts of its
 * first screen are printed and a screenshot is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Depth-first walk. The visibility check comes before the recursion, so a hidden or gone view
     * drops its whole subtree. TextViews add their text in child order, and empty ones are
     * skipped.
     */
    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Finds the launcher class through the package manager's launch intent, so the test follows
     * the manifest. With no launcher activity the intent is null and the lines below throw.
     */
    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        Api.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void theLauncherShowsTheHomeTabAndCachesTheRegions() throws Exception {
        final Activity main = launch();
        Api.await("the regions in CityCache", () -> !new CityCache().GetCache(main, CacheKey.CITY_KEY).isEmpty());

        View root = main.getWindow().getDecorView();
        List<String> shown = new ArrayList<String>();
        texts(root, shown);
        System.out.println("The first screen shows: " + shown);
        // Without NATIVE graphics mode, draw would not paint real pixels. A decor view of zero
        // width or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("build.dir", "target") + "/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        // The collected list is the failure message, so a miss shows every text that was found.
        assertTrue(shown.toString(), shown.contains("首页"));
    }
}
