/*
 * Runs the app's main screen: a bottom tab bar switches among five fragments (home, buyer, seller,
 * more, auction) by hiding every existing fragment and then showing or lazily adding the chosen
 * one in one FragmentTransaction. On start it loads the region list from a cache, or fetches it on
 * a worker thread through the presenter, whose JSON comes back through GetCityJson and is parsed
 * and cached on the main-thread handler. onResume can rebuild the tabs when an application-wide
 * flag is set, and it reloads the stored token into Constant. The update-check methods compare
 * version numbers with their dots removed, download an APK on a background thread and hand it to
 * the system installer.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import city.select.CityEntity;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import enty.VersionBean;

import fragment.AuctionFragment;
import fragment.BuyersFragment;
import fragment.HomeFragment;
import fragment.MoreFragment;
import fragment.SellersFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

import presenter.CityPersenter;

import util.Cache.CityCache;
import util.Common;
import util.Constant;
import util.ICache;
import util.LoginCheck;
import util.VolleyUtil;

import view.ICityView;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;

/**
 * Serves as the click listener for every tab control and as the ICityView that receives the region
 * JSON from CityPersenter.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,ICityView {

    /**首页控件**/
    private RelativeLayout  mTabHome;
    private ImageView homeImage;
    private TextView homeText;
    /**买家控件**/
    private RelativeLayout mTabBuyer;
    private ImageView buyerImage;
    private TextView buyerText;
    /**卖家控件**/
    private RelativeLayout mTabSellers;
    private ImageView sellersImage;
    private TextView sellersText;
    /**更多控件**/
    private RelativeLayout mTabMore;
    private ImageView moreImage;
    private TextView moreText;
    /**拍卖控件**/
    private RelativeLayout mPaimai;
    private ImageView paimai_bt;
    private LinearLayout bottom_button;
    private LinearLayout main;
    /**切换按钮片段**/
    private Fragment tab01, tab02, tab03, tab04,tab05;
    private Fragment mContent;


    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    private MediaPlayer mediaPlayer;

    private ICache<CityEntity> cache;
    /**
     * Set only when the cache already holds regions; a fresh fetch fills the cache but leaves this
     * field unchanged.
     */
    private List<CityEntity> list;
    private CityPersenter cityPersenter;
    /**
     * Written by GetCityJson just before message 1 is sent and read in the handler, so the handler
     * always parses the latest non-empty JSON.
     */
    private String JsonStr;
    /**
     * Built during construction without a Looper argument, so it is bound to the thread that
     * creates the activity, which is the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    List<CityEntity> classEntities= JSON.parseArray(JsonStr,CityEntity.class);
                    // Stores under the same key that NsyCity reads, so the next launch finds a
                    // non-empty list and skips the network fetch.
                    cache.PutCache(MainActivity.this,"api/v1/regions",classEntities,43200000);
                    break;
            }
        }
    };
    private String url;
    /**
     * Current version as digits with the dots removed, e.g. "1.2.5" becomes 125; it stays 0 if the
     * package lookup fails.
     */
    private int ver;
    private String versionName;
    private VersionBean versionBean;
    String cachePath;
    ProgressDialog m_progressDlg;
    Handler m_mainHandler;
    String m_appNameStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        cache=new CityCache();
        // After recreation the FragmentManager has already restored the added fragments, so they
        // are found again by tag; otherwise setSelect would add a second copy of each.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            tab01 = fm.findFragmentByTag("tab01");
            tab02 = fm.findFragmentByTag("tab02");
            tab03 = fm.findFragmentByTag("tab03");
            tab04 = fm.findFragmentByTag("tab04");
            tab05 = fm.findFragmentByTag("tab05");
        }
          // initView must run before initEvents and setSelect, because both use the views it
          // finds.
          initView();
          NsyCity();
          initEvents();
          setSelect(0);//首页显示
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by exit() and super is skipped, so the default back handling in
        // onKeyDown does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    public void exit() {
        // Two presses within 2000 ms quit: a press at 10000 ms shows the toast; a second press at
        // 11500 ms (1500 apart) finishes and exits; a press at 12500 ms (2500 apart) only shows
        // the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
             Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
             exitTime = System.currentTimeMillis();
        } else {
             finish();
             System.exit(0);
        }
    }

     private void NsyCity() {
        // Relies on GetCache returning a list, possibly empty, for the key; a size of 0 counts as
        // a cache miss.
        List<CityEntity> entityList = cache.GetCache(this,"api/v1/regions");
        if(entityList.size()!=0){
            list=entityList;
        }else{
            GetWbqCityList();
        }
     }

     private void GetWbqCityList(){
        // The presenter gets this activity as its view; its result arrives through GetCityJson.
        cityPersenter=new CityPersenter(this);
        new Thread(){
            @Override
            public void run() {
                // The fetch runs on a new thread so the network call stays off the main thread.
                cityPersenter.GetCityJsonStr();
            }
        }.start();
    }



    /**
     *实现ICityView接口，只用于获取Json数据源，用于缓存
     */
       @Override
    public void GetCityJson(String Json) {
        // An empty string is ignored, so nothing is cached and the next launch fetches again.
        if (!Json.equals("")) {
            JsonStr = Json;
            // Passes the work to the handler, so parsing and the cache write run on the main
            // thread.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        // Called again after tab switches; setting the same listener again only replaces it.
        mTabHome.setOnClickListener(this);
        mTabBuyer.setOnClickListener(this);
        mTabSellers.setOnClickListener(this);
        mTabMore.setOnClickListener(this);
        // The listener goes on the auction image button, not on the mPaimai container.
        paimai_bt.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        main= (LinearLayout) findViewById(R.id.main);
        mPaimai= (RelativeLayout) findViewById(R.id.paimai);
        paimai_bt= (ImageView) findViewById(R.id.paimai_bt);

        mTabHome = (RelativeLayout) findViewById(R.id.tab_home);
        mTabBuyer = (RelativeLayout) findViewById(R.id.tab_buyer);
        mTabSellers= (RelativeLayout) findViewById(R.id.tab_sellers);
        mTabMore = (RelativeLayout) findViewById(R.id.tab_more);

        bottom_button = (LinearLayout)findViewById( R.id.bottom_button);

        homeText= (TextView) findViewById(R.id.home_text);
        buyerText= (TextView) findViewById(R.id.buyer_text);
        sellersText= (TextView) findViewById(R.id.sellers_text);
        moreText= (TextView) findViewById(R.id.more_text);

        homeImage = (ImageView) findViewById(R.id.home_image);
        buyerImage = (ImageView) findViewById(R.id.buyer_image);
        sellersImage= (ImageView) findViewById(R.id.sellers_image);
        moreImage = (ImageView) findViewById(R.id.more_image);
    }

    /**
     * Same screen state as the home tab: setSelect(0) highlights home, then the other three tab
     * icons and labels are set back to their normal look.
     */
    public void Return() {
         setSelect(0);
         mPaimai.setVisibility(View.GONE);
         LinearLayout.LayoutParams bottom0= (LinearLayout.LayoutParams) bottom_button.getLayoutParams();
         // Edits the existing layout params in place to shrink the bar to 45 dp, the plain height
         // used outside the auction view.
         bottom0.height=dip2px(this,45);
         bottom_button.setBackgroundResource(R.mipmap.background);

        buyerImage.setImageResource(R.mipmap.tab_ic_buy);
        sellersImage.setImageResource(R.mipmap.tab_ic_sale);
        moreImage.setImageResource(R.mipmap.tab_ic_more);

         buyerText.setTextColor(getResources().getColor(R.color.black));
         sellersText.setTextColor(getResources().getColor(R.color.black));
         moreText.setTextColor(getResources().getColor(R.color.black));

    }
    @Override
    public void onClick(View v) {
        // Resets all icons and labels first, so only the tab that setSelect highlights appears
        // pressed.
        resetImg();
        LoginCheck loginCheck=new LoginCheck(this);
        switch (v.getId()) {
            case R.id.tab_home://首页
                setSelect(0);
                mPaimai.setVisibility(View.GONE);
                LinearLayout.LayoutParams bottom0= (LinearLayout.LayoutParams) bottom_button.getLayoutParams();
                bottom0.height=dip2px(this,45);
                bottom_button.setBackgroundResource(R.mipmap.background);
                break;

            case R.id.tab_buyer://买家
                // Without a login the buyer tab opens BuyerLoginActivity with "people" set to 0;
                // the seller branch sends 1.
                if(loginCheck.IsLogin()){
                    setSelect(1);
                    bt_background();
                    main.setBackgroundResource(R.color.white);
                    initEvents();
                }else{
                    Intent intent1 = new Intent(this, BuyerLoginActivity.class);
                    Bundle buyer_bundle = new Bundle();
                    buyer_bundle.putInt("people", 0);
                    intent1.putExtras(buyer_bundle);
                    startActivity(intent1);
                }
                break;

            case R.id.paimai_bt:
                   // Releases the previous player before creating a new one, so repeated taps do
                   // not pile up players.
                   if (mediaPlayer != null) {
                       mediaPlayer.release();
                   }
                   mediaPlayer = MediaPlayer.create(this, R.raw.qiaoda);
                   mediaPlayer.start();
                   // Index 4 is the auction fragment; it has no tab icon, so after resetImg no tab
                   // appears pressed.
                   setSelect(4);
                   mPaimai.setVisibility(View.VISIBLE);
                   main.setBackgroundResource(R.color.lightgay);
                   LinearLayout.LayoutParams bottom= (LinearLayout.LayoutParams) bottom_button.getLayoutParams();
                   bottom.height=dip2px(this,90);
                   bottom_button.setBackgroundResource(R.mipmap.tab_bgg);
                   initEvents();
                break;

            case R.id.tab_sellers://卖家

                 if(loginCheck.IsLogin()){
                     // A logged-in user whose shop ID is "0" is sent to the same login screen as a
                     // logged-out user, with "people" set to 1.
                     if(!loginCheck.GetShopID().equals("0")){
                         setSelect(2);
                         bt_background();
                         main.setBackgroundResource(R.color.white);
                         initEvents();
                     }else{
                         Intent intent11 = new Intent(this, BuyerLoginActivity.class);
                         Bundle buyer_bundle = new Bundle();
                         buyer_bundle.putInt("people", 1);
                         intent11.putExtras(buyer_bundle);
                         startActivity(intent11);
                     }
                 }else{
                     Intent intent11 = new Intent(this, BuyerLoginActivity.class);
                     Bundle buyer_bundle = new Bundle();
                     buyer_bundle.putInt("people", 1);
                     intent11.putExtras(buyer_bundle);
                     startActivity(intent11);
                 }
                  break;
            case R.id.tab_more://更多
                setSelect(3);
                bt_background();
                initEvents();
                break;
        }
    }
    /**
     * Same result as Return but with the bar changes made before the fragment switch; onResume
     * calls it after removing the other tabs.
     */
    public void ShowHome(){
        mPaimai.setVisibility(View.GONE);
        LinearLayout.LayoutParams bottom0= (LinearLayout.LayoutParams) bottom_button.getLayoutParams();
        bottom0.height=dip2px(this,45);
        bottom_button.setBackgroundResource(R.mipmap.background);
        setSelect(0);
        buyerImage.setImageResource(R.mipmap.tab_ic_buy);
        sellersImage.setImageResource(R.mipmap.tab_ic_sale);
        moreImage.setImageResource(R.mipmap.tab_ic_more);

        buyerText.setTextColor(getResources().getColor(R.color.black));
        sellersText.setTextColor(getResources().getColor(R.color.black));
        moreText.setTextColor(getResources().getColor(R.color.black));
    }
    /**
     * Shows the auction container and makes the bar 90 dp with the tab_bgg background; the buyer
     * and seller branches then set the main background back to white.
     */
    public void bt_background(){
        mPaimai.setVisibility(View.VISIBLE);
        main.setBackgroundResource(R.color.lightgay);
        LinearLayout.LayoutParams bottom1= (LinearLayout.LayoutParams) bottom_button.getLayoutParams();
        bottom1.height=dip2px(this,90);
        bottom_button.setBackgroundResource(R.mipmap.tab_bgg);
    }

    /**
     * Hides every fragment created so far, then shows the chosen one or creates and adds it, all
     * in one transaction; a value outside 0 to 4 only hides them all.
     */
    public void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);

        switch (i) {
            case 0:
                if (tab01 == null) {
                    tab01 = new HomeFragment();
                    // Adding with a tag lets onCreate find this fragment after recreation.
                    transaction.add(R.id.id_content, tab01, "tab01");
                } else {
                    transaction.show(tab01);
                }
                homeImage.setImageResource(R.mipmap.tab_ic_home_press);
                homeText.setTextColor(getResources().getColor(R.color.maincolor));
                break;

            case 1:
                if (tab02 == null) {
                    tab02 = new BuyersFragment();
                    transaction.add(R.id.id_content, tab02, "tab02");
                } else {
                    transaction.show(tab02);
                }
                buyerImage.setImageResource(R.mipmap.tab_ic_buy_press);
                buyerText.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 2:
                if (tab03 == null) {
                    tab03 = new SellersFragment();
                    transaction.add(R.id.id_content, tab03, "tab03");
                } else {
                    transaction.show(tab03);
                }
                sellersImage.setImageResource(R.mipmap.tab_ic_sale_press);
                sellersText.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 3:
                if (tab04 == null) {
                    tab04 = new MoreFragment();
                    transaction.add(R.id.id_content, tab04, "tab04");
                } else {
                    transaction.show(tab04);
                }
                moreImage.setImageResource(R.mipmap.tab_ic_more_press);
                moreText.setTextColor(getResources().getColor(R.color.maincolor));
                break;

            case 4:
                if (tab05 == null) {
                    tab05 = new AuctionFragment();
                    transaction.add(R.id.id_content, tab05, "tab05");
                } else {
                    transaction.show(tab05);
                }
                break;
        }
        // commit only schedules the transaction; the fragment change happens on a later pass of
        // the main thread.
        transaction.commit();
    }
    /**
     * Each null fragment is skipped, so fragments never selected are not touched.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (tab01 != null) {
            transaction.hide(tab01);
        }
        if (tab02 != null) {
            transaction.hide(tab02);
        }
        if (tab03 != null) {
            transaction.hide(tab03);
        }
        if (tab04 != null) {
            transaction.hide(tab04);
        }
        if (tab05 != null) {
            transaction.hide(tab05);
        }
    }
    /** 重置所有控件 */
    public void resetImg() {
        homeImage.setImageResource(R.mipmap.tab_ic_home);
        buyerImage.setImageResource(R.mipmap.tab_ic_buy);
        sellersImage.setImageResource(R.mipmap.tab_ic_sale);
        moreImage.setImageResource(R.mipmap.tab_ic_more);

        homeText.setTextColor(getResources().getColor(R.color.black));
        buyerText.setTextColor(getResources().getColor(R.color.black));
        sellersText.setTextColor(getResources().getColor(R.color.black));
        moreText.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Display density is pixels per dp, e.g. 2.0 on a screen with twice the baseline density.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 45 dp at density 1.5 gives 67.5
        // + 0.5 = 68.0, so 68 px; at density 2.0 it gives 90.
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When the application flag is set, home is shown and the other tabs' fragments are removed,
        // so each is built again on its next selection. The flag is then cleared, so this
        // happens once for each time it is set.
        if(BaseApplication.isShowhome()){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment f : new Fragment[]{tab02, tab03, tab04, tab05}) {
                if (f != null) {
                    ft.remove(f);
                }
            }
            ft.commit();
            tab02=null;
            tab03=null;
            tab04=null;
            tab05=null;
            // Only tab01 is left, so ShowHome's setSelect(0) shows home with no other tab behind
            // it.
            ShowHome();
        }
        BaseApplication.setShowhome(false);

        try {
            // Runs on every resume, so a token saved by a login screen reaches the static Constant
            // fields on return; a missing key yields "".
            SharedPreferences settings = getSharedPreferences("buyeraccount", MODE_PRIVATE);
            Constant.ACCESS_TOKEN = settings.getString("token", "");
            Constant.TOKEN_TYPE = settings.getString("type", "");
            Log.i("getShared", Constant.ACCESS_TOKEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //检测更新
private void checkUp(){
    // Sends a GET to the feedback endpoint; the error listener is empty, so a failed check shows
    // nothing.
    JsonRequest<JSONObject> jsonRequest=new JsonObjectRequest(Request.Method.GET,
            Constant.IP + "/api/v1/FeedBack",
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("版本",response.toString());
                    Common.getVerName(getApplicationContext());
                    try {
                        // Reads the version name of the package named "syt.ischool.View" from the
                        // package manager.
                        versionName = getPackageManager().getPackageInfo("syt.ischool.View", 0).versionName;
                        ver = Integer.parseInt(versionName.replace(".",""));
                        Log.e("当前版本",ver+"--"+versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    versionBean= JSON.parseObject(response.toString(),VersionBean.class);

                    // Compares versions as integers with the dots removed: server "1.3.0" gives
                    // 130, which is more than a local 125 from "1.2.5", so the update dialog is
                    // shown.
                    if(Integer.parseInt(versionBean.getVer().replace(".",""))>ver){
                        doNewVersionUpdate();
                    }

                }
            }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    });
    VolleyUtil.getRequestQueue().add(jsonRequest);
}
    //是否更新
    private void doNewVersionUpdate() {
        int verCode = Common.getVerCode(getApplicationContext());
        String verName = Common.getVerName(getApplicationContext());
        // The dialog names the current version from Common and the new one from the server
        // response.
        String str = "当前版本：V" + verName + " ,发现新版本：V" + versionBean.getVer() + " ,是否更新？";
        Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(str)
                // 设置内容
                .setPositiveButton("更新",// 设置确定按钮
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing "更新" sets the progress dialog text, then downloads from the
                            // URL given in the server response.
                            m_progressDlg.setTitle("正在下载");
                            m_progressDlg.setMessage("请稍候...");
                            url= versionBean.getUrl();
                            Log.i("url",url);
                            downFile(url);
                        }
                    }).setNegativeButton("暂不更新",
                          new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int whichButton) {
                                  // 点击"暂不更新"按钮之后关闭对话框
                                  dialog.dismiss();
                              }})
                          .create();// 创建
        // 显示对话框
        dialog.show();
    }
    //版本更新
    private void notNewVersionDlgShow() {
        // Builds a one-button dialog saying that versionName is already the newest version.
        String str = "当前版本:" + versionName + "已是最新版,无需更新!";
        Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(str)// 设置内容
                .setPositiveButton("确定",// 设置确定按钮
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();// 创建
        // 显示对话框
        dialog.show();
    }
    /**
     * Shows the progress dialog, then downloads the APK on a new thread, writes it to "aa.apk" in
     * external storage and calls down() when done; on an exception the stack trace is printed and
     * down() is not reached.
     */
    private void downFile(final String url) {
        m_progressDlg.show();

        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    // The maximum comes from Content-Length, which may be -1 when the server does
                    // not send it.
                    m_progressDlg.setMax((int) length);
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;

                    if (is != null) {
                        // The app cache directory is used only when external storage is not
                        // mounted and is removable; otherwise "ISCHOOL" under external storage is
                        // used, and mkdir creates just that one level.
                        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                                Environment.isExternalStorageRemovable()) {

                            cachePath = getCacheDir().getPath();
                        } else {
                            cachePath = Environment.getExternalStorageDirectory() + "/ISCHOOL";
                        }

                        File picFileDir = new File(cachePath + File.separator);
                        if(!picFileDir.exists()){
                            picFileDir.mkdir();
                        }

                        // The APK is written to the external storage root, not into cachePath.
                        File file = new File(Environment.getExternalStorageDirectory(), "aa.apk");
                        fileOutputStream = new FileOutputStream(file);


                        // Copies in 1024-byte chunks, adding each chunk's size to count so the
                        // progress bar tracks the bytes written.
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            // Progress is updated only when the length is known, i.e. greater than
                            // 0.
                            if (length > 0) {
                                    m_progressDlg.setProgress(count);
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }
    private void down() {
        // Posts to m_mainHandler so the dialog is closed and the installer started on that
        // handler's thread, not on the download thread.
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                m_progressDlg.cancel();
                update();
            }
        });
    }
    void update() {
        // Opens the same "aa.apk" file that downFile wrote, with the APK MIME type, so the system
        // installer handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "aa.apk")),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
