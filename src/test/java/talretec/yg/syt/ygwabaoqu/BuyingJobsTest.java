/*
 * Drives the app's buying screens under Robolectric, from search and the product page through the
 * store, cart, order confirmation and payment, and checks both what the screens show and what the
 * app's models hold afterwards. The private helpers chain into one another: product() reaches a
 * product page from the launcher, centre() and cart() reach the buyer centre's screens, and
 * settle() and submit() go from the cart to the order confirmation and then the payment screen.
 * next(), picker() and answer() build each following activity from the Intent the previous one
 * started, or hand a picker's result back to the screen that opened it. Most tests call
 * Api.restart() and Api.login first, and they wait through Api.await with a condition wherever a
 * screen fills in after its data arrives. The static field centre keeps the buyer-centre view from
 * the latest centre() call, and the checkout test reads it later; cartRules and checkoutRules skip
 * the screens and call the model classes directly.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the product page, store, cart, checkout and payment, on the seed of
 * seed-buy.json: the buyer chake/chake123 (id 2001, pay password 222222) and the shop 清风茶舍 (2001).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyingJobsTest {

    /** The screen the activity asked to start, built from the app's own Intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the recorded Intent off the queue, so each started screen
        // can be fetched only once. The class-name check fails early when the app opened a
        // different screen than expected, and setup() runs the new activity through create, start
        // and resume with that same Intent, so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The cast needs the id to name a TextView or a subclass such as Button or EditText; a wrong
     * id fails with a null pointer or a class cast error.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The content of the spec popup the product page shows (its field pop). */
    private static View popup(ProductIntroductionActivity page) throws Exception {
        // Callers read this right after the addcar or immediately tap that shows the popup, and
        // they read it again after every tap instead of keeping an old content view.
        java.lang.reflect.Field f = ProductIntroductionActivity.class.getDeclaredField("pop");
        f.setAccessible(true);
        return ((android.widget.PopupWindow) f.get(page)).getContentView();
    }

    /**
     * Returns the latest toast at once, without waiting, so it suits toasts raised synchronously
     * by the tap just made; a toast left over from an earlier step would be returned as well.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast shows the text. */
    private static void toast(final String expected) throws Exception {
        // Unlike toast(), this polls until the text matches, for toasts that appear only after the
        // app's request answers; an equal text left by an earlier step satisfies it at once.
        Api.await("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the launcher, logged in as chake: the buyer centre's grid cell 6 opens the cart, loaded. */
    private static ShoppingCarActivity cart() throws Exception {
        // Grid cell 6 of the buyer centre opens the cart; loadedCart then waits for its list. As a
        // side effect centre() sets the centre field, which the checkout test reads later.
        return loadedCart(centre(6, ShoppingCarActivity.class));
    }

    /** The buyer centre that centre(…) opened last. */
    private static View centre;

    /** From the launcher, logged in as chake: the screen that the buyer centre's grid cell opens. */
    private static <T extends Activity> T centre(int cell, Class<T> type) throws Exception {
        // Logs in before the launch so the main screen opens with the buyer's session; role 0 is
        // used for the buyer throughout, while the seller login in the chat test passes 1.
        Api.login("chake", "chake123", 0);
        final FragmentActivity main = (FragmentActivity) StartTest.launch();
        // The tab click attaches the buyer fragment, but its view may be created later, so the
        // wait checks both the fragment's type and a non-null view.
        main.findViewById(R.id.tab_buyer).performClick();
        Api.await("the buyer centre", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof fragment.BuyersFragment && f.getView() != null) return true;
            }
            return false;
        });
        // The scan repeats the wait's search to pick up the view; when more than one
        // BuyersFragment is listed, the last one in the list is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof fragment.BuyersFragment) centre = f.getView();
        }
        // The cell's view is built from the grid adapter instead of taken from the laid-out
        // children, so the click runs whatever listener the adapter set in getView: cell 6 opens
        // the cart and cell 0 the order list.
        GridView grid = (GridView) centre.findViewById(R.id.buyer_grid);
        grid.getAdapter().getView(cell, null, grid).findViewById(R.id.item_layout).performClick();
        return next(main, type);
    }

    private static ShoppingCarActivity loadedCart(final ShoppingCarActivity cart) throws Exception {
        // An empty cart hides the list (GONE) and never needs an adapter, so either state ends the
        // wait; the checkout test depends on this when it reopens the cart after every line was
        // ordered.
        Api.await("the cart", () -> cart.findViewById(R.id.shopping_car_list).getVisibility() == View.GONE
                || ((GridView) cart.findViewById(R.id.shopping_car_list)).getAdapter() != null);
        return cart;
    }

    /** The cart's lines as rows: shop name, then each line's row view. */
    private static List<View> lines(ShoppingCarActivity cart, List<String> out) {
        // Flattens a two-level list: each shop row holds its own ListView of lines, and the
        // returned rows and the out strings share one index across all shops, in shop order. In
        // the seed cart, rows 0 and 1 are the first shop's two lines and row 2 is the second
        // shop's.
        GridView shops = (GridView) cart.findViewById(R.id.shopping_car_list);
        List<View> rows = new ArrayList<View>();
        // The adapter check makes an empty cart return an empty list instead of failing.
        for (int i = 0; shops.getAdapter() != null && i < shops.getAdapter().getCount(); i++) {
            // Each getView call builds fresh views, so the rows handed back are detached from the
            // screen; clicks on them still reach the adapter's listeners, and tests read
            // quantities back from these same row views.
            View shop = shops.getAdapter().getView(i, null, shops);
            ListView part = (ListView) shop.findViewById(R.id.shopping_car_part_list);
            for (int j = 0; j < part.getAdapter().getCount(); j++) {
                View row = part.getAdapter().getView(j, null, part);
                rows.add(row);
                // Each entry is the shop name, line text, price, then x and the quantity, for
                // example 清风茶舍 明前龙井 250g ￥88.0 x2.
                out.add(((TextView) shop.findViewById(R.id.shopping_car_shopname)).getText() + " "
                        + ((TextView) row.findViewById(R.id.shopping_car_content)).getText() + " "
                        + ((TextView) row.findViewById(R.id.shopping_car_price)).getText() + " x"
                        + ((TextView) row.findViewById(R.id.shopping_car_number)).getText());
            }
        }
        return rows;
    }

    /** Waits until the cart the app loads for chake holds the quantity at the line (the app's update is not awaited). */
    private static void held(final int line, final int quantity) throws Exception {
        // Reads the saved cart for user 2001 through the model instead of the screen, so the check
        // passes only once the change is in storage.
        Api.await("quantity " + quantity, () -> {
            List<enty.Listlist> all = new ArrayList<enty.Listlist>();
            for (enty.List shop : new model.impl.ShoppingCarModel().getShoppingcar(2001).getList()) all.addAll(shop.getList());
            return all.get(line).getNum() == quantity;
        });
    }

    /** The screen the activity started for a result, built from the app's Intent. */
    private static <T extends Activity> T picker(Activity from, Class<T> type) {
        // Pickers are started for a result, and those Intents sit in a separate queue from the one
        // next() reads, so they must be fetched here.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the picker's answer back to the screen that opened it, as Android does when the picker finishes. */
    private static void answer(Activity picker, Activity to) {
        // The picker must have called finish, which is how it returns its result; receiveResult
        // finds the request by the picker's Intent and passes its result code and data to the
        // opener's onActivityResult.
        assertTrue(picker.isFinishing());
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Checks the cart's lines at the positions and taps 结算: the order confirmation, loaded. */
    private static MakeSureOrderActivity settle(ShoppingCarActivity cart, int... lines) throws Exception {
        // Checks the rows at the given positions, which follow lines(), so settle(cart, 0, 1, 2)
        // checks every line of the seed cart before 结算 is tapped.
        List<View> rows = lines(cart, new ArrayList<String>());
        for (int i : lines) rows.get(i).findViewById(R.id.shopping_car_check).performClick();
        cart.findViewById(R.id.shopcar_settlement).performClick();
        final MakeSureOrderActivity order = next(cart, MakeSureOrderActivity.class);
        // A total that starts with ￥ is taken as the sign that the order details have loaded.
        Api.await("the order", () -> text(order, R.id.combined).startsWith("￥"));
        return order;
    }

    /** Taps 提交 on the order confirmation: the payment screen. */
    private static PaymentOrderActivity submit(final MakeSureOrderActivity order) throws Exception {
        // The screen finishes once the order is made, and only then are the success toast checked
        // and the payment screen fetched.
        order.findViewById(R.id.make_sure).performClick();
        Api.await("the submitted order", order::isFinishing);
        assertEquals("提交订单成功！", toast());
        return next(order, PaymentOrderActivity.class);
    }

    /** Opens the screen's top-right menu (its PopWinShare field) and taps the row. */
    private static void menu(Activity a, int row) throws Exception {
        // getDeclaredField looks only at the activity's own class, so the screen itself must
        // declare popWinShare.
        java.lang.reflect.Field f = a.getClass().getDeclaredField("popWinShare");
        f.setAccessible(true);
        // The store opens its menu from a different button than the other screens, and the tap
        // comes before the field is read because it shows the popup whose content view is then
        // searched for the row.
        a.findViewById(a instanceof StoreActivity ? R.id.storeshare_buttom : R.id.set_options).performClick();
        ((android.widget.PopupWindow) f.get(a)).getContentView().findViewById(row).performClick();
    }

    /** The store opened from the product page's shop row, loaded. */
    private static StoreActivity store() throws Exception {
        // Starts from Api.restart() and a buyer session, then reaches the store through the
        // product page's shop row; a store name in the header marks the store's data as loaded.
        Api.restart();
        Api.login("chake", "chake123", 0);
        ProductIntroductionActivity page = product("青瓷茶盏");
        page.findViewById(R.id.into_shop).performClick();
        final StoreActivity store = next(page, StoreActivity.class);
        Api.await("the store", () -> text(store, R.id.store_name).equals("清风茶舍"));
        return store;
    }

    private static List<String> hot(StoreActivity store) {
        // Names come from the adapter's enty.Products items rather than from rendered text; an
        // unset adapter gives an empty list.
        GridView g = (GridView) store.findViewById(R.id.hot_products);
        List<String> out = new ArrayList<String>();
        for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
            out.add(((enty.Products) g.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** Taps the child of a category list (ClassAdapter rows holding ChindClassAdapter grids). */
    private static void pickClass(ListView list, int row, int child) {
        // Each category row hosts a grid of children; building the row, then the child, from their
        // adapters and clicking the child's text runs the adapter's selection listener.
        View r = list.getAdapter().getView(row, null, list);
        GridView g = (GridView) r.findViewById(R.id.class_gridview);
        g.getAdapter().getView(child, null, g).findViewById(R.id.chind_text).performClick();
    }

    /** From the launcher: search the keyword, tap the first product of the list, wait for its page. */
    private static ProductIntroductionActivity product(String keyword) throws Exception {
        // Walks the search box, the search screen, the keyword submit and the result list; the
        // results live in one of PaintActivity's fragments, so every fragment is checked for a
        // default_gridView that has items.
        Activity main = StartTest.launch();
        main.findViewById(R.id.search_textview).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.txt_serach)).setText(keyword);
        search.findViewById(R.id.edit_submit).performClick();
        final PaintActivity list = next(search, PaintActivity.class);
        Api.await("the product list", () -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                GridView g = f.getView() == null ? null : (GridView) f.getView().findViewById(R.id.default_gridView);
                if (g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0) return true;
            }
            return false;
        });
        // The same search runs again to click item 0 of the first grid that has items;
        // performItemClick with a built view runs the grid's OnItemClickListener as a touch would.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            GridView g = f.getView() == null ? null : (GridView) f.getView().findViewById(R.id.default_gridView);
            if (g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0) {
                g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
                break;
            }
        }
        final ProductIntroductionActivity page = next(list, ProductIntroductionActivity.class);
        // A product's name may be longer than the search keyword, so a name that contains the
        // keyword is accepted.
        Api.await("the product page", () -> text(page, R.id.product_introduction_name).equals(keyword) || text(page, R.id.product_introduction_name).contains(keyword));
        return page;
    }

    // view a product, its description and comments tabs; the visit leaves a footprint
    @Test
    public void viewAProductItsTabsAndTheFootprint() throws Exception {
        Api.restart();
        Api.login("chake", "chake123", 0);
        final ProductIntroductionActivity page = product("青瓷茶盏");
        assertEquals("￥198.0", text(page, R.id.product_introduction_price));
        assertEquals("清风茶舍", text(page, R.id.shop_name));
        assertEquals("月销：3", text(page, R.id.onthepin));
        // the gallery: the product's two pictures, at the addresses the page asks the site for
        assertEquals(2, ((android.support.v4.view.ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
        String[] gallery = org.robolectric.util.ReflectionHelpers.getField(page, "images");
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/shop-api/site/img/shop.png")), Api.http(gallery[1], null)));

        page.findViewById(R.id.product_comment).performClick();
        // The comments tab fills its list later, so the wait needs both the list view and its
        // adapter.
        Api.await("the comments", () -> {
            ListView lv = (ListView) page.findViewById(R.id.product_comment_list);
            return lv != null && lv.getAdapter() != null;
        });
        ListView lv = (ListView) page.findViewById(R.id.product_comment_list);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            shown.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.comments_content)).getText().toString());
        }
        assertEquals("[包装一般, 釉色很正，手感好]", shown.toString());
        // Switching to the description shows its web view and hides the empty-data text.
        page.findViewById(R.id.product_desc).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.product_desc_webview).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.no_data_text).getVisibility());
        // The footprint is recorded after the visit, so the model for user 2001 is polled until
        // one day holds an entry whose first product is the one viewed.
        Api.await("the footprint", () -> {
            List<enty.FootPrint> days = new model.impl.GetFootModel().getFoot(2001);
            return days != null && days.size() == 1 && days.get(0).getList().get(0).getName().equals("青瓷茶盏");
        });
    }

    // add to the cart with a chosen spec; no spec, and more than the spec's stock, are refused
    @Test
    public void addToTheCartWithAChosenSpec() throws Exception {
        Api.restart();
        Api.login("chake", "chake123", 0);
        ProductIntroductionActivity page = product("青瓷茶盏");
        // addcar opens the spec popup with two colours and two sizes; the third colour slot is
        // hidden because the product offers only two.
        page.findViewById(R.id.addcar).performClick();
        View pop = popup(page);
        assertEquals("粉青 梅子青 大 小", ((TextView) pop.findViewById(R.id.color1)).getText() + " " + ((TextView) pop.findViewById(R.id.color2)).getText()
                + " " + ((TextView) pop.findViewById(R.id.specification1)).getText() + " " + ((TextView) pop.findViewById(R.id.specification2)).getText());
        assertEquals(View.GONE, pop.findViewById(R.id.color3).getVisibility());
        // Confirming before a colour and a size are chosen is refused at once, so the immediate
        // toast() is enough.
        pop.findViewById(R.id.shoppop_sure).performClick();
        assertEquals("请选择规格", toast());

        // Colour 1 with size 2, and + pressed twice from the starting 1, gives 3; that spec has
        // only 2 in stock, and the refusal comes back from a request, so the waiting toast() is
        // used.
        pop.findViewById(R.id.color1).performClick();
        pop.findViewById(R.id.specification2).performClick();
        pop.findViewById(R.id.shoppop_add).performClick();
        pop.findViewById(R.id.shoppop_add).performClick();
        assertEquals("3", ((TextView) pop.findViewById(R.id.shoppop_number)).getText().toString());
        pop.findViewById(R.id.shoppop_sure).performClick();
        toast("库存不足，该规格仅剩2只");

        // A second open reads the popup afresh; two + and one - give 1 + 2 - 1 = 2, and the main
        // looper is idled so the - tap's queued UI work runs before the number is read.
        page.findViewById(R.id.addcar).performClick();
        pop = popup(page);
        pop.findViewById(R.id.color2).performClick();
        pop.findViewById(R.id.specification1).performClick();
        pop.findViewById(R.id.shoppop_add).performClick();
        pop.findViewById(R.id.shoppop_add).performClick();
        pop.findViewById(R.id.shoppop_down).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) pop.findViewById(R.id.shoppop_number)).getText().toString());
        pop.findViewById(R.id.shoppop_sure).performClick();
        toast("已加入购物车");

        // The cart opened from the page must show the new line under its shop with quantity 2.
        page.findViewById(R.id.into_shopcar).performClick();
        ShoppingCarActivity cart = loadedCart(next(page, ShoppingCarActivity.class));
        List<String> shown = new ArrayList<String>();
        lines(cart, shown);
        assertTrue(shown.toString(), shown.contains("清风茶舍 青瓷茶盏 梅子青 大 ￥198.0 x2"));
    }

    // buy now puts the chosen spec in the cart and goes straight to the order confirmation
    @Test
    public void buyNowGoesToTheOrderConfirmation() throws Exception {
        Api.restart();
        Api.login("chake", "chake123", 0);
        ProductIntroductionActivity page = product("青瓷茶盏");
        // immediately opens the same popup; after confirming, the page finishes and starts the
        // order confirmation for that one line, so the total is the single price ￥198.0 and the
        // default address is filled in.
        page.findViewById(R.id.immediately).performClick();
        View pop = popup(page);
        pop.findViewById(R.id.color1).performClick();
        pop.findViewById(R.id.specification1).performClick();
        pop.findViewById(R.id.shoppop_sure).performClick();
        Api.await("the page closing", page::isFinishing);
        final MakeSureOrderActivity order = next(page, MakeSureOrderActivity.class);
        Api.await("the order", () -> text(order, R.id.combined).startsWith("￥"));
        assertEquals("￥198.0", text(order, R.id.combined));
        assertEquals("收货人：王小茶", text(order, R.id.makesure_name));
    }

    // the cart lists its lines by shop
    @Test
    public void viewTheCartByShop() throws Exception {
        Api.restart();
        ShoppingCarActivity cart = cart();
        List<String> shown = new ArrayList<String>();
        lines(cart, shown);
        // Three lines across two shops, grouped by shop in the order the cart returns them.
        assertEquals("[清风茶舍 竹制茶盘 原竹 40cm ￥120.0 x1, 清风茶舍 明前龙井 250g ￥88.0 x2, 墨香斋 狼毫毛笔 黑 小楷 ￥66.0 x1]", shown.toString());
    }

    // + and - change a line's quantity and the total; the cart keeps the new quantity
    @Test
    public void changeAQuantity() throws Exception {
        Api.restart();
        ShoppingCarActivity cart = cart();
        List<String> shown = new ArrayList<String>();
        List<View> rows = lines(cart, shown);
        // Select-all checks every line, so the total is 120×1 + 88×2 + 66×1 = 362.
        cart.findViewById(R.id.shopping_car_allcheck).performClick();
        assertEquals("￥362.0", text(cart, R.id.sum_total));
        rows.get(1).findViewById(R.id.shopping_car_add).performClick();
        held(1, 3);
        rows.get(1).findViewById(R.id.shopping_car_add).performClick();
        held(1, 4);
        assertEquals("￥538.0", text(cart, R.id.sum_total));
        rows.get(1).findViewById(R.id.shopping_car_reduce).performClick();
        held(1, 3);
        assertEquals("3", ((TextView) rows.get(1).findViewById(R.id.shopping_car_number)).getText().toString());
        assertEquals("￥450.0", text(cart, R.id.sum_total));
        rows.get(0).findViewById(R.id.shopping_car_reduce).performClick();
        assertEquals("1", ((TextView) rows.get(0).findViewById(R.id.shopping_car_number)).getText().toString());
        // A new cart screen built from the same Intent reloads from storage, which proves quantity
        // 3 was kept.
        ShoppingCarActivity again = loadedCart(Robolectric.buildActivity(ShoppingCarActivity.class, cart.getIntent()).setup().get());
        shown.clear();
        lines(again, shown);
        assertEquals("清风茶舍 明前龙井 250g ￥88.0 x3", shown.get(1));
    }

    // + on an unchecked line leaves the total; + on a checked line adds its price
    @Test
    public void onlyCheckedLinesCountInTheTotal() throws Exception {
        Api.restart();
        ShoppingCarActivity cart = cart();
        List<View> rows = lines(cart, new ArrayList<String>());
        rows.get(0).findViewById(R.id.shopping_car_check).performClick();
        rows.get(1).findViewById(R.id.shopping_car_add).performClick();
        held(1, 3);
        assertEquals("￥120.0", text(cart, R.id.sum_total));
        rows.get(0).findViewById(R.id.shopping_car_add).performClick();
        held(0, 2);
        assertEquals("￥240.0", text(cart, R.id.sum_total));
    }

    // in edit mode the checked lines are deleted and the cart reloads
    @Test
    public void deleteCartItems() throws Exception {
        Api.restart();
        final ShoppingCarActivity cart = cart();
        List<String> shown = new ArrayList<String>();
        List<View> rows = lines(cart, shown);
        // The edit button turns the settlement button into a delete button, which its label shows.
        cart.findViewById(R.id.editor).performClick();
        assertEquals("删除", text(cart, R.id.shopcar_settlement));
        // Rows 0 and 2 are one line from each shop; deleting them leaves only the middle line.
        rows.get(0).findViewById(R.id.shopping_car_check).performClick();
        rows.get(2).findViewById(R.id.shopping_car_check).performClick();
        cart.findViewById(R.id.shopcar_settlement).performClick();
        toast("已删除2件商品");
        // The reload replaces the adapters, so the wait calls lines() again until one line
        // remains, and the old row views are not used afterwards.
        Api.await("the reload", () -> {
            List<String> now = new ArrayList<String>();
            lines(cart, now);
            return now.size() == 1;
        });
        shown.clear();
        lines(cart, shown);
        assertEquals("[清风茶舍 明前龙井 250g ￥88.0 x2]", shown.toString());
    }

    // check out: nothing chosen is refused; the address, invoice and coupon pickers; the orders are
    // made from the chosen lines, per shop, at the picked address, less the coupon
    @Test
    public void checkOutWithTheAddressInvoiceAndCouponPickers() throws Exception {
        Api.restart();
        ShoppingCarActivity cart = cart();
        // Checking and then unchecking the first line shows that the total follows the check box,
        // 120 then 0, and 结算 with nothing checked is refused.
        View first = lines(cart, new ArrayList<String>()).get(0);
        first.findViewById(R.id.shopping_car_check).performClick();
        assertEquals("￥120.0", text(cart, R.id.sum_total));
        first.findViewById(R.id.shopping_car_check).performClick();
        cart.findViewById(R.id.shopcar_settlement).performClick();
        assertEquals("请选择商品", toast());
        assertEquals("￥0.0", text(cart, R.id.sum_total));
        // With all three lines checked the order totals 362, the default address is filled in, and
        // two shop coupons are offered.
        final MakeSureOrderActivity order = settle(cart, 0, 1, 2);
        assertEquals("￥362.0", text(order, R.id.combined));
        assertEquals("收货人：王小茶", text(order, R.id.makesure_name));
        assertEquals("店铺优惠劵（2）", text(order, R.id.store_coupons_tx));
        // the points offered are those the buyer centre counts
        assertEquals("300", text(order, R.id.canuse_integral));
        // centre still holds the buyer-centre view that cart() opened, so its points label is
        // compared with the points the order offers; it is polled because the centre may fill the
        // label after it opens.
        Api.await("the centre's points", () -> "300".equals(((TextView) centre.findViewById(R.id.available_points_text)).getText().toString()));

        // Tapping item 1 in the address picker chooses the second address, and answer() hands it
        // back so the order shows that recipient.
        order.findViewById(R.id.getAddress).performClick();
        final ReciveAddressActivity address = picker(order, ReciveAddressActivity.class);
        Api.await("the addresses", () -> ((ListView) address.findViewById(R.id.reciveaddress_list)).getAdapter() != null);
        ListView al = (ListView) address.findViewById(R.id.reciveaddress_list);
        al.performItemClick(al.getAdapter().getView(1, null, al), 1, 1);
        answer(address, order);
        assertEquals("收货人：李二", text(order, R.id.makesure_name));

        // The invoice picker's choices come back as text on the order's invoice row, including the
        // entered title 清风科技.
        order.findViewById(R.id.the_invoice_row).performClick();
        InvoiceOrderActivity invoice = picker(order, InvoiceOrderActivity.class);
        ((android.widget.RadioButton) invoice.findViewById(R.id.is_should)).setChecked(true);
        ((EditText) invoice.findViewById(R.id.invoice_input_title)).setText("清风科技");
        ((EditText) invoice.findViewById(R.id.invoice_input_content)).setText("茶具");
        invoice.findViewById(R.id.done).performClick();
        answer(invoice, order);
        assertEquals("纸质发票-个人-清风科技", text(order, R.id.the_delivery_time_tx));

        // Confirming the coupon picker with no coupon checked is refused; the first coupon's box
        // is then set directly and confirmed, and its label appears on the order.
        order.findViewById(R.id.store_coupons).performClick();
        CouponActivity coupons = picker(order, CouponActivity.class);
        coupons.findViewById(R.id.coupon_act_btn).performClick();
        assertEquals("请选择使用购物券！", toast());
        ListView cl = (ListView) coupons.findViewById(R.id.coupon_list);
        ((android.widget.CheckBox) cl.getAdapter().getView(0, null, cl).findViewById(R.id.coupon_pic)).setChecked(true);
        coupons.findViewById(R.id.coupon_act_btn).performClick();
        answer(coupons, order);
        assertEquals("满200减20", text(order, R.id.coupon_text));

        // With points ticked, the submitted amount is 362 - 20 = 342: the coupon applies because
        // 清风茶舍's lines come to 120 + 176 = 296, over its 200 threshold, and the next test gets the
        // same 342 without points.
        order.findViewById(R.id.using_integral_check).performClick();
        PaymentOrderActivity pay = submit(order);
        // The made orders travel to the payment screen in its obj extra: two order ids, one per
        // shop, and the contact and street of the picked address.
        enty.SubmitOrders made = (enty.SubmitOrders) pay.getIntent().getSerializableExtra("obj");
        assertEquals("￥342.0", text(pay, R.id.order_amount_tx));
        assertEquals(2, made.getOrderids().length);
        assertEquals("李二 13900002002 浙江宁波市海曙区中山路8号", made.getContactName() + " " + made.getContactPhone() + " " + made.getStreet());
        // Every line was ordered, so a reloaded cart shows its empty-state image.
        ShoppingCarActivity after = loadedCart(Robolectric.buildActivity(ShoppingCarActivity.class, cart.getIntent()).setup().get());
        assertEquals(View.VISIBLE, after.findViewById(R.id.no_data_img).getVisibility());
    }

    // a coupon picked without points counts too
    @Test
    public void aCouponCountsWithoutPoints() throws Exception {
        Api.restart();
        // The same route without ticking points: the coupon alone still takes 20 off 362.
        MakeSureOrderActivity order = settle(cart(), 0, 1, 2);
        order.findViewById(R.id.store_coupons).performClick();
        CouponActivity coupons = picker(order, CouponActivity.class);
        ListView cl = (ListView) coupons.findViewById(R.id.coupon_list);
        ((android.widget.CheckBox) cl.getAdapter().getView(0, null, cl).findViewById(R.id.coupon_pic)).setChecked(true);
        coupons.findViewById(R.id.coupon_act_btn).performClick();
        answer(coupons, order);
        assertEquals("￥342.0", text(submit(order), R.id.order_amount_tx));
    }

    /** From the launcher: the cart's first line checked out at the default address, on the payment screen. */
    private static PaymentOrderActivity payment() throws Exception {
        Api.restart();
        return submit(settle(cart(), 0));
    }

    // pay an order: the billing stand-in answers unpaid, the app shows its failure
    @Test
    public void payAnOrderFailsWhileTheBillingAnswersUnpaid() throws Exception {
        PaymentOrderActivity pay = payment();
        assertEquals("￥120.0", text(pay, R.id.order_amount_tx));
        // The first payment choice is ticked and pay pressed; the failure toast comes after the
        // payment request answers, and no further screen is started.
        pay.findViewById(R.id.usezfb_check).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Api.await("the answer", () -> "支付失败".equals(toast()));
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        // Ticking the second choice clears the first, so the two exclude each other; resetting the
        // toast shadow keeps the next toast() from returning the earlier failure.
        pay.findViewById(R.id.usevs_check).performClick();
        assertTrue(!((android.widget.CheckBox) pay.findViewById(R.id.usezfb_check)).isChecked());
        ShadowToast.reset();
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("支付失败", toast());
        // Back asks for confirmation in a popup kept in the private pop field; yes cancels the
        // payment and opens the order list.
        pay.findViewById(R.id.payment_order_back).performClick();
        java.lang.reflect.Field f = PaymentOrderActivity.class.getDeclaredField("pop");
        f.setAccessible(true);
        ((android.widget.PopupWindow) f.get(pay)).getContentView().findViewById(R.id.yes).performClick();
        assertEquals("已取消支付！", toast());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    // the payment result screen, reached when the billing answers paid (fed to the screen's handler here)
    @Test
    public void thePaymentResultScreen() throws Exception {
        PaymentOrderActivity pay = payment();
        // The screen's handler is sent a message with what 1 and a result string, which takes the
        // success path: a toast, then the result screen showing the default address and the 120
        // amount.
        java.lang.reflect.Field f = PaymentOrderActivity.class.getDeclaredField("handler");
        f.setAccessible(true);
        ((android.os.Handler) f.get(pay)).obtainMessage(1, "resultStatus={9000};memo={};result={}").sendToTarget();
        Api.await("the answer", () -> "支付成功".equals(toast()));
        PayResultActivity result = next(pay, PayResultActivity.class);
        assertEquals("支付成功", text(result, R.id.header_title));
        assertEquals("收货人：王小茶 13900002001", text(result, R.id.contact_name));
        assertEquals("收获地址：浙江杭州市西湖区龙井路1号", text(result, R.id.contact_address));
        assertEquals("￥120.0", text(result, R.id.amount));
        // backHome starts the main screen.
        result.findViewById(R.id.backHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    // favourite a product from the page's menu; a second time is refused
    @Test
    public void favouriteAProduct() throws Exception {
        Api.restart();
        Api.login("chake", "chake123", 0);
        ProductIntroductionActivity page = product("青瓷茶盏");
        // The first collect from the menu succeeds and the second is refused; the buyer's
        // favourites then hold the product once.
        menu(page, R.id.layout_collect);
        toast("收藏成功");
        menu(page, R.id.layout_collect);
        toast("您已收藏过该商品");
        List<String> names = new ArrayList<String>();
        for (enty.Favorites f : new model.impl.BuyerFavorite().GetLists(2001, "GET")) names.add(f.getName());
        assertEquals("[青瓷茶盏]", names.toString());
    }

    // report the product: a reason is needed; the report is filed with the picked reason
    @Test
    public void reportAProduct() throws Exception {
        Api.restart();
        Api.login("chake", "chake123", 0);
        ProductIntroductionActivity page = product("青瓷茶盏");
        // Submitting before a reason is chosen is refused at once; the reasons list comes from a
        // request, hence the wait, and picking row 0 child 1 fills the chosen-reason label once
        // the looper is idled.
        menu(page, R.id.layout_report);
        final ReportActivity report = next(page, ReportActivity.class);
        report.findViewById(R.id.btnreport).performClick();
        assertEquals("请选择类型", toast());
        Api.await("the reasons", () -> ((ListView) report.findViewById(R.id.list_view)).getAdapter() != null);
        pickClass((ListView) report.findViewById(R.id.list_view), 0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("描述不符", text(report, R.id.empty_text));
        report.findViewById(R.id.btnreport).performClick();
        toast("举报成功，我们会尽快处理");
    }

    // chat with the shop and with the platform: the chat page's title names whom the stand-in says
    @Test
    public void chatWithTheSellerOrThePlatform() throws Exception {
        Api.restart();
        Api.login("chake", "chake123", 0);
        ProductIntroductionActivity page = product("青瓷茶盏");
        menu(page, R.id.layout_contact_seller);
        final ChatActivity shop = next(page, ChatActivity.class);
        Api.await("the title", () -> text(shop, R.id.header_title).equals("清风茶舍"));
        // the page's form sends a message that reaches the seller's message centre
        String talk = shadowOf((android.webkit.WebView) shop.findViewById(R.id.chatview)).getLastLoadedUrl();
        assertTrue(new String(Api.http(talk, null), "UTF-8").contains("<textarea name=\"content\">"));
        assertTrue(new String(Api.http(talk, "content=" + java.net.URLEncoder.encode("有大号的吗？", "UTF-8")), "UTF-8").contains("<b>茶客</b>"));
        // The platform entry of the same menu opens another chat, titled with the platform's
        // service.
        menu(page, R.id.layout_notice);
        final ChatActivity platform = next(page, ChatActivity.class);
        Api.await("the title", () -> text(platform, R.id.header_title).equals("平台客服"));
        // Logging in as the seller (role 1) and opening its message centre must show the sent text
        // as the first customer message.
        Api.login("qingfeng", "qingfeng123", 1);
        final SellerNewsActivity news = Robolectric.buildActivity(SellerNewsActivity.class).setup().get();
        Api.await("the message in the seller's centre", () -> {
            ListView l = (ListView) news.findViewById(R.id.all_messages_list);
            return l.getAdapter() != null && ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.customer_message)).getText().toString().equals("有大号的吗？");
        });
    }

    // the store, its products, and its products of a category picked from its menu
    @Test
    public void viewAStoreAndItsCategories() throws Exception {
        // The store header shows 3 products and the qualifications price, and its hot grid lists
        // all three of the shop's seed products.
        final StoreActivity store = store();
        assertEquals("3", text(store, R.id.shop_product_count));
        assertEquals("3000元", text(store, R.id.qualifications_price));
        assertEquals("[青瓷茶盏, 竹制茶盘, 明前龙井]", hot(store).toString());
        // The category picker refuses OK with nothing chosen; picking row 0 child 1 and confirming
        // hands the category back, and the store then reloads its grid to that category's one
        // product.
        menu(store, R.id.layout_type);
        final ProductCategoryActivity classes = picker(store, ProductCategoryActivity.class);
        classes.findViewById(R.id.btn_ok).performClick();
        assertEquals("未选择分类", toast());
        Api.await("the categories", () -> ((ListView) classes.findViewById(R.id.classification_list)).getAdapter() != null);
        pickClass((ListView) classes.findViewById(R.id.classification_list), 0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        classes.findViewById(R.id.btn_ok).performClick();
        answer(classes, store);
        Api.await("the store's 茶盘", () -> hot(store).toString().equals("[竹制茶盘]"));
    }

    // favourite (follow) the store; a second time is refused
    @Test
    public void favouriteAStore() throws Exception {
        StoreActivity store = store();
        // Following the store succeeds once; a second tap is refused with a message that names the
        // store.
        store.findViewById(R.id.collection_shops).performClick();
        toast("关注成功");
        store.findViewById(R.id.collection_shops).performClick();
        toast("您已关注过清风茶舍");
    }

    // pay a pending order from the order list: the pay screen shows that order's pay id and amount
    @Test
    public void payAPendingOrderFromTheList() throws Exception {
        Api.restart();
        // Cell 0 of the buyer centre opens the order list, whose unpaid tab is the DPayFragment;
        // if several are listed, the last is used.
        MyOrderActivity orders = centre(0, MyOrderActivity.class);
        Fragment unpaid = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof fragment.DPayFragment) unpaid = f;
        }
        final View tab = unpaid.getView();
        // The unpaid list holds one seed order; its pay button starts the payment screen after a
        // request, so peekNextStartedActivity is polled without taking the Intent, which next()
        // then takes.
        Api.await("the unpaid orders", () -> ((ListView) tab.findViewById(R.id.dpay_list)).getAdapter() != null);
        ListView list = (ListView) tab.findViewById(R.id.dpay_list);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.dpay_cash_pay).performClick();
        Api.await("the pay screen", () -> shadowOf(orders).peekNextStartedActivity() != null);
        PaymentOrderActivity pay = next(orders, PaymentOrderActivity.class);
        // The pay screen shows that existing order's number and amount.
        assertEquals("订  单  号：2003", text(pay, R.id.order_number));
        assertEquals("￥240.0", text(pay, R.id.order_amount_tx));
    }

    // request a custom-made product with a photo: empty fields are refused; the demand reaches the
    // buyer's custom list with the photo's path
    @Test
    public void requestACustomMadeProductWithAPhoto() throws Exception {
        Api.restart();
        Api.login("chake", "chake123", 0);
        ProductIntroductionActivity page = product("青瓷茶盏");
        // The custom entry is visible for this product, and submitting the empty form is refused.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_custom).getVisibility());
        page.findViewById(R.id.layout_custom).performClick();
        final ProductCustomActivity custom = next(page, ProductCustomActivity.class);
        custom.findViewById(R.id.btn_submit).performClick();
        assertEquals("信息不能为空", toast());

        // Read-storage permission is granted first; select_photo then starts a content picker for
        // a result.
        shadowOf(custom.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        custom.findViewById(R.id.upload_img).performClick();
        java.lang.reflect.Field f = ProductCustomActivity.class.getDeclaredField("pop");
        f.setAccessible(true);
        ((android.widget.PopupWindow) f.get(custom)).getContentView().findViewById(R.id.select_photo).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(custom).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // A JPEG is written to external storage and returned as the picked file; the app then
        // starts a crop for a result, and the test writes the cropped image at the crop's output
        // path before returning RESULT_OK, after which one photo view appears once the upload is
        // done.
        java.io.File picked = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "cup.jpg");
        jpeg(picked);
        shadowOf(custom).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(custom).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        jpeg(new java.io.File(((android.net.Uri) crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(custom).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        final android.widget.LinearLayout photos = (android.widget.LinearLayout) custom.findViewById(R.id.body_layout);
        Api.await("the uploaded photo", () -> photos.getChildCount() == 1);

        ((EditText) custom.findViewById(R.id.custom_text)).setText("盏底刻“清风”二字，楷书");
        ((EditText) custom.findViewById(R.id.custom_name)).setText("王小茶");
        ((EditText) custom.findViewById(R.id.custom_phone)).setText("1390000");
        // A seven-digit phone is refused as malformed and the full number is accepted; the screen
        // then finishes, and the first demand in the buyer's list holds the type name, the text
        // and a .jpg photo path.
        custom.findViewById(R.id.btn_submit).performClick();
        toast("手机号码格式不正确");
        ((EditText) custom.findViewById(R.id.custom_phone)).setText("13900002001");
        custom.findViewById(R.id.btn_submit).performClick();
        toast("定制需求已提交，请等待商家报价");
        assertTrue(custom.isFinishing());
        enty.User.customlist mine = new model.impl.BDemandModel().GetDemandList(2001).getCustomlist().get(0);
        assertEquals("茶盏 盏底刻“清风”二字，楷书", mine.getTypename() + " " + mine.getInfo());
        assertTrue(mine.getCustomphoto(), mine.getCustomphoto().endsWith(".jpg"));
    }

    private static void jpeg(java.io.File f) throws Exception {
        // Makes any missing parent folders so the file can be written; the 32×18 bitmap is filled
        // with one colour and compressed at quality 90, and try-with-resources closes the stream
        // even if compress throws.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff5f9e8c);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    // a shop's auctions: a shop without any says so; a shop with running ones opens its auction list
    @Test
    public void seeAShopsAuctions() throws Exception {
        // No login is needed here; the first product's shop has no auctions, so the tap only
        // raises a toast, while the second product's shop opens an auction list titled with the
        // shop's name.
        Api.restart();
        ProductIntroductionActivity mine = product("青瓷茶盏");
        mine.findViewById(R.id.product_introduction_paimai).performClick();
        assertEquals("该店铺无竞拍活动", toast());
        ProductIntroductionActivity page = product("山水国画");
        page.findViewById(R.id.product_introduction_paimai).performClick();
        final AuctionListActivity auctions = next(page, AuctionListActivity.class);
        assertEquals("墨香斋", text(auctions, R.id.pain_title));
        final List<String> lots = new ArrayList<String>();
        // Lots are gathered from every fragment's auction grid; the wait ends on the first poll
        // that finds any, and earlier polls added nothing, so the list holds only that poll's
        // names.
        Api.await("the lots", () -> {
            for (Fragment f : auctions.getSupportFragmentManager().getFragments()) {
                GridView g = f.getView() == null ? null : (GridView) f.getView().findViewById(R.id.auction_grid);
                for (int i = 0; g != null && g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
                    lots.add(((enty.HomeAuctionEntity) g.getAdapter().getItem(i)).getName());
                }
            }
            return !lots.isEmpty();
        });
        assertEquals("[狼毫大楷]", lots.toString()); // the first tab: the shop's lots not yet started
    }

    // Rules of the cart: a spec must be one of the product's and in stock; quantities stay within 1..stock
    @Test
    public void cartRules() throws Exception {
        Api.restart();
        Api.login("chake", "chake123", 0);
        // Calls the product model directly; the comment beside each call names the spec it asks
        // for, and every invalid spec gets the same refusal.
        model.impl.ProductInformationModel m = new model.impl.ProductInformationModel();
        assertEquals("请选择规格", m.addShopcar(2001, 2001, 1, "2001_3_1_0").getMsg()); // a third colour it lacks
        assertEquals("请选择规格", m.addShopcar(2001, 2001, 1, "2001_2_2_0").getMsg()); // 梅子青 comes only 大
        assertEquals("请选择规格", m.addShopcar(2003, 2001, 1, "2003_1_1_0").getMsg()); // 龙井 has no colour
        // Adding 2 of a spec with 2 in stock succeeds, while adding 0 or 1 more is refused;
        // UpdateShopCarts keeps quantities within 1 to stock, so 3 and 0 are refused and 1 is
        // accepted.
        enty.Success added = m.addShopcar(2001, 2001, 2, "2001_1_2_0"); // 粉青 小, 2 in stock
        assertTrue(added.isSuccess());
        assertEquals("请选择购买数量", m.addShopcar(2001, 2001, 0, "2001_1_2_0").getMsg());
        assertEquals("库存不足，该规格仅剩2只", m.addShopcar(2001, 2001, 1, "2001_1_2_0").getMsg());
        assertEquals("库存不足", m.UpdateShopCarts(2001, 3, "2001_1_2_0").getMsg());
        assertEquals("数量不能少于1", m.UpdateShopCarts(2001, 0, "2001_1_2_0").getMsg());
        assertTrue(m.UpdateShopCarts(2001, 1, "2001_1_2_0").isSuccess());
        assertTrue(m.addShopcar(2001, 2001, 1, "2001_1_2_0").isSuccess()); // back to 2 on the same line
        // Because the re-add joined the existing line, the cart has the three seed lines plus this
        // one: 4 lines, totalling 120 + 176 + 66 + 198×2 = 758.
        double sum = 0;
        int lines = 0;
        for (enty.List shop : new model.impl.ShoppingCarModel().getShoppingcar(2001).getList()) {
            for (enty.Listlist l : shop.getList()) {
                sum += l.getPrice() * l.getNum();
                lines++;
            }
        }
        assertEquals(4, lines);
        assertEquals(120 + 176 + 66 + 396, sum, 0.001);
    }

    // Rules of the checkout: an address is needed; one order per shop; a coupon counts only in its shop from
    // its threshold on, once; the ordered lines leave the cart; favourites of articles and unknown items
    @Test
    public void checkoutRules() throws Exception {
        Api.restart();
        Api.login("chake", "chake123", 0);
        model.impl.SubmitOrderModel orders = new model.impl.SubmitOrderModel();
        assertEquals("请选择地址", orders.MakeOrders(2001, "2001", 0, null, 0, null, null, null, 0, 0, 0, 0, 0).getMsg());
        enty.SubmitOrders big = orders.MakeOrders(2001, "2001", 2002, "2002,满1000减100", 0, null, null, null, 0, 0, 0, 0, 0);
        assertEquals(120.0, big.getAmount(), 0.001); // below the 满1000 threshold
        enty.SubmitOrders two = orders.MakeOrders(2001, "2002,2003", 2001, "2001,满200减20", 2, "清风科技", "茶具", null, 0, 0, 0, 0, 0);
        assertEquals(2, two.getOrderids().length);
        assertEquals(176.0 + 66.0, two.getAmount(), 0.001); // 176 is below 满200 of 清风茶舍; 墨香斋's 66 has no coupon
        assertTrue(new model.impl.ShoppingCarModel().getShoppingcar(2001).getList().isEmpty());

        model.impl.ProductInformationModel m = new model.impl.ProductInformationModel();
        // A fresh line of 2 × 198 = 396 is offered two coupons, and using the 满200减20 one charges
        // 376; the next such line is offered only one, and naming the spent coupon again takes
        // nothing off, so 396 is charged.
        enty.Success a = m.addShopcar(2001, 2001, 2, "2001_1_1_0");
        enty.SubmitOrderDetails details = orders.getSubmitOrderDeatils(2001, "" + a.getCartid());
        assertEquals(2, details.getCouponlist().size());
        enty.SubmitOrders used = orders.MakeOrders(2001, "" + a.getCartid(), 2001, "2001,满200减20", 0, null, null, null, 0, 0, 0, 0, 0);
        assertEquals(376.0, used.getAmount(), 0.001);
        enty.Success b = m.addShopcar(2001, 2001, 2, "2001_1_1_0");
        details = orders.getSubmitOrderDeatils(2001, "" + b.getCartid());
        assertEquals(1, details.getCouponlist().size()); // 满200减20 is spent
        assertEquals(396.0, orders.MakeOrders(2001, "" + b.getCartid(), 2001, "2001,满200减20", 0, null, null, null, 0, 0, 0, 0, 0).getAmount(), 0.001);

        // With type 2 the messages speak of articles: a repeat favourite and an unknown id are
        // refused, and an unknown id with type 1 is reported as an unknown product.
        assertEquals("收藏成功", m.AddFavorites(2001, 5002, 2).getMsg());
        assertEquals("您已收藏过该文章", m.AddFavorites(2001, 5002, 2).getMsg());
        assertEquals("文章不存在", m.AddFavorites(2001, 9999, 2).getMsg());
        assertEquals("商品不存在", m.AddFavorites(2001, 9999, 1).getMsg());
    }
}
