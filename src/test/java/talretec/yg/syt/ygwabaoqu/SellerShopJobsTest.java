/*
 * Robolectric tests that drive the seller side of the app from the launcher: they log in through
 * Api, open the seller home fragment, and follow clicks into shop management, deposit, slides,
 * freight, star level, the product lists and the product form. Robolectric only records the
 * Intents that clicks start, so helpers pop each recorded Intent and build the target activity
 * from it with setup(). Screens that return a result are built from the recorded IntentForResult
 * and driven until they finish, and their result is handed back with receiveResult. Loading that
 * happens later is waited for through Api.await with a condition, and tests that change the shop's
 * data call Api.restart first.
 */
package talretec.yg.syt.ygwabaoqu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import enty.Class.ClassEntity;
import enty.Sale;
import enty.seller.SilderModel;
import fragment.ProductManagementClassificationFragment;
import fragment.SellersFragment;
import util.ACache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seller home, the shop and its products (JOBS-SELLER-SHOP), from the launcher against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellerShopJobsTest {

    /** Logs the seller in and shows the seller home from the launcher's 卖家 tab. */
    private static Fragment sellerHome(FragmentActivity main) throws Exception {
        // Login comes before the tab click, so the seller tab is opened with the seller already
        // logged in.
        Api.login("seller", "seller123", 1);
        main.findViewById(R.id.tab_sellers).performClick();
        // The lambda's result is not kept, so shown is called again below to return the fragment
        // the wait found.
        Api.await("the seller home", () -> shown(main) != null);
        return shown(main);
    }

    private static Fragment shown(FragmentActivity main) {
        // Only a SellersFragment that is visible counts, so an added but hidden instance is
        // skipped; null means the seller home is not shown yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SellersFragment && f.isVisible()) return f;
        }
        return null;
    }

    /** The screen that the last click opened, built from the Intent the app made for it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // This pops the oldest recorded plain start, so calls must follow the order of the clicks;
        // a click that started nothing gives null here and fails on getComponent.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compares class names, so the test fails at once when the click opened a different
        // screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Robolectric never launches the screen itself; setup() creates, starts and resumes it
        // with the recorded Intent, so its extras reach it as the app set them.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(Activity a, int id) {
        // The cast accepts any TextView subclass, so EditText fields are read this way too.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // This is the latest popup recorded for the whole application, which can be an older one;
        // callers check isShowing before trusting it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The shop management hub, from the seller home's header. */
    private static ShopManageMentActivity shopHub() throws Exception {
        // Each call launches a fresh launcher screen, so every hub comes with its own seller
        // login.
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        // The buyer_input view in the seller home header is the entry to shop management.
        sellerHome(main).getView().findViewById(R.id.buyer_input).performClick();
        return opened(main, ShopManageMentActivity.class);
    }

    private static ShopManageMentActivity shopHubClick(int row) throws Exception {
        // The hub is returned after the row click, so the caller pops the screen that the row
        // started from this hub's shadow.
        ShopManageMentActivity hub = shopHub();
        hub.findViewById(row).performClick();
        return hub;
    }

    /** A small picture file, as the gallery or the crop screen would write it. */
    private static File png(File f) throws Exception {
        // mkdirs makes sure the parent folder exists, so the stream below can create the file on a
        // first run.
        f.getParentFile().mkdirs();
        // A 40x30 bitmap filled with one colour gives the app a real, decodable image to read.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 60, 40));
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value 100 has no effect here; try-with-resources
            // closes the stream before the app reads the file.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** From the shown picture popup: 从相册选取, the gallery's answer, then the crop screen's. */
    private static void pickPicture(Activity screen) throws Exception {
        // The grants go in before the click, so the app's permission checks pass and the gallery
        // request is recorded at once.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        View row = popup().getContentView().findViewById(R.id.select_photo);
        row.performClick();
        // next also drops the plain copy of this start, so a later opened call does not see the
        // gallery Intent.
        ShadowActivity.IntentForResult pick = next(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = png(new File(Environment.getExternalStorageDirectory(), "picked.png"));
        // The gallery's answer is a file Uri in the result Intent's data, which the app then
        // passes on to its crop request.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = next(screen);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The app names the crop output location in EXTRA_OUTPUT; the test writes a PNG at that
        // path and answers with an empty Intent, so the app reads the file it chose.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(out.getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * A slot counts as filled when its SilderModel has a non-null picture; for example, three
     * slots with one picture give 1.
     */
    private static int filledSlots(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SilderModel) list.getAdapter().getItem(i)).getSilderpic() != null) n++;
        }
        return n;
    }

    private static List<String> items(ListView list) {
        List<String> out = new ArrayList<String>();
        // String.valueOf uses each item's toString, and a null item becomes "null", so comparisons
        // depend on that text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    private static String code(Dialog pay) {
        // The dialog shows the code it expects, so tests read it here in order to type a matching
        // or a different one.
        return ((TextView) pay.findViewById(R.id.payCode)).getText().toString();
    }

    /** Fills the pay dialog (amount, pay password, code) and taps 确定. */
    private static void typePayment(Dialog pay, String money, String pwd, String code) {
        ((EditText) pay.findViewById(R.id.txt_money)).setText(money);
        ((EditText) pay.findViewById(R.id.paypwd)).setText(pwd);
        ((EditText) pay.findViewById(R.id.ptcode)).setText(code);
        // All three fields are set before btn_2 is clicked, because the dialog checks them on that
        // click.
        pay.findViewById(R.id.btn_2).performClick();
    }

    /** The seller's products (商品管理), from the seller home's grid. */
    private static ProductManagementActivity productScreen() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        GridView grid = (GridView) sellerHome(main).getView().findViewById(R.id.buyer_grid);
        // getView with a null convertView builds a new tile, and its item_layout click listener
        // comes from the adapter; position 3 is 商品管理, as the first test asserts.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.item_layout).performClick();
        ProductManagementActivity products = opened(main, ProductManagementActivity.class);
        // The product screen loads its list later, so the wait lasts until some tab has loaded
        // either rows or its no-data picture.
        Api.await("the product list", () -> visibleList(products) != null);
        return products;
    }

    /** The product tab shown (在售, 下架 or 审核), once its list has loaded; else null. */
    private static View visibleTab(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            // A tab counts only when it is visible and has a sale_list; it is ready once the list
            // has an adapter or no_data_img is visible, so an empty 下架 tab with no adapter still
            // qualifies.
            if (f.isVisible() && v != null && v.findViewById(R.id.sale_list) != null) {
                boolean empty = v.findViewById(R.id.no_data_img).getVisibility() == View.VISIBLE;
                // Returning null while loading lets Api.await conditions keep waiting instead of
                // failing on a missing adapter.
                if (((ListView) v.findViewById(R.id.sale_list)).getAdapter() != null || empty) return v;
            }
        }
        return null;
    }

    private static ListView visibleList(FragmentActivity screen) {
        View tab = visibleTab(screen);
        return tab == null ? null : (ListView) tab.findViewById(R.id.sale_list);
    }

    /** The names of the shown tab's products; none when it shows the no-data picture. */
    private static List<String> names(FragmentActivity screen) {
        List<String> out = new ArrayList<String>();
        View tab = visibleTab(screen);
        // When the no-data picture shows, the result is empty even if the adapter still holds
        // earlier items.
        if (tab == null || tab.findViewById(R.id.no_data_img).getVisibility() == View.VISIBLE) return out;
        ListView list = (ListView) tab.findViewById(R.id.sale_list);
        // Each item is cast to Sale, so every product tab's adapter must hold Sale objects.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((Sale) list.getAdapter().getItem(i)).getName());
        return out;
    }

    /** The row of the shown product tab that shows the product, as the list builds it. */
    private static View row(FragmentActivity screen, String name) {
        ListView list = visibleList(screen);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is built fresh for the matching position, so its buttons carry the listeners
            // the adapter sets for that product; only the first matching name is used.
            if (name.equals(((Sale) list.getAdapter().getItem(i)).getName())) return list.getAdapter().getView(i, null, list);
        }
        // The message names the product, so a missing row is easy to trace in a failure.
        throw new AssertionError("no row " + name);
    }

    /** 批量编辑, then the row's 下架 / 上架: the tab reloads without the product. */
    private static void shelve(FragmentActivity screen, String name) throws Exception {
        View tab = visibleTab(screen);
        // batch_edit is clicked before the row is built, so the row reflects that mode when its
        // xiaj_item is clicked.
        tab.findViewById(R.id.batch_edit).performClick();
        row(screen, name).findViewById(R.id.xiaj_item).performClick();
        // visibleTab is checked first because names returns an empty list while the tab reloads,
        // which would otherwise end the wait before the reload.
        Api.await("the list without " + name, () -> visibleTab(screen) != null && !names(screen).contains(name));
    }

    private static ListView classList(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductManagementClassificationFragment && f.isVisible()) {
                ListView list = (ListView) f.getView().findViewById(R.id.classification_list);
                // A null result while the adapter is unset lets the await in the category test
                // wait for the classes to load.
                return list.getAdapter() == null ? null : list;
            }
        }
        return null;
    }

    /** 快速发布 → 普通商品 on the seller home: the form of a new product. */
    private static AddProductActivity newProduct() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        GridView grid = (GridView) sellerHome(main).getView().findViewById(R.id.buyer_grid);
        // Tile 0 opens the quick-release popup rather than a screen, so the code waits for the
        // popup to show.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_layout).performClick();
        Api.await("the quick-release popup", () -> popup() != null && popup().isShowing());
        // product_relase_layout is the 普通商品 entry, which starts AddProductActivity.
        popup().getContentView().findViewById(R.id.product_relase_layout).performClick();
        return opened(main, AddProductActivity.class);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The screen the last click started for a result (taken off both queues of started screens). */
    private static ShadowActivity.IntentForResult next(Activity from) {
        // Robolectric keeps started-for-result and plain starts in separate queues; both are
        // popped so that the two queues stay in step.
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        return r;
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void answer(Activity from, ShadowActivity.IntentForResult req, Activity done) {
        // The finished screen must have called finish, because only then are its result code and
        // result Intent the ones it meant to return.
        assertTrue(done.isFinishing());
        // receiveResult matches the result to the request by req.intent and delivers it to the
        // starter's onActivityResult.
        shadowOf(from).receiveResult(req.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** In the category picker the last click opened: taps the child class by name, then 确定. */
    private static void pickCategory(Activity from, String child) throws Exception {
        ShadowActivity.IntentForResult req = next(from);
        // The picker is built from the request Intent, so it gets the extras the form sent.
        ProductCategoryActivity picker = Robolectric.buildActivity(ProductCategoryActivity.class, req.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.classification_list);
        Api.await("the categories", () -> list.getAdapter() != null);
        clickChild(list, child);
        // select_item_2 shows the child that was picked, so waiting on it makes sure the selection
        // is stored before btn_ok.
        Api.await("the chosen category", () -> child.equals(text(picker, R.id.select_item_2)));
        picker.findViewById(R.id.btn_ok).performClick();
        answer(from, req, picker);
    }

    /** Taps a child class by its name in a list of classes (ClassAdapter). */
    private static void clickChild(ListView classes, String child) {
        for (int i = 0; i < classes.getAdapter().getCount(); i++) {
            // Each parent row is built to reach its class_gridview; its children are then built
            // one by one and compared by label, in list order.
            GridView kids = (GridView) classes.getAdapter().getView(i, null, classes).findViewById(R.id.class_gridview);
            for (int k = 0; k < kids.getAdapter().getCount(); k++) {
                TextView t = (TextView) kids.getAdapter().getView(k, null, kids).findViewById(R.id.chind_text);
                if (child.equals(t.getText().toString())) {
                    // The click goes to the label view itself, so the adapter must set the
                    // listener on chind_text.
                    t.performClick();
                    return;
                }
            }
        }
        // Reached only when no parent row holds that child.
        throw new AssertionError("no class " + child);
    }

    /** In the freight picker the last click opened: taps the template at a position. */
    private static void pickFreight(Activity from, int position) throws Exception {
        ShadowActivity.IntentForResult req = next(from);
        FreightActivity picker = Robolectric.buildActivity(FreightActivity.class, req.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listview);
        Api.await("the templates", () -> list.getAdapter() != null);
        // performItemClick passes a null view with position and id equal, so the app's item
        // listener must work from the position alone; positions follow the order 全国包邮, then
        // 江浙沪包邮，其他地区10元.
        list.performItemClick(null, position, position);
        answer(from, req, picker);
    }

    @Test
    public void theSellerHomeShowsTheShopAndOpensTheTools() throws Exception {
        // This test does not restart Api, because it only opens screens and changes no shop data.
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        View home = sellerHome(main).getView();
        // The seller home header shows the shop number, level and star count from the seller's
        // summary.
        assertEquals("1", ((TextView) home.findViewById(R.id.shop_no)).getText().toString());
        assertEquals("Lv2", ((TextView) home.findViewById(R.id.sellers_level)).getText().toString());
        int stars = 0;
        // Counts the visible stars out of five; a level with four stars leaves exactly one hidden.
        for (int id : new int[]{R.id.sellers_start1, R.id.sellers_start2, R.id.sellers_start3, R.id.sellers_start4, R.id.sellers_start5}) {
            if (home.findViewById(id).getVisibility() == View.VISIBLE) stars++;
        }
        assertEquals(4, stars);
        assertTrue(((TextView) home.findViewById(R.id.amount_pay)).getText().toString().startsWith("￥"));
        GridView grid = (GridView) home.findViewById(R.id.buyer_grid);
        ListAdapter tiles = grid.getAdapter();
        // 13 tiles are expected; positions 0, 2 and 3 are used below as quick release, shop
        // management and products.
        assertEquals(13, tiles.getCount());
        assertEquals("商品管理", ((TextView) tiles.getView(3, null, grid).findViewById(R.id.item_text)).getText().toString());
        tiles.getView(0, null, grid).findViewById(R.id.item_layout).performClick();
        Api.await("the quick-release popup", () -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.product_relase_layout).performClick();
        // The popup still shows after the first entry, so the same popup is used again for
        // jp_relase_layout.
        opened(main, AddProductActivity.class);
        popup().getContentView().findViewById(R.id.jp_relase_layout).performClick();
        opened(main, QuickReleaseActivity.class);
        popup().getContentView().findViewById(R.id.cancel).performClick();
        // Only cancel closes the popup; opening either screen left it showing.
        assertFalse(popup().isShowing());
        tiles.getView(2, null, grid).findViewById(R.id.item_layout).performClick();
        ShopManageMentActivity hub = opened(main, ShopManageMentActivity.class);
        assertEquals("墨香斋", text(hub, R.id.shop_management_name));
        // The hub shows the same four of five stars as the seller home.
        assertEquals(View.GONE, hub.findViewById(R.id.star5).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.star4).getVisibility());
        hub.findViewById(R.id.return_guarantee).performClick();
        opened(hub, ReturnGuarateeActivity.class);
        // The launcher screen stays alive in Robolectric, so its tiles can still be clicked after
        // the other screens were built.
        tiles.getView(3, null, grid).findViewById(R.id.item_layout).performClick();
        opened(main, ProductManagementActivity.class);
    }

    @Test
    public void theShopProfileShowsTheShopAndTakesANewLogo() throws Exception {
        // Restarts Api first, because uploading a logo changes the shop's data.
        Api.restart();
        ShopManageMentActivity hub = shopHub();
        hub.findViewById(R.id.shop_head_layout).performClick();
        StoreInforMationActivity info = opened(hub, StoreInforMationActivity.class);
        assertEquals("墨香斋", text(info, R.id.store_name));
        assertEquals("0571-88880000", text(info, R.id.customer_service_phone));
        assertEquals("所有类目", text(info, R.id.main_category));
        info.findViewById(R.id.shop_head_upload).performClick();
        pickPicture(info);
        // The upload is confirmed through the cache entry under api/seller/sellers1 holding the
        // new logo path.
        Api.await("the new logo in the cached summary", () -> ACache.get(info).getAsString("api/seller/sellers1").contains("Upload/logo/1/"));
        // a new login caches the summary the stand-in now gives
        Api.login("seller", "seller123", 1);
        // After a new login the cached summary still has the logo, so the change is kept in the
        // data behind Api and not only in the local cache.
        assertTrue(ACache.get(info).getAsString("api/seller/sellers1").contains("Upload/logo/1/"));
        // without the cached summary the profile asks for a new login
        ACache.get(info).remove("api/seller/sellers1");
        // The profile is opened again after the entry was removed, to check the path taken when
        // the summary is missing.
        hub.findViewById(R.id.shop_head_layout).performClick();
        opened(hub, StoreInforMationActivity.class);
        assertEquals("数据获取失败，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSliderListFillsAnEmptySlotWithAnUploadedPicture() throws Exception {
        Api.restart();
        ShopManageMentActivity hub = shopHub();
        hub.findViewById(R.id.shop_decoration).performClick();
        SildeManageActivity slides = opened(hub, SildeManageActivity.class);
        ListView list = (ListView) slides.findViewById(R.id.listview);
        Api.await("the slider slots", () -> list.getAdapter() != null);
        // Three slots exist, one of them with a picture; slot 1 is one of the empty ones.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(1, filledSlots(list));
        // The edit button of the row at position 1 opens the picture popup for that slot.
        list.getAdapter().getView(1, null, list).findViewById(R.id.edit_btn).performClick();
        Api.await("the picture popup", () -> popup() != null && popup().isShowing());
        pickPicture(slides);
        // The list refreshes once the upload is done, so the count goes from 1 to 2 while the
        // number of slots stays at 3.
        Api.await("the uploaded slide", () -> filledSlots(list) == 2);
        // A second screen built from the same Intent loads the slots again, which shows that the
        // upload was stored.
        SildeManageActivity again = Robolectric.buildActivity(SildeManageActivity.class, slides.getIntent()).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.listview);
        Api.await("the slider slots", () -> list2.getAdapter() != null);
        assertEquals(2, filledSlots(list2));
        assertEquals(3, list2.getAdapter().getCount());
    }

    @Test
    public void theFreightSettingListsTheShopsTemplates() throws Exception {
        ShopManageMentActivity hub = shopHub();
        hub.findViewById(R.id.freight_setting).performClick();
        FreightManageActivity freights = opened(hub, FreightManageActivity.class);
        ListView list = (ListView) freights.findViewById(R.id.listview);
        Api.await("the templates", () -> list.getAdapter() != null);
        // The order matters: pickFreight positions 0 and 1 in the form tests rely on it.
        assertEquals(Arrays.asList("全国包邮", "江浙沪包邮，其他地区10元"), items(list));
    }

    @Test
    public void theStarLevelShowsTheCertificationsAndTheirPictures() throws Exception {
        Api.restart();
        ShopManageMentActivity hub = shopHub();
        hub.findViewById(R.id.starlevel_layout).performClick();
        RealNameAuthenticaTionActivity star = opened(hub, RealNameAuthenticaTionActivity.class);
        // The deposit text is the awaited signal; the other statuses are read only after it has a
        // value.
        Api.await("the certifications", () -> text(star, R.id.desipot_status).startsWith("￥"));
        assertEquals("★★★★", text(star, R.id.star_level_text));
        assertEquals("已认证", text(star, R.id.real_status));
        assertEquals("已认证", text(star, R.id.cert_status));
        assertEquals("未认证", text(star, R.id.credit_status));
        assertEquals("￥5000.0", text(star, R.id.desipot_status));
        star.findViewById(R.id.real_layout).performClick();
        StarImageShowActivity pics = opened(star, StarImageShowActivity.class);
        // The 实名 certification has two pictures, one page each in the pager.
        assertEquals(2, ((ViewPager) pics.findViewById(R.id.viewpager)).getAdapter().getCount());
        star.findViewById(R.id.credit_layout).performClick();
        // The 信用 row still starts the picture screen, but the app shows 无认证图 because there are no
        // pictures for it.
        opened(star, StarImageShowActivity.class);
        assertEquals("无认证图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDepositShowsItsHistoryAndTakesAPayment() throws Exception {
        Api.restart();
        ShopManageMentActivity hub = shopHub();
        hub.findViewById(R.id.layout_desipot).performClick();
        SellerDesipotActivity deposit = opened(hub, SellerDesipotActivity.class);
        ListView list = (ListView) deposit.findViewById(R.id.listview);
        Api.await("the deposit", () -> list.getAdapter() != null);
        assertEquals("5000.0", text(deposit, R.id.text_jb_desipot));
        assertEquals("2000.0", text(deposit, R.id.text_base_desipot));
        // Three history entries before filtering; spinner position 2 keeps only the two income
        // entries.
        assertEquals(3, list.getAdapter().getCount());
        ((Spinner) deposit.findViewById(R.id.spinner_type)).setSelection(2); // 进账
        Api.await("the income only", () -> list.getAdapter().getCount() == 2);

        deposit.findViewById(R.id.jn_btn).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // Password 654321 is accepted and the code is copied from the dialog, so this payment
        // passes every check.
        typePayment(pay, "2500", "654321", code(pay));
        Api.await("the payment", () -> "缴纳成功".equals(ShadowToast.getTextOfLatestToast()));
        // The deposit goes from 5000.0 to 7500.0 after paying 2500.
        Api.await("the new deposit", () -> "7500.0".equals(text(deposit, R.id.text_jb_desipot)));
        assertEquals(4, list.getAdapter().getCount());
        // The new 2500.0 entry heads the history at position 0, with four entries in all.
        assertEquals("2500.0", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.detail_money)).getText().toString());
    }

    @Test
    public void theDepositPaymentChecksAmountPasswordAndCode() throws Exception {
        Api.restart();
        SellerDesipotActivity deposit = opened(shopHubClick(R.id.layout_desipot), SellerDesipotActivity.class);
        // Waiting for the base deposit makes sure 2000.0 is loaded before it is used in the amount
        // check below.
        Api.await("the deposit", () -> "2000.0".equals(text(deposit, R.id.text_base_desipot)));
        deposit.findViewById(R.id.jn_btn).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The steps follow the dialog's order of checks: amount, minimum, password, code, then the
        // password check done through Api.
        typePayment(pay, "", "654321", code(pay));
        assertEquals("必须输入金额", ShadowToast.getTextOfLatestToast());
        typePayment(pay, "1999", "654321", code(pay));
        // 1999 is below the base of 2000.0, so it is refused before the password is looked at.
        assertEquals("基本保证金必须>2000.0", ShadowToast.getTextOfLatestToast());
        typePayment(pay, "2000", "", code(pay));
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        typePayment(pay, "2000", "654321", "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The chosen code always differs from the one shown, whatever that is.
        String other = code(pay).equals("0000") ? "1111" : "0000";
        typePayment(pay, "2000", "654321", other);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // a new code after a tap on the code
        String before = code(pay);
        // A new code can repeat the old one, so the loop taps up to 20 times until it changes, and
        // stops there.
        for (int i = 0; i < 20 && code(pay).equals(before); i++) pay.findViewById(R.id.payCode).performClick();
        assertNotEquals(before, code(pay));
        typePayment(pay, "2000", "123456", code(pay));
        // The wrong password 123456 is only refused by the call to Api, so the test waits for the
        // toast, and the deposit stays 5000.0.
        Api.await("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5000.0", text(deposit, R.id.text_jb_desipot));
        // the least amount passes
        typePayment(pay, "2000", "654321", code(pay));
        Api.await("the new deposit", () -> "7000.0".equals(text(deposit, R.id.text_jb_desipot)));
    }

    @Test
    public void addAProductWithCategoriesFreightLabelsAndAPicture() throws Exception {
        Api.restart();
        ProductManagementActivity products = productScreen();
        visibleTab(products).findViewById(R.id.add_goods).performClick();
        AddProductActivity add = opened(products, AddProductActivity.class);
        type(add, R.id.auction_name_tx, "花鸟小品");
        type(add, R.id.producer_dw, "幅");
        type(add, R.id.product_price_text, "360");
        type(add, R.id.product_stock_text, "6");
        type(add, R.id.starting_jq_tx, "7");
        add.findViewById(R.id.immediate_release).performClick();
        // No category is chosen yet either, so the freight template is checked before the
        // categories.
        assertEquals("请选择运费模板", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.classification).performClick();
        // The platform category and the shop category each use their own picker, answered in turn.
        pickCategory(add, "国画");
        add.findViewById(R.id.product_shop_type_lb).performClick();
        pickCategory(add, "书法");
        assertEquals("国画", text(add, R.id.hd_pt_category));
        assertEquals("书法", text(add, R.id.shop_type_class));
        add.findViewById(R.id.freight_layout).performClick();
        pickFreight(add, 1);
        assertEquals("江浙沪包邮，其他地区10元", text(add, R.id.starting_price_tx));

        add.findViewById(R.id.layout_label_item).performClick();
        ShadowActivity.IntentForResult req = next(add);
        LabelsActivity labels = Robolectric.buildActivity(LabelsActivity.class, req.intent).setup().get();
        // An empty label gives 请输入标签 and the second 手绘 gives 标签已存在, so only two labels remain.
        for (String l : new String[]{"手绘", "", "装裱", "手绘"}) {
            type(labels, R.id.label_text, l);
            labels.findViewById(R.id.add_label).performClick();
            if (l.isEmpty()) assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("标签已存在", ShadowToast.getTextOfLatestToast());
        labels.findViewById(R.id.options_submit).performClick();
        answer(add, req, labels);
        // Labels come back joined by a comma in the order they were added, without the duplicate.
        assertEquals("手绘,装裱", text(add, R.id.product_rank_text));

        add.findViewById(R.id.choice_goods_photo).performClick();
        pickPicture(add);
        // The uploaded picture shows as the single child of image_layout2.
        Api.await("the uploaded picture", () -> ((ViewGroup) add.findViewById(R.id.image_layout2)).getChildCount() == 1);
        add.findViewById(R.id.immediate_release).performClick();
        // Publishing finishes the form, so the wait lasts until isFinishing is true.
        Api.await("the publication", add::isFinishing);
        assertEquals("发布成功，等待平台审核！", ShadowToast.getTextOfLatestToast());

        // 审核 lists the new product, 在售 not yet
        products.findViewById(R.id.audit_layout).performClick();
        Api.await("the products in audit", () -> names(products).contains("花鸟小品"));
        // The new product is taken as the first row of the 审核 tab; its price, stock and uploaded
        // image path match what the form sent.
        Sale sale = (Sale) visibleList(products).getAdapter().getItem(0);
        assertEquals(360.0, sale.getPrice(), 0.001);
        assertEquals(6, sale.getStock());
        assertTrue(sale.getImage().contains("/Storage/product/1/"));
        products.findViewById(R.id.sale).performClick();
        Api.await("the products on sale", () -> names(products).contains("山水国画"));
        // A new product waits in 审核 and is not listed under 在售.
        assertFalse(names(products).contains("花鸟小品"));
    }

    @Test
    public void theProductFormChecksItsFields() throws Exception {
        // No Api.restart here, since nothing in this test is published.
        AddProductActivity add = newProduct();
        add.findViewById(R.id.classification).performClick();
        ShadowActivity.IntentForResult req = next(add);
        ProductCategoryActivity picker = Robolectric.buildActivity(ProductCategoryActivity.class, req.intent).setup().get();
        // btn_ok with nothing chosen shows a toast and keeps the picker open; the pending request
        // is never answered.
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("未选择分类", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        add.findViewById(R.id.freight_layout).performClick();
        pickFreight(add, 0);
        type(add, R.id.producer_dw, "幅");
        // a new product has no categories until they are picked
        add.findViewById(R.id.immediate_release).performClick();
        assertEquals("请选择平台分类", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.classification).performClick();
        pickCategory(add, "国画");
        add.findViewById(R.id.immediate_release).performClick();
        assertEquals("请选择店铺分类", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.product_shop_type_lb).performClick();
        pickCategory(add, "书法");
        add.findViewById(R.id.immediate_release).performClick();
        // The categories are set but the name, price and stock are still empty.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        type(add, R.id.product_price_text, "49999.5");
        // The toast comes from typing the price alone, without any click, and the form stays open.
        assertEquals("要弹出上传正品的窗口", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void takeProductsOffTheShelfAndPutOneBack() throws Exception {
        Api.restart();
        ProductManagementActivity products = productScreen();
        Api.await("the products on sale", () -> names(products).contains("山水国画"));
        // onSale is read after the wait, so it counts the full 在售 list before anything is moved.
        int onSale = names(products).size();
        shelve(products, "行书条幅");
        shelve(products, "端砚");
        // Each shelve call waits for its reload, so two products off the shelf leave onSale - 2.
        assertEquals(onSale - 2, names(products).size());
        products.findViewById(R.id.under_shelf).performClick();
        Api.await("the products off the shelf", () -> names(products).size() == 2);
        // The 下架 tab lists exactly the two moved products, 端砚 first.
        assertEquals(Arrays.asList("端砚", "行书条幅"), names(products));
        // The same row button on the 下架 tab puts 端砚 back on sale.
        shelve(products, "端砚");
        assertEquals(Arrays.asList("行书条幅"), names(products));
        products.findViewById(R.id.sale).performClick();
        // Back on 在售 one product is still off the shelf, so the count is onSale - 1.
        Api.await("the products on sale", () -> names(products).size() == onSale - 1);
        assertTrue(names(products).contains("端砚"));
        assertFalse(names(products).contains("行书条幅"));
    }

    @Test
    public void theCategoryTabListsTheShopsClassesAndShowsTheProductsOfOne() throws Exception {
        Api.restart();
        ProductManagementActivity products = productScreen();
        products.findViewById(R.id.product_management_classification).performClick();
        Api.await("the shop's classes", () -> classList(products) != null);
        ListView classes = classList(products);
        List<String> parents = new ArrayList<String>();
        for (int i = 0; i < classes.getAdapter().getCount(); i++) parents.add(((ClassEntity) classes.getAdapter().getItem(i)).getName());
        // Only the parent classes are items of the list; children such as 毛笔 sit in each row's
        // grid.
        assertEquals(Arrays.asList("书画", "文房"), parents);
        clickChild(classes, "毛笔");
        // A child class opens a new ProductManagementActivity limited to that class.
        ProductManagementActivity brushes = opened(products, ProductManagementActivity.class);
        Api.await("the class's products", () -> names(brushes).contains("狼毫毛笔"));
        assertTrue(names(brushes).contains("端砚"));
        // The class list holds 狼毫毛笔 and 端砚 but not 山水国画.
        assertFalse(names(brushes).contains("山水国画"));
    }

    @Test
    public void describeAProductWithTextAndAPictureAndSaveTheEdit() throws Exception {
        Api.restart();
        ProductManagementActivity products = productScreen();
        Api.await("the products on sale", () -> names(products).contains("山水国画"));
        // Edit mode shows the row's edit_item, which opens the form filled with the existing
        // product.
        visibleTab(products).findViewById(R.id.batch_edit).performClick();
        row(products, "山水国画").findViewById(R.id.edit_item).performClick();
        AddProductActivity edit = opened(products, AddProductActivity.class);
        Api.await("the product", () -> "山水国画".equals(text(edit, R.id.auction_name_tx)));
        // The price shows as 980.0, a decimal number formatted as text.
        assertEquals("980.0", text(edit, R.id.product_price_text));
        assertEquals("8", text(edit, R.id.product_stock_text));
        assertEquals("国画", text(edit, R.id.hd_pt_category));
        type(edit, R.id.product_stock_text, "10");

        edit.findViewById(R.id.content_layout).performClick();
        ShadowActivity.IntentForResult req = next(edit);
        ProductDescActivity desc = Robolectric.buildActivity(ProductDescActivity.class, req.intent).setup().get();
        desc.findViewById(R.id.add_btn_layout).performClick();
        popup().getContentView().findViewById(R.id.add_pic).performClick();
        pickPicture(desc);
        ViewGroup body = (ViewGroup) desc.findViewById(R.id.body_layout);
        // The picture becomes the first child of body_layout; text1 is a separate first box.
        Api.await("the uploaded picture", () -> body.getChildCount() == 1);
        type(desc, R.id.text1, "宣纸手绘"); // the first box, typed after the picture
        desc.findViewById(R.id.add_btn_layout).performClick();
        popup().getContentView().findViewById(R.id.add_text).performClick();
        ((EditText) body.getChildAt(1)).setText("尺寸68x136");
        desc.findViewById(R.id.options_submit).performClick();
        // The description screen finishes on submit, and its result carries the content back to
        // the form.
        answer(edit, req, desc);

        edit.findViewById(R.id.freight_layout).performClick();
        pickFreight(edit, 0);
        edit.findViewById(R.id.immediate_release).performClick();
        // Saving an edit also finishes the form, with 保存成功 instead of the 审核 notice for a new
        // product.
        Api.await("the saved product", edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A new form built from the same Intent loads the product again, which shows what was
        // saved.
        AddProductActivity again = Robolectric.buildActivity(AddProductActivity.class, edit.getIntent()).setup().get();
        Api.await("the product", () -> "山水国画".equals(text(again, R.id.auction_name_tx)));
        String html = text(again, R.id.pproduct_content_text);
        // The description is stored as HTML: text1, then the image with the upload path, then the
        // added box, each followed by a <br/>.
        assertTrue(html, html.startsWith("宣纸手绘<br/><img src=\"/Storage/product/1/"));
        assertTrue(html, html.endsWith("\" width=\"100%\" /><br/>尺寸68x136<br/>"));
        assertEquals("10", text(again, R.id.product_stock_text));
        // The freight template chosen at position 0 and the stock of 10 are kept.
        assertEquals("全国包邮", text(again, R.id.starting_price_tx));
    }
}
