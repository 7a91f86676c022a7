/*
 * Checks the login flows reached from the main screen's tabs and from the login screen's WeChat
 * button, using Robolectric. The people extra tells the login screen who logs in: the buyer tab
 * sends 0 and the seller tab sends 1, and the same value is given to Api.loginScreen and
 * Api.login. After a login the tests read what it left behind, namely the buyeraccount
 * preferences, the ACache entry and the Constant fields. They then check which tab fragment the
 * main activity shows.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fragment.BuyersFragment;
import fragment.SellersFragment;
import util.ACache;
import util.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher: the buyer and seller tabs ask for a login, and show their centres after it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Returns the first visible fragment of the type, or null; hidden fragments of that type are
     * skipped.
     */
    private static Fragment shown(FragmentActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theBuyerTabAsksForALoginThenShowsTheBuyerCentre() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        main.findViewById(R.id.tab_buyer).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyerLoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getExtras().getInt("people"));

        final BuyerLoginActivity login = Api.loginScreen(0);
        Api.typeLogin(login, "buyer", "wrong-password");
        Api.await("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the screen open.
        assertFalse(login.isFinishing());

        Api.typeLogin(login, "buyer", "buyer123");
        Api.await("the login", login::isFinishing);
        // The buyer's id, 1, is stored under userid in buyeraccount.
        assertEquals(1L, main.getSharedPreferences("buyeraccount", Activity.MODE_PRIVATE).getLong("userid", 0));

        main.findViewById(R.id.tab_buyer).performClick();
        // Tapped again after the login, the tab shows the buyer centre instead of the login
        // screen.
        Api.await("the buyer centre", () -> shown(main, BuyersFragment.class) != null);
    }

    @Test
    public void theSellersTabShowsTheSellerHomeAfterASellerLogin() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        main.findViewById(R.id.tab_sellers).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getExtras().getInt("people"));

        Api.login("seller", "seller123", 1);
        // The seller login caches the seller's data under this key, and the shop name is part of
        // it.
        assertTrue(ACache.get(main).getAsString("api/seller/sellers1").contains("墨香斋"));
        main.findViewById(R.id.tab_sellers).performClick();
        Api.await("the seller home", () -> shown(main, SellersFragment.class) != null);
        Fragment home = shown(main, SellersFragment.class);
        // The seller home shows the shop number and the account name.
        assertEquals("1", ((TextView) home.getView().findViewById(R.id.shop_no)).getText().toString());
        assertEquals("seller", ((TextView) home.getView().findViewById(R.id.sellers_number)).getText().toString());

        home.getView().findViewById(R.id.setup).performClick();
        Intent setup = shadowOf(main).getNextStartedActivity();
        assertEquals(1, setup.getExtras().getInt("people"));
        Activity settings = Robolectric.buildActivity(SetUpActivity.class, setup).setup().get();
        settings.findViewById(R.id.exit_user).performClick();
        // Logging out from settings opens the login screen again, still with people 1.
        Intent again = shadowOf(settings).getNextStartedActivity();
        assertEquals(BuyerLoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getExtras().getInt("people"));
    }

    /** The login screen's 微信登录 with the WeChat user of that open id opens BindUserActivity: types and taps the button. */
    private static BindUserActivity bind(String openId, String name, String password, int button) {
        // The open id goes through the wx.openid system property before the WeChat button is
        // tapped, and each call builds a new login screen.
        System.setProperty("wx.openid", openId);
        BuyerLoginActivity login = Api.loginScreen(0);
        login.findViewById(R.id.wx_login_text).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        BindUserActivity bind = Robolectric.buildActivity(BindUserActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.buyer_account)).setText(name);
        ((EditText) bind.findViewById(R.id.buyer_password)).setText(password);
        bind.findViewById(button).performClick();
        return bind;
    }

    @Test
    public void aThirdPartySignInBindsAnAccountOrLogsInWithTheAccountOfItsOpenId() throws Exception {
        Api.restart();
        // wx-2 with a wrong password is refused and stays open, and this screen is reused below.
        BindUserActivity refused = bind("wx-2", "buyer", "wrong-password", R.id.login_button);
        Api.await("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        BindUserActivity bound = bind("wx-1", "buyer", "buyer123", R.id.login_button);
        Api.await("the binding", bound::isFinishing);
        // Binding wx-1 to the buyer account leaves Constant.MSG as id and name.
        assertEquals("1,buyer", Constant.MSG);

        // 直接登录 (nobindBtn), also after a refused 登录: an open id bound to no account gets its own, made on first use
        refused.findViewById(R.id.nobindBtn).performClick();
        Api.await("the new account", refused::isFinishing);
        long made = Constant.USERID;
        // Direct login for an unbound open id makes a new account, whose id is above 2.
        assertTrue(made > 2);
        BindUserActivity again = bind("wx-2", "", "", R.id.nobindBtn);
        Api.await("the same account", again::isFinishing);
        // A second direct login with wx-2 gets the same account, not another new one.
        assertEquals(made, Constant.USERID);

        // and the account an open id is bound to, kept by the login screen it returns to
        BindUserActivity own = bind("wx-1", "", "", R.id.nobindBtn);
        Api.await("the login", own::isFinishing);
        BuyerLoginActivity login = Api.loginScreen(0);
        // wx-1, now bound, logs in directly. A fresh login screen then finishes at once, and
        // userid 1 is stored.
        assertTrue(login.isFinishing());
        assertEquals(1L, login.getSharedPreferences("buyeraccount", Activity.MODE_PRIVATE).getLong("userid", 0));
    }
}
