/*
 * Shows one auction item and lets the user bid on it. onCreate reads the auction id from the
 * launching intent, binds the views and starts a background load through HomeAuctionParsenter. The
 * presenter's results arrive on worker threads through the IHomeAuctionView callbacks, which store
 * the result in a field and send a message code to the main-thread handler. Code 1 fills the page:
 * image carousel, prices, countdown and bid history. Code 2 applies a bid result and code 3 shows
 * the favourite result. A scheduled executor drives the carousel and a CountDownTimer drives the
 * clock, and onDestroy stops both.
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
import android.webkit.WebSettings;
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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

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

import util.ChatHelper;
import util.CkLoginFunction;
import util.LoginCheck;
import util.SystemUtil;
import util.Constant;

import view.IHomeAuctionView;

import widget.CircleImageView;
import widget.PopWinShare;

/**
 * Acts both as the presenter's view callback and as the single click listener for the bid buttons,
 * the tabs, the back button and the options menu anchor.
 */
public class AuctionDetailActivity extends Activity implements IHomeAuctionView,View.OnClickListener{

    private ViewPager view_pager;
    PicsAdapter picsAdapter;
    private LinearLayout ll_dotGroup;
    private int curIndex = 0;
    private TextView newsTitle;
    private TextView m_time,h_time,s_time,tx_more,tx_start_time;
    private TextView tx_statusname,tx_onsetprice,tx_stepprice,tx_biteprice,tx_nowprice;
    private TextView content_title;
    private RelativeLayout scrollimagebox,auditing,auditing1;
    private TextView no_data,auditing_tv,header_title;
    private ListView listView;
    /**
     * Id of the signed-in user, re-read from the LoginCheck just before each bid or favourite
     * request.
     */
    private long UserId;
    private LinearLayout layout_back,set_options,layout_time,layout_box1;
    private int AuctionId;
    private OfferResultEntity offer;
    private Success success;
    private HomeAuctionParsenter homeAuctionParsenter;
    private AuctionDetailEntity model;
    private ImageButton btn_minus,btn_plus,btn_offers,imgbt_clike;
    private ImageView img_baoyou,img_baotui;
    private EditText text_money;
    /**
     * Amount currently proposed in the bid field; the plus and minus buttons move it by StepMoney.
     */
    private double ChangeMoney;
    /**
     * Lowest bid the page will accept from the minus button: the current price plus one step, or
     * the onset price plus one step while nothing has been bid.
     */
    private double NeedMoney;
    private double StepMoney;
    private LoginCheck ck;
    private WebView chat_webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before OnInit, because OnInit looks up every view by id.
        setContentView(R.layout.auction_one_activity);
        super.onCreate(savedInstanceState);
        // The id arrives as a string extra and is parsed to an int; it is used for the detail
        // request and the chat page URL.
        AuctionId=Integer.valueOf(getIntent().getStringExtra("auctionid"));
        ck=new LoginCheck(this);
        // Binding and the chat page load come first, then a spinner covers the wait for GetData's
        // background result.
        OnInit();
        ShowProgressBars();
        GetData();
    }
    @Override
    protected void onDestroy() {
        // Stops the carousel task so it no longer posts page changes after the activity is gone.
        if(scheduledExecutorService!=null){
            scheduledExecutorService.shutdownNow();
        }
        // Cancels the countdown so onTick stops writing to the clock views.
        if(auctionTimer!=null){
            auctionTimer.cancel();
        }
        super.onDestroy();
    }
    private boolean IsLogin(){
        return ck.IsLogin();
    }

    /**
     * 切换出价记录与聊天页
     * @param position
     */
    private void SingleShow(int position){
        // Position 0 highlights the bid-history tab and shows the history box while hiding the
        // chat WebView; position 1 does the reverse. Any other value changes nothing.
        switch (position){
            case 0:
                TextView textView=(TextView)auditing.findViewById(R.id.auditing_tv);
                textView.setTextColor(getResources().getColor(R.color.maincolor));
                TextView textView1=(TextView)auditing1.findViewById(R.id.auditing_tv1);
                textView1.setTextColor(getResources().getColor(R.color.black));
                layout_box1.setVisibility(View.VISIBLE);
                chat_webview.setVisibility(View.GONE);
                break;
            case 1:
                TextView textView2=(TextView)auditing1.findViewById(R.id.auditing_tv1);
                textView2.setTextColor(getResources().getColor(R.color.maincolor));
                TextView textView3=(TextView)auditing.findViewById(R.id.auditing_tv);
                textView3.setTextColor(getResources().getColor(R.color.black));
                layout_box1.setVisibility(View.GONE);
                chat_webview.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Can only run after the detail model is loaded, because the adapter and the dot row both read
     * the image count from it.
     */
    private void setViewPager() {
        newsTitle = (TextView) findViewById(R.id.NewsTitle);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ll_dotGroup = (LinearLayout) findViewById(R.id.dotgroup);
        picsAdapter = new PicsAdapter();
        picsAdapter.setData();
        view_pager.setAdapter(picsAdapter);
        view_pager.setOnPageChangeListener(new MyPageChangeListener());
        // One dot per image, built with the same count as the adapter pages, so page i matches dot
        // i.
        initPoints(model.getImageCount());
        startAutoScroll();
    }

    /**
     * Builds 20x20 px dots with a 20 px right margin. The one at curIndex is switched to the
     * current-dot image; with zero images there is no child there to cast.
     */
    private void initPoints(int count) {
        for (int i = 0; i < count; i++) {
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
     * Pages are built once by setData and held in a list. instantiateItem and destroyItem add and
     * remove the same ImageView objects rather than creating new ones.
     */
    class PicsAdapter extends PagerAdapter {
        private List<ImageView> views = new ArrayList<>();
        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        public void setData() {
            // Image files are numbered from 1, while pages are numbered from 0. For example, with
            // 3 images the pages load 1_350.png, 2_350.png and 3_350.png from StateIP plus the
            // model's image path.
            for (int i = 1; i <= model.getImageCount(); i++) {
                ImageView iv = new ImageView(AuctionDetailActivity.this);
                ViewGroup.LayoutParams params
                        = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(AuctionDetailActivity.this).load(Constant.StateIP+model.getImagePath()+"/"+i+"_350.png").into(iv);
                views.add(iv);
            }
        }

        public Object getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return position < getCount() ? views.get(position) : null;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The stored ImageView is the key object, so a page matches only its own view.
            return arg0 == arg1;

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if (position < views.size())
                ((ViewPager) container).removeView(views.get(position));
        }
        @Override
        public int getItemPosition(Object object) {
            // Reports each view's current list index; the list never changes after setData, so
            // pages keep their positions.
            return views.indexOf(object);
        }
        @Override
        public Object instantiateItem(View container, int position) {
            if (position < views.size()) {
                ImageView imageView = views.get(position);
                ((ViewPager) container).addView(imageView);
                return views.get(position);
            }
            return null;
        }
    }

    /**
     * Keeps the dot row in step with the pager and wraps the carousel at its ends.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean isSettling = false;
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Both dots are null-checked because a page index can be past the number of dots.
            ImageView imageView1 = (ImageView) ll_dotGroup.getChildAt(arg0);
            ImageView imageView2 = (ImageView) ll_dotGroup.getChildAt(curIndex);
            if (imageView1 != null) {
                imageView1.setImageResource(R.mipmap.cont_ic_dot_current);
            }
            if (imageView2 != null) {
                imageView2.setImageResource(R.mipmap.cont_ic_dot);
            }
            // curIndex is shared with ViewPagerTask, which advances from it.
            curIndex = arg0;
        }


        @Override
        public void onPageScrollStateChanged(int arg0) {
            // The state values are ViewPager's dragging (1), settling (2) and idle (0).
            switch (arg0) {
                case 1:// 手势滑动中
                    isSettling = false;
                    break;
                case 2:// 界面切换中
                    isSettling = true;
                    break;

                case 0:
                    // When the pager goes idle after a drag that did not settle onto a new page,
                    // it wraps. A drag past the last page jumps to the first, and a drag before
                    // the first jumps to the last. For example, with 3 pages, pulling further on
                    // page 2 goes to page 0.
                    if (view_pager.getCurrentItem() == view_pager.getAdapter().getCount() - 1 && !isSettling) {
                        view_pager.setCurrentItem(0);
                    } else if (view_pager.getCurrentItem() == 0 && !isSettling) {
                        view_pager.setCurrentItem(view_pager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }

    }

    /**
     * 执行轮播图切换任务
     *
     *
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * The first advance comes after 5 seconds, then 4 seconds after each previous run finishes.
     * The executor is kept in a field so onDestroy can shut it down.
     */
    private void startAutoScroll() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5, 4, TimeUnit.SECONDS);
    }

    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            // The task runs on the executor's thread, so the page change is posted to the UI
            // thread, where the ViewPager must be touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int count = picsAdapter.getCount();
                    // Advances from curIndex and wraps to 0. For example, with 3 images and
                    // curIndex 2, (2+1)%3 gives page 0.
                    view_pager.setCurrentItem((curIndex + 1) % count);
                }
            });
        }
    }

    private void OnInit(){
        text_money=(EditText) findViewById(R.id.text_money);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the bid field to the screen width minus 155 dp, rounded to pixels. For example, a
        // 1080 px wide screen at density 3 gives 155*3+0.5 = 465.5, truncated to 465, so the field
        // is 615 px wide.
        int width = dm.widthPixels;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        int paddingPixels = (int) (155.0F * density + 0.5F);
        ViewGroup.LayoutParams params=text_money.getLayoutParams();
        params.width=width-paddingPixels;
        text_money.setLayoutParams(params);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        content_title=(TextView)findViewById(R.id.content_title);
        tx_statusname=(TextView)findViewById(R.id.tx_statusname);
        tx_nowprice=(TextView)findViewById(R.id.tx_nowprice);
        tx_onsetprice=(TextView)findViewById(R.id.tx_onsetprice);
        tx_stepprice=(TextView)findViewById(R.id.tx_stepprice);
        tx_biteprice=(TextView)findViewById(R.id.tx_biteprice);
        tx_more=(TextView)findViewById(R.id.tx_more);
        img_baoyou=(ImageView)findViewById(R.id.img_baoyou);
        img_baotui=(ImageView)findViewById(R.id.img_baotui);
        imgbt_clike=(ImageButton)findViewById(R.id.imgbt_clike);
        btn_minus=(ImageButton)findViewById(R.id.btn_minus);
        btn_plus=(ImageButton)findViewById(R.id.btn_plus);
        btn_offers=(ImageButton)findViewById(R.id.btn_offers);
        header_title=(TextView)findViewById(R.id.header_title);
        layout_back=(LinearLayout)findViewById(R.id.layout_back);
        set_options=(LinearLayout)findViewById(R.id.set_options);
        h_time=(TextView)findViewById(R.id.h_time);
        m_time=(TextView)findViewById(R.id.m_time);
        s_time=(TextView)findViewById(R.id.s_time);
        listView=(ListView)findViewById(R.id.listview);
        no_data=(TextView)findViewById(R.id.no_data);
        auditing_tv=(TextView)findViewById(R.id.auditing_tv);
        layout_time=(LinearLayout)findViewById(R.id.layout_time);
        tx_start_time=(TextView)findViewById(R.id.tx_start_time);
        btn_minus.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_offers.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        set_options.setOnClickListener(this);
        auditing=(RelativeLayout)findViewById(R.id.auditing);
        auditing1=(RelativeLayout)findViewById(R.id.auditing1);
        auditing.setOnClickListener(this);
        auditing1.setOnClickListener(this);
        layout_box1=(LinearLayout)findViewById(R.id.layout_box1);
        chat_webview=(WebView)findViewById(R.id.chat_webview);
        WebSettings settings = chat_webview.getSettings();
        // The chat tab is a web page that needs JavaScript. It is loaded here at startup for this
        // auction id, even though it stays hidden until tab 1 is chosen.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        chat_webview.loadUrl(Constant.StateIP + "AuctionHub/Index/"+AuctionId);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.auditing:
                SingleShow(0);
                break;
            case R.id.btn_minus:
                // The minus button never goes below NeedMoney. For example, with need 110, step 10
                // and the current value 120, one press gives 110 and the next press is refused.
                if(ChangeMoney-StepMoney>=NeedMoney)
                {
                    ChangeMoney=ChangeMoney-StepMoney;
                    SetNeedText();
                }
                break;
            case R.id.btn_plus:
                // The plus button has no upper limit.
                ChangeMoney=ChangeMoney+StepMoney;
                SetNeedText();
                break;
            case R.id.btn_offers:
                // The user id is read before the login check runs; the bid request uses this
                // value.
                UserId=ck.GetUserId();
                final double money;
                try {
                    // The typed text is bid, not ChangeMoney, so a value edited by hand is sent as
                    // typed once the currency sign is stripped. Text that does not parse shows a
                    // toast and sends nothing.
                    money = Double.parseDouble((text_money.getText() + "").replace("￥",""));
                } catch (NumberFormatException e) {
                    Toast.makeText(this,"请输入正确的金额",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The request runs inside the LoginCheck callback. It is skipped when the detail
                // has not loaded yet, because the auction's detail id comes from the model. It is
                // sent on a new thread, and the result comes back through PutOffer.
                ck.CkLoginStatus(1, new CkLoginFunction() {
                    @Override
                    public void doSome() {
                        if(model==null){
                            return;
                        }
                        new Thread(){
                            @Override
                            public void run() {
                                homeAuctionParsenter.PutOffer(model.getDetail().getId(),UserId,money,0);
                            }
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
                // The menu popup is created on the first tap and reused after that. Its size is
                // 130x280 dp converted to pixels with the same rounding as the bid field.
                if(popWinShare==null){
                    //自定义的单击事件
                    OnClickLintener menuClickListener=new OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float scale = dm.density;
                    int w=(int) (130.0F * scale + 0.5F);
                    int h=(int) (280.0F * scale + 0.5F);
                    popWinShare=new PopWinShare(this,menuClickListener,w,h);
                    //监听窗口的焦点事件，点击窗口外面则取消显示
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener(){
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Dismisses the popup as soon as its content loses focus.
                            if(hasFocus==false){
                                popWinShare.dismiss();
                            }
                        }
                    });
                }
                // Focus is set before showing the popup, so the focus listener above can close it.
                popWinShare.setFocusable(true);
                //设置窗口显示位置
                popWinShare.showAtLocation(set_options, Gravity.RIGHT|Gravity.TOP, 20,SystemUtil.getStatusHeight(this));
                popWinShare.update();
                break;
        }
    }
    private void AddFavoite(long productid,long userid){
        // Sends the add-favourite request with type 3; the result comes back through
        // AddFavoite(Success).
        homeAuctionParsenter.AddFavorites(productid,userid,3);
    }
    private void RedirctToReport()
    {
        // Opens the report screen for this auction's detail id with type 4 and the shop id. It
        // needs a loaded model.
        Intent intent=new Intent(this,ReportActivity.class);
        Bundle bundle=new Bundle();
        bundle.putLong("targetid",model.getDetail().getId());
        bundle.putInt("type",4);
        bundle.putLong("shopid",model.getDetail().getShopId());
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Lists bid records in the order the model holds them. Row 0 keeps the state label from the
     * layout, and every later row is styled as out (出局).
     */
    class OfferRecordAdapter extends BaseAdapter {
        private Context context;
        private List<OfferEntity> list;
        public OfferRecordAdapter(Context context, List<OfferEntity> list){
            this.context=context;
            this.list=list;
        }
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
            AuctionDetailActivity.OfferRecordAdapter.ViewHolder viewHolder;
            if(convertView == null){
                convertView = View.inflate(context, R.layout.auction_offer_record_adapter, null);
                viewHolder = new AuctionDetailActivity.OfferRecordAdapter.ViewHolder();
                viewHolder.record_money=(TextView)convertView.findViewById(R.id.record_money);
                viewHolder.record_state=(TextView)convertView.findViewById(R.id.record_state);
                viewHolder.record_time=(TextView)convertView.findViewById(R.id.record_time);
                viewHolder.record_uname=(TextView)convertView.findViewById(R.id.record_uname);
                viewHolder.record_ulogo=(CircleImageView) convertView.findViewById(R.id.record_ulogo);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (AuctionDetailActivity.OfferRecordAdapter.ViewHolder) convertView.getTag();
            }
            // No avatar is loaded when the logo path is empty.
            if(!list.get(position).getUlogo().equals("")) {
                Glide.with(context).load(Constant.StateIP+list.get(position).getUlogo()).into(viewHolder.record_ulogo);
            }
            viewHolder.record_money.setText("￥"+list.get(position).getMoney());
            if(position>0)
            {
                viewHolder.record_state.setBackgroundResource(R.drawable.shape_offer_out);
                viewHolder.record_state.setTextColor(Color.parseColor("#dedede"));
                viewHolder.record_state.setText("出局");
            }
            String Uname=list.get(position).getUname();
            // Names longer than three characters have their first three replaced with asterisks.
            // For example, "abcdef" becomes "***def"; names of three or fewer characters are shown
            // unchanged.
            viewHolder.record_uname.setText(Uname.length()>3?"***"+Uname.substring(3,Uname.length()):Uname);
            viewHolder.record_time.setText(list.get(position).getOfferTime());
            return convertView;
        }
        private class ViewHolder{
            TextView  record_money,record_state,record_uname,record_time;
            CircleImageView record_ulogo;
        }
    }

    /**
     * Handles the popup menu items. After handling any item, including ids it does not know, it
     * dismisses the popup.
     */
    class OnClickLintener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_home:
                    AuctionDetailActivity.this.startActivity(new Intent(AuctionDetailActivity.this,MainActivity.class));
                    break;
                case R.id.layout_type:
                    AuctionDetailActivity.this.startActivity(new Intent(AuctionDetailActivity.this,AuctionClassActivity.class));
                    break;
                case R.id.layout_share:
                    // Shares the auction name as title and text, linked to the site root, with the
                    // first carousel image.
                    ShareSDK.initSDK(AuctionDetailActivity.this);
                    OnekeyShare oks = new OnekeyShare();
                    oks.setTitle(model.getDetail().getPname());
                    oks.setText(model.getDetail().getPname());
                    oks.setTitleUrl(Constant.StateIP);
                    oks.setImageUrl(Constant.StateIP+model.getImagePath()+"/1_350.png");
                    oks.show(AuctionDetailActivity.this);
                    break;
                case R.id.layout_report:
                    // Reporting, favourites and contacting the seller each run only through the
                    // LoginCheck callback. Opening the shop does not.
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            RedirctToReport();
                        }
                    });
                    break;
                case R.id.layout_collect:
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            // The user id is read inside the callback so it reflects the login
                            // that was just checked.
                            UserId=ck.GetUserId();
                            AddFavoite(model.getDetail().getId(),UserId);
                        }
                    });
                    break;
                case R.id.layout_shop:
                    Intent storeIntent=new Intent(AuctionDetailActivity.this,StoreActivity.class);
                    Bundle bundle=new Bundle();
                    // The shop id is turned into text and parsed back into a long for the bundle.
                    bundle.putLong("shopid",Long.parseLong(model.getDetail().getShopId()+""));
                    storeIntent.putExtras(bundle);
                    startActivity(storeIntent);
                    break;
                case R.id.layout_contact_seller:
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            // Opens chat with the shop, passing 2 and 0 as given along with the
                            // shop id.
                            ChatHelper.RedirctToChat(AuctionDetailActivity.this,2,0,model.getDetail().getShopId());
                        }
                    });
                    break;
            }
            // Uses the popWinShare field, which onClick creates before any menu item can be
            // tapped.
            popWinShare.dismiss();
        }
    }
    private PopWinShare popWinShare;
    /**
     * The presenter is created once and reused for later requests. The detail request runs off the
     * main thread with the auction id and 1, and its result comes back through GetAuctionDetail.
     */
    private void GetData(){
        if(homeAuctionParsenter==null){
            homeAuctionParsenter=new HomeAuctionParsenter(this);
        }
        new Thread(){
            @Override
            public void run() {
                homeAuctionParsenter.GetAuctionDetailInfo(AuctionId,1);
            }
        }.start();
    }
    /**
     * Runs on the main thread from handler code 1, once the model is set. It fills the carousel
     * and the price labels, removes the spinner, then applies the time status and the bid history.
     */
    private void SetPageData(){
        header_title.setText("竞拍详情");
        setViewPager();
        content_title.setText(model.getDetail().getPname());
        // Prices are truncated to whole units for display. For example, 99.9 shows as "￥99元".
        tx_nowprice.setText("￥"+(int)model.getDetail().getNowPrice()+"元");
        tx_onsetprice.setText("￥"+(int)model.getDetail().getOnSet()+"元");
        tx_stepprice.setText("￥"+(int)model.getDetail().getStepSize()+"元");
        tx_biteprice.setText("￥"+(int)model.getDetail().getBitePrice()+"元");
        StepMoney=model.getDetail().getStepSize();
        // An exact zero current price means no bids yet, so the minimum is onset plus step, for
        // example 100+10 = 110. Otherwise it is the current price plus step, for example 150+10 =
        // 160. The field then shows the double, such as "￥110.0".
        double need=model.getDetail().getNowPrice()==0.00?model.getDetail().getOnSet()+model.getDetail().getStepSize():model.getDetail().getNowPrice()+model.getDetail().getStepSize();
        NeedMoney=need;
        ChangeMoney=need;
        text_money.setText("￥"+need);
        CloseProgressBars();
        SetTimeStatus();
        SetOfferRecordAdapter();
    }

    /**
     * 设置倒计时
     */
    private AuctionTimer auctionTimer;
    /**
     * Both times arrive with a 'T' between date and time, which is replaced by a space to match
     * the yyyy-MM-dd HH:mm:ss pattern. A start time that fails to parse counts as 0, which means
     * already started.
     */
    private void SetTimeStatus(){
        String times=model.getDetail().getEndTime();
        DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=null;
        try {
             date=dateFormat.parse(times.replace("T"," "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date startdate=null;
        try {
            startdate=dateFormat.parse(model.getDetail().getStartTime().replace("T"," "));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In status 2, a running auction starts the countdown, a future start shows the start time
        // in place of the clock, and a past end marks the auction ended and hides the bid button.
        // Status 3 is always shown as ended, and any other status leaves the views unchanged.
        if(model.getDetail().getStatus()==2){
            long endtime= date.getTime();
            long starttime= startdate==null?0:startdate.getTime();
            if(endtime>=System.currentTimeMillis() && starttime<=System.currentTimeMillis()){
                long time=endtime-System.currentTimeMillis();
                // Any earlier countdown is cancelled first, so two timers never write to the clock
                // at the same time.
                if(auctionTimer!=null){
                    auctionTimer.cancel();
                }
                auctionTimer = new AuctionTimer(time,1000);
                auctionTimer.start();
            } else if(starttime>System.currentTimeMillis()){
                no_data.setText("竞拍未开始，暂无以往出价~");
                tx_statusname.setText("未开始");
                layout_time.setVisibility(View.GONE);
                tx_start_time.setText("开始时间：" + model.getDetail().getStartTime().replace("T", " "));
            } else{
                tx_statusname.setText("已结束");
                btn_offers.setVisibility(View.INVISIBLE);
            }
        } else if(model.getDetail().getStatus()==3){
            tx_statusname.setText("已结束");
            btn_offers.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 出价记录显示
     */
    private List<OfferEntity> recordlist=new ArrayList<OfferEntity>();
    private AuctionDetailActivity.OfferRecordAdapter offerRecordAdapter;
    /**
     * A null list and an empty list both show the no-data text; a null list also reports 0 bids in
     * the tab title.
     */
    private void SetOfferRecordAdapter(){
        if(model.offer!=null){
            if(model.offer.size()==0) {
                no_data.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                no_data.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params=  listView.getLayoutParams();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float density = metrics.density;

                // Each row is given 56 dp and the list height is set to rows times that, so every
                // record is laid out. For example, at density 2 with 5 bids the list is 5*112 =
                // 560 px.
                int height = (int) (56.0F * density + 0.5F);
                listView.setLayoutParams(params);
                params.height=(model.offer).size()*height;
                offerRecordAdapter = new OfferRecordAdapter(this,model.offer);
                listView.setAdapter(offerRecordAdapter);
                offerRecordAdapter.notifyDataSetChanged();
            }
            auditing_tv.setText("历史出价("+model.offer.size()+"次出价)");
        } else {
            no_data.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            auditing_tv.setText("历史出价(0次出价)");
        }
    }
    /**
     * 倒计时
     */
    class AuctionTimer extends CountDownTimer {
        public AuctionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5000);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            long ss = 1000;
            long mi = ss * 60;
            long hr = mi * 60;
            // Splits the remaining milliseconds into hours, minutes and seconds, each padded to
            // two digits. For example, 3725000 ms gives 1 h, 2 min, 5 s, shown as 01:02:05. Hours
            // are not wrapped at 24, so 30 hours shows as 30.
            long hour = millisUntilFinished / hr;
            long minute = (millisUntilFinished - hour * hr) / mi;
            long second = (millisUntilFinished - hour * hr - minute * mi) / ss;
            String strHour = hour < 10 ? "0" + hour : "" + hour;//时
            String strMinute = minute < 10 ? "0" + minute : "" + minute;//分
            String strSecond = second < 10 ? "0" + second : "" + second;//秒
            h_time.setText(strHour);
            m_time.setText(strMinute);
            s_time.setText(strSecond);
        }
    }

    @Override
    public void GetHomeAuctionList(List<HomeAuctionEntity> list) {

    }

    @Override
    public void GetAuctionDetail(AuctionDetailEntity model) {
        // Called from the presenter's worker thread. The model is stored first and the page is
        // updated only when the handler runs it on the main thread; a null result leaves the
        // spinner showing.
        if(model!=null){
            this.model=model;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void PutOffer(OfferResultEntity result) {
        // A null bid result sends no message, so no toast appears.
        if(result!=null){
            this.offer=result;
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void AddFavoite(Success success) {
        if(success!=null){
            this.success=success;
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Created during activity construction, so it is bound to the main looper. All view updates
     * from background results go through here by message code.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    SetPageData();
                    break;
                case 2:
                    // On success the history is replaced by the returned records, and record 0 is
                    // taken as the top bid. The new minimum is that bid plus one step, for example
                    // 160+10 = 170. The price label here uses Math.floor, so it shows a decimal
                    // such as "￥160.0元".
                    if(offer.isSuccess()){
                        model.offer=offer.getRecord();
                        double needmoney=Double.parseDouble(model.offer.get(0).getMoney())+Double.valueOf(model.getDetail().getStepSize());
                        text_money.setText("￥"+needmoney);
                        NeedMoney=ChangeMoney=needmoney;
                        tx_nowprice.setText("￥"+Math.floor(Double.parseDouble(model.offer.get(0).getMoney()))+"元");
                        SetOfferRecordAdapter();
                        Toast.makeText(AuctionDetailActivity.this,offer.getMsg(),Toast.LENGTH_SHORT).show();
                        // A result code of 3 is copied into the status, so SetTimeStatus shows the
                        // auction as ended and hides the bid button.
                        if(offer.getCode()==3)
                        {
                            model.getDetail().setStatus(offer.getCode());
                            SetTimeStatus();
                        }
                    } else{
                        Toast.makeText(AuctionDetailActivity.this,offer.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    Toast.makeText(AuctionDetailActivity.this,success.getMsg(),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private void SetNeedText(){
        // Shows the raw double, for example "￥120.0"; the bid handler strips the sign again before
        // parsing.
        text_money.setText("￥"+ChangeMoney);
    }

    /**
     * 查询进度条
     */
    protected ProgressBar mProBars = null;
    /**
     * The spinner is created on the first call and only made visible on later calls.
     */
    protected void ShowProgressBars() {
        if (null == mProBars) {
            createProgressBars();
        } else {
            mProBars.setVisibility(View.VISIBLE);
        }
    }

    protected void CloseProgressBars() {
        if (null != mProBars) {
            mProBars.setVisibility(View.GONE);
        }
    }

    protected void createProgressBars() {
        // The spinner is added centred on top of the activity's root content frame, over the
        // inflated layout.
        FrameLayout layout = ((FrameLayout) findViewById(android.R.id.content));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBars = new ProgressBar(this);
        mProBars.setLayoutParams(layoutParams);
        mProBars.setVisibility(View.VISIBLE);
        layout.addView(mProBars);
    }
}
