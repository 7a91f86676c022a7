/*
 * Robolectric tests that drive the buyer centre, its account, password, points, coupon, favourite,
 * footprint and address screens, and the More tab. They go through the app's own clicks and check
 * the screens, toasts and model calls that follow. Each test reaches its screen by starting from
 * the launcher and following the started Intents: `next` checks and builds each activity, while
 * `started` consumes each Intent in order. Data is reset through `Api` around every test, so tests
 * must not rely on one another's changes. The static `FavoritesActivity.ids` is shared too and is
 * cleared by the tests that read it.
 */
package talretec.yg.syt.ygwabaoqu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fragment.BuyersFragment;
import fragment.CouponFragment;
import fragment.MoreFragment;
import model.impl.MyOrderModel;
import model.impl.UserCenterDAL;
import util.ACache;
import util.CacheKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer centre, the account, points, coupons, favourites, footprints, addresses and the More tab. */
@RunWith(RobolectricTestRunner.class)
public class MembersJobsTest {

    /**
     * Static, so it lives for the whole run of this class in one JVM; only the very first `seed`
     * call resets the data, and later tests rely on the reset done by `reseed` after the previous
     * test.
     */
    private static boolean seeded;

    /** The first test starts from the seed; each test then leaves it for the next. */
    @Before
    public void seed() throws Exception {
        // Skipping the reset after the first test saves one restart per test, because `reseed` has
        // already restored the data at the end of the previous one.
        if (!seeded) fresh();
        seeded = true;
    }

    /** These jobs change the buyer's password, addresses, favourites …: the next test (or class) starts from the seed. */
    @After
    public void reseed() throws Exception {
        // Runs even when the test failed, so a half-finished change to passwords or lists cannot
        // leak into the next test.
        fresh();
    }

    /** Api.restart(), again after a pause while the closed port is still held. */
    private static void fresh() throws Exception {
        // At most 21 attempts: the first calls `Api.restart()`, every retry calls `Api.start()`,
        // and each failure waits 100 ms, so about two seconds pass before giving up.
        for (int i = 0; ; i++) {
            try {
                // A retry must not restart again: the failed restart has already stopped the old
                // instance, so only starting is left to do.
                if (i == 0) Api.restart();
                else Api.start();
                return;
            } catch (IllegalStateException e) {
                // On the 21st failure the `IllegalStateException` is rethrown, which fails the
                // setup of the test.
                if (i == 20) throw e;
                Thread.sleep(100);
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The activity that the last click started (waiting for it), built from the Intent the app made. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Taking the Intent through `started` both waits for it and removes it from the queue, so
        // a later `started` call on the same activity sees the following one.
        Intent intent = started(from);
        // Fails with the expected and actual class names if the click opened a different screen,
        // before any attempt is made to build it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // `setup()` takes the built activity through create, start and resume, so its views and
        // any loading it begins on resume are in place.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the shadow records a started activity, then pops it; calling it twice for one
     * click would wait for a second start that never comes.
     */
    private static Intent started(Activity from) throws Exception {
        final ShadowActivity s = shadowOf(from);
        Api.await("a started activity", () -> s.peekNextStartedActivity() != null);
        return s.getNextStartedActivity();
    }

    /**
     * Returns the first fragment of the type that is currently visible, or null; hidden tab
     * fragments of the same type are skipped, which lets callers poll for a tab switch.
     */
    private static Fragment visible(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return f;
        }
        return null;
    }

    /**
     * Casts the view to `TextView`, so an id of a non-text view throws `ClassCastException`, and a
     * missing id throws `NullPointerException`.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The HTML a WebView of the screen was given, or "". */
    private static String shown(Activity a, int id) {
        // Reads only the last `loadDataWithBaseURL` call on that `WebView`; pages loaded by URL
        // are not seen here.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL();
        // Returning "" before anything has loaded keeps the awaited `contains` checks false
        // instead of throwing.
        return data == null ? "" : data.data;
    }

    /**
     * Sets the text directly, without key events; text watchers on the field still fire, since
     * they react to `setText`.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Only the latest toast is compared, so a toast that an earlier step already showed with the
     * same text would satisfy the wait at once.
     */
    private static void awaitToast(final String text) throws Exception {
        Api.await("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A hidden list or one without an adapter counts as zero rows; for example, an emptied
     * favourites list is 0 whether its adapter is cleared or the list is hidden.
     */
    private static int count(ListView list) {
        ListAdapter a = list.getAdapter();
        // Visibility is checked before the adapter, so the adapter count is read only for a
        // visible list that has one.
        return list.getVisibility() != View.VISIBLE || a == null ? 0 : a.getCount();
    }

    /** The texts of one shown row, as the list's adapter draws it. */
    private static List<String> row(ListView list, int i) {
        // The row is drawn anew with a null convert view, so no recycled view can carry over state
        // from another row.
        List<String> out = new ArrayList<String>();
        StartTest.texts(list.getAdapter().getView(i, null, list), out);
        return out;
    }

    /** A day of footprints: its date, then each product's texts from the day's inner list. */
    private static List<String> day(ListView days, int i) {
        // Each day row holds its own inner list of products; for two products the result is the
        // date followed by both products' texts, in adapter order.
        View v = days.getAdapter().getView(i, null, days);
        List<String> out = new ArrayList<String>();
        out.add(text(v, R.id.footprint_date));
        ListView products = (ListView) v.findViewById(R.id.footprint_part_list);
        for (int k = 0; k < products.getAdapter().getCount(); k++) out.addAll(row(products, k));
        return out;
    }

    /** How many of the product the buyer's cart holds, as the cart screen's call reads it. */
    private static int inCart(long productid) {
        // Reads the cart of user 1 through the same model call the cart screen uses, so the result
        // reflects the server's data rather than any screen state.
        enty.ShoppingCar car = new model.impl.ShoppingCarModel().getShoppingcar(1);
        int n = 0;
        // A null cart is treated as empty. Quantities are added across every shop and line, so two
        // lines of the product with `num` 1 and 2 give 3.
        for (enty.List shop : car == null ? new ArrayList<enty.List>() : car.getList()) {
            for (enty.Listlist line : shop.getList()) {
                if (line.getProductid() == productid) n += line.getNum();
            }
        }
        return n;
    }

    /**
     * Waits only until an adapter is set, not for a row count; callers that need a count after a
     * reload wait on `count` instead.
     */
    private static ListView loaded(final Activity a, int id) throws Exception {
        final ListView list = (ListView) a.findViewById(id);
        Api.await("the list", () -> list.getAdapter() != null);
        return list;
    }

    /** From the launcher: the buyer tab, a buyer login, and the buyer centre with its numbers shown. */
    private static FragmentActivity centre() throws Exception {
        // While logged out, the first tap on the buyer tab starts the buyer login. The following
        // `getNextStartedActivity` drops that Intent so it cannot be taken for a later click.
        final FragmentActivity main = (FragmentActivity) StartTest.launch();
        main.findViewById(R.id.tab_buyer).performClick();
        shadowOf(main).getNextStartedActivity();
        // The second tap, after the login, shows the `BuyersFragment` instead of asking for a
        // login.
        Api.login("buyer", "buyer123", 0);
        main.findViewById(R.id.tab_buyer).performClick();
        // The coupon count turns into digits only once the centre's data has loaded, so waiting
        // for it also waits for the other figures that the tests read.
        Api.await("the buyer centre", () -> visible(main, BuyersFragment.class) != null
                && text(visible(main, BuyersFragment.class).getView(), R.id.coupon_count_text).matches("\\d+"));
        return main;
    }

    /**
     * Throws `NullPointerException` if the buyer centre is not the visible fragment.
     */
    private static View centreView(FragmentActivity main) {
        return visible(main, BuyersFragment.class).getView();
    }

    /** Taps a cell of the buyer centre's grid (0 orders … 9 custom orders). */
    private static void cell(FragmentActivity main, int i) {
        // The cell is drawn through the adapter rather than found on screen. The tests use 2 for
        // the account, 4 for favourites, 5 for footprints and 7 for addresses.
        GridView grid = (GridView) centreView(main).findViewById(R.id.buyer_grid);
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_layout).performClick();
    }

    private static MoreFragment moreTab(final FragmentActivity main) throws Exception {
        // Callers tap this again after a login, so the fragment is looked up afresh rather than
        // kept.
        main.findViewById(R.id.tab_more).performClick();
        Api.await("the More tab", () -> visible(main, MoreFragment.class) != null);
        return (MoreFragment) visible(main, MoreFragment.class);
    }

    /**
     * Follows the app's own path: centre, account, security, then the chosen row.
     * `R.id.layout_pwd` opens the login-password form and `R.id.layout_paypwd` opens the
     * pay-password form of the same activity.
     */
    private static ModifyPwdActivity passwordScreen(FragmentActivity main, int layout) throws Exception {
        cell(main, 2);
        AccountManageMentActivity account = next(main, AccountManageMentActivity.class);
        account.findViewById(R.id.layout_account_safe).performClick();
        MemberSafeActivity safe = next(account, MemberSafeActivity.class);
        safe.findViewById(layout).performClick();
        return next(safe, ModifyPwdActivity.class);
    }

    /**
     * Covers the centre's figures, the settings screen's log-out and the centre's sign-in button
     * once logged out; the figures are those of the seeded buyer.
     */
    @Test
    public void theBuyerCentreShowsPointsCouponsAndGradeFromTheStandIn() throws Exception {
        FragmentActivity main = centre();
        View v = centreView(main);
        assertEquals("120", text(v, R.id.available_points_text));
        assertEquals("2", text(v, R.id.coupon_count_text));
        assertEquals("Lv1", text(v, R.id.start1));
        assertEquals("buyer", text(v, R.id.buyer_number));
        assertEquals("1", text(v, R.id.vip_number));
        v.findViewById(R.id.setup).performClick();
        Intent setup = started(main);
        assertEquals(SetUpActivity.class.getName(), setup.getComponent().getClassName());
        // A `people` extra of 0 is what every buyer path in this class passes; the login screens
        // opened below get the same value.
        assertEquals(0, setup.getExtras().getInt("people"));
        // its 退出用户 forgets the buyer and opens the buyer login
        SetUpActivity set = Robolectric.buildActivity(SetUpActivity.class, setup).setup().get();
        set.findViewById(R.id.exit_user).performClick();
        assertTrue(set.isFinishing());
        // A `userid` of 0, the default, means the key is gone or was reset; either way the buyer
        // is no longer remembered.
        assertEquals(0, set.getSharedPreferences("buyeraccount", 0).getLong("userid", 0));
        assertNull(ACache.get(set).getAsString("api/v1/users/data"));
        Intent login = started(set);
        assertEquals(BuyerLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getExtras().getInt("people"));
        // back on the centre, logged out: its 点击登录 opens the buyer login
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        final View signIn = centreView(main).findViewById(R.id.buyer_click_login);
        Api.await("the login button", () -> signIn.getVisibility() == View.VISIBLE);
        signIn.performClick();
        assertEquals(BuyerLoginActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /**
     * Covers the account's data fetch and the whole avatar flow: pick from the album, crop, then
     * upload.
     */
    @Test
    public void theAccountShowsThePhoneAndUploadsANewAvatar() throws Exception {
        FragmentActivity main = centre();
        // Clearing the cache that `centre()` filled makes the account screen fetch the phone and
        // number itself, so the awaited phone proves that fetch.
        ACache.get(main).clear(); // without the centre's cache the account fetches it
        cell(main, 2);
        final AccountManageMentActivity account = next(main, AccountManageMentActivity.class);
        Api.await("the phone", () -> "13800000001".equals(text(account.getWindow().getDecorView(), R.id.account_phone)));
        assertEquals("1", text(account.getWindow().getDecorView(), R.id.account_number));

        // The storage permissions are granted first so the picker opens instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        account.findViewById(R.id.pic_port).performClick();
        account.add_video.performClick(); // 从相册选择
        // Each result is fed back to the exact Intent the activity started, because Robolectric
        // matches the result to the pending request by that Intent.
        ShadowActivity.IntentForResult album = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        // A real JPEG has to exist at the picked URI for the crop step that follows.
        writeJpeg(picked);
        shadowOf(account).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop Intent names its output file in `MediaStore.EXTRA_OUTPUT`; the test writes an
        // image there because the app reads the cropped result from that path, not from the result
        // Intent.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(out.getPath()));
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload is seen as finished when the app drops its cached user data, and the avatar
        // path is then read back from the server.
        Api.await("the upload", () -> ACache.get(account).getAsString("api/v1/users/data") == null);
        assertTrue(new UserCenterDAL().getUserCenterData(1).getPhoto().contains("/Upload/userlogo/1/"));
    }

    /**
     * Creates any missing parent folders, then writes a 32×18 bitmap filled with one colour as a
     * JPEG at quality 90; try-with-resources closes the stream even if compressing fails.
     */
    private static void writeJpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /**
     * A wrong old password is tried first so the server's rejection is checked before the real
     * change.
     */
    @Test
    public void changingTheLoginPasswordLogsOutAndTheNewOneLogsIn() throws Exception {
        FragmentActivity main = centre();
        ModifyPwdActivity pwd = passwordScreen(main, R.id.layout_pwd);
        assertEquals("登陆密码", text(pwd.getWindow().getDecorView(), R.id.header_title));
        type(pwd, R.id.oldPwd, "not-mine");
        type(pwd, R.id.newPwd, "buyer456");
        type(pwd, R.id.newPwd1, "buyer456");
        pwd.findViewById(R.id.submit1).performClick();
        // A toast is awaited where the answer comes back from the server; a plain assert is used
        // where the screen checks the fields itself.
        awaitToast("原密码错误");

        type(pwd, R.id.oldPwd, "buyer123");
        pwd.findViewById(R.id.submit1).performClick();
        awaitToast("密码修改成功,请重新登陆！");
        // A successful change sends the buyer back to `MainActivity` and drops the stored
        // `userid`, so a fresh login is needed.
        assertEquals(MainActivity.class.getName(), started(pwd).getComponent().getClassName());
        assertEquals(0, pwd.getSharedPreferences("buyeraccount", 0).getLong("userid", 0));

        // The old password must now fail and the new one succeed, which shows the change reached
        // the server and not just the screen.
        BuyerLoginActivity login = Api.loginScreen(0);
        Api.typeLogin(login, "buyer", "buyer123");
        awaitToast("用户名或密码错误");
        Api.typeLogin(login, "buyer", "buyer456");
        Api.await("the login", login::isFinishing);
    }

    /**
     * Sets a pay password and shows, through the order model, that confirming a receipt now
     * accepts only that password.
     */
    @Test
    public void settingThePayPasswordMakesItTheOneThatConfirmsAReceipt() throws Exception {
        FragmentActivity main = centre();
        ModifyPwdActivity pwd = passwordScreen(main, R.id.layout_paypwd);
        assertEquals("支付密码", text(pwd.getWindow().getDecorView(), R.id.header_title));
        type(pwd, R.id.paypwd, "112233");
        type(pwd, R.id.paypwd1, "112234");
        pwd.findViewById(R.id.submit2).performClick();
        // Checked at once, without waiting: the mismatch toast appears during the click itself,
        // before any request is sent.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.paypwd1, "112233");
        pwd.findViewById(R.id.submit2).performClick();
        awaitToast("支付密码设置成功");
        // order 3003 is shipped (state 3): its receipt asks for the pay password
        assertEquals("支付密码错误", new MyOrderModel().SureReciveGood(3003, "buyer", "123456").getMsg());
        assertTrue(new MyOrderModel().SureReciveGood(3003, "buyer", "112233").isSuccess());
    }

    /**
     * The seeded buyer has 150 points earned and 30 spent, so the screen shows 120 left.
     */
    @Test
    public void pointsShowWhatIsLeftEarnedAndSpentWithTheirDetails() throws Exception {
        FragmentActivity main = centre();
        centreView(main).findViewById(R.id.available_points_lin).performClick();
        final MemberIntegralActivity points = next(main, MemberIntegralActivity.class);
        // The total is awaited because it arrives from the server after the screen opens; once it
        // shows 120 the two other figures have come with it.
        Api.await("the points", () -> text(points.getWindow().getDecorView(), R.id.integrl_al).equals("120"));
        assertEquals("累计积分：150", text(points.getWindow().getDecorView(), R.id.integral_one));
        assertEquals("已用积分：30", text(points.getWindow().getDecorView(), R.id.integral_two));
        points.findViewById(R.id.layout_more).performClick();
        MemberIntegralDetailActivity detail = next(points, MemberIntegralDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // Three point records; `containsAll` is used because the row holds other texts, such as a
        // time, that the test does not pin.
        assertEquals(3, count(list));
        assertTrue(row(list, 0).toString(), row(list, 0).containsAll(java.util.Arrays.asList("积分抵扣", "-30")));
        assertTrue(row(list, 2).toString(), row(list, 2).containsAll(java.util.Arrays.asList("注册赠送", "+100")));
    }

    /**
     * Of the seeded buyer's four coupons, only the two still usable are listed.
     */
    @Test
    public void myCouponsListOnlyTheUsableOnes() throws Exception {
        FragmentActivity main = centre();
        centreView(main).findViewById(R.id.coupon_lin).performClick();
        final CouponActivity coupons = next(main, CouponActivity.class);
        Api.await("the coupons", () -> visible(coupons, CouponFragment.class) != null);
        // The action button is hidden on this screen, so the list here is only for viewing.
        assertEquals(View.GONE, coupons.findViewById(R.id.coupon_act_btn).getVisibility());
        ListView list = (ListView) visible(coupons, CouponFragment.class).getView().findViewById(R.id.coupon_list);
        // of four coupons, one has expired and one is used
        assertEquals(2, count(list));
        // The row shows the coupon's expiry line with its own text prefix.
        assertTrue(row(list, 0).toString(), row(list, 0).containsAll(java.util.Arrays.asList("满500减50", "截止时间 2099-06-30 23:59:59")));
        assertTrue(row(list, 1).contains("满1000减100"));
        // a row recycled from a checked coupon shows the next one unchecked
        View first = list.getAdapter().getView(0, null, list);
        ((CheckBox) first.findViewById(R.id.coupon_pic)).setChecked(true);
        // Drawing row 1 into the view of a ticked row 0 must reset the box; otherwise a recycled
        // row would show a coupon as ticked that the user never chose.
        assertFalse(((CheckBox) list.getAdapter().getView(1, first, list).findViewById(R.id.coupon_pic)).isChecked());
    }

    @Test
    public void favouritesListAddToTheCartAndRemoveTheChecked() throws Exception {
        // `FavoritesActivity.ids` is static and survives across tests, so it is emptied before
        // this test counts it.
        FavoritesActivity.ids.clear();
        FragmentActivity main = centre();
        cell(main, 4);
        FavoritesActivity fav = next(main, FavoritesActivity.class);
        ListView list = loaded(fav, R.id.favorites_list);
        assertEquals(3, count(list));
        assertTrue(row(list, 0).toString(), row(list, 0).containsAll(java.util.Arrays.asList("山水国画", "￥980.0")));
        // Row 1's button adds product 3 to the cart, and the cart model is then polled until one
        // unit of it is there.
        list.getAdapter().getView(1, null, list).findViewById(R.id.join_shopping_car).performClick();
        awaitToast("加入购物车成功");
        Api.await("the cart line", () -> inCart(3) == 1);

        // Edit mode turns the button label to its done text and shows the delete bar; delete with
        // nothing ticked only shows a toast.
        fav.findViewById(R.id.favorites_edit).performClick();
        assertEquals("完成", text(fav.getWindow().getDecorView(), R.id.favorites_edit_text));
        assertEquals(View.VISIBLE, fav.findViewById(R.id.favorites_delete).getVisibility());
        fav.findViewById(R.id.favorites_delete_btn).performClick();
        assertEquals("没有选中项！", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.favorites_check)).setChecked(true);
        ((android.widget.CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.favorites_check)).setChecked(true);
        // Rows 0 and 2 are ticked, so one of the three favourites remains after the list reloads.
        fav.findViewById(R.id.favorites_delete_btn).performClick();
        awaitToast("删除成功");
        Api.await("the reload", () -> count(list) == 1);
        assertTrue(row(list, 0).contains("狼毫毛笔"));
        // a second delete sends only the row ticked now, once, though the row is drawn again
        View last = list.getAdapter().getView(0, null, list);
        ((android.widget.CheckBox) last.findViewById(R.id.favorites_check)).setChecked(true);
        // Redrawing the ticked row with its own view as the convert view must not add its id a
        // second time; the size check proves the list holds one id.
        list.getAdapter().getView(0, last, list);
        assertEquals(1, FavoritesActivity.ids.size());
        fav.findViewById(R.id.favorites_delete_btn).performClick();
        // The second delete removes the last favourite, and the list then counts as empty.
        Api.await("the empty list", () -> count(list) == 0);
    }

    /**
     * Footprints are grouped by day, newest first, and clearing them empties both the screen and
     * the stored history.
     */
    @Test
    public void footprintsListByDayAndClear() throws Exception {
        FragmentActivity main = centre();
        cell(main, 5);
        FootPrintActivity foot = next(main, FootPrintActivity.class);
        ListView days = loaded(foot, R.id.footprint_list);
        assertEquals(2, count(days));
        // Each day is checked as one string: the date, then each product's name and price, in the
        // order the inner list draws them.
        assertEquals("[2026-12-10, 行书条幅, 520.0, 端砚, 1280.0]", day(days, 0).toString());
        assertEquals("[2026-12-08, 和田玉璧, 3200.0]", day(days, 1).toString());
        foot.findViewById(R.id.clear_record).performClick();
        awaitToast("清除记录成功");
        // The adapter is emptied at once on success, so no reload is awaited here.
        assertEquals(0, days.getAdapter().getCount());

        // A fresh activity built from the same Intent loads again from the server, so an empty
        // list shows that the clear was stored and not only drawn.
        foot = Robolectric.buildActivity(FootPrintActivity.class, foot.getIntent()).setup().get();
        assertEquals(0, loaded(foot, R.id.footprint_list).getAdapter().getCount());
    }

    /**
     * The address list opened from the centre, the same screen opened for picking, and deleting an
     * address.
     */
    @Test
    public void addressesListPickAndDelete() throws Exception {
        FragmentActivity main = centre();
        cell(main, 7);
        ReciveAddressActivity addresses = next(main, ReciveAddressActivity.class);
        ListView list = loaded(addresses, R.id.reciveaddress_list);
        assertEquals(2, count(list));
        // The default address is listed first with its label; the second row has none.
        assertTrue(row(list, 0).toString(), row(list, 0).containsAll(java.util.Arrays.asList("默认地址", "北京市东城区王府井大街1号")));
        assertTrue(row(list, 1).contains("浙江杭州市西湖区南山路18号"));

        // as the checkout opens it to pick one
        Intent pick = new Intent(main, ReciveAddressActivity.class).putExtra("type", "1");
        ReciveAddressActivity picker = Robolectric.buildActivity(ReciveAddressActivity.class, pick).setup().get();
        ListView pl = loaded(picker, R.id.reciveaddress_list);
        // Position and id 1 select the second address; the row view is drawn only to be passed to
        // the click.
        pl.performItemClick(pl.getAdapter().getView(1, null, pl), 1, 1);
        assertTrue(picker.isFinishing());
        enty.ReciveAddress got = (enty.ReciveAddress) shadowOf(picker).getResultIntent().getSerializableExtra("obj");
        assertEquals("西湖区南山路18号", got.getAddress());

        // The delete is made on the list opened from the centre, which is still alive, and that
        // list reloads to one row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete_tx).performClick();
        awaitToast("删除成功");
        Api.await("the reload", () -> count(list) == 1);
    }

    /**
     * Covers the form's checks, the city picker, adding a default address and then editing it.
     */
    @Test
    public void addAnAddressWithTheCityPickerThenEditIt() throws Exception {
        FragmentActivity main = centre();
        cell(main, 7);
        ReciveAddressActivity addresses = next(main, ReciveAddressActivity.class);
        addresses.findViewById(R.id.add_address).performClick();
        AddReciveAddressActivity add = next(addresses, AddReciveAddressActivity.class);
        // An empty form is refused before any request is sent.
        add.findViewById(R.id.addsure).performClick();
        assertEquals("请输入完整！", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.select_city).performClick();
        // The city picker is built by hand from the Intent the form started, so its result can be
        // handed back to the form below.
        Intent cityIntent = started(add);
        CitySelectActivity city = Robolectric.buildActivity(CitySelectActivity.class, cityIntent).setup().get();
        ListView cities = (ListView) city.findViewById(R.id.listview);
        Api.await("the cities", () -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        ((EditText) city.findViewById(R.id.search_city)).setText("深圳");
        assertEquals("    深圳市", cities.getAdapter().getItem(1));
        cities.performItemClick(null, 1, 1);
        // The picker's own result Intent is passed back, and the form shows the city without its
        // indent.
        shadowOf(add).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("深圳市", text(add.getWindow().getDecorView(), R.id.local_area_edit));

        type(add, R.id.address_detail_edit, "南山区科技园1号");
        type(add, R.id.consignee_edit, "王小二");
        // A five-digit phone fails the format check; the valid number then lets the form submit.
        type(add, R.id.contact_phone_edit, "12345");
        add.findViewById(R.id.addsure).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.contact_phone_edit, "13912345678");
        ((android.widget.CheckBox) add.findViewById(R.id.default_select)).setChecked(true);
        add.findViewById(R.id.addsure).performClick();
        awaitToast("添加成功");
        // After a successful add the form starts a fresh address list instead of returning to the
        // one already open.
        ReciveAddressActivity after = next(add, ReciveAddressActivity.class);
        ListView list = loaded(after, R.id.reciveaddress_list);
        assertEquals(3, count(list));
        assertTrue(row(list, 0).toString(), row(list, 0).containsAll(java.util.Arrays.asList("默认地址", "王小二", "广东深圳市南山区科技园1号")));
        assertFalse(row(list, 1).contains("默认地址")); // the new default replaced the old one

        // Tapping a row, outside picker mode, opens the same form filled in for editing.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AddReciveAddressActivity edit = next(after, AddReciveAddressActivity.class);
        assertEquals("南山区科技园1号", ((EditText) edit.findViewById(R.id.address_detail_edit)).getText().toString());
        type(edit, R.id.consignee_edit, "王大二");
        edit.findViewById(R.id.addsure).performClick();
        awaitToast("修改成功");
        // Saving the edit also opens a fresh list, where the changed consignee is shown in the
        // first row.
        ListView edited = loaded(next(edit, ReciveAddressActivity.class), R.id.reciveaddress_list);
        assertTrue(row(edited, 0).contains("王大二"));
    }

    // ------------------------------------------------------------------ the More tab

    @Test
    public void helpAndAboutShowTheSitePages() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        MoreFragment more = moreTab(main);
        more.getView().findViewById(R.id.help).performClick();
        final UseHelpActivity help = next(main, UseHelpActivity.class);
        Api.await("the help page", () -> shown(help, R.id.help_WV).contains("使用帮助"));
        more.getView().findViewById(R.id.about).performClick();
        final MoreAboutActivity about = next(main, MoreAboutActivity.class);
        Api.await("the about page", () -> shown(about, R.id.about_WV).contains("关于我们"));
    }

    /**
     * Tapping feedback while logged out opens the buyer login, and after a login it opens the
     * form.
     */
    @Test
    public void feedbackNeedsALoginAndBothFields() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        moreTab(main).getView().findViewById(R.id.feedback).performClick();
        assertEquals(BuyerLoginActivity.class.getName(), started(main).getComponent().getClassName());

        Api.login("buyer", "buyer123", 0);
        moreTab(main).getView().findViewById(R.id.feedback).performClick();
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        type(feedback, R.id.online_feedback_content, "希望增加 篆刻 分类");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // An empty phone is refused with a toast during the click, before anything is sent.
        assertEquals("意见内容或者联系电话不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.your_phone, "13800000001");
        feedback.findViewById(R.id.feedback_submit).performClick();
        awaitToast("提交成功，感谢您的宝贵意见！");
        // After success the screen stays for a moment: it finishes only once two seconds of
        // main-looper time have passed.
        assertFalse(feedback.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(feedback.isFinishing());
    }

    /**
     * A cached entry is planted first so the clear has something to remove.
     */
    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        ACache.get(main).put("api/v1/users/data", "{}");
        moreTab(main).getView().findViewById(R.id.clean).performClick();
        // The confirmation is a support-library dialog, so its positive button is found and
        // clicked directly.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear posts work to the main looper; idling runs it before the toast and cache are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("清楚缓存成功！", ShadowToast.getTextOfLatestToast());
        assertNull(ACache.get(main).getAsString("api/v1/users/data"));
    }

    /**
     * The installed version name is compared with the server's latest: equal means up to date,
     * older means an update is offered.
     */
    @Test
    public void thisVersionIsUpToDateAnOlderOneIsOfferedTheDownload() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        MoreFragment more = moreTab(main);
        more.getView().findViewById(R.id.check_update).performClick();
        // The answer comes back from the server, so the dialog is awaited rather than read at
        // once.
        Api.await("the answer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("当前版本: V1.0已是最新版,无需更新!", shadowOf((android.app.AlertDialog) d).getMessage().toString());
        d.dismiss();

        // the same app installed at an older version
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9";
        more.getView().findViewById(R.id.check_update).performClick();
        // The earlier dialog stays the latest until the new one opens, so the wait compares
        // against it.
        Api.await("the offer", () -> ShadowDialog.getLatestDialog() != d);
        android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前版本：V0.9 ,发现新版本：V1.0 ,是否更新？", shadowOf(offer).getMessage().toString());
        assertEquals("更新", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /**
     * Tapping the rating while logged out opens the buyer login, and after a login it opens a chat
     * with the platform.
     */
    @Test
    public void aGoodRatingOpensThePlatformChatAfterALogin() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        moreTab(main).getView().findViewById(R.id.give_praise).performClick();
        assertEquals(BuyerLoginActivity.class.getName(), started(main).getComponent().getClassName());
        Api.login("buyer", "buyer123", 0);
        moreTab(main).getView().findViewById(R.id.give_praise).performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        // A `chattype` of 1 and a receiver of -1 in the loaded URL mark the chat with the
        // platform, from user 1.
        assertEquals(1, chat.getIntent().getExtras().getInt("chattype"));
        assertTrue(shadowOf((WebView) chat.findViewById(R.id.chatview)).getLastLoadedUrl().endsWith("Chats/Talk?senderid=1&receiveid=-1"));
        // the page's form: the message joins the conversation with the platform
        assertTrue(new String(Api.http(shadowOf((WebView) chat.findViewById(R.id.chatview)).getLastLoadedUrl(), "content=%E4%BD%A0%E5%A5%BD"), "UTF-8")
                .matches("(?s).*<title>平台客服</title>.*<b>小买家</b>[^<]*<br>你好</p>.*"));
    }

    /**
     * Log-out from the More tab clears the stored login and cached data; a later login by another
     * member brings the button and that member's figures back.
     */
    @Test
    public void logOutForgetsTheLoginAndTheBuyerTabAsksAgain() throws Exception {
        FragmentActivity main = centre();
        // The chat settings are cached by the login in `centre()`, so their removal below shows
        // that log-out cleared them.
        assertTrue(ACache.get(main).getAsString(CacheKey.USER_CHAT_CONFIG) != null);
        Button exit = (Button) moreTab(main).getView().findViewById(R.id.exit_layout);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        // The button hides itself at once, without any reload of the tab.
        assertEquals(View.GONE, exit.getVisibility());
        assertTrue(main.getSharedPreferences("buyeraccount", 0).getAll().isEmpty());
        assertNull(ACache.get(main).getAsString(CacheKey.USER_CHAT_CONFIG));
        assertNull(ACache.get(main).getAsString("api/v1/users/data"));
        main.findViewById(R.id.tab_buyer).performClick();
        Intent ask = started(main);
        assertEquals(BuyerLoginActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(0, ask.getExtras().getInt("people"));
        // buyer B logs in: 退出登录 shows again, and the centre shows B's figures
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // The login made while the main screen is paused is enough to show the log-out button
        // again, before the resume.
        Api.login("seller", "seller123", 0);
        assertEquals(View.VISIBLE, exit.getVisibility());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        main.findViewById(R.id.tab_buyer).performClick();
        // The seller account's own figures, 100 points and 1 coupon, prove the centre reloaded for
        // the new member rather than showing cached data.
        Api.await("B's figures", () -> "100".equals(text(centreView(main), R.id.available_points_text)));
        assertEquals("1", text(centreView(main), R.id.coupon_count_text));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void thePasswordScreenChecksItsFieldsBeforeAsking() throws Exception {
        FragmentActivity main = centre();
        ModifyPwdActivity pwd = passwordScreen(main, R.id.layout_pwd);
        pwd.findViewById(R.id.submit1).performClick();
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.oldPwd, "buyer123");
        type(pwd, R.id.newPwd, "buyer123");
        type(pwd, R.id.newPwd1, "buyer123");
        pwd.findViewById(R.id.submit1).performClick();
        // Typing the old password as the new one hits the same message as an empty new password.
        assertEquals("新密码不能为空或者原密码和新密码相同", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.newPwd, "a1");
        type(pwd, R.id.newPwd1, "a2");
        pwd.findViewById(R.id.submit1).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // The pay-password form checks its own field, even with the login-password fields filled.
        pwd.findViewById(R.id.submit2).performClick();
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        // none of these reached the stand-in: the old password still logs in
        Api.login("buyer", "buyer123", 0);
    }

    /**
     * The centre's counts are read through `UserCenterDAL` for user 1, and a favourite deleted
     * through the screen lowers the product count from 3 to 2.
     */
    @Test
    public void theCentreCountsFollowTheStandInsData() throws Exception {
        FragmentActivity main = centre();
        // a coupon list and a points list that change are seen on the next load of the centre
        enty.User.UserCenterEntity before = new UserCenterDAL().getUserCenterData(1);
        assertEquals(120, before.getIntergral());
        assertEquals(2, before.getUserCoupon());
        assertEquals(1, before.getFollowShopsCount());
        assertEquals(3, before.getFollowProductCount());
        cell(main, 4);
        FavoritesActivity fav = next(main, FavoritesActivity.class);
        ListView list = loaded(fav, R.id.favorites_list);
        // Cleared after the list loads and before any box is ticked, so only the tick below is
        // counted.
        FavoritesActivity.ids.clear();
        fav.findViewById(R.id.favorites_edit).performClick();
        ((android.widget.CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.favorites_check)).setChecked(true);
        // The toast is awaited before the count is read, so the delete has reached the server.
        fav.findViewById(R.id.favorites_delete_btn).performClick();
        awaitToast("删除成功");
        assertEquals(2, new UserCenterDAL().getUserCenterData(1).getFollowProductCount());
        // another member's data is not counted: the seller has one favourite product and one coupon
        enty.User.UserCenterEntity seller = new UserCenterDAL().getUserCenterData(2);
        assertEquals(1, seller.getFollowProductCount());
        assertEquals(1, seller.getUserCoupon());
        assertEquals(100, seller.getIntergral());
    }
}
