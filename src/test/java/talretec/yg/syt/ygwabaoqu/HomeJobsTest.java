/*
 * Drives the home screen and the screens reached from it through Robolectric, one test per job.
 * Each test launches the main activity, clicks views, and follows the Intent the screen started by
 * building the target activity from that same Intent. Product list screens hold one fragment per
 * sort tab, and tabs, shownTab and cells read their grids back as "name price" strings so that
 * whole orderings can be compared. Results that arrive later are waited for with Api.await before
 * asserting. Screens started for a result hand their result back to the caller through
 * receiveResult. Values the screens record in util.Constant are read after the clicks.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the home area: the home advert carousel, the category wheel, the city,
 * the QR scanner, share, follow, search and the product lists, registration, forgot password, binding.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** The screen the activity asked to start, built from the app's own Intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the recorded Intent off Robolectric's queue, so a second
        // call returns the next start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create and resume, so the screen has its views and its
        // data requests begun, as after a real start.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the cells of a product list tab (the name of each product in the grid). */
    private static List<String> cells(Fragment tab) {
        GridView grid = (GridView) tab.getView().findViewById(R.id.default_gridView);
        List<String> names = new ArrayList<String>();
        // A tab whose data has not come yet has no adapter and reads as an empty list instead of
        // failing.
        if (grid.getAdapter() == null) return names;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build and bind a fresh cell for each position,
            // so every position is read, laid out or not.
            View cell = grid.getAdapter().getView(i, null, grid);
            // Name and price are joined with one space, giving strings such as "和田玉璧 ￥3200.0" that
            // the tests compare whole.
            names.add(((TextView) cell.findViewById(R.id.paint_content)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.paint_price)).getText());
        }
        return names;
    }

    /** The product list tabs the screen holds, in the order they were added. */
    private static List<Fragment> tabs(FragmentActivity list) {
        List<Fragment> out = new ArrayList<Fragment>();
        // The manager may hold other fragments too; only IProductView ones count as tabs, and
        // their order in the manager is taken as the order of adding.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof view.IProductView) out.add(f);
        }
        return out;
    }

    /** The cells of the newest tab of the product list once its grid is filled (the tabs-th tab). */
    private static List<String> shownTab(final FragmentActivity list, final int tabs) throws Exception {
        // Waits until exactly tabs product tabs exist and the last one has an adapter. With tabs =
        // 3 the third tab must be present and filled, so a tab left by an earlier click is not
        // read as the new one.
        Api.await("tab " + tabs + " filled", () -> {
            List<Fragment> f = tabs(list);
            // && keeps f.get(tabs - 1) from running until the size matches, so there is no index
            // error while the tab is still being added.
            return f.size() == tabs && ((GridView) f.get(tabs - 1).getView().findViewById(R.id.default_gridView)).getAdapter() != null;
        });
        // The tabs are listed again because the list inside the condition is local to it.
        return cells(tabs(list).get(tabs - 1));
    }

    private static List<String> history(SearchActivity search) {
        ListView lv = (ListView) search.findViewById(R.id.search_listview);
        List<String> out = new ArrayList<String>();
        // A list with no adapter ends the loop at once and gives an empty history.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add((String) lv.getAdapter().getItem(i));
        }
        return out;
    }

    // search from the home box, history kept and cleared
    @Test
    public void searchFromTheHomeBoxListsMatchesAndKeepsTheHistory() throws Exception {
        Api.restart();
        Activity main = StartTest.launch();
        main.findViewById(R.id.search_textview).performClick();
        SearchActivity search = next(main, SearchActivity.class);

        // An empty box is refused with a toast, and no search screen is opened.
        search.findViewById(R.id.edit_submit).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.txt_serach)).setText("玉");
        search.findViewById(R.id.edit_submit).performClick();
        PaintActivity list = next(search, PaintActivity.class);
        assertEquals("玉", ((TextView) list.findViewById(R.id.pain_title)).getText().toString());
        // Right after opening, only the first tab exists, hence 1.
        assertEquals(Arrays.asList("和田玉璧 ￥3200.0", "白玉挂件 ￥1500.0"), shownTab(list, 1));

        ((EditText) search.findViewById(R.id.txt_serach)).setText("壶");
        search.findViewById(R.id.edit_submit).performClick();
        ((EditText) search.findViewById(R.id.txt_serach)).setText("玉");
        search.findViewById(R.id.edit_submit).performClick();
        // A new SearchActivity built from the same Intent shows the history as stored. After
        // searching 玉, 壶, 玉 it holds 玉 then 壶: newest first, with the repeated word kept once.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, search.getIntent()).setup().get();
        assertEquals(Arrays.asList("玉", "壶"), history(again));

        // Clearing empties both the stored history and the list that is shown.
        again.findViewById(R.id.clear_cache_search).performClick();
        assertEquals(new ArrayList<String>(), history(again));
    }

    /** The wheel's icon for a category id (the icons carry the ids as their descriptions). */
    private static View wheelItem(Activity main, String classid) {
        // The icons are matched by content description rather than by child position.
        ViewGroup wheel = (ViewGroup) main.findViewById(R.id.id_menulayout);
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (classid.equals(String.valueOf(wheel.getChildAt(i).getContentDescription()))) return wheel.getChildAt(i);
        }
        // The failure names the missing id instead of leaving a null to fail later.
        throw new AssertionError("no wheel item " + classid);
    }

    // the category wheel opens the category's product list; its four sort tabs
    @Test
    public void theWheelOpensACategoryAndItsSortTabsReorderTheList() throws Exception {
        Api.restart();
        Activity main = StartTest.launch();
        wheelItem(main, "").performClick(); // 教育直播, position 9
        // This item only shows a toast and opens nothing.
        assertEquals("正在开发中...", ShadowToast.getTextOfLatestToast());
        wheelItem(main, "27").performClick(); // 古玩
        // The controller is kept so that the screen's lifecycle can be driven again at the end.
        ActivityController<PaintActivity> screen = Robolectric.buildActivity(PaintActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PaintActivity list = screen.get();
        assertEquals("古玩", ((TextView) list.findViewById(R.id.pain_title)).getText().toString());
        assertEquals(Arrays.asList("和田玉璧 ￥3200.0", "仿古青铜爵 ￥5600.0", "白玉挂件 ￥1500.0"), shownTab(list, 1));

        // Each sort button adds its own tab fragment, and the new-products one is the second,
        // hence 2.
        list.findViewById(R.id.new_product).performClick();
        assertEquals(Arrays.asList("白玉挂件 ￥1500.0", "仿古青铜爵 ￥5600.0", "和田玉璧 ￥3200.0"), shownTab(list, 2));
        // no_data_text is hidden because the new tab found products.
        assertEquals(View.GONE, tabs(list).get(1).getView().findViewById(R.id.no_data_text).getVisibility());
        // sales volume: 3 玉璧 sold, 2 挂件, the 爵's order is unpaid; a second tap turns the order round
        list.findViewById(R.id.sales_volume).performClick();
        assertEquals(Arrays.asList("和田玉璧 ￥3200.0", "白玉挂件 ￥1500.0", "仿古青铜爵 ￥5600.0"), shownTab(list, 3));
        // A second tap on sales reuses the third tab, so there are still 3 tabs, with the order
        // reversed.
        list.findViewById(R.id.sales_volume).performClick();
        assertEquals(Arrays.asList("仿古青铜爵 ￥5600.0", "白玉挂件 ￥1500.0", "和田玉璧 ￥3200.0"), shownTab(list, 3));
        // buyers: two people bought the 挂件, one the 玉璧
        list.findViewById(R.id.sellers_number).performClick();
        // The buyers button adds the fourth tab.
        assertEquals(Arrays.asList("白玉挂件 ￥1500.0", "和田玉璧 ￥3200.0", "仿古青铜爵 ￥5600.0"), shownTab(list, 4));

        list.findViewById(R.id.default_sort).performClick(); // back to the first tab: the others are hidden
        // Idling the main looper runs the pending fragment transaction, so isHidden shows the
        // switch back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!tabs(list).get(0).isHidden() && tabs(list).get(1).isHidden() && tabs(list).get(3).isHidden());
        GridView grid = (GridView) tabs(list).get(0).getView().findViewById(R.id.default_gridView);
        // Position 2 of the default tab is the third product (仿古青铜爵), whose id the screen is
        // expected to store in Constant.PRODUCTID.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals(ProductIntroductionActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1004, util.Constant.PRODUCTID);
        // back from the product, 销量 lists the category again
        screen.pause().resume();
        list.findViewById(R.id.sales_volume).performClick();
        assertEquals(3, shownTab(list, 4).size());
    }

    // Rules: a shop's search lists only that shop's products; nothing found shows 暂无数据
    @Test
    public void aShopSearchKeepsToTheShopAndAnEmptyResultSaysSo() throws Exception {
        // The shopid extra "1" keeps the search to one shop: 壶 finds one product there and 玉 finds
        // none.
        Api.restart();
        // as StoreActivity's search box opens it for 墨香斋
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("shopid", "1")).setup().get();
        ((EditText) search.findViewById(R.id.txt_serach)).setText("壶");
        search.findViewById(R.id.edit_submit).performClick();
        assertEquals(Arrays.asList("紫砂壶 ￥880.0"), shownTab(next(search, PaintActivity.class), 1));
        ((EditText) search.findViewById(R.id.txt_serach)).setText("玉");
        search.findViewById(R.id.edit_submit).performClick();
        final PaintActivity none = next(search, PaintActivity.class);
        // An empty result still adds a tab, which shows no_data_text and hides the grid.
        Api.await("the empty result", () -> tabs(none).size() == 1
                && tabs(none).get(0).getView().findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE
                && tabs(none).get(0).getView().findViewById(R.id.default_gridView).getVisibility() == View.GONE);
        assertEquals("暂无数据", ((TextView) tabs(none).get(0).getView().findViewById(R.id.no_data_text)).getText().toString());
        none.findViewById(R.id.new_product).performClick();
        // A sort tab opened on an empty result is empty too.
        Api.await("the empty new tab", () -> tabs(none).size() == 2
                && tabs(none).get(1).getView().findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
    }

    // choose a city; the home shows it and keeps its id
    @Test
    public void choosingACityShowsItOnTheHome() throws Exception {
        Api.start();
        Activity main = StartTest.launch();
        main.findViewById(R.id.city_position).performClick();
        // peek leaves the request queued so that next can still take it. The request Intent is
        // kept for handing the result back.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        final CitySelectActivity city = next(main, CitySelectActivity.class);
        ((EditText) city.findViewById(R.id.search_city)).setText("州");
        final ListView rows = (ListView) city.findViewById(R.id.listview);
        // The filtered rows may come later, so the test waits for a non-empty adapter.
        Api.await("the cities", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        List<String> shown = new ArrayList<String>();
        // Row texts are trimmed before they are compared.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) shown.add(rows.getAdapter().getItem(i).toString().trim());
        assertEquals(Arrays.asList("浙江", "杭州市", "广东", "广州市"), shown);
        ((EditText) city.findViewById(R.id.search_city)).setText("不存在");
        // A text that matches nothing shows no_data_text.
        assertEquals(View.VISIBLE, city.findViewById(R.id.no_data_text).getVisibility());
        ((EditText) city.findViewById(R.id.search_city)).setText("杭");
        // The click uses a null view with position and id 1 in the list filtered by 杭. The chosen
        // city comes back as the activity result.
        rows.performItemClick(null, 1, 1);
        assertTrue(city.isFinishing());
        // receiveResult passes the city screen's result code and Intent to main's
        // onActivityResult, as a real return would.
        shadowOf(main).receiveResult(asked, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("杭州市", ((TextView) main.findViewById(R.id.city_position)).getText().toString());
        // The home keeps the chosen city's id in Constant.CITY_ID.
        assertEquals(301, util.Constant.CITY_ID);
    }

    // scan a QR code (a frame from the camera stand-in) and open its link; a picture without one
    @Test
    public void aScannedCodeOpensItsLinkInTheBrowser() throws Exception {
        Api.start();
        Activity main = StartTest.launch();
        main.findViewById(R.id.scanne_bottom).performClick();
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        final MipcaActivityCapture scan = next(main, MipcaActivityCapture.class);

        // A plain white 60 by 60 PNG holds no QR code and serves as the picture picked from the
        // album.
        java.io.File blank = java.io.File.createTempFile("blank", ".png");
        android.graphics.Bitmap white = android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888);
        white.eraseColor(0xFFFFFFFF);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(blank)) {
            white.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.findViewById(R.id.select_photo_text).performClick();
        Intent album = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The album request is answered with RESULT_OK and the file's Uri as data.
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(blank)));
        Api.await("the toast", () -> "未发现二维码".equals(ShadowToast.getTextOfLatestToast()));

        String link = util.Constant.StateIP + "Shop/1";
        // ZXing encodes the link into a 200 by 200 matrix.
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(link, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        // Each matrix cell becomes one ARGB pixel in row-major order at index y*200+x, black when
        // set and white otherwise; for example, x=5, y=2 is index 405.
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) pixels[y * 200 + x] = code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // frameSource is private, so reflection reaches it and the pixels are offered as a frame
        // directly.
        java.lang.reflect.Field camera = MipcaActivityCapture.class.getDeclaredField("frameSource");
        camera.setAccessible(true);
        ((util.CameraFrameSource) camera.get(scan)).offerFrame(null, pixels, 200, 200);
        // The scanner finishes once it decodes a frame.
        Api.await("the scan", scan::isFinishing);

        // main gets the decoded link back and opens it with ACTION_VIEW.
        shadowOf(main).receiveResult(asked, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }

    // share from the home hands the text and the site's link to Android's chooser
    @Test
    public void shareHandsTheLinkToTheChooser() throws Exception {
        Api.start();
        Activity main = StartTest.launch();
        main.findViewById(R.id.share_buttom).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual SEND Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with a newline followed by Constant.StateIP.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + util.Constant.StateIP));
    }

    /** The home's advert carousel once its adverts came. */
    private static android.support.v4.view.ViewPager carousel(Activity main) throws Exception {
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager);
        // The adverts come later, so the pager is returned only once its adapter has pages.
        Api.await("the adverts", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return pager;
    }

    // follow the shop of the advert in view; login first; a second follow is refused
    @Test
    public void theLikeButtonFollowsTheShopOfTheAdvert() throws Exception {
        Api.restart();
        Activity main = StartTest.launch();
        carousel(main).setCurrentItem(1); // 古韵轩's advert
        View like = main.findViewById(R.id.like_point);
        // Without a login, the button opens the buyer login screen.
        like.performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyerLoginActivity.class.getName(), login.getComponent().getClassName());

        Api.login("buyer", "buyer123", 0);
        // Once logged in the button toggles, so the first tap turns it off and the second turns it
        // on, which follows the shop.
        like.performClick(); // off
        like.performClick(); // on: follows
        Api.await("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Off and on again tries a second follow, which is refused with a toast naming the shop.
        like.performClick();
        like.performClick();
        Api.await("the second follow", () -> "您已关注过古韵轩".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page (an advert's picture) the carousel shows at a position. */
    private static View page(android.support.v4.view.ViewPager pager, int position) throws Exception {
        // PagerAdapter declares no getItem, so it is looked up on the adapter's runtime class.
        java.lang.reflect.Method item = pager.getAdapter().getClass().getMethod("getItem", int.class);
        item.setAccessible(true);
        return (View) item.invoke(pager.getAdapter(), position);
    }

    // the adverts of the home carousel open what they show: a product, a store, an auction, an article
    @Test
    public void theAdvertsOpenWhatTheyShow() throws Exception {
        Api.restart();
        Activity main = StartTest.launch();
        android.support.v4.view.ViewPager pager = carousel(main);
        // Four adverts, with one indicator dot each.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.dotgroup)).getChildCount());

        page(pager, 0).performClick();
        assertEquals(ProductIntroductionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The first advert opens a product and records its id in Constant.PRODUCTID.
        assertEquals(1, util.Constant.PRODUCTID);

        pager.setCurrentItem(1);
        page(pager, 1).performClick();
        final StoreActivity store = next(main, StoreActivity.class);
        // The store id travels as a long extra, while the auction's below is a string.
        assertEquals(1001L, store.getIntent().getExtras().getLong("shopid"));
        Api.await("the store", () -> "古韵轩".contentEquals(((TextView) store.findViewById(R.id.store_name)).getText()));

        page(pager, 2).performClick();
        Intent auction = shadowOf(main).getNextStartedActivity();
        assertEquals(AuctionDetailActivity.class.getName(), auction.getComponent().getClassName());
        assertEquals("5001", auction.getStringExtra("auctionid"));

        page(pager, 3).performClick();
        // The article screen starts only after a later step, so the test waits for a started
        // activity before reading it.
        Api.await("the article", () -> shadowOf(main).peekNextStartedActivity() != null);
        ArticeDetailActivity article = next(main, ArticeDetailActivity.class);
        assertEquals("端砚鉴赏入门", ((TextView) article.findViewById(R.id.artice_title)).getText().toString());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code for the telephone on a screen with the code button and returns it. */
    private static String smsCode(Activity screen, String telephone) throws Exception {
        // the SMS gateway is a device: the stand-in writes the message to the console, read here
        final java.io.PrintStream console = System.out;
        // Console output is both kept here and copied on to the real console, because the SMS
        // message is written to System.out.
        final java.io.ByteArrayOutputStream phone = new java.io.ByteArrayOutputStream();
        // Autoflush with UTF-8 keeps the Chinese text of the message matchable in the captured
        // bytes.
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                phone.write(b);
                console.write(b);
            }
        }, true, "UTF-8"));
        try {
            // Both the register and forgot-password screens use forget_password_account for the
            // telephone box.
            type(screen, R.id.forget_password_account, telephone);
            screen.findViewById(R.id.get_verification_code).performClick();
            Api.await("the SMS", () -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so a failed wait does not leave System.out captured for later
            // tests.
            System.setOut(console);
        }
        // The telephone, a colon, the code label and six digits; group 1 is the code. The
        // telephone is all digits, so it needs no escaping.
        java.util.regex.Matcher sms = java.util.regex.Pattern.compile(telephone + ": 验证码 (\\d{6})").matcher(phone.toString("UTF-8"));
        // The captured text is the failure message, so a miss shows what was printed.
        assertTrue(phone.toString("UTF-8"), sms.find());
        return sms.group(1);
    }

    // register a buyer from the login screen's link with the SMS code, then log in with it
    @Test
    public void aBuyerRegistersWithTheSmsCodeAndLogsIn() throws Exception {
        Api.restart();
        BuyerLoginActivity login = Api.loginScreen(0);
        login.findViewById(R.id.register_text).performClick();
        final RegisterActivity register = next(login, RegisterActivity.class);
        assertEquals("注册", ((TextView) register.findViewById(R.id.title_name)).getText().toString());

        register.findViewById(R.id.get_verification_code).performClick();
        // An empty telephone is refused before any SMS is sent.
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());

        String code = smsCode(register, "13900001234");
        type(register, R.id.verification_code, code);
        type(register, R.id.new_password, "tea2026");
        type(register, R.id.confirm_password, "tea2027");
        register.findViewById(R.id.complete_button).performClick();
        // Mismatched passwords are refused before the code is checked.
        assertEquals("密码不一致，请重新输入!", ShadowToast.getTextOfLatestToast());

        // The wrong code is 000000, or 111111 when the real code happens to be 000000, so it never
        // equals the real one.
        type(register, R.id.verification_code, "000000".equals(code) ? "111111" : "000000");
        type(register, R.id.confirm_password, "tea2026");
        register.findViewById(R.id.complete_button).performClick();
        Api.await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code opens nothing and leaves the screen open.
        assertTrue(shadowOf(register).getNextStartedActivity() == null);
        assertTrue(!register.isFinishing());

        type(register, R.id.verification_code, code);
        register.findViewById(R.id.complete_button).performClick();
        Api.await("the registration", register::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        // Success finishes the screen and opens the login screen.
        assertEquals(BuyerLoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        Api.login("13900001234", "tea2026", 0);
        // Logging in with the new account stores a positive userid.
        assertTrue(register.getSharedPreferences("buyeraccount", 0).getLong("userid", 0) > 0);
    }

    // forgot password, from the login screen's link: a new password for the telephone, then login
    @Test
    public void aForgottenPasswordIsSetAnewFromTheLoginScreen() throws Exception {
        Api.restart();
        BuyerLoginActivity login = Api.loginScreen(0);
        login.findViewById(R.id.forget_password_text).performClick();
        final ForgetPasswordActivity forgot = next(login, ForgetPasswordActivity.class);
        assertEquals("找回密码", ((TextView) forgot.findViewById(R.id.title_name)).getText().toString());

        String code = smsCode(forgot, "13800001002");
        forgot.findViewById(R.id.complete_button).performClick();
        // With the code still empty, completing is refused.
        assertEquals("不能为空!", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.verification_code, code);
        type(forgot, R.id.new_password, "jade2026");
        type(forgot, R.id.confirm_password, "jade2026");
        // An unregistered telephone is refused even with a valid code and matching passwords.
        type(forgot, R.id.forget_password_account, "13800009999");
        forgot.findViewById(R.id.complete_button).performClick();
        Api.await("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!forgot.isFinishing());

        type(forgot, R.id.forget_password_account, "13800001002");
        // Back on the registered telephone, a wrong code is still refused.
        type(forgot, R.id.verification_code, "000000".equals(code) ? "111111" : "000000");
        forgot.findViewById(R.id.complete_button).performClick();
        Api.await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!forgot.isFinishing());

        type(forgot, R.id.verification_code, code);
        forgot.findViewById(R.id.complete_button).performClick();
        Api.await("the new password", forgot::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // The old password is refused: the login button is enabled again and the screen stays
        // open. Only the new password logs in.
        BuyerLoginActivity old = Api.loginScreen(0);
        Api.typeLogin(old, "laozhao", "laozhao123");
        Api.await("the refused login", () -> old.findViewById(R.id.login_button).isEnabled());
        assertTrue(!old.isFinishing());
        Api.login("laozhao", "jade2026", 0);
    }
}
