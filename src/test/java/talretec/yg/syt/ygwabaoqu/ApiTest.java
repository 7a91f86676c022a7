/*
 * Checks the local API server through the app's own DALs and one screen. A login's token lets a
 * protected call through, while the same call with the shared Constant.ACCESS_TOKEN overwritten
 * comes back null. Opening the category screen fills ClassCache with the server's category list.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import enty.Class.ClassEntity;
import enty.Success;
import model.impl.LoginModel;
import model.impl.MemberSafeDAL;
import util.CacheKey;
import util.Constant;
import util.Cache.ClassCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The API stand-in through the app's own DALs and screens: the token rule and the categories' cache. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void aCallWithTheLoginsTokenPassesAndOneWithABadTokenIsRefused() {
        Api.start();
        // The login stores its token for the later calls of the JVM; PostPayPwd below depends on
        // it.
        Success login = new LoginModel().login("buyer", "buyer123");
        assertTrue(login.isSuccess());
        MemberSafeDAL safe = new MemberSafeDAL();
        assertTrue(safe.PostPayPwd(1, "123456").isSuccess());

        Constant.ACCESS_TOKEN = "forged";
        // The test expects a refused call to return null rather than a failed Success.
        assertNull(safe.PostPayPwd(1, "123456"));
    }

    @Test
    public void theCategoriesReachClassCache() throws Exception {
        Api.start();
        final Activity screen = Robolectric.buildActivity(AuctionClassActivity.class).setup().get();
        // Polls because the categories arrive after the screen is built. Only non-emptiness is
        // awaited, so the assertions below read rows 0 and 2 from the first list cached.
        Api.await("the categories in ClassCache", () -> !new ClassCache().GetCache(screen, CacheKey.CLASS_KEY).isEmpty());
        List<ClassEntity> cached = new ClassCache().GetCache(screen, CacheKey.CLASS_KEY);
        assertEquals("书画", cached.get(0).getName());
        assertEquals("瓷器", cached.get(2).getName());
    }
}
