/*
 * Shows one auction item and lets the user bid on it. GetData asks the presenter for the item's
 * detail on a worker thread, and the callbacks GetAuctionDetail and PutOffer only store their
 * result in a field and post a message. The handler then does the view work on the main thread:
 * message 1 fills the page (picture pager, prices, countdown, offer list) and message 2 applies a
 * bid's result. The bid amount lives in three doubles: StepMoney, NeedMoney as the floor, and
 * ChangeMoney as the shown value, moved by the minus and plus buttons. A scheduled executor turns
 * the picture pager and a CountDownTimer shows the time left; onDestroy stops both.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.Auction.AuctionDetailEntity;
import enty.Auction.OfferEntity;
import enty.Auction.OfferResultEntity;
import enty.HomeAuctionEntity;
import enty.Success;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import presenter.HomeAuctionParsenter;

import util.CkLoginFunction;
import util.LoginCheck;
import util.SystemUtil;
import util.Constant;

import view.IHomeAuctionView;

import widget.CircleImageView;
import widget.PopWinShare;

/**
 * Receives presenter results through IHomeAuctionView and handles every button click in onClick;
 * views are bound once in OnInit and filled once the detail arrives.
 */
public class AdvertAuctionDetailActivity extends Activity implements
        IHomeAuctionView, View.OnClickListener {


    private ImageButton btn_minus, btn_plus, btn_offers;
    private EditText text_money;


    private TextView content_title, tx_statusname, tx_biteprice,
            tx_nowprice, tx_onsetprice, tx_stepprice, tx_more;
    private ImageView img_baoyou, img_baotui;
    private ListView listView;
    private TextView tx_start_time;

    private ImageButton imgbt_clike;
    private LinearLayout layout_back;
    private LinearLayout layout_box1;
    private WebView chat_webview;

    private TextView header_title;
    private RelativeLayout scrollimagebox;

    private TextView h_time, m_time, s_time;
    /**
     * Null until GetAuctionDetail delivers a detail; SetPageData, SetTimeStatus, the offer click
     * and handler message 2 all read it.
     */
    private AuctionDetailEntity model;
    /**
     * Parsed from the "auctionid" string extra and used both for the detail request and for the
     * web view URL.
     */
    private int AuctionId;
    private OfferRecordAdapter offerRecordAdapter;
    private TextView no_data;
    private RelativeLayout auditing, auditing1;
    private TextView auditing_tv;
    private TextView line2s;

    /**
     * Bid state: StepMoney is the increment, NeedMoney the lowest amount the minus button may
     * reach, and ChangeMoney the amount shown in text_money; SetPageData and handler message 2
     * reset them.
     */
    private double StepMoney;
    private double NeedMoney;
    private double ChangeMoney;
    private long UserId;
    private HomeAuctionParsenter homeAuctionParsenter;
    /**
     * Latest PutOffer result, written by the callback and read by handler message 2.
     */
    private OfferResultEntity offer;

    protected ProgressBar mProBars;

    private LinearLayout ll_dotGroup;
    private ViewPager view_pager;
    private TextView newsTitle;
    /**
     * Index of the pager page whose dot is highlighted; onPageSelected updates it and
     * ViewPagerTask advances from it.
     */
    private int curIndex = 0;

    private PopWinShare popWinShare;
    private LinearLayout set_options, layout_time;
    private LoginCheck ck;

    private List<OfferEntity> recordlist = new ArrayList<OfferEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.auction_one_activity);
        super.onCreate(savedInstanceState);
        // A missing or non-numeric "auctionid" extra makes Integer.valueOf throw here and ends
        // onCreate.
        AuctionId = Integer.valueOf(getIntent().getStringExtra("auctionid"));
        ck = new LoginCheck(this);
        // OnInit must bind the views before GetData starts the request, because handler message 1
        // writes into those views.
        OnInit();
        ShowProgressBars();
        GetData();

        // Starts on tab 0, the offer-record box, with the web view hidden.
        SingleShow(0);
    }

    private boolean IsLogin() {
        return ck.IsLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The executor exists only after setViewPager has run, which needs the detail, so leaving
        // early finds it null; shutdownNow stops ViewPagerTask from posting page changes after the
        // activity is gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        // The timer is created only for a status-2 auction that has started and not yet ended.
        if (auctionTimer != null) {
            auctionTimer.cancel();
        }
    }

    // 选中谁，谁给他显示，其余隐藏
    private void SingleShow(int i) {
        // Tab 0 shows layout_box1 and tab 1 shows chat_webview; the chosen tab's text gets
        // maincolor and the other gets black, and any other value changes nothing.
        switch (i) {
            case 0:
                TextView tv1 = (TextView) auditing.findViewById(R.id.auditing_tv);
                tv1.setTextColor(getResources().getColor(R.color.maincolor));
                // 反选

                TextView tv2 = (TextView) auditing1.findViewById(R.id.auditing_tv1);
                tv2.setTextColor(getResources().getColor(R.color.black));

                layout_box1.setVisibility(View.VISIBLE);

                chat_webview.setVisibility(View.GONE);

                break;
            case 1:
                TextView tv3 = (TextView) auditing1.findViewById(R.id.auditing_tv1);
                tv3.setTextColor(getResources().getColor(R.color.maincolor));
                // 反选

                TextView tv4 = (TextView) auditing.findViewById(R.id.auditing_tv);
                tv4.setTextColor(getResources().getColor(R.color.black));

                layout_box1.setVisibility(View.GONE);

                chat_webview.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Runs from SetPageData once model is set; PicsAdapter.setData and initPoints both use
     * model.getImageCount(), so the pages and the dots match one to one.
     */
    private void setViewPager() {
        newsTitle = (TextView) findViewById(R.id.NewsTitle);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ll_dotGroup = (LinearLayout) findViewById(R.id.dotgroup);

        picsAdapter = new PicsAdapter();
        picsAdapter.setData();
        view_pager.setAdapter(picsAdapter);
        view_pager.setOnPageChangeListener(new MyPageChangeListener());
        initPoints(model.getImageCount());
        startAutoScroll();
    }


    /**
     * Dot sizes and margins are raw pixels, not dp, so dots look smaller on denser screens.
     */
    private void initPoints(int count) {
        for (int i = 0; i < count; i++) {
            // 初始化小圆点
            ImageView iv = new ImageView(this);// 根据图片个数来创建小圆点
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(0, 0, 20, 0);
            iv.setLayoutParams(params); // 每个小圆点的长宽都是20px
            iv.setImageResource(R.mipmap.cont_ic_dot);// 初始颜色为最淡的那种颜色

            ll_dotGroup.addView(iv);// 将底部小圆点添加到ll里面去
        }

        ((ImageView) ll_dotGroup.getChildAt(curIndex))
                .setImageResource(R.mipmap.cont_ic_dot_current);
    }

    private ScheduledExecutorService scheduledExecutorService;

    private void startAutoScroll() {
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        // The first turn comes 5 s after start, and later turns come 4 s after the previous one
        // ends, because of the fixed delay.
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5,
                4, TimeUnit.SECONDS);
    }


    // 此为实现自动滚动
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // The task runs on the executor's own thread, so the pager change is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    int count = 0;
                    count = picsAdapter.getCount();
                    // Wraps past the last page, e.g. 3 pages with curIndex 2 gives (2+1)%3 = 0.
                    view_pager.setCurrentItem((curIndex + 1) % count);
                }
            });
        }
    }

    //原始初始化
    private void OnInit() {
        // Binds every view, sizes text_money and the picture box from the screen, wires click
        // listeners and loads the web view; the layout has been set by then.
        text_money = (EditText) findViewById(R.id.text_money);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm); //　获取屏幕分辨率宽度
        int screenWidth = dm.widthPixels;

        DisplayMetrics reDM = this.getResources().getDisplayMetrics();
        float reDMDensity = reDM.density;    //  获取像素密度
        // 155 dp in pixels, rounded by adding 0.5 before truncation; at density 2.0 it is 310 px,
        // so on a 1080 px wide screen text_money is 770 px wide.
        int a = (int) (155 * reDMDensity + 0.5f);
        ViewGroup.LayoutParams params = text_money.getLayoutParams();
        params.width = screenWidth - a;
        text_money.setLayoutParams(params);

        scrollimagebox = (RelativeLayout) findViewById(R.id.scrollimagebox);
        ViewGroup.LayoutParams par3 = scrollimagebox.getLayoutParams();
        // Picture box height is 180 dp, e.g. 540 px at density 3.0.
        par3.height = (int) (180 * reDMDensity + 0.5f);
        scrollimagebox.setLayoutParams(par3);

        auditing = (RelativeLayout) findViewById(R.id.auditing);
        auditing1 = (RelativeLayout) findViewById(R.id.auditing1);
        line2s = (TextView) findViewById(R.id.line2s);

        // The web-view tab and its divider start hidden, so the tab-1 click listener cannot be
        // reached while they stay gone.
        auditing1.setVisibility(View.GONE);
        line2s.setVisibility(View.GONE);

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        content_title = (TextView) findViewById(R.id.content_title);
        tx_statusname = (TextView) findViewById(R.id.tx_statusname);

        tx_nowprice = (TextView) findViewById(R.id.tx_nowprice);

        tx_onsetprice = (TextView) findViewById(R.id.tx_onsetprice);

        tx_stepprice = (TextView) findViewById(R.id.tx_stepprice);

        tx_biteprice = (TextView) findViewById(R.id.tx_biteprice);

        tx_more = (TextView) findViewById(R.id.tx_more);
        img_baoyou = (ImageView) findViewById(R.id.img_baoyou);
        img_baotui = (ImageView) findViewById(R.id.img_baotui);
        imgbt_clike = (ImageButton) findViewById(R.id.imgbt_clike);

        btn_minus = (ImageButton) findViewById(R.id.btn_minus);
        btn_plus = (ImageButton) findViewById(R.id.btn_plus);
        btn_offers = (ImageButton) findViewById(R.id.btn_offers);

        header_title = (TextView) findViewById(R.id.header_title);
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        set_options = (LinearLayout) findViewById(R.id.set_options);

        h_time = (TextView) findViewById(R.id.h_time);
        m_time = (TextView) findViewById(R.id.m_time);
        s_time = (TextView) findViewById(R.id.s_time);

        listView = (ListView) findViewById(R.id.listview);

        no_data = (TextView) findViewById(R.id.no_data);
        auditing_tv = (TextView) findViewById(R.id.auditing_tv);
        layout_time = (LinearLayout) findViewById(R.id.layout_time);

        tx_start_time = (TextView) findViewById(R.id.tx_start_time);

        btn_minus.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_offers.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        set_options.setOnClickListener(this);
        auditing.setOnClickListener(this);
        auditing1.setOnClickListener(this);

        layout_box1 = (LinearLayout) findViewById(R.id.layout_box1);
        chat_webview = (WebView) findViewById(R.id.chat_webview);

        // The page path ends with the auction id, e.g. id 42 loads Constant.StateIP +
        // "AuctionHub/Index/42".
        chat_webview.loadUrl(Constant.StateIP + "AuctionHub/Index/" + AuctionId);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.auditing:
                SingleShow(0);
                break;
            case R.id.btn_minus:
                // 减，不低于最低出价
                if ((ChangeMoney - StepMoney) >= NeedMoney) {
                    ChangeMoney = ChangeMoney - StepMoney;
                    SetNeedText();
                }

                break;
            case R.id.btn_plus:
                // 加
                ChangeMoney = ChangeMoney + StepMoney;
                SetNeedText();
                break;
            case R.id.btn_offers:
                // Clicks before the detail arrives are ignored, since the request needs
                // model.getDetail().getId().
                if (model == null) {
                    break;
                }
                final double offerMoney;
                try {
                    // Parses what the field shows after stripping "￥", e.g. "￥120.0" becomes
                    // 120.0; a value typed by hand is sent as is, with no floor check.
                    offerMoney = Double.parseDouble((text_money.getText() + "").replace("￥", ""));
                } catch (NumberFormatException e) {
                    break;
                }
                // Read on the UI thread at click time and read later by the sending thread.
                UserId = ck.GetUserId();
                // The offer is sent only from doSome, which the login check invokes with mode 1.
                ck.CkLoginStatus(1, new CkLoginFunction() {


                    // These fields are set when the listener object is built, which is at click
                    // time and before the login check calls doSome(). The amount sent is whatever
                    // text_money holds with "￥" removed, not ChangeMoney. Text that is not a
                    // number ends the click before the login check.
                    final long ShopId = Long.valueOf(ck.GetShopID());
                    double money = offerMoney;

                    @Override
                    public void doSome() {
                        // PutOffer is a network call kept off the UI thread; its result returns
                        // through the PutOffer callback and handler message 2.
                        new Thread() {
                            public void run() {
                                homeAuctionParsenter.PutOffer(
                                        model.getDetail().getId(), UserId,
                                        money, ShopId);

                            }

                            ;
                        }.start();
                    }

                });
                break;
            case R.id.auditing1:
                SingleShow(1);
                break;
            case R.id.layout_back:
                finish();
                break;
            case R.id.set_options:
                // The popup is built once and reused; its size is 130 by 120 dp in pixels, and
                // losing focus dismisses it.
                if (popWinShare == null) {
                    AdvertAuctionDetailActivity.OnClickLintener paramOnClickListener = new AdvertAuctionDetailActivity.OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(dm); //　获取屏幕分辨率宽度
                    float density = dm.density;
                    int a = (int) (130 * density + 0.5f);
                    int height = (int) (120 * density + 0.5f);
                    popWinShare = new PopWinShare(this, paramOnClickListener, a, height);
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
                // Anchored top-right with a 20 px x offset and a y offset equal to the status bar
                // height, so it sits just below the bar.
                popWinShare.showAtLocation(set_options, Gravity.TOP | Gravity.RIGHT, 20, SystemUtil.getStatusHeight(this));
                popWinShare.update();
                break;

            default:
                break;
        }
    }

    private void SetNeedText() {
        // Uses the double's string form, e.g. 110.0 becomes "￥110.0", which the offer click parses
        // back after removing "￥".
        text_money.setText("￥" + ChangeMoney);
    }

    private void GetData() {
        // Created once and reused for bids, and the presenter reports back through this activity's
        // IHomeAuctionView methods.
        if (homeAuctionParsenter == null)
            homeAuctionParsenter = new HomeAuctionParsenter(this);
        new Thread() {
            public void run() {
                // The presenter's result comes back through GetAuctionDetail, which posts message
                // 1.
                homeAuctionParsenter.GetAuctionDetailInfo(AuctionId, 2);
            }

            ;
        }.start();
    }


    private void SetPageData() {
        // 设置titile
        header_title.setText("竞拍详情");
        // Builds the pager and dots and starts auto scroll; runs only from message 1.
        setViewPager();
        content_title.setText(model.getDetail().getPname());

        // The shown prices are cast to int and so truncated, e.g. 99.9 shows as "￥99元".
        tx_nowprice.setText("￥" + (int) model.getDetail().getNowPrice() + "元");

        tx_onsetprice.setText("￥" + (int) model.getDetail().getOnSet() + "元");
        tx_stepprice
                .setText("￥" + (int) model.getDetail().getStepSize() + "元");
        tx_biteprice.setText("￥" + (int) model.getDetail().getBitePrice() + "元");

        StepMoney = model.getDetail().getStepSize();

        // With no current price (0) the first valid bid is onset plus step, otherwise current plus
        // step; onset 100, step 10, now 0 gives 110, and now 150 gives 160.
        NeedMoney = model.getDetail().getNowPrice() == 0 ? (model.getDetail()
                .getOnSet() + model.getDetail().getStepSize()) : (model
                .getDetail().getNowPrice() + model.getDetail().getStepSize());

        // The shown amount starts at the floor, so minus does nothing until plus has raised it.
        ChangeMoney = NeedMoney;

        text_money.setText("￥" + NeedMoney);
        CloseProgressBars();
        // Runs after the prices are set because it may hide the offer button and replace status
        // texts.
        SetTimeStatus();

        SetOfferRecordAdapter();

    }

    private AuctionTimer auctionTimer;

    /**
     * The end time is parsed after replacing "T" with a space. If parsing fails, d1 stays null.
     * Status 2 with a future end starts the countdown once the start time has passed. Status 2
     * with a future start hides the timer row and shows the start time; with a past end it is
     * ended. Status 3 hides the offer button. Any other status changes nothing.
     */
    private void SetTimeStatus() {

        String times = model.getDetail().getEndTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        try {
            d1 = df.parse(times.replace("T", " "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date d2 = null;
        try {
            d2 = df.parse(model.getDetail().getStartTime().replace("T", " "));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model.getDetail().getStatus() == 2) {
            // A start time that could not be parsed counts as 0, that is, as already started.
            long start = d2 == null ? 0 : d2.getTime();
            if (d1.getTime() >= System.currentTimeMillis() && start <= System.currentTimeMillis()) {

                // Milliseconds left, e.g. end 10:00:00 and now 09:30:00 gives 1,800,000, counted
                // down in 1000 ms ticks.
                long diff = d1.getTime() - System.currentTimeMillis();// 这样得到的差值是毫秒级别

                auctionTimer = new AuctionTimer(diff, 1000);
                auctionTimer.start();

            } else if (start > System.currentTimeMillis()) {
                no_data.setText("竞拍未开始，暂无以往出价~");
                tx_statusname.setText("未开始");
                layout_time.setVisibility(View.GONE);
                tx_start_time.setText("开始时间：" + model.getDetail().getStartTime().replace("T", " "));

            } else {
                tx_statusname.setText("已结束");
                btn_offers.setVisibility(View.INVISIBLE);
            }
        } else if (model.getDetail().getStatus() == 3) {
            tx_statusname.setText("已结束");
            btn_offers.setVisibility(View.INVISIBLE);
        }
    }


    private void SetOfferRecordAdapter() {

        // A null list and an empty list both show no_data and a count of 0, but only a non-null
        // list replaces the adapter.
        if (model.offer != null) {
            if (model.offer.size() == 0) {

                // 显示文本框
                no_data.setVisibility(View.VISIBLE);

                listView.setVisibility(View.GONE);

            } else {
                no_data.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                // params is the object the ListView holds, so setting its height after
                // setLayoutParams still takes effect at the next layout.
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                DisplayMetrics dm = this.getResources().getDisplayMetrics();
                float density = dm.density;
                int height = (int) (56 * density + 0.5f);
                listView.setLayoutParams(params);

                // The list is made tall enough to show every row; 3 offers at density 2.0 gives 3
                // × 112 = 336 px.
                params.height = model.offer.size() * height;

                offerRecordAdapter = new OfferRecordAdapter(this,
                        model.offer);
                listView.setAdapter(offerRecordAdapter);
                offerRecordAdapter.notifyDataSetChanged();

            }

            // The tab label carries the offer count, which message 2 updates when a new record
            // list arrives.
            auditing_tv.setText("历史出价(" + model.offer.size() + "次出价)");
        } else {
            // 显示文本框
            no_data.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);

            auditing_tv.setText("历史出价(0次出价)");
        }
    }


    //以往出价adapter
    class OfferRecordAdapter extends BaseAdapter {
        /**
         * Context used to inflate rows and to start Glide loads.
         */
        private Context context;

        public OfferRecordAdapter(Context context, List<OfferEntity> list) {
            this.context = context;
            this.list = list;
        }

        private List<OfferEntity> list;

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses each row's looked-up views through the tag, so findViewById runs only when a
            // row is first inflated.
            OfferRecordAdapter.ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.auction_offer_record_adapter, null);
                viewHolder = new OfferRecordAdapter.ViewHolder();
                viewHolder.record_money = (TextView) convertView
                        .findViewById(R.id.record_money);
                viewHolder.record_state = (TextView) convertView
                        .findViewById(R.id.record_state);
                viewHolder.record_time = (TextView) convertView
                        .findViewById(R.id.record_time);
                viewHolder.record_uname = (TextView) convertView
                        .findViewById(R.id.record_uname);
                viewHolder.record_ulogo = (CircleImageView) convertView
                        .findViewById(R.id.record_ulogo);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (OfferRecordAdapter.ViewHolder) convertView.getTag();

            }
            // An empty logo path skips the image load and leaves the row's current image in place.
            if (!list.get(position).getUlogo().equals("")) {
                Glide.with(context).load(Constant.StateIP + list.get(position).getUlogo()).into(viewHolder.record_ulogo);
            }

            viewHolder.record_money.setText("￥" + list.get(position).getMoney());
            // Rows after the first get the "出局" style; row 0 keeps the layout's default state as
            // the leading offer.
            if (position > 0) {
                viewHolder.record_state.setBackgroundResource(R.drawable.shape_offer_out);
                viewHolder.record_state.setTextColor(Color.parseColor("#dedede"));
                viewHolder.record_state.setText("出局");
            }

            String Uname = list.get(position).getUname();

            // Names longer than 3 characters have their first 3 replaced by "***", e.g. "abcdef"
            // shows "***def", while "abc" is shown unchanged.
            viewHolder.record_uname.setText(Uname.length() > 3 ? (("***")
                    + Uname.substring(3, Uname.length())) : Uname);

            viewHolder.record_time.setText(list.get(position).getOfferTime());

            return convertView;

        }

        private class ViewHolder {
            TextView record_money, record_state, record_uname, record_time;
            CircleImageView record_ulogo;

        }

    }

    @Override
    public void GetHomeAuctionList(List<HomeAuctionEntity> list) {
        // 空的

    }

    @Override
    public void GetAuctionDetail(AuctionDetailEntity model) {
        // A null detail is dropped; otherwise it is stored before the message is sent, so the
        // handler reads it on the main thread.
        if (model != null) {
            this.model = model;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void PutOffer(OfferResultEntity result) {

        // A null result is dropped, so a failed request gives no toast.
        if (result != null) {
            this.offer = result;
            handler.sendEmptyMessage(2);
        }

    }

    @Override
    public void AddFavoite(Success result) {
        // 空的

    }

    /**
     * The spinner is created on first use and then only shown or hidden.
     */
    protected void ShowProgressBars() {
        if (mProBars == null) {

            createProgressBars();
        } else {
            mProBars.setVisibility(View.VISIBLE);
        }
    }

    protected void CloseProgressBars() {
        if (mProBars != null) {
            mProBars.setVisibility(View.GONE);
        }
    }

    protected void createProgressBars() {
        // android.R.id.content is the FrameLayout that holds the activity's layout, so the spinner
        // is centred over the page.
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBars = new ProgressBar(this);
        mProBars.setLayoutParams(layoutParams);
        mProBars.setVisibility(View.VISIBLE);
        layout.addView(mProBars);
    }

    PicsAdapter picsAdapter;

    /**
     * Built during field setup on the main thread, so its messages run there and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SetPageData();
                    break;
                case 2:
                    // On success the returned record list replaces model.offer and its first entry
                    // is taken as the top bid; with top 160 and step 10 the new floor and shown
                    // amount become 170.0.
                    if (offer.isSuccess()) {
                        model.offer = offer.getRecord();
                        double needmoney = Double
                                .parseDouble(model.offer.get(0).getMoney())
                                + Double.valueOf(model.getDetail()
                                .getStepSize());
                        text_money.setText("￥" + needmoney);
                        NeedMoney = needmoney;
                        ChangeMoney = needmoney;

                        // Math.floor keeps a double, so this shows e.g. "￥160.0元", unlike the int
                        // form SetPageData writes.
                        tx_nowprice.setText("￥"
                                + Math.floor(Double.parseDouble(model.offer.get(
                                0).getMoney())) + "元");

                        SetOfferRecordAdapter();
                        Toast.makeText(AdvertAuctionDetailActivity.this,
                                offer.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                        // Code 3 is stored as the status, so SetTimeStatus takes its status-3
                        // branch and hides the offer button.
                        if (offer.getCode() == 3) {

                            model.getDetail().setStatus(offer.getCode());

                            SetTimeStatus();
                        }
                    } else {
                        Toast.makeText(AdvertAuctionDetailActivity.this,
                                offer.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }

        ;
    };

    class PicsAdapter extends PagerAdapter {

        /**
         * Pages are built once in setData and kept for the adapter's lifetime.
         */
        private List<ImageView> views = new ArrayList<ImageView>();

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        public void setData() {
            // Builds one full-size ImageView per image count, and each loads Constant.IP +
            // model.getImagePath().
            for (int i = 1; i <= model.getImageCount(); i++) {
                ImageView iv = new ImageView(AdvertAuctionDetailActivity.this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);

                Glide.with(AdvertAuctionDetailActivity.this).load(Constant.IP + model.getImagePath()).into(iv);
                views.add(iv);

            }
        }

        public Object getItem(int position) {
            // Returns null for a position past the last page.
            return (position < getCount()) ? views.get(position) : null;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Only detaches the view; it stays in views, so instantiateItem can attach it again
            // later.
            if (position < views.size()) {
                ((ViewPager) container).removeView(views.get(position));

            }

        }


        @Override
        public int getItemPosition(Object object) {

            // Pages never leave views, so this returns their fixed index and the pager keeps each
            // page in place.
            return views.indexOf(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Attaches the cached ImageView and returns it as the key that isViewFromObject
            // compares by identity.
            if (position < views.size()) {
                ImageView imageView = views.get(position);
                ((ViewPager) container).addView(imageView);
                return views.get(position);
            } else {
                return null;
            }
        }

    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Wraps on a drag that ends without settling: on the last page, dragging
                    // further leaves the pager idle with settling false and jumps to page 0; on
                    // page 0 it jumps to the last page.
                    if (view_pager.getCurrentItem() == view_pager.getAdapter()
                            .getCount() - 1
                            && !settling) {
                        view_pager.setCurrentItem(0);
                    } else if (view_pager.getCurrentItem() == 0 && !settling) {
                        view_pager.setCurrentItem(view_pager.getAdapter()
                                .getCount() - 1);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // A new drag clears settling, so the idle check can tell whether this drag
                    // changed the page.
                    settling = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    settling = true;
                    break;
                default:
                    break;
            }
        }

        /**
         * True once the pager has settled onto a page since the last drag began.
         */
        boolean settling = false;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Moves the highlight from the dot at curIndex to the selected one; the null checks
            // cover positions with no dot.
            ImageView cuImageView = (ImageView) (ll_dotGroup
                    .getChildAt(arg0)); // 当前的小圆点
            ImageView prevImageView = (ImageView) ll_dotGroup
                    .getChildAt(curIndex); // 刚才呆着的那个小圆点

            // 此处为实现小圆点选中时颜色的改变
            if (cuImageView != null) {
                cuImageView.setImageResource(R.mipmap.cont_ic_dot_current);
            }
            if (prevImageView != null) {
                prevImageView.setImageResource(R.mipmap.cont_ic_dot);
            }

            curIndex = arg0;
        }

    }


    // 竞拍结束倒计时
    class AuctionTimer extends CountDownTimer {

        public AuctionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5000);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into fields, e.g. 3,725,000 ms gives hour 1, minute 2,
            // second 5, shown as "01", "02", "05"; hours are not capped at 24.
            long hour = millisUntilFinished / (1000 * 60 * 60);
            long minute = (millisUntilFinished - hour * (1000 * 60 * 60))
                    / (1000 * 60);
            long second = (millisUntilFinished - hour * (1000 * 60 * 60) - minute
                    * (1000 * 60)) / 1000;
            String strHour = hour < 10 ? ("0" + hour) : ("" + hour);
            String strMinute = minute < 10 ? ("0" + minute) : ("" + minute);
            String strSecond = second < 10 ? ("0" + second) : ("" + second);
            h_time.setText(strHour);
            m_time.setText(strMinute);
            s_time.setText(strSecond);
        }
    }

    /**
     * Listener handed to PopWinShare; only the layout_home item acts, opening MainActivity.
     */
    class OnClickLintener implements View.OnClickListener{


        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.layout_home:
                    startActivity(new Intent(AdvertAuctionDetailActivity.this, MainActivity.class));
                    break;

            }
        }
    }
}
