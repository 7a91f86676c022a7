/*
 * Home screen fragment: it inflates the home layout, sizes the advert pager and the dial menu from
 * the screen size, wires the search, city, share, scan and follow controls, and asks a presenter
 * for the advert list on a background thread. When the presenter calls GetHomeAdvertList, the list
 * is stored and message 1 is posted to the handler, so setViewPager builds the pager, the dot row
 * and the auto-scroll on the main thread. The field curIndex holds the page on show and is shared
 * by the page-change listener, the scroll task and the follow button. Results from the scanner and
 * the city picker come back through onActivityResult.
 */
package fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;

import enty.AdvertViews;
import enty.ArticeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import model.impl.ArticeDAL;
import model.impl.FollowService;

import presenter.HomeAdvertParsenter;

import util.CkLoginFunction;
import util.Constant;
import util.LoginCheck;

import view.HomeAdvertView;

import talretec.yg.syt.ygwabaoqu.ArticeDetailActivity;
import talretec.yg.syt.ygwabaoqu.ArticeHomeActivity;
import talretec.yg.syt.ygwabaoqu.AuctionDetailActivity;
import talretec.yg.syt.ygwabaoqu.CitySelectActivity;
import talretec.yg.syt.ygwabaoqu.MainActivity;
import talretec.yg.syt.ygwabaoqu.MipcaActivityCapture;
import talretec.yg.syt.ygwabaoqu.PaintActivity;
import talretec.yg.syt.ygwabaoqu.ProductIntroductionActivity;
import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.SearchActivity;
import talretec.yg.syt.ygwabaoqu.StoreActivity;

import widget.CircleMenuLayout;
import widget.shinebutton.ShineButton;

/**
 * Serves as the click listener for the header controls and as the HomeAdvertView that the
 * presenter reports the advert list to.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, HomeAdvertView {


    /**
     * Request codes that onActivityResult switches on, so the two values must stay distinct.
     */
    private static final int            SCANNIN_GREQUEST_CODE       = 1;//扫一扫识别
    private static final int            CITY_CODE                   = 2;//城市code
    private EditText                    search_textview;            //搜索框
    private TextView                    newsTitle;
    private ViewPager                   view_pager;                 //滑动广告界面
    private LinearLayout                ll_dotGroup;                //viewpager下面的小圆点
    private RelativeLayout              layout_position;            //城市布局
    private RelativeLayout              share_buttom;                //分享
    private ImageButton                 scanne_bottom,ic_position;  //扫一扫
    private ShineButton                 like_point;                 //点赞或者关注
    private ArrayList<ImageView>        imageList;
    private View                        view;
    private ListView                    listView;
    private ShareActionProvider         shareActionProvider;        //分享控件
    private MediaPlayer                 mediaPlayer;
    private RelativeLayout              circle_layout;
    private android.app.Fragment        auctionFragment;
    /**
     * Static, and reassigned to the new layout's label on each onCreateView; onCreateView copies
     * its current text into Constant.CITY_POSITION, and onActivityResult rewrites it after a city
     * is picked.
     */
    public static   TextView            city_position;              //点击出来的城市
    private         int                 lastPosition;               //记录上一次点的位置
    /**
     * Read by the dot and title update, by ViewPagerTask to choose the next page, and by the
     * follow callback to pick the advertised shop; onPageSelected is the only place it changes.
     */
    private         int                 curIndex = 0;               //广告条索引
    /**
     * Cleared in onDestroy; ViewPagerTask checks it before it posts any view work.
     */
    private         boolean             isRunning = true;
    private ScheduledExecutorService    scrollExecutor;             //广告轮换调度
    private         HomeAdvertParsenter homeAdvertParsenter;
    /**
     * Page titles indexed by curIndex; there are five entries, whatever the number of adverts.
     */
    private String[] textview = { "", "", "", "", "" };             //广告
    /**
     * Starts empty so the follow callback and ViewPagerTask return early until adverts arrive;
     * GetHomeAdvertList replaces the whole list rather than adding to it.
     */
    private List<AdvertViews> list = new ArrayList<AdvertViews>();

    private CircleMenuLayout    circleMenuLayout;                   //转盘布局
    /**
     * Index-aligned with mItemClasses and mItemImgs. For positions 0 to 8, itemClick parses the
     * entry with Integer.valueOf. The last three are never parsed, because positions 9 and up take
     * other branches.
     */
    private String[]            mItemTexts  =   new String[]{       //转盘里12个分类对应的id
            "188","153","165","27","10","14","21","76","24","","","",

    };

    /**
     * Sent as "classname" together with the id at the same index, for example position 0 gives id
     * 188 with the first name.
     */
    private  String[]  mItemClasses =   new String[]{              //这是点击转盘分类出来的名字
            "书画","文房","工艺美术","古玩"
            ,"陶瓷品","珍宝金银","钱币","邮票"
            ,"其他珍宝","教育直播","古玩鉴定","媒体咨询"

    };

    /**
     * Twelve icons in the same order as the two string arrays; the dial receives icons and id
     * strings, not these names.
     */
    private int[]               mItemImgs   =   new int[]{          //转盘里12个图标
            R.drawable.sh, R.drawable.wf, R.drawable.ms, R.drawable.gw
            , R.drawable.tc, R.drawable.zb, R.drawable.qb, R.drawable.yp
            , R.drawable.other, R.drawable.edu, R.drawable.jd, R.drawable.media };

    /**
     * Built with the no-argument Handler constructor on the thread that creates the fragment, so
     * handleMessage runs on that thread's looper. GetHomeAdvertList may run on the presenter's
     * worker thread and posts message 1 here so that view work stays on the UI thread; any other
     * what value is ignored.
     */
    private Handler  handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    setViewPager();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.home_activity, container, false);
        //点赞按钮的初始化设置
       like_point= (ShineButton) view.findViewById(R.id.like_point);
        //搜索框textview
        search_textview= (EditText) view.findViewById(R.id.search_textview);
        //城市布局
        layout_position= (RelativeLayout) view.findViewById(R.id.layout_position);
        //搜索框
        search_textview.clearFocus();//设置textview不能获取焦点
        // The setOnClickListener call below makes the view clickable again, so a tap still reaches
        // onClick and opens the search screen.
        search_textview.setClickable(false);//设置textview不能点击响应
        //设置搜索框的点击监听
        search_textview.setOnClickListener(this);
        // Screen size in pixels: height sets the pager area to 30% and width sets the dial
        // container to 90%. For example, 1920×1080 gives a 576 px tall pager and a 972 px wide
        // dial.
        WindowManager wm=((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE));
        int   height  =  wm.getDefaultDisplay().getHeight();
        int   width  =  wm.getDefaultDisplay().getWidth();
        //动态设置viewpager的高度
        circle_layout= (RelativeLayout) view.findViewById(R.id.circle_layout);
        RelativeLayout relativeLayout= (RelativeLayout) view.findViewById(R.id.layout_viewpager);
        ViewGroup.LayoutParams pp=relativeLayout.getLayoutParams();
        pp.height= (int) (height*0.3);
        relativeLayout.setLayoutParams(pp);
        //动态设置转盘的宽度
        ViewGroup.LayoutParams p2 =circle_layout.getLayoutParams();
        p2.width= (int) (width*0.9);
        circle_layout.setLayoutParams(p2);

        // Converts 180 dp and 350 dp to pixels, with +0.5f rounding to nearest; at density 3.0
        // this gives 540 and 1050. The results are only logged.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        int wi = (int) (180*density+0.5f);
        int wi2= (int) (350*density+0.5f);
        Log.i("wiii",wi+","+wi2);

        // initView must run first: it looks up share_buttom, scanne_bottom, city_position and
        // ic_position, which implementsOnclick dereferences and which the line reading
        // city_position at the end needs.
        initView();
        // The share SDK is initialised here, before share() can build its dialog.
        ShareSDK.initSDK(getContext());
        implementsOnclick();
        if (like_point!=null) {
            like_point.init(getActivity());
        }
        initCircleLayout();
        // Returns at once; the adverts reach the pager later through GetHomeAdvertList and the
        // handler.
        GetAdvert();
        initLocation();
        // Copies whatever text the city label has when the view is created; onActivityResult later
        // updates Constant.CITY_ID but not this value.
        Constant.CITY_POSITION=city_position.getText().toString();
        return view;
    }

    //按屏幕宽度设置转盘背景和中心图片的大小
    private void initCircleLayout() {
        // Both images are made square from the screen width: the background at 60% and the centre
        // at 30%, so a 1080 px screen gives 648 px and 324 px.
        WindowManager windowManager=getActivity().getWindowManager();
        Display   display   =   windowManager.getDefaultDisplay();
        int       screenWidth   =   display.getWidth();
        Log.i("width222",screenWidth+"");
        final ImageView imageView1= (ImageView) view.findViewById(R.id.bg_imageview);
        ViewGroup.LayoutParams p_layout=imageView1.getLayoutParams();
        p_layout.width= (int) (0.6*screenWidth);
        p_layout.height= (int) (0.6*screenWidth);
        imageView1.setLayoutParams(p_layout);

        final ImageView imageView2= (ImageView) view.findViewById(R.id.circle_item_center);
        ViewGroup.LayoutParams p_layout2=imageView2.getLayoutParams();
        p_layout2.width= (int) (0.3*screenWidth);
        p_layout2.height= (int) (0.3*screenWidth);
        imageView2.setLayoutParams(p_layout2);
    }

    //设置viewpager的属性
    private void setViewPager(){
        // The views are looked up here because this runs only after adverts arrive. Each call
        // builds a new adapter from the current list.
        newsTitle= (TextView) view.findViewById(R.id.NewsTitle);
        view_pager=(ViewPager)view.findViewById(R.id.viewpager);
        ll_dotGroup= (LinearLayout) view.findViewById(R.id.dotgroup);
        picsAdapter = new PicsAdapter();
        // setData fills the views before setAdapter, so the pager reads the full count when it
        // attaches.
        picsAdapter.setData();
        view_pager.setAdapter(picsAdapter);
        view_pager.setOnPageChangeListener(new MyPageChangeListener());
        // One dot per advert, so the dot row and the pages share indices.
        initPoints(list.size());
        startAutoScroll();
    }

    /**
     * Adds lenth dots, each 20×20 px with a 20 px right margin, to the dot row. It then highlights
     * the dot at curIndex and shows that page's title.
     */
    private void initPoints(int lenth) {
        for (int i = 0; i < lenth; i++) {
            ImageView iv = new ImageView(getActivity());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(0, 0, 20, 0);

            iv.setLayoutParams(params);

            iv.setImageResource(R.mipmap.cont_ic_dot);

            ll_dotGroup.addView(iv);
        }

        // getChildAt returns null when curIndex has no dot, which the check allows for.
        ImageView currentDot = (ImageView) ll_dotGroup.getChildAt(curIndex);
        if (currentDot != null) {
            currentDot.setImageResource(R.mipmap.cont_ic_dot_current);
        }

        newsTitle.setText(textview[curIndex]);
    }


    /**
     * 启动图片轮换
     */
    private void startAutoScroll() {
        // A fresh single-thread scheduler is created on every call; the previous one is shut
        // down first, and onDestroy shuts down the last one.
        if (scrollExecutor != null) {
            scrollExecutor.shutdownNow();
        }
        scrollExecutor = Executors.newSingleThreadScheduledExecutor();

        //5秒后开始，之后每隔4秒钟切换一张图片
        scrollExecutor.scheduleWithFixedDelay(new ViewPagerTask(), 5, 4, TimeUnit.SECONDS);
    }

    /**
     * Needs initView to have run, since every listener target here is a field that initView
     * assigns.
     */
    private void implementsOnclick() {
        share_buttom.setOnClickListener(this);
        scanne_bottom.setOnClickListener(this);
        city_position.setOnClickListener(this);
        ic_position.setOnClickListener(this);
        like_point.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                // Only a change to checked sends a follow request; unchecking sends nothing.
                if (checked == true) {
                    final LoginCheck ck=new LoginCheck(getActivity());
                    // The follow request is made inside the callback handed to
                    // LoginCheck.CkLoginStatus, not directly on the tap.
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            long userid=ck.GetUserId();
                            // Guards against an empty or shorter advert list, so list.get cannot
                            // go out of bounds.
                            if (curIndex >= list.size()) return;
                            // The followed shop belongs to the advert on show, because curIndex
                            // follows the pager.
                            long shopid=list.get(curIndex).getShopId();
                            FollowService.Load(getActivity()).PutFollew(userid,shopid);
                        }
                    });
                }
            }
        });
        layout_position.setOnClickListener(this);
    }

    private void GetAdvert(){
        // The presenter is created once and reused. Its request runs on a new thread, and the
        // result comes back via GetHomeAdvertList.
        if(homeAdvertParsenter == null)  homeAdvertParsenter=new HomeAdvertParsenter(this);
        new Thread(){
            @Override
            public void run() {
                homeAdvertParsenter.GetHomeAdvertList(1);
            }
        }.start();
    }

    private void initView() {
        ic_position = (ImageButton) view.findViewById(R.id.ic_position);
        city_position= (TextView) view.findViewById(R.id.city_position);
        share_buttom= (RelativeLayout) view.findViewById(R.id.share_buttom);
        scanne_bottom= (ImageButton) view.findViewById(R.id.scanne_bottom);
        //设置里面的图标和文字
        circleMenuLayout = (CircleMenuLayout) view.findViewById(R.id.id_menulayout);
        circleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
        //设置监听
        circleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                Log.i("pos",pos+"");
                // Example: pos 2 resets Constant.PAINSHOPID to 0, then opens PaintActivity with
                // classid 165 (the parsed string widened to long) and the name at index 2.
                if(pos<9){
                    Constant.PAINSHOPID=0;
                    Intent intent3 = new Intent(getActivity(),
                            PaintActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("classid", Integer.valueOf(mItemTexts[pos]));
                    bundle.putString("classname",mItemClasses[pos]);
                    intent3.putExtras(bundle);
                    startActivity(intent3);
                }else if(pos==9){//教育直播
                    Toast.makeText(getActivity(),"正在开发中...",Toast.LENGTH_SHORT).show();
                }else{//古玩鉴定、媒体资讯
                   // Positions 10 and 11, and any higher value, open the article list.
                   Intent tent=new Intent(getActivity(), ArticeHomeActivity.class);//跳转到文章列表
                    startActivity(tent);
                }
            }

            @Override
            public void itemCenterClick(View view) {
               // Releases the previous player before creating a new one, so repeated taps on the
               // centre do not keep earlier players alive.
               if (mediaPlayer != null) {
                   mediaPlayer.release();
               }
               mediaPlayer=MediaPlayer.create(getActivity(), R.raw.qiaoda);
               mediaPlayer.start();
                // The cast assumes the host is MainActivity. The hand-off calls setSelect(4),
                // bt_background and resetImg on it, in that order.
                MainActivity mainActivity= (MainActivity) getActivity();
                mainActivity.setSelect(4);
                mainActivity.bt_background();
                mainActivity.resetImg();
            }
        });
    }


    @Override
    public void GetHomeAdvertList(List<AdvertViews> list) {
        // A null list is ignored and keeps the previous adverts. Because this may run off the main
        // thread, it only stores the list and posts to the handler.
        if(list!=null){
            this.list=list;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow below interrupts the scheduler, and isRunning=false makes any task run still
        // in flight return before posting view work.
        isRunning=false;
        if (scrollExecutor != null) {
            scrollExecutor.shutdownNow();
        }
    }

    private void resetImg() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the three city controls share one branch, and unknown ids do
        // nothing.
        switch (v.getId()){
            case R.id.search_textview:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.city_position:
            case R.id.ic_position:
            case R.id.layout_position://城市布局
                Intent intent2=new Intent(getActivity(), CitySelectActivity.class);
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult under CITY_CODE.
                startActivityForResult(intent2, CITY_CODE);
                break;
            case R.id.share_buttom://分享
                share();
                break;
            case R.id.scanne_bottom://二维码
                Intent intent=new Intent(getActivity(), MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent,SCANNIN_GREQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            // The scanner's "result" extra is parsed as a URI and opened with a VIEW intent in the
            // BROWSABLE category, in a new task.
            case SCANNIN_GREQUEST_CODE:
                if(resultCode == Activity.RESULT_OK){
                    //用浏览器打开扫描到的链接
                    String uriStr = data.getExtras().getString("result").toString();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriStr)).addCategory("android.intent.category.BROWSABLE")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case CITY_CODE:
                //设置头顶的城市名称
                if(resultCode == Activity.RESULT_OK){
                    // The picker returns the name as "result" and the id as "code". Long.valueOf
                    // throws NumberFormatException if the code is not numeric, and then neither
                    // the constant nor the label changes.
                    String cityname = data.getExtras().getString("result");
                    String CityID=data.getExtras().getString("code");
                    Constant.CITY_ID =Long.valueOf(CityID);
                    Log.i("cityid",CityID);
                    city_position.setText(cityname);
                }
                break;
        }
    }
    /**
     * Builds the one-key share dialog with fixed title and text. The links and the image path are
     * built on Constant.StateIP, so changing that constant moves every shared URL.
     */
    private void share() {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 以对话框形式显示
        oks.setDialogMode();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("挖宝去在线平台");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("挖宝去APP是一个专业古玩交易APP");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(Constant.StateIP);
        //imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(Constant.StateIP + "Areas/Web/images/icon_app.png");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(Constant.StateIP);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("ShareSDK");

        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://mob.com");
        // venueName是分享社区名称，仅在Foursquare使用
        oks.setVenueName("ShareSDK");
        // venueDescription是分享社区描述，仅在Foursquare使用
        oks.setVenueDescription("This is a beautiful place!");
        // 启动分享GUI
        oks.show(getContext());
    }
    //初始化定位参数
    private void initLocation() {
        LocationClientOption locationOption = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        locationOption.setCoorType("gcj02");

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        int span = 100000;
        // 100000 ms is a request every 100 seconds, above the 1000 ms minimum the notes above give
        // for a non-zero span.
        locationOption.setScanSpan(span);

        //可选，设置是否需要地址信息
        locationOption.setIsNeedAddress(true);

        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        locationOption.setOpenGps(true);

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        locationOption.setLocationNotify(true);

        //可选，设置是否需要位置语义化结果
        locationOption.setIsNeedLocationDescribe(true);

        //可选，设置是否需要周边POI信息
        locationOption.setIsNeedLocationPoiList(true);

        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        locationOption.setIgnoreKillProcess(false);

        //可选，设置是否收集Crash信息，默认收集，即参数为false
        locationOption.SetIgnoreCacheException(false);

        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        locationOption.setEnableSimulateGps(false);
    }

    /**
     * Kept as a field so that ViewPagerTask can read the page count.
     */
    PicsAdapter picsAdapter;
    /**
     * Adapter over a fixed list of ImageViews built once in setData. instantiateItem returns the
     * stored view itself as the page key, which is why isViewFromObject compares by identity.
     */
    class PicsAdapter extends PagerAdapter {
        private List<ImageView> views = new ArrayList<>();

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        /**
         * One full-size FIT_XY ImageView per advert; Glide loads Constant.StateIP plus the
         * advert's image path into it asynchronously.
         */
        public void setData(){

            for(int i=0;i<list.size();i++){
                ImageView   iv=new ImageView(getActivity());
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getActivity()).load(Constant.StateIP+list.get(i).getImage()).into(iv);
                // A final copy of i for the listener. The listener reads the field list at tap
                // time, not when it was built.
                final int  k=i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.get(k).getType();
                        int type2=list.get(k).getTypeId();//1拍品 2文章 4店铺 5拍品现场
                        int ForId=list.get(k).getForId();

                        // Only type ids 1, 2, 4 and 5 navigate; any other id does nothing. Type 1
                        // passes the id through Constant.PRODUCTID, type 2 the article looked up
                        // by its id as "obj", type 5 the id as a string extra. Type 4 uses the
                        // shop id rather than ForId.
                        switch (type2){
                            case 1://拍品
                                Intent intent = new Intent(getActivity(),
                                        ProductIntroductionActivity.class);
                                Constant.PRODUCTID = ForId;
                                startActivity(intent);
                            break;
                            case 2://文章
                                final int articeid=ForId;
                                new Thread(){
                                    @Override
                                    public void run() {
                                        // Runs on a worker thread. It fetches articles with
                                        // category 0 and an empty string, then scans them one by
                                        // one; each entry whose id matches starts a detail screen.
                                        List<ArticeEntity> artices=new ArticeDAL().GetArticeAndAdvertByCategoryId(0,"");
                                        for(int a=0;artices!=null&&a<artices.size();a++){
                                            if(artices.get(a).getArticeId()==articeid){
                                                Intent tent=new Intent(getActivity(),ArticeDetailActivity.class);
                                                tent.putExtra("obj",artices.get(a));
                                                startActivity(tent);
                                            }
                                        }
                                    }
                                }.start();
                                break;
                            case 4://店铺
                                Intent intent2=new Intent(getActivity(), StoreActivity.class);
                                Bundle bundle2=new Bundle();
                                bundle2.putLong("shopid",list.get(k).getShopId());
                                intent2.putExtras(bundle2);
                                startActivity(intent2);
                                break;
                            case 5://拍品现场
                                Intent ten=new Intent(getActivity(),AuctionDetailActivity.class);
                                ten.putExtra("auctionid",""+ForId);
                                startActivity(ten);
                                break;
                        }
                    }
                });
                views.add(iv);
            }
        }

        /**
         * Returns null instead of throwing for a position past the end.
         */
        public Object getItem(int position) {
            return position < getCount() ? views.get(position) : null;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the view from the pager but keeps it in views, so instantiateItem can add
            // the same view back later.
            if (position < views.size()) {
                ((ViewPager) container).removeView(views.get(position));
            }

        }

        @Override
        public int getItemPosition(Object object) {
            // indexOf gives the stored index, or -1 for an unknown object; -1 equals
            // PagerAdapter.POSITION_UNCHANGED.
            return views.indexOf(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Out-of-range positions produce null instead of a page.
            if (position < views.size()) {
                ImageView imageView = views.get(position);
                ((ViewPager) container).addView(imageView);
                return views.get(position);
            }
            return null;
        }

    }


    /**
     * Keeps the dot row and title in step with the pager, and wraps around when a drag at either
     * end does not move the page.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Set when the pager enters settling after a drag and cleared when a new drag starts; read
         * when the pager goes idle.
         */
        boolean b = false;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The new page's dot is looked up before curIndex changes, so the old dot can still be
            // found and reset.
            ImageView imageView1 = (ImageView) ll_dotGroup.getChildAt(position);
            ImageView imageView2 = (ImageView) ll_dotGroup.getChildAt(curIndex);
            if (imageView1 != null) {

                imageView1.setImageResource(R.mipmap.cont_ic_dot_current);
            }

            if (imageView2 != null) {
                imageView2.setImageResource(R.mipmap.cont_ic_dot);
            }

            curIndex = position;

            // textview has five entries, so titles exist only for pages 0 to 4; later pages get an
            // empty title.
            newsTitle.setText(curIndex < textview.length ? textview[curIndex] : "");
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

            // The states are ViewPager's DRAGGING (1), SETTLING (2) and IDLE (0). Example: with 3
            // pages on page 2, a left drag cannot move, so there is no settle and b stays false.
            // At idle, setCurrentItem(0) wraps to the first page, and the mirror case on page 0
            // wraps to the last.
            switch (arg0) {
                case 1:
                    b = false;
                    break;

                case 2:
                    b = true;
                    break;
                case 0:
                    if (view_pager.getCurrentItem() == view_pager.getAdapter().getCount() - 1 && !b) {
                        view_pager.setCurrentItem(0);
                    } else if (view_pager.getCurrentItem() == 0 && !b) {
                        view_pager.setCurrentItem(view_pager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the scheduler thread: it returns if the fragment is stopping or there are no
     * adverts. Otherwise it posts to the UI thread, because pager and button calls must run there.
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            if (!isRunning || list.isEmpty()) return;
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    int count = picsAdapter.getCount();
                    // The modulo wraps from the last page to the first; with 4 pages, curIndex 3
                    // gives (3+1)%4 = 0.
                    view_pager.setCurrentItem((curIndex + 1) % count);
                    // Unchecks the follow button on each advance, so the checked state never
                    // carries over to the next advert's shop.
                    like_point.setChecked(false);
                }
            });
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        resetImg();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
