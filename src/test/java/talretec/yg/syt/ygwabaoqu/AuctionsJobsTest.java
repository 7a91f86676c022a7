/*
 * Drives the auction-area screens under Robolectric against the local API server, which is
 * restarted before each test so every test begins from the seed data. Each screen is built from
 * the Intent the previous screen started (next), fragments are looked up by type, visibility and
 * arguments, and list contents are read by inflating each adapter row (rows, texts). Work that
 * finishes after a handler or network round trip is waited for with Api.await. Helpers such as
 * auctionHome, myAuctions and buyerCentre reach a screen through the same logins and taps a user
 * would make.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fragment.AuctionFragment;
import fragment.BuyersFragment;
import fragment.HotShotFragment;
import fragment.ReadyFragment;
import fragment.ReviewFragment;
import util.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the auction area: the auction home, auctions by category, an auction and
 * its bids, my auctions and paying a won lot, custom demands, the message centre, native chat, announcements,
 * articles, the seller registration page.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionsJobsTest {

    /**
     * Api.start already retries for about three seconds. If the port is still held after that, one
     * more second and a plain start are tried; a second failure fails the test.
     */
    @Before
    public void freshData() throws Exception {
        try {
            Api.restart();
        } catch (IllegalStateException e) { // the port not yet free after the last stop
            Thread.sleep(1000);
            Api.start();
        }
        // Cleared before as well as after, in case an earlier test class of the JVM left a keyword
        // set.
        Constant.SEARCH_AUCTION_KEYWORDS = null;
        // the auction button plays a knock (res/raw/qiaoda): the device's player needs to know the sound
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("android.resource://" + org.robolectric.RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.qiaoda),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @org.junit.After
    public void noSearchLeft() {
        Constant.SEARCH_AUCTION_KEYWORDS = null; // a static: the next screens of the JVM would filter by it
    }

    /** The screen the activity asked to start, built from the app's own Intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the Intent from the queue, so each started screen can be
        // taken only once; the tests use peekNextStartedActivity to wait without consuming it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // The class is checked before building, so an unexpected target fails here with both names
        // rather than later inside setup().
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the first matching fragment that is shown and has a view. It returns null while the
     * tab is not yet added or is hidden behind another tab, and callers poll for that.
     */
    private static Fragment visible(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden() && f.getView() != null) return f;
        }
        return null;
    }

    /** The share-and-more popup a screen holds once its menu button was tapped. */
    private static widget.PopWinShare menu(Object screen) throws Exception {
        // getDeclaredField looks only at the screen's own class, and the field stays null until
        // the screen's menu button has been tapped.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField("popWinShare");
        f.setAccessible(true);
        return (widget.PopWinShare) f.get(screen);
    }

    /** Every text a view tree shows, one per line. */
    private static String texts(View v) {
        // Any TextView, such as a Button or EditText, counts as one line; an empty one contributes
        // a blank line.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        // List rows come from the adapter, not the attached children, so rows that are not on
        // screen are included; each is inflated afresh with a null convertView.
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
            for (int i = 0; i < ((AbsListView) v).getAdapter().getCount(); i++) sb.append(texts(((AbsListView) v).getAdapter().getView(i, null, (AbsListView) v)));
        }
        return sb.toString();
    }

    /**
     * The id must name a TextView inside root; the tests use it both on screens and on single
     * inflated rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of one view id in each row of a grid or list. */
    private static List<String> rows(AbsListView list, int id) {
        List<String> out = new ArrayList<String>();
        // A list without an adapter yields an empty list instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out;
    }

    /** The grid of the visible tab of this type once it is filled. */
    private static GridView grid(final FragmentActivity a, final Class<?> type) throws Exception {
        // Waits for both the fragment and its grid's adapter, then looks the fragment up again,
        // because the wait's lambda keeps nothing.
        Api.await(type.getSimpleName() + " filled", () -> visible(a, type) != null
                && ((GridView) visible(a, type).getView().findViewById(R.id.auction_grid)).getAdapter() != null);
        return (GridView) visible(a, type).getView().findViewById(R.id.auction_grid);
    }

    /** The grid of the visible auction tab of a status once it is filled. */
    private static GridView grid(final FragmentActivity a, final long status) throws Exception {
        // Several ReadyFragment tabs share the grid id, so the tab is matched by its "status"
        // argument. In these tests 1 is the not-yet-started tab, 2 the running tab (the ready
        // button) and 3 the ended tab (the second tab button).
        Api.await("the auctions of status " + status, () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof ReadyFragment && !f.isHidden() && f.getView() != null && f.getArguments().getLong("status") == status
                        && ((GridView) f.getView().findViewById(R.id.auction_grid)).getAdapter() != null) return true;
            }
            return false;
        });
        // The adapter check is not repeated, since the wait has just proved it; the AssertionError
        // is reached only if the tab was hidden in between.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadyFragment && !f.isHidden() && f.getArguments().getLong("status") == status) return (GridView) f.getView().findViewById(R.id.auction_grid);
        }
        throw new AssertionError();
    }

    /**
     * Opens the launched main screen's auction tab and returns once AuctionFragment is shown.
     */
    private static FragmentActivity auctionHome() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        main.findViewById(R.id.paimai_bt).performClick();
        Api.await("the auction home", () -> visible(main, AuctionFragment.class) != null);
        return main;
    }

    /**
     * The auction id goes in as a String extra, as in the test calls.
     */
    private static AuctionDetailActivity detail(String auctionid) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AuctionDetailActivity.class);
        intent.putExtra("auctionid", auctionid);
        final AuctionDetailActivity a = Robolectric.buildActivity(AuctionDetailActivity.class, intent).setup().get();
        return shown(a);
    }

    private static AuctionDetailActivity shown(final AuctionDetailActivity a) throws Exception {
        // The header reading 竞拍详情 is taken as the sign that the detail has loaded.
        Api.await("the auction detail", () -> text(a.getWindow().getDecorView(), R.id.header_title).equals("竞拍详情"));
        return a;
    }

    private static void bid(AuctionDetailActivity a) throws Exception {
        // Without the reset, a toast from an earlier tap would end the wait at once and the
        // assertion would read the old text.
        ShadowToast.reset();
        a.findViewById(R.id.btn_offers).performClick();
        Api.await("the bid's answer", () -> ShadowToast.getLatestToast() != null);
    }


    /**
     * Covers the home's six advert slots, the running and ended tabs, and a keyword search that
     * opens a filtered list.
     */
    @Test
    public void theAuctionHomeShowsHotAdvertsRunningAndEndedLotsAndSearches() throws Exception {
        FragmentActivity main = auctionHome();
        GridView hot = grid(main, HotShotFragment.class);
        List<String> slots = rows(hot, R.id.auction);
        // Six slots in all; row 3 is the empty-booth text rather than a lot.
        assertEquals(6, slots.size());
        assertEquals("老坑端砚竞拍中", slots.get(1));
        assertEquals("山水小品竞拍中", slots.get(2));
        assertEquals("四号展位空缺中...", slots.get(3));
        // take1 in row 1 opens that slot's lot, which is checked by its title on the detail
        // screen.
        hot.getAdapter().getView(1, null, hot).findViewById(R.id.take1).performClick();
        AuctionDetailActivity lot = shown(next(main, AuctionDetailActivity.class));
        assertEquals("老坑端砚", text(lot.getWindow().getDecorView(), R.id.content_title));

        View home = visible(main, AuctionFragment.class).getView();
        home.findViewById(R.id.ready).performClick();
        // The ready button switches to the running tab (status 2).
        GridView running = grid(main, 2);
        List<String> names = rows(running, R.id.auction);
        assertTrue(names.containsAll(Arrays.asList("老坑端砚", "山水小品")));
        // Columns are indexed by the lot's name, so these checks do not depend on the grid's
        // order.
        assertEquals("1次出价", rows(running, R.id.initial_pay).get(names.indexOf("老坑端砚")));
        assertEquals("已开始", rows(running, R.id.time2).get(names.indexOf("山水小品")));
        // Neither the not-yet-started lots, the ended ones nor the lot still awaiting approval
        // appear among the running lots.
        assertFalse(names.contains("狼毫大楷") || names.contains("行书扇面") || names.contains("狼毫小楷（审核中）"));
        home.findViewById(R.id.review).performClick();
        GridView ended = grid(main, 3);
        names = rows(ended, R.id.auction);
        assertTrue(names.containsAll(Arrays.asList("行书条幅·临兰亭", "行书扇面")));
        assertFalse(names.contains("老坑端砚"));
        assertEquals("已结束", rows(ended, R.id.time2).get(names.indexOf("行书扇面")));

        EditText search = (EditText) home.findViewById(R.id.search_textview);
        shadowOf(main).setCurrentFocus(search); // the user taps the box
        search.setText("狼毫");
        // The search action starts AuctionListActivity with the keyword shown as its title.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FragmentActivity found = next(main, AuctionListActivity.class);
        assertEquals("狼毫", text(found.getWindow().getDecorView(), R.id.pain_title));
        // the first tab holds the lots not yet started; the one still under review is not shown
        assertEquals(Arrays.asList("狼毫大楷"), rows(grid(found, 1), R.id.auction));
    }

    /**
     * Reaches a category's list through the home menu's category screen and checks its three
     * status tabs.
     */
    @Test
    public void browseAuctionsByCategoryAndStatus() throws Exception {
        FragmentActivity main = auctionHome();
        Fragment home = visible(main, AuctionFragment.class);
        // a search first; the category's list is not filtered by it
        EditText search = (EditText) home.getView().findViewById(R.id.search_textview);
        shadowOf(main).setCurrentFocus(search);
        search.setText("山水");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search result is taken off the queue, so the next call to next() sees the category
        // screen.
        next(main, AuctionListActivity.class);
        // the auction home's menu: 宝贝分类
        home.getView().findViewById(R.id.set_menus).performClick();
        // layout_type is a field of the popup that the screen keeps after its menu button was
        // tapped.
        menu(home).layout_type.performClick();
        Activity classes = next(main, AuctionClassActivity.class);
        final ListView parents = (ListView) classes.findViewById(R.id.list_view_parent);
        Api.await("the categories", () -> parents.getAdapter() != null && parents.getAdapter().getCount() > 0);
        // The first parent row's inner grid holds its subcategories in this order.
        GridView kids = (GridView) parents.getAdapter().getView(0, null, parents).findViewById(R.id.class_gridview);
        assertEquals(Arrays.asList("国画", "书法"), rows(kids, R.id.chind_text));
        kids.getAdapter().getView(1, null, kids).findViewById(R.id.chind_text).performClick();
        FragmentActivity list = next(classes, AuctionListActivity.class);
        assertEquals("书法", text(list.getWindow().getDecorView(), R.id.pain_title));
        // The not-yet-started tab of 书法 does not list 狼毫大楷.
        assertFalse(rows(grid(list, 1), R.id.auction).contains("狼毫大楷"));
        list.findViewById(R.id.review).performClick();
        List<String> ended = rows(grid(list, 3), R.id.auction);
        assertTrue(ended.containsAll(Arrays.asList("行书条幅·临兰亭", "行书扇面")));
        list.findViewById(R.id.ready).performClick();
        assertFalse(rows(grid(list, 2), R.id.auction).contains("山水小品")); // 国画, not 书法
    }


    /**
     * Follows one lot's price rules: current price 1100 and step 100 give a suggested bid of 1200.
     * A bid of 1150 is refused, plus raises the amount to 1300, and that bid succeeds. The bid
     * history then lists the newest bid first, and the bid persists when the lot is opened again.
     */
    @Test
    public void viewAnAuctionAndBid() throws Exception {
        Api.login("buyer", "buyer123", 0);
        AuctionDetailActivity lot = detail("5001");
        View v = lot.getWindow().getDecorView();
        assertEquals("老坑端砚", text(v, R.id.content_title));
        // These prices are the seed values of lot 5001; text_money starts at current price plus
        // one step, 1100 + 100 = 1200.0.
        assertEquals("￥1100元", text(v, R.id.tx_nowprice));
        assertEquals("￥100元", text(v, R.id.tx_stepprice));
        assertEquals("历史出价(1次出价)", text(v, R.id.auditing_tv));
        assertEquals("￥1200.0", text(v, R.id.text_money));
        // a bid below the current price and one step is refused by the stand-in
        ((EditText) lot.findViewById(R.id.text_money)).setText("￥1150");
        bid(lot);
        assertEquals("出价不能低于￥1200", ShadowToast.getTextOfLatestToast());
        assertEquals("￥1100元", text(v, R.id.tx_nowprice));
        // Plus adds one step to the amount shown: 1200 + 100 = 1300.0.
        lot.findViewById(R.id.btn_plus).performClick();
        assertEquals("￥1300.0", text(v, R.id.text_money));
        bid(lot);
        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("￥1300.0元", text(v, R.id.tx_nowprice));
        assertEquals("历史出价(2次出价)", text(v, R.id.auditing_tv));
        // After a successful bid the suggestion is recomputed from the new price: 1300 + 100 =
        // 1400.0.
        assertEquals("￥1400.0", text(v, R.id.text_money));
        ListView record = (ListView) lot.findViewById(R.id.listview);
        // Newest first: the 1300 bid just placed, then the earlier 1100, which row 1 marks 出局.
        assertEquals(Arrays.asList("￥1300", "￥1100"), rows(record, R.id.record_money));
        assertEquals("出局", text(record.getAdapter().getView(1, null, record), R.id.record_state));
        // the stand-in keeps the bid: the lot opened again shows it
        View again = detail("5001").getWindow().getDecorView();
        // A freshly built detail reads the price back from the server.
        assertEquals("￥1300元", text(again, R.id.tx_nowprice));
        assertEquals("历史出价(2次出价)", text(again, R.id.auditing_tv));
    }

    /**
     * The main screen is launched before the login; the buyer centre is then opened from it.
     */
    private static BuyerAuctionManagementActivity myAuctions() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        Api.login("buyer", "buyer123", 0);
        main.findViewById(R.id.tab_buyer).performClick();
        Api.await("the buyer centre", () -> visible(main, BuyersFragment.class) != null);
        GridView cells = (GridView) visible(main, BuyersFragment.class).getView().findViewById(R.id.buyer_grid);
        // Cell 8 of the buyer grid is the entry that opens 我的拍卖.
        cells.getAdapter().getView(8, null, cells).findViewById(R.id.item_layout).performClick();
        return next(main, BuyerAuctionManagementActivity.class);
    }

    /**
     * Matched by the "status" argument; in these tests 1 is the bidding tab and 2 the won tab (the
     * photographed button).
     */
    private static ListView auctionRows(final FragmentActivity a, final long status) throws Exception {
        Api.await("my auctions " + status, () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof fragment.BuyerAuctionFragment && !f.isHidden() && f.getArguments().getLong("status") == status
                        && ((ListView) f.getView().findViewById(R.id.my_auction_list)).getAdapter() != null) return true;
            }
            return false;
        });
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof fragment.BuyerAuctionFragment && !f.isHidden() && f.getArguments().getLong("status") == status) return (ListView) f.getView().findViewById(R.id.my_auction_list);
        }
        throw new AssertionError();
    }

    /** The number of unpaid auction orders (ordertype 4) as 我的拍卖 opens them. */
    private static int unpaidAuctionOrders(BuyerAuctionManagementActivity mine) throws Exception {
        // Each call opens a new orders screen and takes its Intent, so the count can be taken
        // again later.
        mine.findViewById(R.id.buyer_order).performClick();
        final MyOrderActivity orders = next(mine, MyOrderActivity.class);
        Api.await("the auction orders", () -> {
            Fragment f = visible(orders, fragment.DPayFragment.class);
            if (f == null) return false;
            // the seed holds an unpaid auction order of the buyer (3009): the list is there once loaded
            return ((ListView) f.getView().findViewById(R.id.dpay_list)).getAdapter() != null;
        });
        ListView l = (ListView) visible(orders, fragment.DPayFragment.class).getView().findViewById(R.id.dpay_list);
        // A missing adapter or a hidden list counts as zero orders.
        return l.getAdapter() == null || l.getVisibility() != View.VISIBLE ? 0 : l.getAdapter().getCount();
    }

    /**
     * Counts unpaid auction orders first, checks the bidding and won tabs, pays the won lot
     * through checkout, and then expects the lot gone from the won tab and exactly one more unpaid
     * order.
     */
    @Test
    public void myAuctionsAndPayingForAWonLot() throws Exception {
        BuyerAuctionManagementActivity mine = myAuctions();
        // Taken before paying, so the final check is relative to the seed's count rather than a
        // fixed number.
        int unpaid = unpaidAuctionOrders(mine);
        assertEquals("我的拍卖", text(mine.getWindow().getDecorView(), R.id.header_title));
        ListView bidding = auctionRows(mine, 1);
        List<String> names = rows(bidding, R.id.my_auction_name);
        // the buyer bid on 行书扇面 and was outbid; 行书条幅·临兰亭 was won
        assertTrue(names.contains("行书扇面"));
        assertFalse(names.contains("行书条幅·临兰亭") || names.contains("老坑端砚"));
        assertEquals("已结束", rows(bidding, R.id.my_auction_state).get(names.indexOf("行书扇面")));
        // Bidding rows show the current price; won rows below show the final price with another
        // label.
        assertEquals("当前价：￥600.0", rows(bidding, R.id.my_auction_price).get(names.indexOf("行书扇面")));
        mine.findViewById(R.id.photographed).performClick();
        ListView won = auctionRows(mine, 2);
        names = rows(won, R.id.my_auction_name);
        assertFalse(names.contains("行书扇面"));
        int lot = names.indexOf("行书条幅·临兰亭");
        assertEquals("成交价：￥700.0", rows(won, R.id.my_auction_price).get(lot));
        // The pay button of the won lot's own row starts checkout.
        won.getAdapter().getView(lot, null, won).findViewById(R.id.my_auction_pay).performClick();
        // peek does not consume the Intent: checkout starts only after a server answer, and next()
        // takes the Intent afterwards.
        Api.await("the checkout", () -> shadowOf(mine).peekNextStartedActivity() != null);
        final MakeSureOrderActivity order = next(mine, MakeSureOrderActivity.class);
        // The total shows a ￥ amount only once the order has loaded.
        Api.await("the order", () -> text(order.getWindow().getDecorView(), R.id.combined).startsWith("￥"));
        assertEquals("￥700.0", text(order.getWindow().getDecorView(), R.id.combined));
        order.findViewById(R.id.make_sure).performClick();
        Api.await("the submitted order", order::isFinishing);
        PaymentOrderActivity pay = next(order, PaymentOrderActivity.class);
        assertNotNull(pay);
        // the lot is ordered: it leaves 已拍下 and its order is an auction order (ordertype 4) to pay
        mine.findViewById(R.id.photographed).performClick();
        // The won tab is reloaded by tapping it again.
        assertFalse(rows(auctionRows(mine, 2), R.id.my_auction_name).contains("行书条幅·临兰亭"));
        assertEquals(unpaid + 1, unpaidAuctionOrders(mine));
    }


    private static FragmentActivity buyerCentre() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        Api.login("buyer", "buyer123", 0);
        main.findViewById(R.id.tab_buyer).performClick();
        Api.await("the buyer centre", () -> visible(main, BuyersFragment.class) != null);
        return main;
    }

    /**
     * Waits for the demand list inside BuyerDemandFragment and returns it; the quote check below
     * calls it repeatedly while polling.
     */
    private static ListView demands(final FragmentActivity a) throws Exception {
        Api.await("the demands", () -> visible(a, fragment.BuyerDemandFragment.class) != null
                && ((ListView) visible(a, fragment.BuyerDemandFragment.class).getView().findViewById(R.id.to_beshipped_list)).getAdapter() != null);
        return (ListView) visible(a, fragment.BuyerDemandFragment.class).getView().findViewById(R.id.to_beshipped_list);
    }

    /**
     * Sets up a quoted demand through the DALs by posting as the buyer, quoting as the seller and
     * switching back. It then checks the custom hub's two buttons, refuses an unquoted demand, and
     * orders the quoted one through checkout to payment.
     */
    @Test
    public void customManagementAndOrderingAQuotedDemand() throws Exception {
        FragmentActivity main = buyerCentre();
        // a demand for a product with colours and sizes, posted as ProductCustomActivity sends it, quoted by the shop
        new model.impl.ProductCustomDAL().PostCustom("{'UserId':'1','ShopId':'1','ProductId':'1','LinkName':'小买家','LinkPhone':'13800000001','Desc':'山水小品'}", 1);
        Api.login("seller", "seller123", 1);
        // Logging in as the seller before this call makes the quote come from the shop; it quotes
        // 1800 on the first demand in the shop's list.
        new model.impl.SDemandModel().ModifyOfferPrice(1800, "", 1, new model.impl.SDemandModel().GetDemandList(1).get(0).getCustomid(), 1);
        Api.login("buyer", "buyer123", 0);
        GridView cells = (GridView) visible(main, BuyersFragment.class).getView().findViewById(R.id.buyer_grid);
        // The buyer fragment from buyerCentre is still shown; cell 9 of its grid opens 定制管理.
        cells.getAdapter().getView(9, null, cells).findViewById(R.id.item_layout).performClick();
        BuyerCustomManagementActivity hub = next(main, BuyerCustomManagementActivity.class);
        assertEquals("定制管理", text(hub.getWindow().getDecorView(), R.id.header_title));
        hub.findViewById(R.id.buyer_custom_order_mt).performClick();
        // The custom-order button is checked only for its ordertype extra, 3; its Intent is
        // consumed here so the next started screen is the demand list.
        assertEquals(3, shadowOf(hub).getNextStartedActivity().getExtras().getInt("ordertype"));
        hub.findViewById(R.id.buyer_demand_mt).performClick();
        BuyerDemandManagementActivity mgmt = next(hub, BuyerDemandManagementActivity.class);
        ListView list = demands(mgmt);
        List<String> ids = rows(list, R.id.user_id);
        // The quoted demand is expected in row 0, while the pending one is found by its number
        // 5002.
        int quoted = 0, pending = ids.indexOf("定制编号：5002");
        assertEquals("价格：1800.0元", rows(list, R.id.time).get(quoted));
        assertEquals("待商家审核", rows(list, R.id.time).get(pending));

        // a demand still waiting for the seller's quote can't be ordered
        list.getAdapter().getView(pending, null, list).performClick();
        BuyerDemandDetailActivity waiting = next(mgmt, BuyerDemandDetailActivity.class);
        assertEquals("状态：定制信息待商家审核", text(waiting.getWindow().getDecorView(), R.id.text_orderid));
        assertEquals(View.GONE, waiting.findViewById(R.id.custom_price_btn).getVisibility());

        list.getAdapter().getView(quoted, null, list).performClick();
        BuyerDemandDetailActivity detail = next(mgmt, BuyerDemandDetailActivity.class);
        assertEquals("价格:1800.0元", text(detail.getWindow().getDecorView(), R.id.text_price));
        detail.findViewById(R.id.custom_price_btn).performClick();
        Api.await("the checkout", () -> shadowOf(detail).peekNextStartedActivity() != null);
        final MakeSureOrderActivity order = next(detail, MakeSureOrderActivity.class);
        Api.await("the order", () -> text(order.getWindow().getDecorView(), R.id.combined).startsWith("￥"));
        assertEquals("￥1800.0", text(order.getWindow().getDecorView(), R.id.combined));
        order.findViewById(R.id.make_sure).performClick();
        Api.await("the submitted order", order::isFinishing);
        assertEquals("￥1800.0", text(next(order, PaymentOrderActivity.class).getWindow().getDecorView(), R.id.order_amount_tx));
        // the demand now has its order
        ListView after = demands(Robolectric.buildActivity(BuyerDemandManagementActivity.class).setup().get());
        assertEquals("订单已生成", rows(after, R.id.time).get(0));
    }

    /**
     * The visible SellerAllMessageFragment is matched by its "type" argument: 0 for all messages
     * and 1 for system messages in these tests.
     */
    private static ListView messages(final FragmentActivity a, final int type) throws Exception {
        Api.await("the messages of tab " + type, () -> {
            Fragment f = visible(a, fragment.SellerAllMessageFragment.class);
            return f != null && f.getArguments().getInt("type") == type
                    && ((ListView) f.getView().findViewById(R.id.all_messages_list)).getAdapter() != null;
        });
        return (ListView) visible(a, fragment.SellerAllMessageFragment.class).getView().findViewById(R.id.all_messages_list);
    }

    /**
     * Reads the buyer's message centre, marks one notice read, checks the system tab, and confirms
     * on a fresh centre that the read state came back from the server.
     */
    @Test
    public void theMessageCentreAndReadingAMessage() throws Exception {
        FragmentActivity main = buyerCentre();
        visible(main, BuyersFragment.class).getView().findViewById(R.id.news).performClick();
        SellerNewsActivity news = next(main, SellerNewsActivity.class);
        ListView all = messages(news, 0);
        List<String> texts = rows(all, R.id.customer_message);
        assertEquals(Arrays.asList("您在老坑端砚的出价已被超越", "您好，端砚已包装好", "您的订单已发货"), texts);
        assertEquals(Arrays.asList("通知消息", "墨香斋", "交易消息"), rows(all, R.id.customer_name));
        int notice = texts.indexOf("您在老坑端砚的出价已被超越");
        // The dot marks an unread message before the click.
        assertEquals(View.VISIBLE, all.getAdapter().getView(notice, null, all).findViewById(R.id.chatmessage_message).getVisibility());
        all.getAdapter().getView(notice, null, all).performClick();
        // Each check inflates the row anew, so the wait sees the dot disappear once the read has
        // been applied.
        Api.await("the message read", () -> all.getAdapter().getView(notice, null, all).findViewById(R.id.chatmessage_message).getVisibility() == View.GONE);
        // the system tab holds only the platform's messages
        news.findViewById(R.id.system_message).performClick();
        assertEquals(Arrays.asList("您在老坑端砚的出价已被超越", "您的订单已发货"), rows(messages(news, 1), R.id.customer_message));
        // the stand-in keeps it read: the centre opened anew shows no dot on it
        Api.await("the cache dropped", () -> util.ACache.get(news).getAsString("message_cache_key_0") == null);
        SellerNewsActivity again = Robolectric.buildActivity(SellerNewsActivity.class).setup().get();
        ListView fresh = messages(again, 0);
        assertEquals(View.GONE, fresh.getAdapter().getView(notice, null, fresh).findViewById(R.id.chatmessage_message).getVisibility());
        // Row 1 was not clicked and keeps its dot.
        assertEquals(View.VISIBLE, fresh.getAdapter().getView(1, null, fresh).findViewById(R.id.chatmessage_message).getVisibility());
    }


    /**
     * Opens announcements from the more tab, checks a title and time in the list, and opens one
     * for its detail page.
     */
    @Test
    public void platformAnnouncementsAndTheirDetail() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.launch();
        main.findViewById(R.id.tab_more).performClick();
        // The button exists only once the more tab's view has been created.
        Api.await("the more tab", () -> main.findViewById(R.id.pt_noteice) != null);
        main.findViewById(R.id.pt_noteice).performClick();
        PlatformAnnouncementActivity board = next(main, PlatformAnnouncementActivity.class);
        Api.await("the announcements", () -> visible(board, fragment.NoticeFragment.class) != null
                && ((ListView) visible(board, fragment.NoticeFragment.class).getView().findViewById(R.id.notice_list)).getAdapter() != null);
        ListView list = (ListView) visible(board, fragment.NoticeFragment.class).getView().findViewById(R.id.notice_list);
        List<String> titles = rows(list, R.id.notice_title);
        assertTrue(titles.containsAll(Arrays.asList("春节期间发货安排", "拍卖保证金规则调整")));
        int k = titles.indexOf("拍卖保证金规则调整");
        assertEquals("2026-01-10 09:00:00", rows(list, R.id.notice_time).get(k));
        // performItemClick runs the list's item listener with the row view, position k and an id
        // equal to k.
        list.performItemClick(list.getAdapter().getView(k, null, list), k, k);
        NoticeDetailActivity detail = next(board, NoticeDetailActivity.class);
        assertEquals("公告详情", text(detail.getWindow().getDecorView(), R.id.header_title));
        assertEquals("拍卖保证金规则调整", text(detail.getWindow().getDecorView(), R.id.artice_title));
    }

    /**
     * Waits until either an adapter is set or the empty-state text shows, so an empty result also
     * ends the wait and the returned list may have no adapter.
     */
    private static ListView articles(final Activity a) throws Exception {
        final ListView lv = (ListView) a.findViewById(R.id.listview);
        Api.await("the articles", () -> lv.getAdapter() != null || a.findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
        return lv;
    }

    private static List<String> titles(ListView lv) {
        List<String> out = new ArrayList<String>();
        // The adapter's items are the title Strings themselves.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) out.add((String) lv.getAdapter().getItem(i));
        return out;
    }

    /**
     * Lists audited articles, searches them, opens a channel's list and one article, then checks
     * favouriting twice and the report screen's extras.
     */
    @Test
    public void articlesByCategoryDetailFavouriteAndReport() throws Exception {
        Api.login("buyer", "buyer123", 0);
        // the home wheel's 媒体资讯 opens the list without extras: every audited article
        ArticeHomeActivity home = Robolectric.buildActivity(ArticeHomeActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ArticeHomeActivity.class)).setup().get();
        List<String> all = titles(articles(home));
        assertTrue(all.containsAll(Arrays.asList("秋季书画拍卖会预告", "端砚鉴赏入门")));
        assertFalse(all.contains("未审核的拍卖稿"));
        ((EditText) home.findViewById(R.id.search_text)).setText("端砚");
        home.findViewById(R.id.search_btn).performClick();
        // The previous adapter is already set, so this polls the titles until only the search hit
        // remains.
        Api.await("the search", () -> titles(articles(home)).equals(Arrays.asList("端砚鉴赏入门")));

        home.findViewById(R.id.artice_category).performClick();
        Activity cats = next(home, HomeArticeCategoryActivity.class);
        final ListView parents = (ListView) cats.findViewById(R.id.artice_category_list);
        Api.await("the channels", () -> parents.getAdapter() != null);
        // The channel is found by its title; if several rows matched, the last one would be used.
        int row = -1;
        for (int i = 0; i < parents.getAdapter().getCount(); i++) {
            if (text(parents.getAdapter().getView(i, null, parents), R.id.class_title_name).equals("拍卖资讯")) row = i;
        }
        GridView kids = (GridView) parents.getAdapter().getView(row, null, parents).findViewById(R.id.class_gridview);
        // The first subchannel of 拍卖资讯 opens its article list.
        kids.getAdapter().getView(0, null, kids).findViewById(R.id.chind_text).performClick();
        ArticeHomeActivity channel = next(cats, ArticeHomeActivity.class);
        ListView lv = articles(channel);
        assertEquals(Arrays.asList("秋季书画拍卖会预告"), titles(lv));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        ArticeDetailActivity detail = next(channel, ArticeDetailActivity.class);
        View v = detail.getWindow().getDecorView();
        assertEquals("秋季书画拍卖会预告", text(v, R.id.artice_title));
        assertEquals("墨香斋", text(v, R.id.artice_shopname));
        assertEquals("55", text(v, R.id.visit));
        assertEquals("7", text(v, R.id.clike));
        // The popup is opened again before each menu item is tapped.
        detail.findViewById(R.id.set_options).performClick();
        ShadowToast.reset();
        menu(detail).getContentView().findViewById(R.id.layout_collect).performClick();
        Api.await("the favourite", () -> ShadowToast.getLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.set_options).performClick();
        ShadowToast.reset();
        menu(detail).getContentView().findViewById(R.id.layout_collect).performClick();
        Api.await("the second favourite", () -> ShadowToast.getLatestToast() != null);
        assertEquals("您已收藏过该文章", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.set_options).performClick();
        menu(detail).getContentView().findViewById(R.id.layout_report).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Type 2 with the article's id as targetid is what the report screen receives.
        assertEquals(2, report.getExtras().getInt("type"));
        assertEquals(5001L, report.getExtras().getLong("targetid"));
    }

    /**
     * The seller login's register link opens the seller page, which shows its popup and closes
     * with its back button; the buyer login's link still opens the buyer registration.
     */
    @Test
    public void theSellerRegistrationPage() throws Exception {
        BuyerLoginActivity login = Api.loginScreen(1);
        login.findViewById(R.id.register_text).performClick();
        SellerRegisterActivity page = next(login, SellerRegisterActivity.class);
        // pop is the popup the registration page holds, read directly from the activity.
        android.widget.PopupWindow box = page.pop;
        assertTrue(box.isShowing());
        // texts() returns one line for each text in the popup, trimmed here to the single title.
        assertEquals("商家注册", texts(box.getContentView()).trim());
        page.findViewById(R.id.forget_password_back).performClick();
        assertTrue(page.isFinishing());
        // the buyer login's link stays the buyer registration
        BuyerLoginActivity buyer = Api.loginScreen(0);
        buyer.findViewById(R.id.register_text).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(buyer).getNextStartedActivity().getComponent().getClassName());
    }

    /** The native chat screen with the extras ChatHelper.RedirctToChat gives the chat (nothing in the app opens it). */
    private static ChatMessageActivity chat(int chattype, long userid, long shopid) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatMessageActivity.class);
        intent.putExtra("chattype", chattype);
        intent.putExtra("userid", userid);
        intent.putExtra("shopid", shopid);
        final ChatMessageActivity a = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        // The contact line is filled only after the contact has loaded, so it marks the screen
        // ready.
        Api.await("the contact", () -> text(a.getWindow().getDecorView(), R.id.contact_name).startsWith("联系人"));
        return a;
    }

    /**
     * An empty list stands for no messages yet, so callers can poll before the adapter exists.
     */
    private static List<String> said(ChatMessageActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.listview);
        return lv.getAdapter() == null ? new ArrayList<String>() : rows(lv, R.id.txt_content);
    }

    /**
     * Checks the web chat pages' refusals, sends a web and a native message from the buyer, has
     * the seller's centre and contact page show them and open the chat, and finally has a second
     * device send a message that appears on the seller's open chat.
     */
    @Test
    public void nativeChatReachesTheOtherUser() throws Exception {
        com.yuntongxun.ecsdk.ECDevice.unInitial(); // a fresh switchboard: no phone is online
        String site = util.Constant.StateIP + "Chats/";
        try { // the site's pages know no viewer before a sign-in, nor an unknown user
            // HttpURLConnection reports a not-found answer as FileNotFoundException from
            // getInputStream, which is what is expected here.
            Api.http(site + "Talk?senderid=0&shopid=1", null);
            throw new AssertionError("a chat page without a viewer");
        } catch (java.io.FileNotFoundException expected) {
        }
        try {
            Api.http(site + "ContactList/99", null);
            throw new AssertionError("the contacts of an unknown user");
        } catch (java.io.FileNotFoundException expected) {
        }
        // A known user with no contacts gets the empty-contacts page rather than an error.
        assertTrue(new String(Api.http(site + "ContactList/5001", null), "UTF-8").contains("<p>暂无联系人</p>"));
        Api.login("buyer", "buyer123", 0);
        // 联系卖家 on an auction page: the site's chat page takes the signed-in buyer as its sender
        AuctionDetailActivity lot = detail("5001");
        lot.findViewById(R.id.set_options).performClick();
        menu(lot).getContentView().findViewById(R.id.layout_contact_seller).performClick();
        // The chat screen's WebView loads the site's chat page; its URL carries the signed-in
        // buyer as sender and the lot's shop.
        String talk = shadowOf((android.webkit.WebView) next(lot, ChatActivity.class).findViewById(R.id.chatview)).getLastLoadedUrl();
        assertTrue(talk.endsWith("Chats/Talk?senderid=0&shopid=1"));
        // Posting a form to the same URL adds a message; the answer page shows the shop name as
        // title and the message under the sender's name.
        assertTrue(new String(Api.http(talk, "content=" + java.net.URLEncoder.encode("拍品包邮吗", "UTF-8")), "UTF-8")
                .matches("(?s).*<title>墨香斋</title>.*<b>小买家</b>[^<]*<br>拍品包邮吗</p>.*"));
        // chattype 2 with userid 0 and shopid 1 opens the buyer's chat with shop 1.
        ChatMessageActivity buyer = chat(2, 0, 1);
        assertEquals("墨香斋", text(buyer.getWindow().getDecorView(), R.id.header_title));
        ShadowToast.reset();
        // An empty message is refused with a toast and sends nothing.
        buyer.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) buyer.findViewById(R.id.message_text)).setText("端砚还有吗");
        buyer.findViewById(R.id.btn_send).performClick();
        // The message shows in the list once sent.
        Api.await("the message sent", () -> said(buyer).contains("端砚还有吗"));
        buyer.finish();

        // the buyer's phone goes off; the seller's logs in and gets what was kept for it
        com.yuntongxun.ecsdk.ECDevice.unInitial();
        Api.login("seller", "seller123", 1);
        final SellerNewsActivity news = Robolectric.buildActivity(SellerNewsActivity.class).setup().get();
        // Waits until the centre lists both the native and the web message from the buyer.
        Api.await("the buyer's message in the seller's centre", () -> rows(messages(news, 0), R.id.customer_message).containsAll(Arrays.asList("端砚还有吗", "拍品包邮吗")));
        ListView all = messages(news, 0);
        assertEquals("小买家", rows(all, R.id.customer_name).get(rows(all, R.id.customer_message).indexOf("端砚还有吗")));
        // the site's chat page shows the same kept message
        assertTrue(new String(Api.http(site + "Talk?senderid=1&shopid=1", null), "UTF-8").contains("端砚还有吗"));
        // the contact tab lists the buyer, and a click opens the chat with that user; the buyer's lists the shop
        news.findViewById(R.id.user_message).performClick();
        // Lets the tab switch finish before the contacts WebView is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.webkit.WebView contacts = (android.webkit.WebView) visible(news, fragment.SellerAllMessageFragment.class).getView().findViewById(R.id.msgview);
        // Captures the argument that the contacts page passes to clickOnAndroid for the buyer's
        // row.
        java.util.regex.Matcher click = java.util.regex.Pattern.compile("clickOnAndroid\\(\"([^\"]*)\"\\)'><b>小买家</b><br>端砚还有吗</p>")
                .matcher(new String(Api.http(shadowOf(contacts).getLastLoadedUrl(), null), "UTF-8"));
        assertTrue(click.find());
        // Calls the JavaScript bridge registered as getrows by reflection with that argument, as a
        // tap on the page would.
        Object bridge = shadowOf(contacts).getJavascriptInterface("getrows");
        java.lang.reflect.Method onClick = bridge.getClass().getDeclaredMethod("clickOnAndroid", String.class);
        onClick.setAccessible(true);
        onClick.invoke(bridge, click.group(1));
        ChatActivity withBuyer = next(news, ChatActivity.class);
        // The contact opens ChatActivity with chattype 3 for shop 1.
        assertEquals(Arrays.asList(3, 1L), Arrays.asList(withBuyer.getIntent().getExtras().getInt("chattype"), withBuyer.getIntent().getExtras().getLong("shopid")));
        // The buyer's own contact page lists the shop with the last message.
        assertTrue(new String(Api.http(site + "ContactList/1", null), "UTF-8").contains("clickOnAndroid(\"1,1\")'><b>墨香斋</b><br>端砚还有吗</p>"));

        // the seller answers in the chat; the buyer, online again on another phone, writes back at once
        ChatMessageActivity seller = chat(3, 1, 0);
        assertEquals("小买家", text(seller.getWindow().getDecorView(), R.id.header_title));
        // A second device signs in with a forced login and sends a text message straight to the
        // other account, without the app's screens.
        com.yuntongxun.ecsdk.ECInitParams phone = com.yuntongxun.ecsdk.ECInitParams.createParams();
        phone.setUserid("u1");
        phone.setPwd("v1-pass");
        phone.setAppKey("shop-chat");
        phone.setAuthType(com.yuntongxun.ecsdk.ECInitParams.LoginAuthType.PASSWORD_AUTH);
        phone.setMode(com.yuntongxun.ecsdk.ECInitParams.LoginMode.FORCE_LOGIN);
        com.yuntongxun.ecsdk.ECDevice.login(phone);
        com.yuntongxun.ecsdk.ECMessage m = com.yuntongxun.ecsdk.ECMessage.createECMessage(com.yuntongxun.ecsdk.ECMessage.Type.TXT);
        m.setTo("u2");
        m.setBody(new com.yuntongxun.ecsdk.im.ECTextMessageBody("我要了"));
        com.yuntongxun.ecsdk.ECDevice.getECChatManager().sendMessage(m, null);
        // The message appears on the seller's open chat without it being reopened.
        Api.await("the buyer's answer on the seller's screen", () -> said(seller).contains("我要了"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void bidRulesStartEndOwnShopStepsAndTheBuyItNowPrice() throws Exception {
        // Checks the refusal messages for a lot not yet started, an ended lot, an invalid amount
        // and the seller's own lot; the minimum bid; favouriting twice; and a buy-it-now bid that
        // ends the lot.
        Api.login("buyer", "buyer123", 0);
        AuctionDetailActivity upcoming = detail("5003");
        bid(upcoming);
        assertEquals("竞拍尚未开始", ShadowToast.getTextOfLatestToast());
        AuctionDetailActivity ended = detail("5005");
        assertEquals("已结束", text(ended.getWindow().getDecorView(), R.id.tx_statusname));
        // An ended lot hides the bid button but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, ended.findViewById(R.id.btn_offers).getVisibility());
        // no bid yet: the least bid is the starting price and one step, and the minus button stays above it
        AuctionDetailActivity fresh = detail("5002");
        // Minus never takes the amount below the least allowed bid.
        assertEquals("￥550.0", text(fresh.getWindow().getDecorView(), R.id.text_money));
        fresh.findViewById(R.id.btn_minus).performClick();
        assertEquals("￥550.0", text(fresh.getWindow().getDecorView(), R.id.text_money));
        // Plus and then minus return to the least bid.
        fresh.findViewById(R.id.btn_plus).performClick();
        fresh.findViewById(R.id.btn_minus).performClick();
        assertEquals("￥550.0", text(fresh.getWindow().getDecorView(), R.id.text_money));
        // an amount that isn't a number is refused
        ((EditText) fresh.findViewById(R.id.text_money)).setText("");
        // An empty amount is not a number and is refused before any bid is placed.
        bid(fresh);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // favourite the lot, once
        for (String answer : new String[]{"收藏成功", "您已收藏过该拍品"}) {
            // The first pass expects success and the second the already-favourited answer.
            fresh.findViewById(R.id.set_options).performClick();
            ShadowToast.reset();
            menu(fresh).getContentView().findViewById(R.id.layout_collect).performClick();
            Api.await("the favourite", () -> ShadowToast.getLatestToast() != null);
            assertEquals(answer, ShadowToast.getTextOfLatestToast());
        }
        // a bid at or above the buy-it-now price ends the lot at that price
        AuctionDetailActivity lot = detail("5001");
        ((EditText) lot.findViewById(R.id.text_money)).setText("￥3500");
        // 3500 is above the 3000 buy-it-now price, so the lot ends at 3000, not at the amount
        // typed.
        bid(lot);
        assertEquals("恭喜您以一口价￥3000拍得该拍品", ShadowToast.getTextOfLatestToast());
        assertEquals("已结束", text(lot.getWindow().getDecorView(), R.id.tx_statusname));
        assertEquals(View.INVISIBLE, lot.findViewById(R.id.btn_offers).getVisibility());
        assertEquals("￥3000元", text(detail("5001").getWindow().getDecorView(), R.id.tx_nowprice));

        // the seller can't bid on his own shop's lot
        Api.login("seller", "seller123", 1);
        AuctionDetailActivity own = detail("5002");
        bid(own);
        assertEquals("不能竞拍自己店铺的拍品", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The seller quotes 800 on demand 5002 through the offer dialog after an empty quote is
     * refused; the buyer's list then shows the price, the order button appears, and a trade
     * message arrives in the system tab.
     */
    @Test
    public void theSellersQuoteMakesADemandOrderable() throws Exception {
        Api.login("seller", "seller123", 1);
        final DemandManagementActivity shop = Robolectric.buildActivity(DemandManagementActivity.class).setup().get();
        Api.await("the shop's demands", () -> {
            Fragment f = visible(shop, fragment.SellerDemandFragment.class);
            return f != null && ((ListView) f.getView().findViewById(R.id.to_beshipped_list)).getAdapter() != null;
        });
        ListView list = (ListView) visible(shop, fragment.SellerDemandFragment.class).getView().findViewById(R.id.to_beshipped_list);
        // The demand is found by its description text rather than by its position.
        int row = rows(list, R.id.demand_detail_tv).indexOf("定制50x100花鸟一幅");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        SellerDemandDetailActivity detail = next(shop, SellerDemandDetailActivity.class);
        detail.findViewById(R.id.offer_btn).performClick();
        // The latest dialog is the one the offer button has just opened.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirming with an empty field is refused before anything is sent.
        dialog.findViewById(R.id.reason_sure).performClick();
        assertEquals("报价不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.refuse_content)).setText("800");
        dialog.findViewById(R.id.reason_sure).performClick();
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());

        Api.login("buyer", "buyer123", 0);
        final BuyerDemandManagementActivity mine = Robolectric.buildActivity(BuyerDemandManagementActivity.class).setup().get();
        // demands() waits for a list, and this outer wait repeats until the server's quote of 800
        // has reached the 5002 row.
        Api.await("the quote reaches the buyer", () -> {
            ListView l = demands(mine);
            return rows(l, R.id.time).get(rows(l, R.id.user_id).indexOf("定制编号：5002")).equals("价格：800.0元");
        });
        ListView l = demands(mine);
        l.getAdapter().getView(rows(l, R.id.user_id).indexOf("定制编号：5002"), null, l).performClick();
        BuyerDemandDetailActivity quoted = next(mine, BuyerDemandDetailActivity.class);
        // The order button shows only once a quote exists, unlike the GONE state of an unquoted
        // demand.
        assertEquals(View.VISIBLE, quoted.findViewById(R.id.custom_price_btn).getVisibility());
        // the buyer has a trade message about the quote
        SellerNewsActivity news = Robolectric.buildActivity(SellerNewsActivity.class).setup().get();
        news.findViewById(R.id.system_message).performClick();
        ListView told = messages(news, 1);
        // The quote message is listed under 交易消息 in the system tab.
        assertEquals("交易消息", rows(told, R.id.customer_name).get(rows(told, R.id.customer_message).indexOf("您的定制需求5002已报价：￥800")));
    }
}
