/*
 * Drives the seller's tool screens under Robolectric with one seeded seller account: adverts and
 * slot auctions, articles, comments and customers, messages, statistics charts and the balance.
 * Most tests log in through sellerHome, tap a cell of the seller home's tool grid, and take the
 * started screen with next(), which rebuilds it from the app's own Intent. Screens that return a
 * result are built separately, so the test forwards their result Intent to the caller with
 * receiveResult. Loads finish after clicks, so checks wait through Api.await or toast(), and
 * rows() reads lists back as text for exact comparison. Native graphics mode lets the picture
 * helpers write real PNG files for the upload paths.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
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

import fragment.AllCommentsFragment;
import fragment.CorrespondentsFragment;
import fragment.SellerAllMessageFragment;
import fragment.SellersFragment;
import widget.androidcharts.LineView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the seller's adverts, articles, comments, customers, messages, statistics and money, as the seller
 * songyan (shop 8001 松烟阁 of seed-seller-more.json) does them from the seller home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellerMoreJobsTest {

    // ---------------------------------------------------------------- helpers

    /** Logs the seller songyan in, launches the app and opens the seller tab. */
    private static FragmentActivity sellerHome() throws Exception {
        // The last argument is 1 for the seller logins in this file. The seller tab's fragment is
        // ready only once home() finds it.
        Api.login("songyan", "songyan123", 1);
        final FragmentActivity main = (FragmentActivity) StartTest.launch();
        main.findViewById(R.id.tab_sellers).performClick();
        Api.await("the seller home", () -> home(main) != null);
        return main;
    }

    /**
     * Fragment.isVisible is true only when the fragment is added, not hidden and its view is
     * attached and shown, so the wait in sellerHome also covers the fragment's creation.
     */
    private static Fragment home(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SellersFragment && f.isVisible()) return f;
        }
        return null;
    }

    /** Taps the cell of the seller home's tool grid and opens the screen it starts. */
    private static <T extends Activity> T grid(FragmentActivity main, int position, Class<T> type) {
        // The seller grid reuses the buyer_grid id. Positions used here: 6 customers, 7
        // statistics, 8 income, 10 articles, 11 adverts.
        GridView g = (GridView) home(main).getView().findViewById(R.id.buyer_grid);
        g.getAdapter().getView(position, null, g).findViewById(R.id.item_layout).performClick();
        return next(main, type);
    }

    /** The screen the activity asked to start, built from the app's own Intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the queued Intent off the queue, so each started screen can be taken only once,
        // and checks that it is the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the given views of each row of a list (a hidden view: ""), joined by " | ". */
    private static List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<String>();
        // A list with no adapter gives an empty result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                TextView v = (TextView) row.findViewById(id);
                // A hidden view adds "" but keeps its separator, so a comment without a reply
                // reads "name | text | ".
                sb.append(sb.length() == 0 ? "" : " | ").append(v.getVisibility() == View.VISIBLE ? v.getText() : "");
            }
            out.add(sb.toString());
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String expected) throws Exception {
        // Only the latest toast is compared, so the wait ends as soon as it carries this text.
        Api.await("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Pays the advert order of the row through the pay dialog, with the code it shows. */
    private static void pay(ListView list, int row, String password) {
        // btn_canpai on an advert-order row opens the pay dialog. Idling shows it so that
        // ShadowDialog can return it.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_canpai).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.paypwd)).setText(password);
        ((EditText) dialog.findViewById(R.id.ptcode)).setText(((TextView) dialog.findViewById(R.id.payCode)).getText());
        // The dialog's own payCode text is copied into the code field, so only the pay password
        // decides the outcome. btn_2 submits.
        dialog.findViewById(R.id.btn_2).performClick();
    }

    private static PopupWindow popup() {
        // The latest popup of the whole application, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** From the shown picture popup: 从相册选取, the gallery's answer (a picture file), then the crop screen's. */
    private static void pickPicture(Activity screen) throws Exception {
        // Storage and camera are granted first, so the picture path does not stop at a permission
        // request.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        popup().getContentView().findViewById(R.id.select_photo).performClick();
        // The gallery request is answered with a file Uri to a real PNG, after which the app asks
        // for a crop.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File picked = png(new File(Environment.getExternalStorageDirectory(), "picked.png"));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's output goes to the Uri the app passed as EXTRA_OUTPUT. The test writes a PNG
        // there before answering OK with an empty Intent.
        png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static File png(File f) throws Exception {
        // Creates the parent folders, then writes a 40×30 dark grey PNG at full quality, and
        // returns the same file.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(30, 30, 30));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static AdvertiseLocationManagementActivity advertOrders(FragmentActivity main) throws Exception {
        // Grid cell 11 opens the advert hub, whose location-management entry lists the seller's
        // slot orders.
        AdvertiseManagementActivity hub = grid(main, 11, AdvertiseManagementActivity.class);
        hub.findViewById(R.id.advertise_location_management).performClick();
        final AdvertiseLocationManagementActivity orders = next(hub, AdvertiseLocationManagementActivity.class);
        Api.await("the advert orders", () -> ((ListView) orders.findViewById(R.id.listview)).getAdapter() != null);
        return orders;
    }

    // ---------------------------------------------------------------- the advert hub, market promotion

    @Test
    public void theAdvertHubOpensTheMarketTheSlotsAndTheContents() throws Exception {
        // Each hub entry is clicked in turn and its screen taken with next, which checks its
        // class.
        FragmentActivity main = sellerHome();
        AdvertiseManagementActivity hub = grid(main, 11, AdvertiseManagementActivity.class);
        assertEquals("广告管理", text(hub, R.id.header_title));
        hub.findViewById(R.id.advertise_location_management).performClick();
        next(hub, AdvertiseLocationManagementActivity.class);
        hub.findViewById(R.id.advertise_material_management).performClick();
        next(hub, AdvertPositionActivity.class);
        hub.findViewById(R.id.market_promotion).performClick();
        assertEquals("市场推广", text(next(hub, AdvertMarketActivity.class), R.id.header_title));
    }

    @Test
    public void marketPromotionOpensTheSlotAuctionsAndTheBooth() throws Exception {
        FragmentActivity main = sellerHome();
        AdvertiseManagementActivity hub = grid(main, 11, AdvertiseManagementActivity.class);
        hub.findViewById(R.id.market_promotion).performClick();
        AdvertMarketActivity market = next(hub, AdvertMarketActivity.class);
        market.findViewById(R.id.home_advert).performClick();
        // The home-slot entry starts the auction list with type 1 and a title extra, which that
        // screen shows as its header, as the booth check below confirms.
        Intent list = shadowOf(market).getNextStartedActivity();
        assertEquals(AdvertAuctionListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("type", 0));
        assertEquals("首页广告位", list.getStringExtra("title"));
        market.findViewById(R.id.class_advert).performClick();
        next(market, AdvertProClassActivity.class);

        AdvertiseLocationManagementActivity orders = advertOrders(main);
        // The advert-order screen has its own way into market promotion, and that screen's booth
        // entry opens the same home-slot auction list.
        orders.findViewById(R.id.get_advertisement_qualifications).performClick();
        MarketPromotionActivity booth = next(orders, MarketPromotionActivity.class);
        assertEquals("市场推广", text(booth, R.id.header_title));
        booth.findViewById(R.id.home_booth).performClick();
        assertEquals("首页广告位", text(next(booth, AdvertAuctionListActivity.class), R.id.header_title));
    }

    // ---------------------------------------------------------------- advert-slot orders

    @Test
    public void theSellerSeesHisAdvertSlotsAndPaysOneWithThePayPassword() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        AdvertiseLocationManagementActivity orders = advertOrders(main);
        ListView list = (ListView) orders.findViewById(R.id.listview);
        // Three seeded orders: two unpaid home slots at 300.0 and 1500.0, and one paid news slot.
        assertEquals(Arrays.asList("首页广告位 | 状态：待支付 | 价格：￥300.0", "资讯广告位 | 状态：已支付 | 价格：￥150.0",
                "首页广告位 | 状态：待支付 | 价格：￥1500.0"), rows(list, R.id.advert_title, R.id.orderstatus, R.id.money));

        // The first password is wrong for this seller. The second succeeds, and row 0 reloads as
        // paid, now showing use_advert to fill the slot.
        pay(list, 0, "123456");
        toast("支付密码错误");
        pay(list, 0, "801801");
        toast("支付成功");
        Api.await("the reload", () -> rows(list, R.id.orderstatus).get(0).equals("状态：已支付"));
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.use_advert).getVisibility());
    }

    // ---------------------------------------------------------------- my advert contents

    @Test
    public void theSellerSeesHisAdvertContents() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        AdvertiseManagementActivity hub = grid(main, 11, AdvertiseManagementActivity.class);
        hub.findViewById(R.id.advertise_material_management).performClick();
        final AdvertPositionActivity mine = next(hub, AdvertPositionActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.listview);
        Api.await("the adverts", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("松烟墨专题 | 位置：2号 | 2027-01-05 00:00:00", "宣纸专题 | 位置：1号 | 2027-01-20 00:00:00"), rows(list, R.id.posi_title, R.id.posi_sort, R.id.expriess_time));
    }

    // ---------------------------------------------------------------- advert-slot auctions

    private static AdvertMarketActivity market(FragmentActivity main) {
        AdvertiseManagementActivity hub = grid(main, 11, AdvertiseManagementActivity.class);
        hub.findViewById(R.id.market_promotion).performClick();
        return next(hub, AdvertMarketActivity.class);
    }

    private static ListView slotAuctions(final AdvertAuctionListActivity screen) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.listview);
        Api.await("the slot auctions", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theSellerBidsOnAHomeSlotAndWinsItAtTheFixedPrice() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        AdvertMarketActivity market = market(main);
        market.findViewById(R.id.home_advert).performClick();
        AdvertAuctionListActivity slots = next(market, AdvertAuctionListActivity.class);
        ListView list = slotAuctions(slots);
        // Two home slots are open for bids, each with its starting price.
        assertEquals(Arrays.asList("首页广告位 1号 | 起拍价：￥500.0", "首页广告位 2号 | 起拍价：￥300.0"), rows(list, R.id.advert_title, R.id.onset_price));
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_canpai).performClick();
        final AdvertAuctionDetailActivity detail = next(slots, AdvertAuctionDetailActivity.class);
        Api.await("the slot's detail", () -> text(detail, R.id.content_title).equals("首页广告位 1号"));
        // The current price is ￥550, and the offer field starts at the lowest next bid, ￥600.0.
        assertEquals("￥550元", text(detail, R.id.tx_nowprice));
        assertEquals("￥600.0", text(detail, R.id.text_money));

        ((EditText) detail.findViewById(R.id.text_money)).setText("￥560");
        // An offer below that minimum is refused with the minimum in the toast; the ￥ typed in the
        // field is accepted.
        detail.findViewById(R.id.btn_offers).performClick();
        toast("出价不能低于￥600");
        ((EditText) detail.findViewById(R.id.text_money)).setText("￥3000");
        // 3000 reaches the slot's fixed price, so the auction ends at once in the seller's favour.
        // The bid count becomes 2 and an unpaid slot order is created.
        detail.findViewById(R.id.btn_offers).performClick();
        toast("恭喜您以一口价拍得该广告位，请在广告位管理中支付");
        assertEquals("已结束", text(detail, R.id.tx_statusname));
        assertEquals("历史出价(2次出价)", text(detail, R.id.auditing_tv));

        ListView orders = (ListView) advertOrders(main).findViewById(R.id.listview);
        // The new order is the fourth row, after the three seeded ones.
        assertEquals("首页广告位 | 状态：待支付 | 价格：￥3000.0", rows(orders, R.id.advert_title, R.id.orderstatus, R.id.money).get(3));
    }

    @Test
    public void categorySlotAuctionsAreListedUnderTheirCategory() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        AdvertMarketActivity market = market(main);
        market.findViewById(R.id.class_advert).performClick();
        final AdvertProClassActivity classes = next(market, AdvertProClassActivity.class);
        final ListView tree = (ListView) classes.findViewById(R.id.list_view_parent);
        Api.await("the categories", () -> tree.getAdapter() != null);
        // Each category row holds a grid of child categories. The first child of the first row
        // opens its slot auctions, titled with the child's name.
        GridView kids = (GridView) tree.getAdapter().getView(0, null, tree).findViewById(R.id.class_gridview);
        kids.getAdapter().getView(0, null, kids).findViewById(R.id.chind_text).performClick();
        AdvertAuctionListActivity slots = next(classes, AdvertAuctionListActivity.class);
        assertEquals("国画", text(slots, R.id.header_title));
        assertEquals(Arrays.asList("国画分类广告位 1号 | 起拍价：￥200.0"), rows(slotAuctions(slots), R.id.advert_title, R.id.onset_price));
    }

    // ---------------------------------------------------------------- fill a paid slot

    @Test
    public void theSellerFillsAPaidSlotWithAnArticleAndAPicture() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        AdvertiseLocationManagementActivity orders = advertOrders(main);
        ListView slots = (ListView) orders.findViewById(R.id.listview);
        // Row 1 is the paid news slot, and use_advert opens the form for it.
        slots.getAdapter().getView(1, null, slots).findViewById(R.id.use_advert).performClick();
        AddAdvertActivity add = next(orders, AddAdvertActivity.class);
        assertEquals("资讯广告位第1号广告位", text(add, R.id.header_title));
        // An empty form fails on the title first.
        add.findViewById(R.id.submit).performClick();
        assertEquals("请填写广告标题", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.layout_select).performClick();
        // The data picker is started for a result and built from that Intent, so it gets the
        // request's extras.
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        final SelectAdvertDataActivity select = Robolectric.buildActivity(SelectAdvertDataActivity.class, asked.intent).setup().get();
        final ListView data = (ListView) select.findViewById(R.id.listview);
        Api.await("the shop's articles", () -> data.getAdapter() != null);
        assertEquals(Arrays.asList("松烟墨的制作", "宣纸的保存", "冬季新品上架"), rows(data, R.id.item_title));
        ((CheckBox) data.getAdapter().getView(1, null, data).findViewById(R.id.item_check)).setChecked(true);
        // Idling lets the checkbox listener record the second article before the select button
        // reads the choice.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        select.findViewById(R.id.btn_select).performClick();
        assertTrue(select.isFinishing());
        // The picker's result Intent is handed to the form by hand, after which select_data shows
        // the chosen article's title.
        shadowOf(add).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("宣纸的保存", text(add, R.id.select_data));

        ((EditText) add.findViewById(R.id.advert_title)).setText("宣纸冬藏");
        // sel_btn shows the picture popup. pickPicture answers the gallery and crop requests, and
        // the popup closing marks the end of the upload.
        add.findViewById(R.id.sel_btn).performClick();
        pickPicture(add);
        Api.await("the picture's upload", () -> !popup().isShowing());
        add.findViewById(R.id.submit).performClick();
        toast("广告提交成功");
        AdvertPositionActivity mine = next(add, AdvertPositionActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.listview);
        Api.await("the adverts", () -> list.getAdapter() != null);
        // The new advert is listed first, in position 1, ahead of the two seeded ones.
        assertEquals(Arrays.asList("宣纸冬藏 | 位置：1号 | 2026-12-31 09:00:00", "松烟墨专题 | 位置：2号 | 2027-01-05 00:00:00",
                "宣纸专题 | 位置：1号 | 2027-01-20 00:00:00"), rows(list, R.id.posi_title, R.id.posi_sort, R.id.expriess_time));
    }

    // ---------------------------------------------------------------- articles

    private static ListView articleList(final ArticleManageActivity screen) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.listview);
        Api.await("the articles", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theSellerListsHisArticlesAndDeletesTwoOfThem() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        ArticleManageActivity screen = grid(main, 10, ArticleManageActivity.class);
        final ListView list = articleList(screen);
        // Three seeded articles, newest first. The two number columns are read as text.
        assertEquals(Arrays.asList("冬季新品上架 | 2026-12-09 16:00:00 | 0 | 2", "宣纸的保存 | 2026-12-08 10:00:00 | 3 | 12",
                "松烟墨的制作 | 2026-12-02 10:00:00 | 5 | 40"), rows(list, R.id.article_layout_title, R.id.article_time, R.id.text_1, R.id.text_2));

        // edit_submit switches the screen to edit mode, which shows the delete bar.
        screen.findViewById(R.id.edit_submit).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.information_edit).getVisibility());
        screen.findViewById(R.id.delete_btn).performClick();
        // Deleting with nothing checked gives only a toast.
        assertEquals("未选中项", ShadowToast.getTextOfLatestToast());
        for (int row : new int[]{0, 2}) {
            ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.ck_artice_btn)).setChecked(true);
        }
        // a row checked and then unchecked stays
        CheckBox kept = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.ck_artice_btn);
        kept.setChecked(true);
        kept.setChecked(false);
        // Idling lets the checkbox listeners run, so the selection holds rows 0 and 2 only when
        // delete is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.delete_btn).performClick();
        // Only the middle article, checked and then unchecked, remains.
        Api.await("the list without them", () -> rows(list, R.id.article_layout_title).equals(Arrays.asList("宣纸的保存")));
    }

    @Test
    public void theSellerPublishesAnArticleWithAChannelATextAndAPicture() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        ArticleManageActivity screen = grid(main, 10, ArticleManageActivity.class);
        articleList(screen);
        screen.findViewById(R.id.add_btn).performClick();
        AddArticeActivity add = next(screen, AddArticeActivity.class);
        // Validation order: with no title the form is incomplete, and with a title but no channel
        // it asks for a channel.
        add.findViewById(R.id.options_submit).performClick();
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.artice_title)).setText("洒金宣纸到货");
        add.findViewById(R.id.options_submit).performClick();
        assertEquals("请选择推广通道", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.spread_channel).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        ArticeCategoryActivity channels = Robolectric.buildActivity(ArticeCategoryActivity.class, asked.intent).setup().get();
        final ListView tree = (ListView) channels.findViewById(R.id.artice_category_list);
        Api.await("the channels", () -> tree.getAdapter() != null);
        // The channel tree is searched by name, not position. The first child of the matching row
        // is picked, and the picker finishes on that tap.
        View shopNews = null;
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            View row = tree.getAdapter().getView(i, null, tree);
            if (((TextView) row.findViewById(R.id.class_title_name)).getText().toString().equals("店铺动态")) shopNews = row;
        }
        GridView kids = (GridView) shopNews.findViewById(R.id.class_gridview);
        kids.getAdapter().getView(0, null, kids).findViewById(R.id.chind_text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(channels.isFinishing());
        // The picker's result is forwarded by hand, and the form then shows the child channel's
        // name.
        shadowOf(add).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(channels).getResultIntent());
        assertEquals("新品上架", text(add, R.id.spread_channel_tv));

        final LinearLayout body = (LinearLayout) add.findViewById(R.id.body_layout);
        // Each add_item_layout tap opens a popup: add_text appends an EditText to the body, and
        // add_pic a picture once it is uploaded.
        add.findViewById(R.id.add_item_layout).performClick();
        popup().getContentView().findViewById(R.id.add_text).performClick();
        ((EditText) body.getChildAt(0)).setText("四尺洒金，数量有限");
        add.findViewById(R.id.add_item_layout).performClick();
        popup().getContentView().findViewById(R.id.add_pic).performClick();
        pickPicture(add);
        // The picture becomes the body's second child, which is present only after the upload has
        // finished.
        Api.await("the uploaded picture", () -> body.getChildCount() == 2);
        add.findViewById(R.id.options_submit).performClick();
        toast("发布成功，等待平台审核！");
        List<String> titles = rows(articleList(next(add, ArticleManageActivity.class)), R.id.article_layout_title);
        // The list reopened after publishing holds the three seeded articles plus the new one,
        // even though it still waits for review.
        assertEquals(4, titles.size());
        assertTrue(titles.contains("洒金宣纸到货"));
    }

    // ---------------------------------------------------------------- comments and customers

    /** The list of the visible fragment of that type, once filled. */
    private static ListView shownList(final FragmentActivity screen, final Class<?> type, final int listId) throws Exception {
        // The lookup is redone on each poll, because the fragment and its view can appear after
        // the click.
        Api.await("the list of " + type.getSimpleName(), () -> {
            ListView l = shownListNow(screen, type, listId);
            return l != null && l.getAdapter() != null;
        });
        return shownListNow(screen, type, listId);
    }

    private static ListView shownListNow(FragmentActivity screen, Class<?> type, int listId) {
        ListView found = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The loop does not stop at the first match: the last visible fragment of the type, in
            // the manager's order, wins. Returns null when none is visible or none has a view.
            if (type.isInstance(f) && f.isVisible() && f.getView() != null) found = (ListView) f.getView().findViewById(listId);
        }
        return found;
    }

    /**
     * Ids read from each comment row: buyer name, comment text and reply text, which is empty when
     * hidden.
     */
    private static final int[] COMMENT = {R.id.commentser_name, R.id.comments_content, R.id.replay_content};

    @Test
    public void theSellerRepliesToABuyersComment() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        CustomerManageMentActivity customers = grid(main, 6, CustomerManageMentActivity.class);
        customers.findViewById(R.id.comment_management).performClick();
        final ListView list = shownList(customers, AllCommentsFragment.class, R.id.all_comments_list);
        assertEquals(Arrays.asList("周纸 | 质量不错 | ", "林墨 | 发货太慢 | ", "林墨 | 纸张一般 | 回复：感谢反馈，我们会改进", "林墨 | 墨色乌亮，很好用 | "),
                rows(list, COMMENT));
        // Row 2 already has a reply, so its reply button is gone.
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.reply).getVisibility());

        list.getAdapter().getView(1, null, list).findViewById(R.id.reply).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting the reply dialog with no text gives only a toast, and the dialog stays for
        // the second try.
        dialog.findViewById(R.id.btn_2).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_txt)).setText("已催快递，抱歉");
        dialog.findViewById(R.id.btn_2).performClick();
        toast("回复成功");
        // Row 1 reloads with the reply prefixed by 回复：.
        Api.await("the reply in the list", () -> rows(list, COMMENT).get(1).equals("林墨 | 发货太慢 | 回复：已催快递，抱歉"));
    }

    @Test
    public void theCommentTabsSortCommentsByTheirStars() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        CustomerManageMentActivity customers = grid(main, 6, CustomerManageMentActivity.class);
        customers.findViewById(R.id.comment_management).performClick();
        shownList(customers, AllCommentsFragment.class, R.id.all_comments_list);
        // The praise, middle and bad tabs filter the same fragment's list by star rating. Each
        // tab's texts are compared in order.
        int[] tabs = {R.id.praise, R.id.inthecomments, R.id.bad};
        String[][] expected = {{"质量不错", "墨色乌亮，很好用"}, {"纸张一般"}, {"发货太慢"}};
        for (int i = 0; i < tabs.length; i++) {
            customers.findViewById(tabs[i]).performClick();
            // Idling lets the tab switch run before the wait polls for the new rows.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            final List<String> want = Arrays.asList(expected[i]);
            Api.await("tab " + i, () -> {
                ListView l = shownListNow(customers, AllCommentsFragment.class, R.id.all_comments_list);
                return l != null && l.getAdapter() != null && rows(l, R.id.comments_content).equals(want);
            });
        }
    }

    @Test
    public void theSellerSeesHisCustomersAndWhatOneBought() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        CustomerManageMentActivity customers = grid(main, 6, CustomerManageMentActivity.class);
        customers.findViewById(R.id.correspondents).performClick();
        ListView list = shownList(customers, CorrespondentsFragment.class, R.id.correspondents_list);
        // paid orders only: zhouzhi's unpaid 200.0 and linmo's cancelled 150.0 don't count
        assertEquals(Arrays.asList("林墨 | 买家ID：linmo | 2 | 760.0", "周纸 | 买家ID：zhouzhi | 1 | 600.0"),
                rows(list, R.id.correspondents_name, R.id.buyersid, R.id.transaction_frequency, R.id.transaction_money));
        // Worked numbers for the first customer: 2 paid orders totalling 760.0 give an average of
        // 380.0, and the largest is 400.0, so the other is 360.0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_item).performClick();
        CustomerActivity one = next(customers, CustomerActivity.class);
        assertEquals(Arrays.asList("linmo", "林墨", "2026-12-09 15:00:00", "380.0", "2.0", "400.0", "2", "760.0"), Arrays.asList(
                text(one, R.id.text_username), text(one, R.id.text_nickname), text(one, R.id.last_buy_text), text(one, R.id.avg_jiaoyi_text),
                text(one, R.id.frequency_buy), text(one, R.id.max_order), text(one, R.id.goods_type), text(one, R.id.total_order_amount)));
    }

    // ---------------------------------------------------------------- messages

    private static final int[] MESSAGE = {R.id.customer_name, R.id.customer_message};

    private static SellerNewsActivity news(FragmentActivity main) {
        home(main).getView().findViewById(R.id.news).performClick();
        return next(main, SellerNewsActivity.class);
    }

    @Test
    public void theSellerReadsHisMessagesAndOpensTheBuyersChat() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        SellerNewsActivity news = news(main);
        ListView all = shownList(news, SellerAllMessageFragment.class, R.id.all_messages_list);
        // The all tab mixes a buyer's chat with system messages of two kinds.
        assertEquals(Arrays.asList("林墨 | 请问松烟墨还有货吗", "交易消息 | 订单8003已付款，请尽快发货", "通知消息 | 您的资讯广告位将于月底到期"),
                rows(all, MESSAGE));
        all.getAdapter().getView(0, null, all).performClick();
        final ChatActivity chat = next(news, ChatActivity.class);
        // A chat row opens ChatActivity with the buyer's user id 8002 as an extra, and the header
        // fills in with the buyer's name after a load.
        assertEquals(8002, chat.getIntent().getExtras().getLong("userid"));
        Api.await("the buyer's name", () -> text(chat, R.id.header_title).equals("林墨"));
        // the site's chat page is the seller's, who is signed in: the answer goes to the buyer
        assertTrue(new String(Api.http(shadowOf((WebView) chat.findViewById(R.id.chatview)).getLastLoadedUrl(), "content=%E6%9C%89%E8%B4%A7"), "UTF-8")
                .matches("(?s).*<title>林墨</title>.*<b>林墨</b>[^<]*<br>请问松烟墨还有货吗</p>.*<b>松烟阁</b>[^<]*<br>有货</p>.*"));

        // The user-message tab's fragment is taken as the last one in the manager. Its web view
        // loads the contact list for 8001.
        news.findViewById(R.id.user_message).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment contacts = news.getSupportFragmentManager().getFragments().get(news.getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(shadowOf((WebView) contacts.getView().findViewById(R.id.msgview)).getLastLoadedUrl().endsWith("Chats/ContactList/8001"));
    }

    @Test
    public void theSystemTabListsOnlySystemMessagesAndAReadOneLosesItsDot() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        SellerNewsActivity news = news(main);
        shownList(news, SellerAllMessageFragment.class, R.id.all_messages_list);
        news.findViewById(R.id.system_message).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The system tab reuses the same fragment class and list id, so shownList finds the
        // instance now shown.
        final ListView system = shownList(news, SellerAllMessageFragment.class, R.id.all_messages_list);
        Api.await("the system messages", () -> rows(system, MESSAGE).size() == 2);
        assertEquals("交易消息 | 订单8003已付款，请尽快发货", rows(system, MESSAGE).get(0));
        // The first system message shows its unread dot, and opening it starts the order's
        // details.
        assertEquals(View.VISIBLE, system.getAdapter().getView(0, null, system).findViewById(R.id.chatmessage_message).getVisibility());
        system.getAdapter().getView(0, null, system).performClick();
        assertEquals(BuyerOrderDetailsActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        // Opening it also removes the message's ACache entry, which the wait checks directly.
        Api.await("the message read", () -> news.getSupportFragmentManager().getFragments().size() > 0
                && util.ACache.get(news).getAsString("message_cache_key_1") == null);

        // Reopened from the seller home, the all list has the chat first, so that system message
        // is now row 1 and its dot is gone.
        final ListView again = shownList(news(main), SellerAllMessageFragment.class, R.id.all_messages_list);
        assertEquals(View.GONE, again.getAdapter().getView(1, null, again).findViewById(R.id.chatmessage_message).getVisibility());
    }

    // ---------------------------------------------------------------- statistics

    @SuppressWarnings("unchecked")
    private static List<Integer> chart(ChartsActivity charts) throws Exception {
        // LineView keeps its values in a private field, read here by reflection and compared as
        // integers.
        java.lang.reflect.Field f = LineView.class.getDeclaredField("dataList");
        f.setAccessible(true);
        return (List<Integer>) f.get(charts.findViewById(R.id.line_view));
    }

    private static StatisticsActivity statistics() throws Exception {
        Api.restart();
        // Sets shop.today before the login and the screens load. Both chart tests clear it in
        // finally.
        System.setProperty("shop.today", "2026-12-10");
        FragmentActivity main = sellerHome();
        final StatisticsActivity stats = grid(main, 7, StatisticsActivity.class);
        // The header showing the shop's name marks the load as done.
        Api.await("the statistics", () -> text(stats, R.id.statistics_head_title).equals("松烟阁"));
        return stats;
    }

    @Test
    public void theSellerSeesHisVisitsAndTheirSevenAndThirtyDayChart() throws Exception {
        try {
            StatisticsActivity stats = statistics();
            assertEquals(Arrays.asList("3", "8", "2", "8"), Arrays.asList(text(stats, R.id.yesterday_browse_tx),
                    text(stats, R.id.total_browse_volume_tx), text(stats, R.id.collection_tx), text(stats, R.id.zambia_tx)));
            stats.findViewById(R.id.visitor).performClick();
            ChartsActivity charts = next(stats, ChartsActivity.class);
            // Seven daily visit counts.
            assertEquals(Arrays.asList(0, 1, 0, 0, 0, 3, 2), chart(charts));
            charts.findViewById(R.id.thirty_day).performClick();
            List<Integer> thirty = chart(charts);
            assertEquals(30, thirty.size());
            // Worked check: the 7-day list equals the last seven of the 30. thirty[24]=1 is its
            // second value, and thirty[28], thirty[29] = 3, 2 are its last two. The four listed
            // values sum to 7, the whole 30-day total, so every other day is 0.
            assertEquals(Arrays.asList(1, 1, 3, 2), Arrays.asList(thirty.get(9), thirty.get(24), thirty.get(28), thirty.get(29)));
            assertEquals(7, thirty.stream().mapToInt(Integer::intValue).sum());
        } finally {
            // Cleared even when an assertion fails, so the property does not carry into later
            // tests in the same JVM.
            System.clearProperty("shop.today");
        }
    }

    @Test
    public void theOrderAndMoneyChartsCountOnlyPaidOrdersByDay() throws Exception {
        try {
            StatisticsActivity stats = statistics();
            stats.findViewById(R.id.statistics_order).performClick();
            assertEquals(Arrays.asList(1, 0, 0, 0, 0, 2, 0), chart(next(stats, ChartsActivity.class)));
            stats.findViewById(R.id.amount_of_money).performClick();
            // Money per day for the same days: 400 on the first and 960 on the sixth. 400 + 960 =
            // 1360, the 760.0 plus 600.0 that the customer list gives for the two buyers' paid
            // orders.
            assertEquals(Arrays.asList(400, 0, 0, 0, 0, 960, 0), chart(next(stats, ChartsActivity.class)));
        } finally {
            System.clearProperty("shop.today");
        }
    }

    // ---------------------------------------------------------------- balance and top-up

    private static IncomeActivity income(FragmentActivity main) throws Exception {
        final IncomeActivity income = grid(main, 8, IncomeActivity.class);
        // The balance text starts with ￥ once it has loaded.
        Api.await("the balance", () -> text(income, R.id.income_money).startsWith("￥"));
        return income;
    }

    /**
     * Type name, time and signed amount of each balance record.
     */
    private static final int[] CAPITAL = {R.id.typename, R.id.time, R.id.integral};

    @Test
    public void theSellerSeesHisBalanceAndItsDetails() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        IncomeActivity income = income(main);
        assertEquals("￥ 1250.0", text(income, R.id.income_money));
        income.findViewById(R.id.more_balance).performClick();
        BalanceDetailActivity details = next(income, BalanceDetailActivity.class);
        // Idling fills the list before it is read. The default filter shows only the top-up, and
        // selection 2 shows only the advert payment.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) details.findViewById(R.id.listview);
        assertEquals(Arrays.asList("充值 | 2026-11-01 10:00:00 | +1000.0"), rows(list, CAPITAL));
        ((Spinner) details.findViewById(R.id.spinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        // The list is looked up again after the filter change.
        list = (ListView) details.findViewById(R.id.listview);
        assertEquals(Arrays.asList("广告位支付 | 2026-12-01 09:00:00 | -150.0"), rows(list, CAPITAL));
    }

    @Test
    public void aSellerWithoutAPayPasswordIsAskedForOneBeforeTheBalance() throws Exception {
        Api.restart();
        Api.login("xinpu", "xinpu123", 1);
        final FragmentActivity main = (FragmentActivity) StartTest.launch();
        main.findViewById(R.id.tab_sellers).performClick();
        Api.await("the seller home", () -> home(main) != null);
        final IncomeActivity income = grid(main, 8, IncomeActivity.class);
        // A seller account with no pay password gets a toast and is sent to ModifyPwdActivity for
        // a result, with showtype 2.
        toast("请先设置支付密码");
        ShadowActivity.IntentForResult asked = shadowOf(income).getNextStartedActivityForResult();
        assertEquals(ModifyPwdActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(2, asked.intent.getIntExtra("showtype", 0));
    }

    @Test
    public void payingASlotTakesItsPriceFromTheBalanceWhenItIsEnough() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        ListView list = (ListView) advertOrders(main).findViewById(R.id.listview);
        // Worked numbers: the 1500.0 slot exceeds the 1250.0 balance, so the payment fails.
        pay(list, 2, "801801");
        toast("余额不足，请先充值");

        // the buyer linmo confirms the receipt of the shipped order 8002 (￥360.0): the shop's 货款收入
        Api.login("linmo", "linmo123", 0);
        final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        orders.findViewById(R.id.distribution).performClick();
        // A one-slot array lets the lambda store the list it finds.
        final ListView[] shipped = new ListView[1];
        Api.await("the shipped order", () -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
                // Unlike home(), any DistributionFragment with a view is accepted here, and the
                // last one found wins.
                if (f instanceof fragment.DistributionFragment && f.getView() != null) shipped[0] = (ListView) f.getView().findViewById(R.id.dpay_list);
            }
            return shipped[0] != null && shipped[0].getAdapter() != null;
        });
        // Row 0 of the buyer's shipping tab; the buyer's own pay password confirms the receipt.
        shipped[0].getAdapter().getView(0, null, shipped[0]).findViewById(R.id.dpay_cash_pay).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) popup().getContentView().findViewById(R.id.pay_edit_int)).setText("802802");
        popup().getContentView().findViewById(R.id.pay_btn_ok).performClick();
        toast("收货成功");

        // Back as the seller: 1250.0 + 360.0 = 1610.0 covers the 1500.0, leaving 110.0.
        main = sellerHome();
        pay((ListView) advertOrders(main).findViewById(R.id.listview), 2, "801801");
        toast("支付成功");
        IncomeActivity income = income(main);
        assertEquals("￥ 110.0", text(income, R.id.income_money));
        income.findViewById(R.id.more_balance).performClick();
        BalanceDetailActivity shown = next(income, BalanceDetailActivity.class);
        ((Spinner) shown.findViewById(R.id.spinner)).setSelection(1);
        // Selection 1 lists two incoming records, with the new sale income first.
        ShadowLooper.idleMainLooper();
        ListView details = (ListView) shown.findViewById(R.id.listview);
        assertEquals(2, details.getAdapter().getCount());
        assertTrue(rows(details, CAPITAL).get(0).matches("货款收入 \\| .* \\| \\+360.0"));
        ((Spinner) shown.findViewById(R.id.spinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        // Selection 2 lists the slot payment first.
        assertTrue(rows((ListView) shown.findViewById(R.id.listview), CAPITAL).get(0).matches("广告位支付 \\| .* \\| -1500.0"));
    }

    @Test
    public void aTopUpWaitsForItsPaymentAndLeavesTheBalanceAsItWas() throws Exception {
        Api.restart();
        FragmentActivity main = sellerHome();
        IncomeActivity income = income(main);
        income.findViewById(R.id.charge_layout).performClick();
        ChargePayActivity charge = next(income, ChargePayActivity.class);
        assertEquals("充值账户：songyan", text(charge, R.id.t_user));
        charge.findViewById(R.id.next).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) charge.findViewById(R.id.charge_txt)).setText("200");
        charge.findViewById(R.id.next).performClick();
        // peekNextStartedActivity leaves the Intent queued, so next() below can still take it.
        Api.await("the payment screen", () -> shadowOf(charge).peekNextStartedActivity() != null);
        PaymentOrderActivity payment = next(charge, PaymentOrderActivity.class);
        assertEquals("￥200.0", text(payment, R.id.order_amount_tx));
        // The order number is generated, so only its form is checked.
        assertTrue(text(payment, R.id.order_number).matches("订  单  号：\\d+"));
        payment.findViewById(R.id.usezfb_check).performClick();
        payment.findViewById(R.id.btn_pay).performClick();
        // The payment fails, and the balance stays at 1250.0.
        toast("支付失败");
        assertEquals("￥ 1250.0", text(income(main), R.id.income_money));
    }

    // ---------------------------------------------------------------- seller registration page

    @Test
    public void theSellerRegistrationPageShowsItsBoxAndGoesBack() throws Exception {
        // Uses Api.start, not restart. The page shows its pop popup as soon as it is set up, and
        // the back button finishes it.
        Api.start();
        SellerRegisterActivity page = Robolectric.buildActivity(SellerRegisterActivity.class).setup().get();
        assertTrue(page.pop.isShowing());
        page.findViewById(R.id.forget_password_back).performClick();
        assertTrue(page.isFinishing());
    }
}
