/*
 * Drives the buyer's order, refund and review screens end to end under Robolectric. Each test logs
 * a buyer in, opens a screen from the launcher or builds it directly, then checks list rows,
 * toasts and the next started Intent against the server's seeded data. Shared helpers do the
 * navigation: centre and myOrders reach a buyer-centre screen, tab and shownList switch tabs and
 * wait for a list, and row, find, has and allIn read rows back as text through StartTest.texts.
 * Loads finish after the click returns, so checks wait through Api.await with a label and a
 * condition. Every test begins with Api.restart(); the last one skips the screens and calls the
 * model classes directly.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fragment.BuyersFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer's orders, refunds and reviews, against the API stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    /** The activity that the last click started, built from the Intent the app made. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the Intent from the queue, so each started screen can be
        // taken only once. The class-name check fails at once when a click started a different
        // screen, and building from the app's own Intent keeps its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of one shown row, as the list's adapter draws it. */
    private static List<String> row(ListView list, int i) {
        List<String> out = new ArrayList<String>();
        // getView with a null convertView inflates a fresh row each time, so the texts reflect the
        // adapter's current data and not a recycled view.
        StartTest.texts(list.getAdapter().getView(i, null, list), out);
        return out;
    }

    /**
     * A fresh row view, used where a test clicks a button inside the row rather than reading its
     * texts.
     */
    private static View rowView(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The list of a tab fragment once its rows are shown, or once it is hidden for want of rows. */
    private static ListView shownList(final Fragment tab, final int listId) throws Exception {
        // The condition holds in two cases: the fragment hid the list because it had no rows, or
        // the list's adapter has been set. A list that is still loading has neither, so the wait
        // goes on. getView() must be non-null before either lookup.
        Api.await("the list of " + tab.getClass().getSimpleName(), () -> tab.getView() != null
                && (tab.getView().findViewById(listId).getVisibility() == View.GONE
                || ((ListView) tab.getView().findViewById(listId)).getAdapter() != null));
        return (ListView) tab.getView().findViewById(listId);
    }

    /**
     * Counts a hidden list, or one with no adapter, as empty, so find and has see zero rows on a
     * tab whose list was hidden for want of rows.
     */
    private static int count(ListView list) {
        ListAdapter a = list.getAdapter();
        return list.getVisibility() != View.VISIBLE || a == null ? 0 : a.getCount();
    }

    /**
     * Several fragments of a screen can be in the manager at once, so the shown one is the first
     * instance of the type that is not hidden. Returns null when there is none, which the waits
     * treat as not ready yet.
     */
    private static Fragment visible(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return f;
        }
        return null;
    }

    /** My orders as the buyer centre's first cell opens them, after a buyer login from the launcher. */
    private static MyOrderActivity myOrders() throws Exception {
        return centre(0, MyOrderActivity.class);
    }

    /** The screen that a cell of the buyer centre opens, after a buyer login from the launcher. */
    private static <T extends Activity> T centre(int cell, Class<T> type) throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        main.findViewById(R.id.tab_buyer).performClick();
        // The first tap on the buyer tab while logged out starts another screen. Its Intent is
        // taken off the queue here so that next() at the end sees only the screen that the grid
        // cell opens.
        shadowOf(main).getNextStartedActivity();
        // The last argument is 0 for the buyer logins here and 1 for the seller logins. The tab is
        // tapped again after the login to reach the buyer centre.
        Api.login("buyer", "buyer123", 0);
        main.findViewById(R.id.tab_buyer).performClick();
        Api.await("the buyer centre", () -> visible(main, BuyersFragment.class) != null);
        GridView grid = (GridView) visible(main, BuyersFragment.class).getView().findViewById(R.id.buyer_grid);
        // The cell's listener sits on item_layout inside the grid item, so the item is inflated
        // and its inner view clicked. Cells used below: 0 orders, 1 reviews, 3 after-sale.
        grid.getAdapter().getView(cell, null, grid).findViewById(R.id.item_layout).performClick();
        return next(main, type);
    }

    /**
     * Every order tab's fragment uses the same list id, dpay_list, so only the fragment type tells
     * the tabs apart.
     */
    private static ListView tab(MyOrderActivity orders, int tabId, Class<?> type) throws Exception {
        orders.findViewById(tabId).performClick();
        Api.await("the tab", () -> visible(orders, type) != null);
        return shownList(visible(orders, type), R.id.dpay_list);
    }

    /** The shown row that has all these texts (the seed's orders are told apart by their dates). */
    private static int find(ListView list, String... texts) {
        // A row matches when it contains all the texts, whatever else it shows. Returns the first
        // match; when there is none it fails with the row count, which shows whether the tab was
        // empty.
        for (int i = 0; i < count(list); i++) {
            if (row(list, i).containsAll(Arrays.asList(texts))) return i;
        }
        throw new AssertionError("no row with " + Arrays.toString(texts) + " in " + count(list) + " rows");
    }

    private static boolean has(ListView list, String... texts) {
        for (int i = 0; i < count(list); i++) {
            if (row(list, i).containsAll(Arrays.asList(texts))) return true;
        }
        return false;
    }

    /** Every shown row has one of the state names. */
    private static void allIn(ListView list, String... states) {
        // An empty list fails here, so a caller that may get an empty tab checks count first, as
        // the accepted tab does below.
        assertTrue(count(list) > 0);
        for (int i = 0; i < count(list); i++) {
            List<String> r = row(list, i);
            // retainAll trims a fresh copy to the state names the row shows, and exactly one must
            // remain: a shipping row showing 待发货 keeps [待发货]. The failure message re-reads the row
            // because r is now trimmed.
            r.retainAll(Arrays.asList(states));
            assertEquals(row(list, i).toString(), 1, r.size());
        }
    }

    @Test
    public void myOrdersAreListedByStateAndType() throws Exception {
        Api.restart();
        MyOrderActivity orders = myOrders();
        // The unpaid tab is the one shown when the screen opens, so its fragment is looked up
        // without a click.
        ListView unpaid = shownList(visible(orders, fragment.DPayFragment.class), R.id.dpay_list);
        allIn(unpaid, "待付款");
        // The newer order sorts first: the 1280.0 order must sit at a lower index than the 662.0
        // one.
        assertTrue(find(unpaid, "2026-11-22 14:30:00", "1280.0", "共1件商品 | ") < find(unpaid, "2026-11-20 09:15:00", "662.0", "共3件商品 | "));

        ListView shipping = tab(orders, R.id.distribution, fragment.DistributionFragment.class);
        allIn(shipping, "待发货", "已发货");
        find(shipping, "2026-11-25 08:40:00", "待发货");
        find(shipping, "2026-11-10 10:00:00", "1058.0", "已发货");
        allIn(tab(orders, R.id.completed, fragment.CompletedFragment.class), "已完成");
        find(tab(orders, R.id.canceled, fragment.CanceledFragment.class), "2026-10-01 20:00:00", "204.0", "已取消");
        ListView accepted = tab(orders, R.id.accepted, fragment.AcceptedFragment.class);
        // For plain orders the accepted tab may be empty. The custom order is checked absent here
        // and appears only in the list opened from custom-order management.
        if (count(accepted) > 0) allIn(accepted, "待受理");
        assertFalse(has(accepted, "2026-11-28 10:00:00"));

        // the custom orders (ordertype 3) and the auction orders (4), as their management screens open the list
        BuyerCustomManagementActivity custom = Robolectric.buildActivity(BuyerCustomManagementActivity.class).setup().get();
        custom.findViewById(R.id.buyer_custom_order_mt).performClick();
        MyOrderActivity customOrders = next(custom, MyOrderActivity.class);
        ListView toAccept = tab(customOrders, R.id.accepted, fragment.AcceptedFragment.class);
        allIn(toAccept, "待受理");
        // The custom order waiting to be accepted offers 取消订单 in its row.
        find(toAccept, "2026-11-28 10:00:00", "56000.0", "取消订单");
        BuyerAuctionManagementActivity auctions = Robolectric.buildActivity(BuyerAuctionManagementActivity.class).setup().get();
        auctions.findViewById(R.id.buyer_order).performClick();
        MyOrderActivity auctionOrders = next(auctions, MyOrderActivity.class);
        // The auction order list also opens on its unpaid tab, so no tab click is needed.
        ListView won = shownList(visible(auctionOrders, fragment.DPayFragment.class), R.id.dpay_list);
        allIn(won, "待付款");
        find(won, "2026-11-30 21:00:00", "1500.0", "待付款");
    }

    @Test
    public void anUnpaidOrderIsCancelledOnceAndMovesToTheCancelledTab() throws Exception {
        Api.restart();
        MyOrderActivity orders = myOrders();
        ListView unpaid = shownList(visible(orders, fragment.DPayFragment.class), R.id.dpay_list);
        // The adapter is kept so the wait can tell that a reload happened: once the cancel goes
        // through, the fragment sets a different adapter.
        final ListAdapter before = unpaid.getAdapter();
        View row = rowView(unpaid, find(unpaid, "2026-11-20 09:15:00", "662.0"));
        row.findViewById(R.id.dpay_cancel_pay).performClick();
        // Both conditions are needed, because the toast alone can come before the list reloads.
        Api.await("the cancel", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()) && unpaid.getAdapter() != before);
        for (int i = 0; i < count(unpaid); i++) assertFalse(row(unpaid, i).contains("2026-11-20 09:15:00"));

        // a second tap on the same row: the order is no longer unpaid
        row.findViewById(R.id.dpay_cancel_pay).performClick();
        // The detached row view still carries the order, which is now cancelled, so the second tap
        // gets the refusal toast.
        Api.await("the refusal", () -> "订单已取消，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled tab then lists the same order with its amount and state.
        find(tab(orders, R.id.canceled, fragment.CanceledFragment.class), "2026-11-20 09:15:00", "662.0", "已取消");
    }

    /** Confirms receipt of the shown order with this date, typing the pay password into the popup. */
    private static PopupWindow confirmReceipt(ListView shipping, String date, String paypwd) {
        // On a shipping row, dpay_cash_pay opens the pay-password popup. The looper is idled so
        // the popup is showing before it is fetched as the latest one.
        rowView(shipping, find(shipping, date)).findViewById(R.id.dpay_cash_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.pay_edit_int)).setText(paypwd);
        // Returns the popup so callers can check whether it closed.
        pop.getContentView().findViewById(R.id.pay_btn_ok).performClick();
        return pop;
    }

    @Test
    public void receiptIsConfirmedWithTheSixDigitPayPassword() throws Exception {
        Api.restart();
        MyOrderActivity orders = myOrders();
        ListView shipping = tab(orders, R.id.distribution, fragment.DistributionFragment.class);
        confirmReceipt(shipping, "2026-11-10 10:00:00", "12345");
        // A five-digit entry is refused at once: the toast is asserted without a wait.
        assertEquals("密码为6位数字密码", ShadowToast.getTextOfLatestToast());
        confirmReceipt(shipping, "2026-11-10 10:00:00", "111111");
        // Six digits, but not this account's pay password, so the answer is a refusal.
        Api.await("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // an order that is paid but not yet shipped cannot be received
        confirmReceipt(shipping, "2026-11-25 08:40:00", "123456");
        Api.await("the refusal", () -> "订单待发货，不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
        final ListAdapter before = shipping.getAdapter();
        PopupWindow pop = confirmReceipt(shipping, "2026-11-10 10:00:00", "123456");
        // Success both toasts and reloads the list with a new adapter. The popup must be closed
        // and the order gone from this tab.
        Api.await("the receipt", () -> "收货成功".equals(ShadowToast.getTextOfLatestToast()) && shipping.getAdapter() != before);
        assertFalse(pop.isShowing());
        for (int i = 0; i < count(shipping); i++) assertFalse(row(shipping, i).contains("2026-11-10 10:00:00"));

        // now completed, and within the return period: 退货/退款 is offered; an order received long ago has none
        ListView done = tab(orders, R.id.completed, fragment.CompletedFragment.class);
        // On completed rows dpay_cancel_pay is the return/refund button. It is shown for the order
        // just received and hidden for the one received long ago.
        assertEquals(View.VISIBLE, rowView(done, find(done, "2026-11-10 10:00:00", "已完成")).findViewById(R.id.dpay_cancel_pay).getVisibility());
        assertEquals(View.GONE, rowView(done, find(done, "2025-12-20 11:00:00", "已完成")).findViewById(R.id.dpay_cancel_pay).getVisibility());
    }

    @Test
    public void theDetailsOfAShippedOrderAndItsTracking() throws Exception {
        Api.restart();
        MyOrderActivity orders = myOrders();
        ListView shipping = tab(orders, R.id.distribution, fragment.DistributionFragment.class);
        rowView(shipping, find(shipping, "2026-11-10 10:00:00")).findViewById(R.id.detail).performClick();
        final BuyerOrderDetailsActivity details = next(orders, BuyerOrderDetailsActivity.class);
        final TextView total = (TextView) details.findViewById(R.id.total_order_price);
        // Fields fill in after the screen is built, and the total starting with ￥ marks the load
        // as done.
        Api.await("the details", () -> total.getText().toString().startsWith("￥"));
        assertEquals("已发货", text(details, R.id.buyer_order_details_tx));
        assertEquals("张三", text(details, R.id.buyerorder_receiver_name));
        // Freight is shown as ￥12 and the total as ￥1058, without decimals.
        assertEquals("￥12", text(details, R.id.freight));
        assertEquals("￥1058", total.getText().toString());
        assertEquals("订单编号：3003", text(details, R.id.orderno));
        assertEquals("支付交易号：PAY20261110001", text(details, R.id.payment_transaction_number));
        ListView items = (ListView) details.findViewById(R.id.buyer_order_details_list);
        assertEquals(2, items.getAdapter().getCount());
        assertTrue(row(items, 0).toString(), row(items, 0).contains("山水国画"));
        assertTrue(row(items, 1).toString(), row(items, 1).contains("狼毫毛笔"));

        details.findViewById(R.id.view_logistics).performClick();
        PostalDetailActivity postal = next(details, PostalDetailActivity.class);
        assertEquals("SF3003001", text(postal, R.id.shipnumber));
        final ShadowWebView web = shadowOf((WebView) postal.findViewById(R.id.postal_webview));
        Api.await("the tracking", () -> web.getLastLoadData() != null);
        String lines = web.getLastLoadData().data;
        assertTrue(lines, lines.startsWith("2026-11-11 16:20:00 【墨香斋】已发货，顺丰速运 已揽收<br/>"));
        assertTrue(lines, lines.contains("发往 北京市东城区王府井大街1号"));

        // a number the carrier doesn't know
        Intent wrong = new Intent(details, PostalDetailActivity.class).putExtra("data", "3003,顺丰速运,SF0000");
        final ShadowWebView none = shadowOf((WebView) Robolectric.buildActivity(PostalDetailActivity.class, wrong).setup().get().findViewById(R.id.postal_webview));
        Api.await("the answer", () -> none.getLastLoadData() != null);
        assertEquals("快递单号错误", none.getLastLoadData().data);
    }

    @Test
    public void theItemsOfAShippedOrderForAReturn() throws Exception {
        Api.restart();
        MyOrderActivity orders = myOrders();
        ListView shipping = tab(orders, R.id.distribution, fragment.DistributionFragment.class);
        // On a shipping row, dpay_cancel_pay opens a popup listing the order's items for a return.
        rowView(shipping, find(shipping, "2026-11-10 10:00:00")).findViewById(R.id.dpay_cancel_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView items = (ListView) pop.getContentView().findViewById(R.id.order_item_listView);
        Api.await("the items", () -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getCount());
        View painting = rowView(items, 0);
        assertTrue(row(items, 0).contains("山水国画"));
        // An item with no refund yet can only be applied for on the PC site: the tap gives a toast
        // and opens no screen.
        painting.findViewById(R.id.order_item_apply).performClick();
        assertEquals("申请退款服务请到PC端进行", ShadowToast.getTextOfLatestToast());
        View brush = rowView(items, 1);
        assertTrue(row(items, 1).toString(), row(items, 1).containsAll(Arrays.asList("狼毫毛笔", "已申请")));
        // An item that already has a refund (已申请) opens that refund's details, keyed by refundid
        // 3204.
        brush.findViewById(R.id.order_item_apply).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(RefundsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3204", detail.getStringExtra("refundid"));

        // the password popup still confirms receipt after the items were looked at
        confirmReceipt(shipping, "2026-11-10 10:00:00", "123456");
        Api.await("the receipt", () -> "收货成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aRefundIsAppliedForFromTheCompletedList() throws Exception {
        Api.restart();
        MyOrderActivity orders = myOrders();
        ListView shipping = tab(orders, R.id.distribution, fragment.DistributionFragment.class);
        confirmReceipt(shipping, "2026-11-10 10:00:00", "123456");
        Api.await("the receipt", () -> "收货成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView done = tab(orders, R.id.completed, fragment.CompletedFragment.class);
        rowView(done, find(done, "2026-11-10 10:00:00")).findViewById(R.id.dpay_cancel_pay).performClick();
        // After receipt the order is on the completed tab, where the same button opens the refund
        // form.
        final ApplyRefundActivity apply = next(orders, ApplyRefundActivity.class);

        // 仅退款 hides the quantity row, whose field keeps the 1 it starts at
        apply.findViewById(R.id.radio_2).performClick();
        // Clicking the other type and then back leaves the first one selected, with the quantity
        // layout gone.
        apply.findViewById(R.id.radio_1).performClick();
        assertEquals(View.GONE, apply.findViewById(R.id.activity_refund_number_layout).getVisibility());
        type(apply, R.id.activity_refund_reson, "画框有破损");
        type(apply, R.id.activity_refund_person, "张三");
        type(apply, R.id.activity_refund_phone, "13800000001");
        type(apply, R.id.activity_refund_type, "支付宝");
        type(apply, R.id.activity_refund_reciveperson, "张三");
        type(apply, R.id.activity_refund_reciveno, "zhangsan@example.com");
        // more than is left: 1058 less the 66 already asked for
        type(apply, R.id.activity_refund_amount, "1000");
        // Worked number: the 1058.0 total less the 66.0 refund already pending on this order
        // leaves 992.0, so 1000 is refused and the form stays open.
        apply.findViewById(R.id.apply_btn).performClick();
        Api.await("the refusal", () -> "退款金额超过可退金额￥992.0".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        // The hidden quantity field is still checked, so emptying it gives the incomplete-form
        // toast, with no wait.
        type(apply, R.id.activity_refund_number, "");
        apply.findViewById(R.id.apply_btn).performClick();
        assertEquals("请填写完成信息", ShadowToast.getTextOfLatestToast());
        // A quantity of 2 exceeds the bound and is refused at once.
        type(apply, R.id.activity_refund_number, "2");
        apply.findViewById(R.id.apply_btn).performClick();
        assertEquals("数量超过界限", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.activity_refund_number, "1");
        // 500 is within the 992.0 left, so the form submits and the activity finishes.
        type(apply, R.id.activity_refund_amount, "500");
        apply.findViewById(R.id.apply_btn).performClick();
        Api.await("the application", apply::isFinishing);
        assertEquals("申请提交成功，请等待商户审核！", ShadowToast.getTextOfLatestToast());
        // The new refund appears in the after-sale screen's in-progress tab as a whole-order
        // refund waiting for the seller.
        ListView progress = refunds(Robolectric.buildActivity(AfterSaleActivity.class).setup().get(), 0);
        find(progress, "订单编号：3003", "整单退款", "等待卖家审核", "退款金额：￥500.0", "交易总金额：￥1058.0");

        // the seller's after-sales row shows the refunded item
        Api.login("seller", "seller123", 1);
        // Switches to the seller account. Cell 5 of the seller grid opens after-sales, where the
        // refunded item shows with the buyer's reason.
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        main.findViewById(R.id.tab_sellers).performClick();
        Api.await("the seller home", () -> visible(main, fragment.SellersFragment.class) != null);
        GridView grid = (GridView) visible(main, fragment.SellersFragment.class).getView().findViewById(R.id.buyer_grid);
        grid.getAdapter().getView(5, null, grid).findViewById(R.id.item_layout).performClick();
        SellerAfterSalesActivity sales = next(main, SellerAfterSalesActivity.class);
        Api.await("the new refund", () -> has((ListView) sales.findViewById(R.id.pending_return_list), "山水国画", "退货原因：画框有破损"));
    }

    /** The refunds of the after-sale screen's tab 0 (in progress) or 1 (history), once loaded. */
    private static ListView refunds(final AfterSaleActivity sale, int tab) throws Exception {
        sale.findViewById(tab == 0 ? R.id.return_progress : R.id.historical_return).performClick();
        final Class<?> type = tab == 0 ? fragment.ReturnProgressFragment.class : fragment.HistoricalReturnFragment.class;
        // Waits for the fragment, then its view, then the list's adapter; each check guards the
        // next one against null.
        Api.await("the refunds", () -> visible(sale, type) != null && visible(sale, type).getView() != null
                && ((ListView) visible(sale, type).getView().findViewById(R.id.return_progress_list)).getAdapter() != null);
        return (ListView) visible(sale, type).getView().findViewById(R.id.return_progress_list);
    }

    @Test
    public void refundsInProgressAndHistoryShippingAReturnAndItsDetails() throws Exception {
        Api.restart();
        // Cell 3 of the buyer centre is after-sales.
        AfterSaleActivity sale = centre(3, AfterSaleActivity.class);
        ListView progress = refunds(sale, 0);
        allIn(progress, "等待卖家审核");
        int inkstone = find(progress, "墨香斋", "订单编号：3006", "端砚", "交易总金额：￥1800.0", "退款金额：￥1280.0");
        // A refund still waiting for the seller has no shipping layout.
        assertEquals(View.GONE, rowView(progress, inkstone).findViewById(R.id.layout_ship).getVisibility());
        find(progress, "订单编号：3003", "狼毫毛笔", "退款金额：￥66.0");

        ListView history = refunds(sale, 1);
        allIn(history, "卖家已同意，请寄回商品", "卖家已拒绝", "已寄回，等待卖家收货", "退款完成");
        // Shipping is offered only after the seller agrees: the refused refund hides it and the
        // agreed one shows it.
        assertEquals(View.GONE, rowView(history, find(history, "订单编号：3005", "卖家已拒绝")).findViewById(R.id.layout_ship).getVisibility());
        View agreed = rowView(history, find(history, "订单编号：3006", "行书条幅", "卖家已同意，请寄回商品"));
        assertEquals(View.VISIBLE, agreed.findViewById(R.id.layout_ship).getVisibility());

        // ship the returned goods
        agreed.findViewById(R.id.to_ship).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // to_ship starts SendGoodsActivity for a result, with refundid 3202 and an orderid of 0 as
        // extras.
        Intent shipIntent = shadowOf(sale).getNextStartedActivityForResult().intent;
        assertEquals(0L, shipIntent.getExtras().getLong("orderid"));
        assertEquals(3202L, shipIntent.getExtras().getLong("refundid"));
        // The send screen is built from that Intent. Without a ship number it refuses with a
        // toast.
        final SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class, shipIntent).setup().get();
        send.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入快递单号！", ShadowToast.getTextOfLatestToast());
        ((android.widget.Spinner) send.findViewById(R.id.spinner1)).setSelection(1);
        // Idling lets the spinner's selection callback run before the number is typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(send, R.id.dialog_txt2, "ZT3202001");
        send.findViewById(R.id.btn_ok).performClick();
        Api.await("the shipment", send::isFinishing);
        assertEquals("退货已发出，等待卖家收货", ShadowToast.getTextOfLatestToast());
        // The send screen sets result code 2. Robolectric does not pass results between separately
        // built activities, so the test delivers it to the after-sale screen, which then reloads
        // its history.
        assertEquals(2, shadowOf(send).getResultCode());
        shadowOf(sale).receiveResult(shipIntent, 2, null);
        final ListView reloaded = history;
        // history is the same ListView as before, so the wait keeps reading it until the row shows
        // the returned state.
        Api.await("the reload", () -> has(reloaded, "订单编号：3006", "行书条幅", "已寄回，等待卖家收货"));
        View shipped = rowView(history, find(history, "订单编号：3006", "行书条幅"));
        // Once the goods are shipped back, the row's shipping layout is hidden.
        assertEquals(View.GONE, shipped.findViewById(R.id.layout_ship).getVisibility());

        // the details of that refund, step by step
        shipped.findViewById(R.id.refundlist_layout).performClick();
        RefundsDetailActivity detail = next(sale, RefundsDetailActivity.class);
        final ListView steps = (ListView) detail.findViewById(R.id.refund_listview);
        Api.await("the details", () -> steps.getAdapter() != null);
        // These are exact strings, leading spaces and labels included.
        assertEquals("    收款人：张三", text(detail, R.id.refund_account));
        assertEquals("退款金额：520.0", text(detail, R.id.refund_amount));
        assertEquals("收款方式：银行卡", text(detail, R.id.refund_card_type));
        assertEquals("退款理由：字幅尺寸不符", text(detail, R.id.refund_reason));
        // Three steps: the buyer's application, the seller's consent, and the return shipment,
        // whose row holds the carrier and the number typed above.
        assertEquals(3, steps.getAdapter().getCount());
        assertEquals(Arrays.asList("2025-11-07 10:00:00", "买家申请退款", "买家", "字幅尺寸不符"), row(steps, 0));
        assertEquals(Arrays.asList("2025-11-07 15:00:00", "卖家同意退款", "卖家", "同意退货，请寄回"), row(steps, 1));
        assertTrue(row(steps, 2).toString(), row(steps, 2).containsAll(Arrays.asList("买家已寄回商品", "中通快递 ZT3202001")));
    }

    /** The orders of the reviews screen's tab 0 (to review) or 1 (reviewed), once loaded. */
    private static ListView reviews(final MyCommentsActivity mine, int tab) throws Exception {
        mine.findViewById(tab == 0 ? R.id.to_comment : R.id.have_comments).performClick();
        final Class<?> type = tab == 0 ? fragment.ToCommentFragment.class : fragment.HaveCommentsFragment.class;
        // Unlike the after-sale tabs, the two review tabs use different list ids.
        final int listId = tab == 0 ? R.id.to_comment_list : R.id.have_comments_list;
        Api.await("the reviews", () -> visible(mine, type) != null && visible(mine, type).getView() != null
                && ((ListView) visible(mine, type).getView().findViewById(listId)).getAdapter() != null);
        return (ListView) visible(mine, type).getView().findViewById(listId);
    }

    private static CommentActivity openReview(MyCommentsActivity mine, ListView list, String order) throws Exception {
        // Rows are matched by the 订单编号 label followed by the number. to_comment_re opens the
        // review screen for both unreviewed and reviewed orders.
        rowView(list, find(list, "订单编号：" + order)).findViewById(R.id.to_comment_re).performClick();
        final CommentActivity review = next(mine, CommentActivity.class);
        // The review screen is ready once its per-product list has an adapter.
        Api.await("the items to review", () -> ((ListView) review.findViewById(R.id.product_comment_edit)).getAdapter() != null);
        return review;
    }

    @Test
    public void ordersToReviewAndMyReviews() throws Exception {
        Api.restart();
        MyCommentsActivity mine = centre(1, MyCommentsActivity.class);
        ListView toReview = reviews(mine, 0);
        find(toReview, "订单编号：3005", "山水国画", "售价:980.0");
        // An order is in only one of the two tabs: 3005 waits for a review and 3006 already has
        // one.
        assertFalse(has(toReview, "订单编号：3006"));
        ListView reviewed = reviews(mine, 1);
        find(reviewed, "订单编号：3006", "端砚", "售价:1280.0");
        assertFalse(has(reviewed, "订单编号：3005"));

        // a reviewed order opens read-only, with what was written
        CommentActivity review = openReview(mine, reviewed, "3006");
        // Read-only mode: the title reads 已评论 and the submit button is gone.
        assertEquals("已评论", text(review, R.id.header_title));
        assertEquals(View.GONE, review.findViewById(R.id.submit_btn).getVisibility());
        assertEquals("墨香斋", text(review, R.id.comment_shopname));
        // Ratings are floats, compared with a 0.01 tolerance.
        assertEquals(4.0f, ((RatingBar) review.findViewById(R.id.ratingbar_start2)).getRating(), 0.01);
        ListView items = (ListView) review.findViewById(R.id.product_comment_edit);
        assertEquals(2, items.getAdapter().getCount());
        assertTrue(row(items, 0).toString(), row(items, 0).containsAll(Arrays.asList("端砚", "石质细腻，发墨好")));
        assertEquals(4.0f, ((RatingBar) rowView(items, 1).findViewById(R.id.comment_product_star)).getRating(), 0.01);
    }

    @Test
    public void anOrderIsReviewedWithMarksAndATextPerProduct() throws Exception {
        Api.restart();
        MyCommentsActivity mine = centre(1, MyCommentsActivity.class);
        final CommentActivity review = openReview(mine, reviews(mine, 0), "3005");
        assertEquals("发表新评论", text(review, R.id.header_title));
        ListView items = (ListView) review.findViewById(R.id.product_comment_edit);
        assertEquals(2, items.getAdapter().getCount());
        ((EditText) rowView(items, 0).findViewById(R.id.comment_product_content)).setText("画工细致，装裱精良");
        ((RatingBar) review.findViewById(R.id.ratingbar_start1)).setRating(5);
        ((RatingBar) review.findViewById(R.id.ratingbar_start2)).setRating(3);
        ((RatingBar) review.findViewById(R.id.ratingbar_start3)).setRating(4);
        // Only the first product has text, so the submission is refused, and the toast names the
        // second product.
        review.findViewById(R.id.submit_btn).performClick();
        Api.await("the refusal", () -> "请填写“狼毫毛笔”的评价内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) rowView(items, 1).findViewById(R.id.comment_product_content)).setText("笔锋好用");
        review.findViewById(R.id.submit_btn).performClick();
        Api.await("the review", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After success the review screen starts the reviews list again, which now shows 3005 on
        // the reviewed tab with the marks and texts saved.
        MyCommentsActivity after = next(review, MyCommentsActivity.class);
        assertFalse(has(reviews(after, 0), "订单编号：3005"));
        CommentActivity done = openReview(after, reviews(after, 1), "3005");
        assertEquals(3.0f, ((RatingBar) done.findViewById(R.id.ratingbar_start2)).getRating(), 0.01);
        ListView saved = (ListView) done.findViewById(R.id.product_comment_edit);
        assertTrue(row(saved, 0).contains("画工细致，装裱精良"));
        assertTrue(row(saved, 1).contains("笔锋好用"));

        // the same order can't be reviewed twice
        review.findViewById(R.id.submit_btn).performClick();
        // The old review screen can still submit. The submission reaches the server, which refuses
        // a second review of the order.
        Api.await("the refusal", () -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ rules

    private static String refund(long order, long item, double amount) {
        // Calls the refund model directly, without the form: user 1, type 1, quantity 1 and a
        // fixed reason. Item 0 is passed where no single item is named.
        enty.ApplyRefundEntity e = new enty.ApplyRefundEntity();
        e.setUserId(1);
        e.setOrderId(order);
        e.setOrderItemId(item);
        e.setAmount(amount);
        e.setReason("测试");
        e.setRefundType(1);
        e.setRefundQuantity(1);
        enty.Success answer = new model.impl.ApplyRefundDAL().PostApplyRefund(e);
        // Returns "ok" on success, or else the message the form would show in a toast.
        return answer.isSuccess() ? "ok" : answer.getMsg();
    }

    @Test
    public void refundsAreBoundedByWhatIsLeftAndOrdersMoveOnlyFromTheirStates() throws Exception {
        Api.restart();
        Api.login("buyer", "buyer123", 0);
        // order 3005 (1127.0): the refused refund of 132.0 gives nothing back, so all of it is left
        assertEquals("退款金额超过可退金额￥1127.0", refund(3005, 0, 1127.01));
        // 980 on item 3107 leaves 1127.0 − 980 = 147.0, so 148 is refused and 147 accepted; the
        // same item cannot be refunded twice.
        assertEquals("ok", refund(3005, 3107, 980));
        assertEquals("该商品已申请退款", refund(3005, 3107, 1));
        assertEquals("退款金额超过可退金额￥147.0", refund(3005, 0, 148));
        assertEquals("ok", refund(3005, 0, 147));
        // A zero amount is refused, the unpaid order 3002 cannot be refunded, and an unknown order
        // id is reported as missing.
        assertEquals("退款金额必须大于0", refund(3005, 3108, 0));
        assertEquals("订单待付款，不能申请退款", refund(3002, 0, 10));
        assertEquals("订单不存在", refund(7999999, 0, 10));

        // cancelling: an order waiting to be accepted can be, a shipped one or another buyer's cannot
        model.impl.CancelOrderModel cancel = new model.impl.CancelOrderModel();
        // Cancelling checks state and owner: the shipped 3003 is refused, and 3008 under the
        // seller's name is reported as missing. The buyer's own cancel succeeds, which the details
        // at the end confirm.
        assertEquals("订单已发货，不能取消", cancel.toCancelOrder(3003, "buyer").getMsg());
        assertEquals("订单不存在", cancel.toCancelOrder(3008, "seller").getMsg());
        assertTrue(cancel.toCancelOrder(3008, "buyer").isSuccess());

        // the details' sums: amount, freight and what was paid
        enty.BuyerOrderDetails d = new model.impl.MyOrderDetailsModel().getBuyorderDetails(3001, 1);
        // For 3001 the amount and the paid amount both read 662 and the freight 10. There are two
        // products and no gateway order id.
        assertEquals(662, d.getAmount());
        assertEquals(10, d.getFreeamount());
        assertEquals(662, d.getRealamount());
        assertEquals(2, d.getProduct().getList().size());
        assertEquals(null, d.getGatewayorderid());
        assertEquals("已取消", new model.impl.MyOrderDetailsModel().getBuyorderDetails(3008, 1).getOrderstatename());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
