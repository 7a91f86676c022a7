/*
 * Robolectric tests drive the seller side of the app through its real screens: orders by status,
 * after-sales refunds, custom orders and buyer demands, and auction lots, plus two tests that call
 * the order and refund data classes directly. Most tests start from sellerGrid, which resets the
 * data, logs in and taps a tile of the seller home grid, then act on rows that the helpers find by
 * id once Api.await sees them listed. Screens that the app starts are rebuilt from the Intent it
 * sent, and their results go back through receiveResult so the caller reloads as it would on a
 * device. Several tests switch to the buyer's login to check that the seller's action shows on the
 * buyer's screens. The static fields demandAsked and pickerAsked carry an Intent from one helper
 * call to the next, so those helpers must run in the order the tests use.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import enty.ToBeShipped;
import enty.seller.SDemandOrederModel;
import fragment.SellersFragment;
import fragment.ToBeshippedFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Seller orders, after-sales, custom orders, auctions on stubs/shop-api/seed-seller-orders.json. */
@RunWith(RobolectricTestRunner.class)
public class SellerOrdersJobsTest {

    // ------------------------------------------------------------------ helpers

    /** From the seed: logs in as the seller, opens the seller tab of the launcher and taps the home grid's item. */
    private static Activity sellerGrid(int position) throws Exception {
        // Api.restart comes before the login so each test begins from the seed data, not from what
        // earlier tests changed.
        Api.restart();
        return openGrid(position);
    }

    /** As sellerGrid, on the stand-in's data as it is. */
    private static Activity openGrid(int position) throws Exception {
        // The login comes before StartTest.launch so the launcher's seller tab opens on the
        // seller's session; openGrid skips the restart, so it is used where a test must keep
        // changes made earlier in that same test.
        Api.login("seller", "seller123", 1);
        final FragmentActivity main = (FragmentActivity) StartTest.launch();
        main.findViewById(R.id.tab_sellers).performClick();
        // The seller fragment only appears after the tab click, so the lookup waits for a visible
        // SellersFragment; the grid lookup on the next line would throw a NullPointerException
        // without it.
        Api.await("the seller home", () -> visible(main, SellersFragment.class) != null);
        GridView grid = (GridView) visible(main, SellersFragment.class).getView().findViewById(R.id.buyer_grid);
        // The cell is built straight from the adapter and its item_layout clicked, which runs the
        // same listener as a tap; position 4 gives SellerOrderManagementActivity, 5
        // SellerAfterSalesActivity, 9 CustomManagementActivity and 1
        // SellerAuctionManagementActivity, as the tests assert.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_layout).performClick();
        return next(main);
    }

    /** The activity that the given one started last, built from the app's own Intent. */
    private static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the Intent from the shadow's queue, so a second call for
        // the same start finds null and fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // The class is loaded by the component name in the Intent, and that same Intent is given
        // to buildActivity so the new screen sees the extras the app put in; setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Gives the first fragment of the type that is currently visible, or null when none is, so a
     * tab's fragment counts only once it has been shown.
     */
    private static <T> T visible(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }

    /**
     * Fails with ClassCastException if the id is not a TextView and with NullPointerException if
     * the view lacks it, which surfaces a wrong layout at once.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a view and lets the main looper handle what the tap posted. */
    private static void click(View v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, such as work a click posted or a
        // dialog's dismissal.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Gives the text of the latest toast, so two actions that show the same text cannot be
        // told apart unless the toasts are reset between them.
        return ShadowToast.getTextOfLatestToast();
    }

    private static ListView orderList(FragmentActivity a) {
        // Null when the order tab's fragment is not visible yet, which orderAt turns into -1.
        ToBeshippedFragment f = visible(a, ToBeshippedFragment.class);
        return f == null ? null : (ListView) f.getView().findViewById(R.id.to_beshipped_list);
    }

    /**
     * Gives the adapter position of the order, or -1 when the list, its adapter or the order is
     * missing; tests use -1 to assert that an order is absent from the shown tab.
     */
    private static int orderAt(FragmentActivity a, long orderId) {
        ListView list = orderList(a);
        Adapter ad = list == null ? null : list.getAdapter();
        if (ad == null) return -1;
        for (int i = 0; i < ad.getCount(); i++) {
            // Every adapter item is taken to be a ToBeShipped, and ids are compared as long
            // values.
            if (((ToBeShipped) ad.getItem(i)).getOrderId() == orderId) return i;
        }
        return -1;
    }

    /** Waits until the shown tab lists the order and gives its row as the user sees it. */
    private static View orderRow(final FragmentActivity a, final long orderId) throws Exception {
        // The position is looked up again after the wait and the row built fresh from the current
        // adapter, because a reload can replace the adapter; each call therefore reflects the
        // current data, not an earlier row.
        Api.await("order " + orderId + " listed", () -> orderAt(a, orderId) >= 0);
        ListView list = orderList(a);
        return list.getAdapter().getView(orderAt(a, orderId), null, list);
    }

    private static void tab(final FragmentActivity a, int tabId, final long orderId) throws Exception {
        // Clicking the tab starts a load; waiting for an order known to be in that tab confirms
        // the new list has arrived before the caller checks other orders.
        a.findViewById(tabId).performClick();
        orderRow(a, orderId);
    }

    private static ListView refundList(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The after-sales tabs are found by whether their view holds pending_return_list, not
            // by class, and the first visible match wins.
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.pending_return_list) != null) {
                return (ListView) f.getView().findViewById(R.id.pending_return_list);
            }
        }
        return null;
    }

    private static int refundAt(FragmentActivity a, long refundId) {
        ListView list = refundList(a);
        Adapter ad = list == null ? null : list.getAdapter();
        // A hidden list counts as showing no refund, so a tab whose list is set invisible reads as
        // empty here.
        if (ad == null || list.getVisibility() != View.VISIBLE) return -1;
        for (int i = 0; i < ad.getCount(); i++) {
            // Items are taken to be enty.PendingReturn and matched on their refund id.
            if (((enty.PendingReturn) ad.getItem(i)).getRefundid() == refundId) return i;
        }
        return -1;
    }

    private static View refundRow(final FragmentActivity a, final long refundId) throws Exception {
        // As in orderRow, the row is built from the current adapter after the wait.
        Api.await("refund " + refundId + " listed", () -> refundAt(a, refundId) >= 0);
        ListView list = refundList(a);
        return list.getAdapter().getView(refundAt(a, refundId), null, list);
    }

    private static View popup() {
        // Uses the popup window shown last in the application, which is where the refund and photo
        // actions put their controls.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The buyer logs in and opens the order's detail, as a row of his order list sets it up. */
    private static View buyerSeesOrder(long orderId) throws Exception {
        // Tests call this as their last step, since it changes the login to the buyer's.
        Api.login("buyer", "buyer123", 0);
        // The two static fields are set before setup() because the screen is built without an
        // Intent; the wait on orderno, e.g. 订单编号：7003, then confirms that this order has loaded.
        util.Constant.ORDERIDS = orderId;
        util.Constant.ORDERSTATE = 1;
        final Activity d = Robolectric.buildActivity(BuyerOrderDetailsActivity.class).setup().get();
        Api.await("the buyer's order", () -> text(d.getWindow().getDecorView(), R.id.orderno).equals("订单编号：" + orderId));
        return d.getWindow().getDecorView();
    }

    // ------------------------------------------------------------------ orders

    @Test
    public void ordersAreListedByStatusWithTheirButtons() throws Exception {
        // The first tab, shown without any click, holds the unpaid orders 7001 and 7002.
        FragmentActivity orders = (FragmentActivity) sellerGrid(4);
        assertTrue(orders instanceof SellerOrderManagementActivity);
        // 待付款 first: two orders with their totals, item counts and buyer
        View row = orderRow(orders, 7001);
        assertEquals("待付款", text(row, R.id.to_beshipped_state));
        assertEquals("￥2030.0", text(row, R.id.to_beshipped_total));
        assertEquals("共3件商品 | ", text(row, R.id.to_beshipped_number));
        assertEquals("buyer", text(row, R.id.buyer_id));
        // An unpaid order offers 改价 but not 发货.
        assertTrue(shown(row, R.id.btn_modify_price) && !shown(row, R.id.btn_deliver_goods));
        // 联系买家 doesn't ask to cancel the order
        click(row, R.id.btn_contact_buyers);
        // No dialog after 联系买家 means this button does not open the cancel prompt.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("￥520.0", text(orderRow(orders, 7002), R.id.to_beshipped_total));
        // 7003 is paid, so it must not appear among the unpaid orders.
        assertEquals(-1, orderAt(orders, 7003));

        // Switching to 待发货 waits for 7003; 7004 is then checked for its shipping button and 7001
        // for absence, which proves the tab replaced the list.
        tab(orders, R.id.to_beshipped, 7003);
        row = orderRow(orders, 7004);
        assertEquals("待发货", text(row, R.id.to_beshipped_state));
        assertTrue(shown(row, R.id.btn_deliver_goods) && !shown(row, R.id.btn_modify_price));
        assertEquals(-1, orderAt(orders, 7001));

        tab(orders, R.id.shipped, 7005);
        assertTrue(shown(orderRow(orders, 7005), R.id.btn_logistics));
        // The completed tab is confirmed through 7010 before 7006 is looked up there.
        tab(orders, R.id.seller_completed, 7010);
        orderRow(orders, 7006);
        tab(orders, R.id.to_recive, 7007);
        row = orderRow(orders, 7008);
        // Orders waiting for the seller's acceptance show 受理 and read 待受理.
        assertEquals("待受理", text(row, R.id.to_beshipped_state));
        assertTrue(shown(row, R.id.btn_accept));
    }

    @Test
    public void theSellerRefusesAPaidOrderWithAReasonAndCancelsAnUnacceptedOne() throws Exception {
        final FragmentActivity orders = (FragmentActivity) sellerGrid(4);
        tab(orders, R.id.to_beshipped, 7003);
        // 取消 on a paid order asks for a reason; an empty one closes the box and changes nothing
        click(orderRow(orders, 7003), R.id.btn_cancle_order);
        // The box is created by work the click posts, so the test waits for any dialog to appear.
        Api.await("the reason box", () -> ShadowDialog.getLatestDialog() != null);
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals("拒绝理由", text(box.findViewById(android.R.id.content), R.id.dialog_title));
        // btn_2 confirms; with the reason left empty it only closes the box, and the tab call
        // below proves 7003 is still in 待发货.
        box.findViewById(R.id.btn_2).performClick();
        assertFalse(box.isShowing());
        tab(orders, R.id.to_beshipped, 7003);

        click(orderRow(orders, 7003), R.id.btn_cancle_order);
        // Waiting for a dialog other than the first box makes sure the new reason box is used, not
        // the one already closed.
        Api.await("the reason box", () -> ShadowDialog.getLatestDialog() != box);
        Dialog box2 = ShadowDialog.getLatestDialog();
        ((EditText) box2.findViewById(R.id.dialog_txt)).setText("缺货");
        box2.findViewById(R.id.btn_2).performClick();
        // The reload check needs 7003 gone and 7004 still there, so an empty or unloaded list
        // cannot pass it.
        Api.await("the cancel", () -> "订单已取消".equals(toast()));
        Api.await("the reload", () -> orderAt(orders, 7003) < 0 && orderAt(orders, 7004) >= 0);

        // 待受理: 取消 asks only for a confirmation
        tab(orders, R.id.to_recive, 7008);
        click(orderRow(orders, 7008), R.id.btn_cancle_order);
        // Same guard as before: a dialog other than the reason box must be the confirmation.
        Api.await("the confirmation", () -> ShadowDialog.getLatestDialog() != box2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消该订单！", text(confirm.findViewById(android.R.id.content), R.id.dialog_content));
        // The first cancel left a toast with the same text, so it is cleared; otherwise the next
        // wait would pass before this cancel had finished.
        ShadowToast.reset();
        confirm.findViewById(R.id.btn_2).performClick();
        Api.await("the cancel", () -> "订单已取消".equals(toast()));
        Api.await("the reload", () -> orderAt(orders, 7008) < 0 && orderAt(orders, 7007) >= 0);
        // 7003 was the paid order refused above, and the buyer's detail shows it as 已取消.
        assertEquals("已取消", text(buyerSeesOrder(7003), R.id.buyer_order_details_tx));
    }

    @Test
    public void theSellerShipsAnOrderWithCarrierAndNumber() throws Exception {
        final FragmentActivity orders = (FragmentActivity) sellerGrid(4);
        tab(orders, R.id.to_beshipped, 7004);
        click(orderRow(orders, 7004), R.id.btn_deliver_goods);
        // The 发货 button starts SendGoodsActivity with the order id as a long extra, read here
        // before the screen is built from that Intent.
        Intent asked = shadowOf(orders).getNextStartedActivity();
        assertEquals(7004L, asked.getExtras().getLong("orderid"));
        final SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class, asked).setup().get();
        // no number: the screen asks for it
        send.findViewById(R.id.btn_ok).performClick();
        // Without a tracking number the screen refuses at once and stays open.
        assertEquals("请输入快递单号！", toast());
        ((android.widget.Spinner) send.findViewById(R.id.spinner1)).setSelection(1);
        ((EditText) send.findViewById(R.id.dialog_txt2)).setText("ZT88880001");
        // Spinner position 1 is the carrier that later appears in the logistics data as 中通快递.
        send.findViewById(R.id.btn_ok).performClick();
        Api.await("the shipping", send::isFinishing);
        assertEquals("发货成功", toast());
        // SendGoodsActivity closes with result code 2; that same code is handed to the order
        // screen, whose reload then drops 7004 from 待发货 while 7003 stays.
        assertEquals(2, shadowOf(send).getResultCode());
        shadowOf(orders).receiveResult(asked, 2, null);
        Api.await("the reload", () -> orderAt(orders, 7004) < 0 && orderAt(orders, 7003) >= 0);

        // it is now among the shipped orders, with its carrier and number for the logistics screen
        tab(orders, R.id.shipped, 7004);
        // The logistics button passes one string "orderId,carrier,number", here
        // 7004,中通快递,ZT88880001, to PostalDetailActivity.
        click(orderRow(orders, 7004), R.id.btn_logistics);
        Intent logistics = shadowOf(orders).getNextStartedActivity();
        assertEquals(PostalDetailActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("7004,中通快递,ZT88880001", logistics.getExtras().getString("data"));
        // the buyer's order shows as shipped
        assertEquals("已发货", text(buyerSeesOrder(7004), R.id.buyer_order_details_tx));
    }

    @Test
    public void theSellerRaisesAnItemPriceAndChangesTheFreightOfAnUnpaidOrder() throws Exception {
        final FragmentActivity orders = (FragmentActivity) sellerGrid(4);
        // 改价 passes the order id as a String extra, unlike the long extra used by 发货.
        click(orderRow(orders, 7001), R.id.btn_modify_price);
        Intent asked = shadowOf(orders).getNextStartedActivity();
        assertEquals("7001", asked.getExtras().getString("orderid"));
        SellerOrderItemActivity items = Robolectric.buildActivity(SellerOrderItemActivity.class, asked).setup().get();
        final ListView list = (ListView) items.findViewById(R.id.listview);
        // The item list fills in after a load, so the adapter is awaited before counting.
        Api.await("the items", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("行书条幅", text(second, R.id.product_name_text));
        assertEquals("单价：￥1040.0", text(second, R.id.lb_price));
        assertEquals("邮费：￥10.0", text(second, R.id.lb_freight));
        // an amount that is no number
        click(second, R.id.btn_modify_price);
        // With the amount field still empty the change is refused and the screen stays open.
        assertEquals("请输入正确的金额", toast());
        ((EditText) second.findViewById(R.id.edit_modify_text)).setText("30");
        // Raising the second item by 30 moves the order total from 2030.0 to 2060.0 and closes the
        // item screen.
        click(second, R.id.btn_modify_price);
        Api.await("the new price", items::isFinishing);
        assertEquals("改价成功，订单金额￥2060.0", toast());
        // RESULT_OK handed back makes the order list reload; the wait rebuilds the row until its
        // total shows ￥2060.0.
        shadowOf(orders).receiveResult(asked, Activity.RESULT_OK, null);
        Api.await("the new total", () -> orderAt(orders, 7001) >= 0
                && "￥2060.0".equals(text(orderRow(orders, 7001), R.id.to_beshipped_total)));

        click(orderRow(orders, 7001), R.id.btn_modify_price);
        asked = shadowOf(orders).getNextStartedActivity();
        items = Robolectric.buildActivity(SellerOrderItemActivity.class, asked).setup().get();
        final ListView list2 = (ListView) items.findViewById(R.id.listview);
        Api.await("the items", () -> list2.getAdapter() != null);
        View first = list2.getAdapter().getView(0, null, list2);
        // The first item still reads 980.0, as only the second was changed.
        assertEquals("单价：￥980.0", text(first, R.id.lb_price));
        ((EditText) first.findViewById(R.id.edit_freight_text)).setText("0");
        // Setting the first item's freight to 0 lowers the order total by 10, from 2060.0 to
        // 2050.0.
        click(first, R.id.btn_modify_freight);
        Api.await("the new freight", items::isFinishing);
        assertEquals("运费修改成功，订单金额￥2050.0", toast());
        shadowOf(orders).receiveResult(asked, Activity.RESULT_OK, null);
        Api.await("the new total", () -> orderAt(orders, 7001) >= 0
                && "￥2050.0".equals(text(orderRow(orders, 7001), R.id.to_beshipped_total)));
        // the buyer's total follows
        assertEquals("￥2050", text(buyerSeesOrder(7001), R.id.total_order_price));
    }

    @Test
    public void theSellerAcceptsALargeOrderByPayingItsFloatingDeposit() throws Exception {
        final FragmentActivity orders = (FragmentActivity) sellerGrid(4);
        tab(orders, R.id.to_recive, 7007);
        // below 50000 受理 does nothing
        click(orderRow(orders, 7008), R.id.btn_accept);
        Api.await("a while", () -> true);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // 7007 is large enough to need the floating deposit, so its 受理 opens the payment dialog at
        // once.
        click(orderRow(orders, 7007), R.id.btn_accept);
        final Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        final View box = pay.findViewById(android.R.id.content);
        assertEquals("浮动保证金", text(box, R.id.dialog_title));
        // The amount due, 5880.0, loads into the dialog after it opens, hence the wait.
        Api.await("the deposit due", () -> "应缴纳浮动保证金：5880.0元".equals(text(box, R.id.dialog_content)));
        // The code the dialog shows in payCode is typed back into ptcode, so only the pay password
        // differs between the two attempts.
        String code = text(box, R.id.payCode);
        box.findViewById(R.id.btn_2).performClick();
        // Without a pay password the dialog refuses before anything is sent.
        assertEquals("请输入支付密码", toast());
        ((EditText) box.findViewById(R.id.paypwd)).setText("111111");
        ((EditText) box.findViewById(R.id.ptcode)).setText(code);
        box.findViewById(R.id.btn_2).performClick();
        Api.await("the refusal", () -> "支付密码错误".equals(toast()));
        // A wrong pay password closes the dialog and leaves 7007 waiting for acceptance.
        assertFalse(pay.isShowing());
        assertTrue(orderAt(orders, 7007) >= 0);

        // The dialog is opened again and the same box view is read, so the screen's dialog content
        // is reused between openings.
        click(orderRow(orders, 7007), R.id.btn_accept);
        Api.await("the deposit due", () -> "应缴纳浮动保证金：5880.0元".equals(text(box, R.id.dialog_content)));
        ((EditText) box.findViewById(R.id.paypwd)).setText("654321");
        ((EditText) box.findViewById(R.id.ptcode)).setText(text(box, R.id.payCode));
        box.findViewById(R.id.btn_2).performClick();
        // With the right password the 5880.0 is paid and the order leaves the acceptance tab.
        Api.await("the payment", () -> "已缴纳浮动保证金5880.0元，订单已受理".equals(toast()));
        Api.await("the reload", () -> orderAt(orders, 7007) < 0);
        // the order now waits for the buyer's payment
        tab(orders, R.id.to_pay, 7007);
        // Once accepted, 7007 moves back to 待付款 for the buyer to pay.
        assertEquals("待付款", text(orderRow(orders, 7007), R.id.to_beshipped_state));
    }

    @Test
    public void theSellerOpensAnOrderAndItsLogistics() throws Exception {
        final FragmentActivity orders = (FragmentActivity) sellerGrid(4);
        tab(orders, R.id.shipped, 7005);
        // Tapping the row body, not a button, opens SellerOrderDetailsActivity.
        click(orderRow(orders, 7005), R.id.layout_item_seller_order);
        final Activity detail = next(orders);
        assertTrue(detail instanceof SellerOrderDetailsActivity);
        // The detail fills after a load, so its state text is awaited before the other fields are
        // read.
        Api.await("the order", () -> "已发货".equals(text(detail.getWindow().getDecorView(), R.id.buyer_order_details_tx)));
        View screen = detail.getWindow().getDecorView();
        assertEquals("订单编号：7005", text(screen, R.id.orderno));
        assertEquals("张三", text(screen, R.id.buyerorder_receiver_name));
        // The detail shows amounts without a decimal, ￥990 and ￥10, unlike the list's ￥2030.0.
        assertEquals("￥990", text(screen, R.id.total_order_price));
        assertEquals("￥10", text(screen, R.id.freight));

        detail.findViewById(R.id.view_logistics).performClick();
        Intent asked = shadowOf(detail).getNextStartedActivity();
        // The detail's logistics link sends the same "orderId,carrier,number" string as the list's
        // button.
        assertEquals("7005,顺丰速运,SF1000000001", asked.getExtras().getString("data"));
        PostalDetailActivity postal = Robolectric.buildActivity(PostalDetailActivity.class, asked).setup().get();
        final WebView web = (WebView) postal.findViewById(R.id.postal_webview);
        // The tracking arrives as data loaded into the WebView, so the shadow's last loaded data
        // is searched for the carrier's pickup event.
        Api.await("the tracking", () -> shadowOf(web).getLastLoadData() != null
                && shadowOf(web).getLastLoadData().data.contains("顺丰速运 已揽收"));
        assertEquals("SF1000000001", ((TextView) postal.findViewById(R.id.shipnumber)).getText().toString());
    }

    // ------------------------------------------------------------------ after-sales

    @Test
    public void refundRequestsAreListedInThreeTabs() throws Exception {
        // The first after-sales tab holds the requests still to be handled.
        FragmentActivity sales = (FragmentActivity) sellerGrid(5);
        assertTrue(sales instanceof SellerAfterSalesActivity);
        View row = refundRow(sales, 7101);
        assertEquals("行书条幅", text(row, R.id.pending_return_name));
        assertEquals("金额：520.0元", text(row, R.id.amount_of_money));
        assertEquals("退货原因：墨迹有污损", text(row, R.id.reasons_for_return));
        assertEquals("买家申请仅退款，请处理", text(row, R.id.refund_state_text));
        // Unhandled requests offer both agree and refuse.
        assertTrue(shown(row, R.id.greea_to_return) && shown(row, R.id.refuse_to_return));
        assertEquals("买家申请退货退款，请处理", text(refundRow(sales, 7102), R.id.refund_state_text));
        assertEquals(-1, refundAt(sales, 7103));

        // The return tab lists goods being sent back; 7103 shows its number and a receipt button,
        // while 7104 sits in the same tab without that button.
        sales.findViewById(R.id.return_refund).performClick();
        row = refundRow(sales, 7103);
        assertEquals("买家已退货，等待商家收货", text(row, R.id.refund_state_text));
        assertEquals("快递单号：ZT7103000001", text(row, R.id.shipnumber));
        assertTrue(shown(row, R.id.sure_recevice) && !shown(row, R.id.greea_to_return));
        assertFalse(shown(refundRow(sales, 7104), R.id.sure_recevice));
        assertEquals(-1, refundAt(sales, 7101));

        // The history tab holds closed requests; 7102, still open, is absent.
        sales.findViewById(R.id.seller_historical_return).performClick();
        assertEquals("商家拒绝退款", text(refundRow(sales, 7105), R.id.refund_state_text));
        assertEquals(-1, refundAt(sales, 7102));
    }

    @Test
    public void theSellerAgreesToOneRefundAndRefusesAnotherWithAReason() throws Exception {
        final FragmentActivity sales = (FragmentActivity) sellerGrid(5);
        click(refundRow(sales, 7101), R.id.greea_to_return);
        // The agree button opens a popup whose agreen_sure confirms, after which the 520.0 refund
        // is announced.
        click(popup(), R.id.agreen_sure);
        Api.await("the refund", () -> "已同意退款，￥520.0将退回买家".equals(toast()));
        // 7101 leaves the pending tab while 7102 stays, which tells a reload apart from an empty
        // list.
        Api.await("the reload", () -> refundAt(sales, 7101) < 0 && refundAt(sales, 7102) >= 0);

        click(refundRow(sales, 7102), R.id.refuse_to_return);
        View box = popup();
        click(box, R.id.reason_sure);
        // Confirming without a reason is refused and the popup's field is then filled.
        assertEquals("请输入拒绝理由", toast());
        ((EditText) box.findViewById(R.id.refuse_content)).setText("画作完好，尺寸与描述一致");
        click(box, R.id.reason_sure);
        Api.await("the refusal", () -> "已拒绝退款申请".equals(toast()));
        Api.await("the reload", () -> refundAt(sales, 7102) < 0);

        // both now sit among the closed requests, as the buyer's refund shows them too
        sales.findViewById(R.id.seller_historical_return).performClick();
        assertEquals("退款成功", text(refundRow(sales, 7101), R.id.refund_state_text));
        assertEquals("商家拒绝退款", text(refundRow(sales, 7102), R.id.refund_state_text));
        Api.login("buyer", "buyer123", 0);
        // The refund id goes as a String extra, and the buyer's login is used so the buyer's own
        // view of the refund is checked.
        Intent intent = new Intent(sales, RefundsDetailActivity.class).putExtra("refundid", "7102");
        final RefundsDetailActivity buyerView = Robolectric.buildActivity(RefundsDetailActivity.class, intent).setup().get();
        Api.await("the buyer's refund", () -> ((ListView) buyerView.findViewById(R.id.refund_listview)).getAdapter() != null);
        ListView steps = (ListView) buyerView.findViewById(R.id.refund_listview);
        // Two steps: the application and the refusal, whose note carries the seller's reason.
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("画作完好，尺寸与描述一致", ((enty.RefundList) steps.getAdapter().getItem(1)).getNote());
    }

    @Test
    public void theSellerConfirmsTheReturnedGoods() throws Exception {
        final FragmentActivity sales = (FragmentActivity) sellerGrid(5);
        sales.findViewById(R.id.return_refund).performClick();
        View row = refundRow(sales, 7103);
        // look_wl passes the return's logistics string to PostalDetailActivity, as the order
        // screens do.
        click(row, R.id.look_wl);
        Intent logistics = shadowOf(sales).getNextStartedActivity();
        assertEquals("7010,中通快递,ZT7103000001", logistics.getExtras().getString("data"));
        PostalDetailActivity postal = Robolectric.buildActivity(PostalDetailActivity.class, logistics).setup().get();
        final WebView web = (WebView) postal.findViewById(R.id.postal_webview);
        // The tracking text holds the buyer's return-shipment event.
        Api.await("the tracking", () -> shadowOf(web).getLastLoadData() != null
                && shadowOf(web).getLastLoadData().data.contains("买家寄回退货"));

        // The row was built before the logistics step, yet its receipt button still acts on 7103.
        click(row, R.id.sure_recevice);
        Api.await("the receipt", () -> "已确认收货，￥520.0将退回买家".equals(toast()));
        // Receipt refunds the 520.0 and moves 7103 out of the return tab, while 7104 stays.
        Api.await("the reload", () -> refundAt(sales, 7103) < 0 && refundAt(sales, 7104) >= 0);
        sales.findViewById(R.id.seller_historical_return).performClick();
        assertEquals("退款成功", text(refundRow(sales, 7103), R.id.refund_state_text));
    }

    @Test
    public void theSellerOpensARefundWithItsSteps() throws Exception {
        final FragmentActivity sales = (FragmentActivity) sellerGrid(5);
        sales.findViewById(R.id.return_refund).performClick();
        refundRow(sales, 7103);
        ListView list = refundList(sales);
        // performItemClick runs the list's item listener with the row's position, which starts
        // RefundsDetailActivity.
        list.performItemClick(null, refundAt(sales, 7103), 0);
        final Activity detail = next(sales);
        assertTrue(detail instanceof RefundsDetailActivity);
        final ListView steps = (ListView) detail.findViewById(R.id.refund_listview);
        // The steps list is awaited before the header fields are read.
        Api.await("the refund", () -> steps.getAdapter() != null);
        View screen = detail.getWindow().getDecorView();
        assertEquals("退款金额：520.0", text(screen, R.id.refund_amount));
        assertEquals("退款理由：不想要了", text(screen, R.id.refund_reason));
        assertEquals("收款方式：支付宝", text(screen, R.id.refund_card_type));
        // applied, agreed, sent back: three steps so far
        assertEquals(3, steps.getAdapter().getCount());
        // The third step's note carries the carrier and number of the return shipment.
        assertEquals("中通快递 ZT7103000001", ((enty.RefundList) steps.getAdapter().getItem(2)).getNote());
    }

    // ------------------------------------------------------------------ custom orders

    @Test
    public void theCustomHubOpensTheCustomOrdersAndTheDemands() throws Exception {
        Activity hub = sellerGrid(9);
        assertTrue(hub instanceof CustomManagementActivity);
        hub.findViewById(R.id.seller_custom_mt).performClick();
        Intent asked = shadowOf(hub).getNextStartedActivity();
        // The hub reuses SellerOrderManagementActivity, passing ordertype 3 in the Intent.
        assertEquals(3, asked.getExtras().getInt("ordertype"));
        FragmentActivity custom = Robolectric.buildActivity(SellerOrderManagementActivity.class, asked).setup().get();
        // only custom orders: the custom one awaiting acceptance, not the large normal one
        tab(custom, R.id.to_recive, 7011);
        assertEquals("￥1960.0", text(orderRow(custom, 7011), R.id.to_beshipped_total));
        // 7007 is absent from this screen's acceptance tab, and 7003 from its shipping tab.
        assertEquals(-1, orderAt(custom, 7007));
        tab(custom, R.id.to_beshipped, 7012);
        assertEquals(-1, orderAt(custom, 7003));
    }

    /**
     * Same search as orderAt, but on a given list and by SDemandOrederModel custom id; -1 also
     * when the adapter is still unset.
     */
    private static int demandAt(ListView list, int demandId) {
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SDemandOrederModel) list.getAdapter().getItem(i)).getCustomid() == demandId) return i;
        }
        return -1;
    }

    /**
     * Holds the Intent of the demand detail opened last, so its result can be handed back to the
     * demand list.
     */
    private static Intent demandAsked;

    /** The demand's status as the app's demand call now reads it (the screen sends its answer as it closes). */
    private static int demandStatus(int id) {
        // Reads the status through the app's SDemandModel, not the screen, so it shows what was
        // sent; -2 means the demand is not in that list, which cannot be confused with 1 for a
        // quote or -1 for a refusal.
        for (SDemandOrederModel m : new model.impl.SDemandModel().GetDemandList(1)) {
            if (m.getCustomid() == id) return m.getStatus();
        }
        return -2;
    }

    /** Taps the demand in the list and opens its detail as the list asks. */
    private static SellerDemandDetailActivity openDemand(FragmentActivity demands, final ListView list, final int id) throws Exception {
        Api.await("demand " + id, () -> demandAt(list, id) >= 0);
        list.performItemClick(null, demandAt(list, id), 0);
        // Overwrites demandAsked, so each detail's result must be handed back before the next
        // demand is opened.
        demandAsked = shadowOf(demands).getNextStartedActivity();
        return Robolectric.buildActivity(SellerDemandDetailActivity.class, demandAsked).setup().get();
    }

    @Test
    public void theSellerQuotesOneDemandAndRefusesAnother() throws Exception {
        Activity hub = sellerGrid(9);
        hub.findViewById(R.id.buyer_demand_mt).performClick();
        FragmentActivity demands = (FragmentActivity) next(hub);
        // The demand list reuses the to_beshipped_list id inside SellerDemandFragment.
        final ListView list = (ListView) visible(demands, fragment.SellerDemandFragment.class).getView().findViewById(R.id.to_beshipped_list);

        SellerDemandDetailActivity detail = openDemand(demands, list, 7301);
        assertEquals("书法", text(detail.getWindow().getDecorView(), R.id.type_name));
        assertTrue(shown(detail.getWindow().getDecorView(), R.id.offer_btn));
        // offer_btn opens a dialog whose refuse_content field takes the quote and whose
        // reason_sure sends it.
        detail.findViewById(R.id.offer_btn).performClick();
        View box = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        box.findViewById(R.id.reason_sure).performClick();
        // An empty quote and a quote of 0 are each refused with their own toast; 1800 is accepted.
        assertEquals("报价不能为空", toast());
        ((EditText) box.findViewById(R.id.refuse_content)).setText("0");
        box.findViewById(R.id.reason_sure).performClick();
        assertEquals("报价不能为0", toast());
        ((EditText) box.findViewById(R.id.refuse_content)).setText("1800");
        click(box, R.id.reason_sure);
        assertEquals("报价成功", toast());
        // A successful quote finishes the screen with RESULT_OK.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The status read through SDemandModel becomes 1 once the quote is sent.
        Api.await("the quote sent", () -> demandStatus(7301) == 1);
        shadowOf(demands).receiveResult(demandAsked, Activity.RESULT_OK, null);

        // refuse the other one
        detail = openDemand(demands, list, 7302);
        detail.findViewById(R.id.refuse_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Refusing asks for confirmation in an AlertDialog; its positive button sends the refusal
        // and idle runs the work it posted.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(detail.isFinishing());
        // -1 marks the refused demand.
        Api.await("the refusal sent", () -> demandStatus(7302) == -1);
        shadowOf(demands).receiveResult(demandAsked, Activity.RESULT_OK, null);

        // the reloaded list: the quoted demand offers only 回绝, the refused one nothing
        Api.await("the reloaded list", () -> demandAt(list, 7302) >= 0
                && ((SDemandOrederModel) list.getAdapter().getItem(demandAt(list, 7302))).getStatus() == -1);
        // Both statuses are read from the reloaded list's own items.
        assertEquals(1, ((SDemandOrederModel) list.getAdapter().getItem(demandAt(list, 7301))).getStatus());
        detail = openDemand(demands, list, 7301);
        assertFalse(shown(detail.getWindow().getDecorView(), R.id.offer_btn));
        assertTrue(shown(detail.getWindow().getDecorView(), R.id.refuse_btn));
        detail = openDemand(demands, list, 7302);
        assertFalse(shown(detail.getWindow().getDecorView(), R.id.refuse_btn));
    }

    // ------------------------------------------------------------------ auctions

    /** The lot names of the shown auction tab, once it has loaded. */
    private static List<String> lots(final FragmentActivity a) throws Exception {
        // The wait needs both a visible AuditFragment and an adapter; the names are then read from
        // whatever adapter is current.
        Api.await("the lots", () -> {
            fragment.AuditFragment f = visible(a, fragment.AuditFragment.class);
            return f != null && ((ListView) f.getView().findViewById(R.id.audit_list)).getAdapter() != null;
        });
        ListView list = (ListView) visible(a, fragment.AuditFragment.class).getView().findViewById(R.id.audit_list);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((enty.seller.AuditModel) list.getAdapter().getItem(i)).getProductName());
        }
        return out;
    }

    @Test
    public void theSellerSeesOwnLotsByStatus() throws Exception {
        final FragmentActivity auctions = (FragmentActivity) sellerGrid(1);
        assertTrue(auctions instanceof SellerAuctionManagementActivity);
        // The first tab holds lots under review, such as 青绿山水小品, not the bidding lot 没骨花卉册页.
        assertTrue(lots(auctions).contains("青绿山水小品"));
        assertFalse(lots(auctions).contains("没骨花卉册页"));
        auctions.findViewById(R.id.auctioning).performClick();
        // After a tab click the old adapter can still be current, so the check waits for the
        // expected lot instead of reading lots once.
        Api.await("the bidding tab", () -> lots(auctions).contains("没骨花卉册页"));
        assertFalse(lots(auctions).contains("青绿山水小品"));
        ListView list = (ListView) visible(auctions, fragment.AuditFragment.class).getView().findViewById(R.id.audit_list);
        int at = lots(auctions).indexOf("没骨花卉册页");
        View row = list.getAdapter().getView(at, null, list);
        assertEquals("1300.0", text(row, R.id.auction_details_xian));
        assertEquals("1200.0", text(row, R.id.auction_details_qi));
        // Completed and unsold lots are each kept to their own tab, as the paired contains and
        // not-contains checks show.
        auctions.findViewById(R.id.completed).performClick();
        Api.await("the completed tab", () -> lots(auctions).contains("松鹤延年中堂"));
        assertFalse(lots(auctions).contains("墨竹条屏"));
        auctions.findViewById(R.id.shot).performClick();
        Api.await("the unsold tab", () -> lots(auctions).contains("墨竹条屏"));
        assertFalse(lots(auctions).contains("松鹤延年中堂"));
    }

    /** A photo picked from the gallery and cropped, as the system screens would hand it back. */
    private static void pickAndCropPhoto(Activity screen) throws Exception {
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The first Intent must be ACTION_PICK; answering it with a content Uri leads the screen
        // to start the crop.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop Intent's output extra names the file; a 32 by 18 PNG is written there, parent
        // folders made first, so a real image exists before the crop result arrives.
        java.io.File out = new java.io.File(((Uri) crop.getParcelableExtra("output")).getPath());
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(out)) {
            android.graphics.Bitmap.createBitmap(32, 18, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        // The crop result carries no data Intent and is sent only after the file is written.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * Set by picker and read by handBack, so each picker must be handed back before another is
     * opened.
     */
    private static Intent pickerAsked;

    /** Taps the row that opens a picker and builds the picker from the app's Intent. */
    private static Activity picker(Activity from, int rowId) throws Exception {
        from.findViewById(rowId).performClick();
        // peekNextStartedActivity leaves the Intent queued, so next() can still take it and build
        // the picker from it.
        pickerAsked = shadowOf(from).peekNextStartedActivity();
        return next(from);
    }

    private static void handBack(Activity from, Activity picker) {
        assertTrue(picker.isFinishing());
        // The picker must have finished; its result code and data then go to the caller under the
        // peeked Intent.
        shadowOf(from).receiveResult(pickerAsked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Turns the date wheels to the first day of the month, the given years from the first year on, and confirms. */
    private static void pickTime(Activity from, int rowId, int year) {
        // Month and hour wheels are left untouched, which is why the expected start text uses the
        // current month and hour; the positive button confirms and idle runs what it posted.
        from.findViewById(rowId).performClick();
        AlertDialog wheels = (AlertDialog) ShadowDialog.getLatestDialog();
        ((widget.wheel.WheelView) wheels.findViewById(R.id.yearwheel)).setCurrentItem(year);
        ((widget.wheel.WheelView) wheels.findViewById(R.id.daywheel)).setCurrentItem(0);
        wheels.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theSellerPublishesAnAuctionLot() throws Exception {
        final FragmentActivity auctions = (FragmentActivity) sellerGrid(1);
        auctions.findViewById(R.id.seller_post_auction).performClick();
        final QuickReleaseActivity quick = (QuickReleaseActivity) next(auctions);
        // Publishing an empty form is refused before any field is filled.
        quick.findViewById(R.id.immediate_release).performClick();
        assertEquals("页面数据不全，不允许提交", toast());

        // the product: the shop's own products, one ticked
        final Activity products = picker(quick, R.id.layout_target);
        // A type extra tells the picker which list to show, product here.
        assertEquals("product", pickerAsked.getExtras().getString("type"));
        final ListView plist = (ListView) products.findViewById(R.id.listview);
        // Waits for more than one product so the search sees the full list, then takes the row
        // titled 山水国画.
        Api.await("the products", () -> plist.getAdapter() != null && plist.getAdapter().getCount() > 1);
        int at = -1;
        for (int i = 0; i < plist.getAdapter().getCount(); i++) {
            if ("山水国画".equals(((enty.seller.Advert.ProductContentEntity) plist.getAdapter().getItem(i)).getTitle())) at = i;
        }
        ((android.widget.CheckBox) plist.getAdapter().getView(at, null, plist).findViewById(R.id.item_check)).setChecked(true);
        // Checking the box runs its listener; idle lets posted work settle before btn_select
        // returns the choice.
        idle();
        click(products.getWindow().getDecorView(), R.id.btn_select);
        handBack(quick, products);
        // The chosen product's title fills the lot name.
        assertEquals("山水国画", ((EditText) quick.findViewById(R.id.auction_name_tx)).getText().toString());

        // the platform category
        final Activity classes = picker(quick, R.id.classification);
        final ListView clist = (ListView) classes.findViewById(R.id.classification_list);
        Api.await("the categories", () -> clist.getAdapter() != null && clist.getAdapter().getCount() > 0);
        // The first category's child grid is built from its row view and its first child tapped;
        // that child's name then shows as the auction type.
        GridView children = (GridView) clist.getAdapter().getView(0, null, clist).findViewById(R.id.class_gridview);
        View child = children.getAdapter().getView(0, null, children);
        String childName = text(child, R.id.chind_text);
        click(child, R.id.chind_text);
        classes.findViewById(R.id.btn_ok).performClick();
        handBack(quick, classes);
        assertEquals(childName, text(quick.getWindow().getDecorView(), R.id.auction_type));

        // the introduction
        Activity intro = picker(quick, R.id.product_profile);
        ((EditText) intro.findViewById(R.id.commodity_description_content)).setText("四尺整张，名家手笔");
        // The introduction screen returns its text on btn_ok, which handBack delivers.
        intro.findViewById(R.id.btn_ok).performClick();
        handBack(quick, intro);

        // the times on the wheels, which start at this year: first an end before the start
        Calendar now = Calendar.getInstance();
        // A start at year index 1 and an end at index 0 put the end a year before the start, which
        // release refuses further down.
        pickTime(quick, R.id.pick_start, 1);
        pickTime(quick, R.id.end_time_layout, 0);
        // At index 1 the start reads next year, the current month, day 1 and the current hour; for
        // month index 2 at hour 14 the text ends "-3-1 14:00".
        assertEquals((now.get(Calendar.YEAR) + 1) + "-" + (now.get(Calendar.MONTH) + 1) + "-1 "
                + now.get(Calendar.HOUR_OF_DAY) + ":00", QuickReleaseActivity.start_time_content.getText().toString());

        // the two certificates, from the gallery through the crop screen to the upload
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permissions are granted first so the photo flow goes on to the gallery; each
        // certificate row opens a popup whose select_photo starts the pick.
        quick.findViewById(R.id.certificate_identification).performClick();
        popup().findViewById(R.id.select_photo).performClick();
        pickAndCropPhoto(quick);
        // The upload ends after the crop result, and the static txt_up_1 label then reads 已上传.
        Api.await("the guarantee", () -> "已上传".equals(QuickReleaseActivity.txt_up_1.getText().toString()));
        quick.findViewById(R.id.certificate_honor).performClick();
        popup().findViewById(R.id.select_photo).performClick();
        pickAndCropPhoto(quick);
        Api.await("the certificate", () -> "已上传".equals(QuickReleaseActivity.txt_up_2.getText().toString()));

        ((EditText) quick.findViewById(R.id.producer_tx)).setText("墨香斋");
        ((EditText) quick.findViewById(R.id.starting_price_tx)).setText("1000");
        ((EditText) quick.findViewById(R.id.increase_tx)).setText("100");
        ((EditText) quick.findViewById(R.id.one_price_tx)).setText("800");
        ((EditText) quick.findViewById(R.id.bond_tx)).setText("200");
        quick.findViewById(R.id.immediate_release).performClick();
        // The end a year before the start is refused first.
        Api.await("the refusal", () -> "结束时间必须晚于开始时间".equals(toast()));
        // An end at index 2 lies a year after the start, so the time check passes and the price
        // check comes next: a one price of 800 under the starting price of 1000 is refused.
        pickTime(quick, R.id.end_time_layout, 2);
        quick.findViewById(R.id.immediate_release).performClick();
        Api.await("the refusal", () -> "一口价必须高于起拍价".equals(toast()));
        // The refused releases started no screen.
        assertNull(shadowOf(quick).getNextStartedActivity());

        ((EditText) quick.findViewById(R.id.one_price_tx)).setText("3000");
        // At 3000 the one price is above the start of 1000, so release succeeds and opens the
        // auction management screen.
        quick.findViewById(R.id.immediate_release).performClick();
        Api.await("the publication", () -> "发布成功，等待平台审核".equals(toast()));
        final FragmentActivity after = (FragmentActivity) next(quick);
        assertTrue(after instanceof SellerAuctionManagementActivity);
        // The new lot appears in the first tab, among those under review.
        Api.await("the new lot under review", () -> lots(after).contains("山水国画"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void orderRulesPriceFreightShippingCancellingAndTheDeposit() throws Exception {
        // Starts again from the seed and works through the data classes without screens.
        Api.restart();
        Api.login("seller", "seller123", 1);
        model.impl.Seller.OrderDAL orders = new model.impl.Seller.OrderDAL();
        model.impl.Seller.OrderItemDAL items = new model.impl.Seller.OrderItemDAL();
        // 7001's items are read with argument 1; item 1 is the one priced 1040.0.
        List<enty.seller.OrderItemEntity> unpaid = items.GetOrderItem(7001, 1);
        // a price goes down as well as up (减价 sends the change negative); the order's amount follows
        assertEquals("改价成功，订单金额￥1930.0", orders.ModifyPrice(unpaid.get(1).getOrderItemId(), -100, "seller").getMsg());
        // Lowering item 1 by 100 took the order from 2030.0 to 1930.0 and the item from 1040.0 to
        // 940.0.
        assertEquals(940.0, items.GetOrderItem(7001, 1).get(1).getProductTotalPrice(), 0.001);
        // A cut of 981 on the first item, priced 980, would go below zero and is refused; a
        // negative freight is refused as well.
        assertEquals("减价不能超过商品金额", items.ModifyPrice(unpaid.get(0).getOrderItemId(), -981, "seller").getMsg());
        assertEquals("请输入正确的金额", items.ModifyFreight(7001, -1).getMsg());
        // only before payment
        long paid = items.GetOrderItem(7003, 1).get(0).getOrderItemId();
        // 7003 is paid, so neither its price nor its freight can change.
        assertEquals("只有待付款的订单可以改价", items.ModifyPrice(paid, 10, "seller").getMsg());
        assertEquals("只有待付款的订单可以修改运费", items.ModifyFreight(7003, 5).getMsg());
        // shipping: paid orders only, one carrier and number per order, several at once
        assertEquals("订单7001不是待发货状态", orders.SendGoods("7001", "EMS", "E1", "seller").getMsg());
        // Two order ids with one carrier and one number are refused; the comma lists must match in
        // count and are paired by position, giving 7003 EMS E1 and 7004 顺丰速运 SF2.
        assertEquals("订单与快递单号不对应", orders.SendGoods("7003,7004", "EMS", "E1", "seller").getMsg());
        assertTrue(orders.SendGoods("7003,7004", "EMS,顺丰速运", "E1,SF2", "seller").isSuccess());
        String shipped = "";
        // Builds one "id carrier number;" entry per returned order; the string also serves as the
        // assertion's message.
        for (ToBeShipped o : orders.GetSellerOrders(1, 3, 0)) shipped += o.getOrderId() + " " + o.getShipType() + " " + o.getShipNumber() + ";";
        assertTrue(shipped, shipped.contains("7003 EMS E1;") && shipped.contains("7004 顺丰速运 SF2;"));
        // no cancelling once shipped or completed
        assertEquals("该订单已发货，不能取消", orders.CancelOrder(7005, "seller", "缺货").getMsg());
        assertEquals("该订单已完成，不能取消", orders.CancelOrder(7006, "seller", "缺货").getMsg());
        // the floating deposit: a tenth of a large order awaiting acceptance, paid with the pay password
        assertEquals("应缴纳浮动保证金5880.0元", orders.PayDesopit(7007, 5000, 1, "654321").getMsg());
        // 7008 is under the threshold and 7001 is past acceptance, so both are refused, each with
        // its own message.
        assertEquals("该订单无需缴纳浮动保证金", orders.PayDesopit(7008, 104, 1, "654321").getMsg());
        assertEquals("该订单已受理", orders.PayDesopit(7001, 203, 1, "654321").getMsg());
        // another seller's token does not reach this shop's orders
        Api.login("buyer", "buyer123", 0);
        // Under the buyer's login the seller's order 7002 is not found, and the order list call
        // returns null, not an empty list.
        assertEquals("订单不存在", orders.CancelOrder(7002, "buyer", "").getMsg());
        assertEquals(null, orders.GetSellerOrders(1, 1, 0));
    }

    @Test
    public void aReturnIsAgreedOnceThenShippedBackByTheBuyerThenReceived() throws Exception {
        // Same fresh start from the seed.
        Api.restart();
        Api.login("seller", "seller123", 1);
        model.impl.Seller.RefundOrderDAL refunds = new model.impl.Seller.RefundOrderDAL();
        // a return of goods is agreed as a return (2), not as a plain refund (5); refusing needs a reason
        assertEquals("审核状态有误", refunds.AgreeRefund(7102, 5, "null", "seller", "k").getMsg());
        // A reason of a single space counts as empty.
        assertEquals("请输入拒绝理由", refunds.AgreeRefund(7102, 4, " ", "seller", "k").getMsg());
        // The return is agreed with 2; a later refusal is then turned away, as the request is no
        // longer pending.
        assertTrue(refunds.AgreeRefund(7102, 2, "null", "seller", "k").isSuccess());
        assertEquals("该退款申请已处理", refunds.AgreeRefund(7102, 4, "晚了", "seller", "k").getMsg());

        // the buyer sends the goods back through the shipping screen (orderid 0, refundid)
        Api.login("buyer", "buyer123", 0);
        // Order id 0 with a refund id makes SendGoodsActivity record a return shipment for 7102
        // instead of shipping an order.
        Intent back = new Intent(RuntimeEnvironment.getApplication(), SendGoodsActivity.class)
                .putExtra("orderid", 0L).putExtra("refundid", 7102L);
        final SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class, back).setup().get();
        ((EditText) send.findViewById(R.id.dialog_txt2)).setText("SF7102");
        send.findViewById(R.id.btn_ok).performClick();
        // The screen finishes once the return shipment is recorded.
        Api.await("the return shipment", send::isFinishing);

        // the seller sees it under way with its number and takes it in
        final FragmentActivity sales = (FragmentActivity) openGrid(5);
        sales.findViewById(R.id.return_refund).performClick();
        View row = refundRow(sales, 7102);
        assertEquals("快递单号：SF7102", text(row, R.id.shipnumber));
        click(row, R.id.sure_recevice);
        // Receipt refunds 980.0 for 7102, and the request moves to history as 退款成功.
        Api.await("the receipt", () -> "已确认收货，￥980.0将退回买家".equals(toast()));
        sales.findViewById(R.id.seller_historical_return).performClick();
        assertEquals("退款成功", text(refundRow(sales, 7102), R.id.refund_state_text));
    }
}
