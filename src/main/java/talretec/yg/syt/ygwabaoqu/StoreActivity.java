/*
 * Shows one shop's page: its header, star rating, deposit, banner carousel and hot products, plus
 * actions to favourite, search, share and report the shop. onCreate reads the shop id and keywords
 * from the Intent, overlays a progress bar and asks StoreInfoPresenter for the shop on a
 * background thread. The presenter answers through getStoreInfoView, which stores the result and
 * posts message 0 to refreshHandler; that handler fills the views on the UI thread. The favourite
 * request posts message 3 or 1 to the same handler. The banner feeds image URLs from list2 into
 * PicsAdapter, with dot indicators, and a scheduled executor advances the page.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.ProductAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import enty.Products;
import enty.Shopads;
import enty.StoreInfo;
import enty.Success;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import presenter.StoreInfoPresenter;

import util.ChatHelper;
import util.CkLoginFunction;
import util.Constant;
import util.LoginCheck;
import util.SystemUtil;

import view.IStoreInfoView;

import widget.MyGridView;
import widget.PopWinShare;

public class StoreActivity extends Activity implements View.OnClickListener, IStoreInfoView {

    /**
     * 返回上一个Activity
     */
    private RelativeLayout store_back;
    /**
     * 店铺头像
     */
    private ImageView store_headpic;
    /**
     * 店铺名称
     */
    private TextView store_name;
    /**
     * 店铺星级
     */
    private ImageView start1, start2, start3, start4, start5;
    /**
     * 查询框
     */
    private EditText search_textview;
    /**
     * 商家信息中的轮播广告
     */
    private ViewPager view_pager;
    /**
     * 用于记录轮播
     */
    private LinearLayout ll_dotGroup;
    /**
     * 店铺商品数量
     */
    private TextView shop_product_count;
    /**
     * 店铺资质保证金
     */
    private TextView qualifications_price;
    /**
     * 热销商品的网格
     */
    private MyGridView hot_products;

    private RelativeLayout collection_shops;

    private ImageView secured_transaction_pic, collection;

    private TextView days_return;

    private ImageView days_return_pic;

    /**
     * Login helper: supplies the user id and gates the favourite, notice and report actions behind
     * its login check.
     */
    private LoginCheck ck;

    /**
     * Read once in onCreate; the notice action asks ck again instead of using this value.
     */
    private long UserId;

    /**
     * Comes from the "shopid" Intent extra and is 0 when the extra is missing; used by the
     * favourite request and the category screen.
     */
    private long ShopId;

    /**
     * Overwritten with the "keywords" extra whenever the Intent has extras, so it becomes null if
     * that key is absent.
     */
    private String KeyWords = "";

    /**
     * Index of the highlighted dot. onPageSelected updates it, and ViewPagerTask reads it to pick
     * the next page.
     */
    private int curIndex = 0;

    /**
     * Category filter sent to the presenter: 0 until the category screen returns a choice in
     * onActivityResult.
     */
    private int ShopTypeId = 0;

    private RelativeLayout storeshare_buttom;

    /**
     * 店铺简介
     */
    private TextView store_concise_tx;

    private ProgressBar mProBar;

    /**
     * Null until the presenter delivers data; the search, chat and report paths check for this
     * before using it.
     */
    private StoreInfo storeInfo;

    /**
     * Hot products from the last load; grid item clicks index into it by position.
     */
    private List<Products> list;

    private PopWinShare popWinShare;

    private StoreInfoPresenter storeInfoPresenter;

    private ProductAdapter adapter;

    /**
     * Written on the HTTP thread just before message 3 is posted, and read when the handler shows
     * its message.
     */
    private Success success;

    /**
     * Banner image URLs, cleared and refilled from the shop's ads on every message 0.
     */
    private List<String> list2 = new ArrayList<String>();

    private ArrayList<ImageView> imageList;

    PicsAdapter picsAdapter;

    private ScheduledExecutorService scheduledExecutorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before init() starts the load, because the handler that receives the
        // result writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity);
        ck = new LoginCheck(StoreActivity.this);
        UserId = ck.GetUserId();
        ShopId = getIntent().getLongExtra("shopid", 0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            KeyWords = bundle.getString("keywords");
        }
        initView();
        createProgressBar();
        init();
        implementsOnclick();
    }

    /**
     * Builds a new adapter, resets the dots and restarts the timer on every load that has ads;
     * with no ads it does nothing and leaves any earlier banner in place.
     */
    private void setViewPager(){
        view_pager = (ViewPager)findViewById(R.id.viewpager);
        ll_dotGroup = (LinearLayout)findViewById(R.id.dotgroup);
        if (list2 !=null && list2.size()!=0) {
            picsAdapter = new PicsAdapter();
            picsAdapter.setData();
            view_pager.setAdapter(picsAdapter);
            view_pager.setOnPageChangeListener(new MyPageChangeListener());
            initPoints(list2.size());
            startAutoScroll();
        }
    }

    /**
     * Builds one 20x20 pixel dot with a 20 pixel right gap per banner image and highlights the
     * first. Callers must pass count of at least 1, since dot 0 is dereferenced.
     */
    private void initPoints(int count){
        ll_dotGroup.removeAllViews();
        curIndex = 0;
        for(int i = 0; i<count; i++){
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(0, 0, 20, 0);
            iv.setLayoutParams(params);
            iv.setImageResource(R.mipmap.cont_ic_dot);
            ll_dotGroup.addView(iv);
        }

        ((ImageView)ll_dotGroup.getChildAt(curIndex)).setImageResource(R.mipmap.cont_ic_dot_current);
    }

    /**
     * 开启轮播
     */
    private void startAutoScroll(){
        // Stops the previous timer so that a reload (for example after choosing a category) does
        // not leave two timers moving the pager.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first advance comes 5 seconds after start, then 4 seconds pass between the end of
        // one run and the start of the next.
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5, 4, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its task no longer posts page changes for a destroyed Activity.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * Called from onCreate and again after a category is chosen; each call creates a new presenter
     * and queries off the UI thread with the current KeyWords and ShopTypeId.
     */
    private void init() {
        storeInfoPresenter = new StoreInfoPresenter(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                // Reads the shop id from the extras again instead of the ShopId field; both come
                // from the same "shopid" extra.
                storeInfoPresenter.togetStoreInfoCollection(bundle.getLong("shopid"),KeyWords,ShopTypeId);
            }
        }).start();
    }

    /**
     * Created while the Activity is constructed on the main thread, so messages from worker
     * threads are handled there. Message 0 renders storeInfo, 1 reports a failed request, and 3
     * confirms a favourite.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    mProBar.setVisibility(View.GONE);
                    Toast.makeText(StoreActivity.this,"请连接网络",Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    mProBar.setVisibility(View.GONE);
                    Glide.with(StoreActivity.this).load(storeInfo.getImage()).into(store_headpic);
                    Log.i("store_name",""+storeInfo.getShopname());
                    store_name.setText(storeInfo.getShopname());
                    shop_product_count.setText("" + storeInfo.getCount());
                    // The deposit is floored to whole yuan, for example 1999.9 becomes "1999元".
                    int Desopit = (int)Math.floor(storeInfo.getDesopit());
                    qualifications_price.setText(Desopit +"元");
                    list2.clear();
                    if(storeInfo.getShopads()!=null){
                        List<Shopads> shopAds = storeInfo.getShopads();
                        for(Shopads s:shopAds){
                            list2.add(s.getImage());
                        }
                    }
                    // Called after list2 is refilled, because setViewPager decides from list2
                    // whether to build the banner.
                    setViewPager();
                    // Shows the first N star images for a rating N from 1 to 5; any other value
                    // leaves all five as they are.
                    switch (storeInfo.getStar()) {
                        case 1:
                            start1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            start1.setVisibility(View.VISIBLE);
                            start2.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            start1.setVisibility(View.VISIBLE);
                            start2.setVisibility(View.VISIBLE);
                            start3.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            start1.setVisibility(View.VISIBLE);
                            start2.setVisibility(View.VISIBLE);
                            start3.setVisibility(View.VISIBLE);
                            start4.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            start1.setVisibility(View.VISIBLE);
                            start2.setVisibility(View.VISIBLE);
                            start3.setVisibility(View.VISIBLE);
                            start4.setVisibility(View.VISIBLE);
                            start5.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    // A new adapter is made on every load, so the grid always shows the hot list
                    // of the latest response.
                    adapter = new ProductAdapter(StoreActivity.this,list);
                    hot_products.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    collection.setBackgroundResource(R.mipmap.collection_click);
                    Toast.makeText(StoreActivity.this,success.getMsg(),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void implementsOnclick() {
        store_back.setOnClickListener(this);
        collection_shops.setOnClickListener(this);
        search_textview.setOnClickListener(this);
        storeshare_buttom.setOnClickListener(this);
    }

    /**
     * Sends the favourite request as a GET carrying the member and shop ids. SyncHttpClient blocks
     * and runs its callbacks on the calling thread, so the call gets its own thread and reports
     * back to the UI only through refreshHandler.
     */
    private void FavoterShop() {
        new Thread() {
            @Override
            public void run() {
                SyncHttpClient client = new SyncHttpClient();
                client.get(Constant.IP + "/api/v1/shops?memberid="+UserId+"&shopid="+ShopId, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // Decodes the body with the platform default charset before fastjson maps
                        // it to Success.
                        String response = new String(bytes);
                        success = JSON.parseObject(response,Success.class);
                        refreshHandler.sendEmptyMessage(3);

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // Any failure, including an HTTP error status, is reported with the same
                        // network toast.
                        refreshHandler.sendEmptyMessage(1);
                    }
                });
            }
        }.start();


    }

    private void initView() {
        //  返回上一个Activity
        store_back = (RelativeLayout) findViewById(R.id.store_back);
        //  店铺头像
        store_headpic = (ImageView) findViewById(R.id.store_headpic);
        //  店铺名称
        store_name = (TextView) findViewById(R.id.store_name);
        //  店铺星级
        start1 = (ImageView) findViewById(R.id.start1);
        start2 = (ImageView) findViewById(R.id.start2);
        start3 = (ImageView) findViewById(R.id.start3);
        start4 = (ImageView) findViewById(R.id.start4);
        start5 = (ImageView) findViewById(R.id.start5);
        //  查询框
        search_textview = (EditText) findViewById(R.id.search_textview);
        // Clears focus so that opening the page does not put the cursor in the search field; taps
        // on it open SearchActivity instead.
        search_textview.clearFocus();
        //  收藏店铺
        collection_shops = (RelativeLayout) findViewById(R.id.collection_shops);
        //  店铺分享
        storeshare_buttom = (RelativeLayout) findViewById(R.id.storeshare_buttom);
        collection = (ImageView) findViewById(R.id.collection);
        //  店铺商品数量
        shop_product_count = (TextView) findViewById(R.id.shop_product_count);
        //  店铺保证金
        qualifications_price = (TextView) findViewById(R.id.qualifications_price);
        //  热销商品
        hot_products = (MyGridView) findViewById(R.id.hot_products);
        // The chosen product's id is handed over through the static Constant.PRODUCTID, not
        // through an Intent extra.
        hot_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StoreActivity.this, ProductIntroductionActivity.class);
                Constant.PRODUCTID = list.get(position).getProductid();
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_back:
                finish();
                break;

            case R.id.collection_shops:
                // Favouriting goes through the login check, which receives the callback that
                // starts the request.
                ck.CkLoginStatus(1, new CkLoginFunction() {
                    @Override
                    public void doSome() {
                        FavoterShop();
                    }
                });
                break;
            case R.id.storeshare_buttom:
                // The share popup is built once and reused. Its 130x280 dp size becomes pixels by
                // density with +0.5 rounding, for example density 2.0 gives 260x560 px.
                if (popWinShare == null) {
                    OnClickLintener onClickListener = new OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    int width = (int) (130 * density + 0.5f);
                    int height = (int) (280 * density + 0.5f);
                    popWinShare = new PopWinShare(StoreActivity.this, onClickListener, width, height);
                    // Dismisses the popup as soon as its content loses focus.
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                popWinShare.dismiss();
                            }
                        }
                    });
                }
                popWinShare.setFocusable(true);
                // Anchored at the top right, 20 px in from the edge and pushed down by the status
                // bar height.
                popWinShare.showAtLocation(storeshare_buttom, Gravity.TOP | Gravity.RIGHT, 0+20, SystemUtil.getStatusHeight(this));
                popWinShare.update();
                break;
            case R.id.search_textview:
                // Search needs the loaded shop, whose id is passed as a string extra.
                if (storeInfo == null) {
                    break;
                }
                Intent intent = new Intent(StoreActivity.this, SearchActivity.class);
                intent.putExtra("shopid",""+storeInfo.getShopid());
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the report screen for this shop as type 3, with the shop id as both target and shop.
     */
    private void RedirctToReport() {
        if (storeInfo == null) {
            return;
        }
        Intent intentToReport = new Intent(this, ReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("targetid", storeInfo.getShopid());
        bundle.putInt("type", 3);
        bundle.putLong("shopid", storeInfo.getShopid());
        intentToReport.putExtras(bundle);
        startActivity(intentToReport);
    }


    /**
     * May run on the presenter's worker thread, so it only stores the data and posts message 0. A
     * null result is ignored, which leaves the progress bar showing.
     */
    @Override
    public void getStoreInfoView(StoreInfo storeInfo) {
        if (storeInfo != null) {
            this.storeInfo = storeInfo;
            Log.i("storeInfo.image",""+storeInfo.getImage());
            list = storeInfo.getHotlist();
            refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Overlays a centred spinner on the Activity's root content frame; messages 0 and 1 hide it.
     */
    private void createProgressBar() {
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(this);
        mProBar.setLayoutParams(lp);
        mProBar.setVisibility(View.VISIBLE);
        layout.addView(mProBar);
    }

    /**
     * Handles taps on the items inside the share popup.
     */
    class OnClickLintener implements View.OnClickListener {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_share:
                    ShareSDK.initSDK(StoreActivity.this);
                    OnekeyShare oks = new OnekeyShare();
                    oks.show(StoreActivity.this);
                    break;
                case R.id.layout_type:
                    Intent intent = new Intent(StoreActivity.this,ProductCategoryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mode","2");
                    bundle.putLong("shopid",ShopId);
                    intent.putExtras(bundle);
                    // Request code 8 is matched in onActivityResult to apply the chosen category.
                    startActivityForResult(intent, 8);
                    break;
                case R.id.layout_home:
                    startActivity(new Intent(StoreActivity.this, MainActivity.class));
                    break;
                case R.id.layout_contact_seller:
                    if (storeInfo == null) {
                        break;
                    }
                    // Chat mode 2 with this shop; does nothing until the shop has loaded.
                    ChatHelper.RedirctToChat(StoreActivity.this, 2, UserId, storeInfo.getShopid());
                    break;
                case R.id.layout_notice:
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            // Chat mode 1 with target -1L, using the user id fetched after the
                            // login check.
                            ChatHelper.RedirctToChat(StoreActivity.this, 1, ck.GetUserId(), -1L);
                        }
                    });
                    break;
                case R.id.layout_report:
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            RedirctToReport();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The "obj" extra is comma-separated and its first field is the category id, for example
     * "12,Shoes" gives 12, then the shop is reloaded. A first field that is not an integer throws
     * NumberFormatException.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8:
                    Bundle bundle = data.getExtras();
                    ShopTypeId = Integer.valueOf(bundle.getString("obj").split(",")[0]);
                    init();
                    break;
            }

        }
    }

    /**
     * Holds one preloaded ImageView per banner URL; pages add and remove these same views instead
     * of creating new ones.
     */
    class PicsAdapter extends PagerAdapter{
        private List<ImageView> views = new ArrayList<>();

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        /**
         * Appends views and does not clear; each adapter calls it once, right after it is created.
         */
        public void setData(){
            for(int i = 0; i<list2.size(); i++){
                ImageView iv = new ImageView(StoreActivity.this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(StoreActivity.this).load(list2.get(i)).into(iv);
                views.add(iv);
            }
        }

        public Object getItem(int position) {
            return position < getCount() ? views.get(position) : null;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the cached view from the pager but keeps it in views, so instantiateItem can
            // add it again later.
            if(position<views.size()){
                ((ViewPager)container).removeView(views.get(position));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the view's index; a view not in the list yields -1, which equals
            // PagerAdapter.POSITION_UNCHANGED.
            return views.indexOf(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Returns the cached view itself as the key, which is what isViewFromObject compares
            // against.
            if (position<views.size()) {
                ImageView view = views.get(position);
                ((ViewPager) container).addView(view);
                return views.get(position);
            }
            return null;
        }
    }

    /**
     * Keeps the dots in step with the current page and wraps the carousel at both ends.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener{
        boolean isSettling = false;
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // For example, selecting page 2 while curIndex is 1 highlights dot 2, dims dot 1 and
            // sets curIndex to 2.
            ImageView newp = (ImageView)ll_dotGroup.getChildAt(position);
            ImageView old = (ImageView)ll_dotGroup.getChildAt(curIndex);
            if (newp!=null){
                newp.setImageResource(R.mipmap.cont_ic_dot_current);
            }
            if (old != null){
                old.setImageResource(R.mipmap.cont_ic_dot);
            }
            curIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // isSettling stays false after a drag that never settles, as when the user pulls
                // past the first or last page; then the pager jumps to the other end. A drag that
                // settles onto a page sets the flag and skips the jump.
                case ViewPager.SCROLL_STATE_IDLE: {
                    // 到达首尾且非滑动惯性结束时，循环跳转
                    if (view_pager.getCurrentItem() == view_pager.getAdapter().getCount() - 1 && !isSettling) {
                        view_pager.setCurrentItem(0);
                    } else if (view_pager.getCurrentItem() == 0 && !isSettling) {
                        view_pager.setCurrentItem(view_pager.getAdapter().getCount() - 1);
                    }
                }
                break;
                case ViewPager.SCROLL_STATE_DRAGGING: {
                    // A new drag clears the flag, so its outcome decides the next idle check.
                    isSettling = false;
                }
                break;
                case ViewPager.SCROLL_STATE_SETTLING: {
                    // The pager is animating toward a page, so the idle state that follows is not
                    // treated as an edge pull.
                    isSettling = true;
                }
                break;
                default:break;
            }
        }
    }

    /**
     * Runs on the executor thread and posts to the UI thread, because the pager may only be
     * changed there.
     */
    private class ViewPagerTask implements Runnable{
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int adapterCount = picsAdapter.getCount();
                    // Wraps by modulo: with 3 pages and curIndex 2, (2 + 1) % 3 gives page 0;
                    // onPageSelected then updates curIndex.
                    view_pager.setCurrentItem((curIndex + 1) % adapterCount);
                }
            });
        }
    }

}
