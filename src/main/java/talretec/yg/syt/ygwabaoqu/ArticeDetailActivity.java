/*
 * Displays one article passed as a serialized ArticeEntity under "obj": title, shop name, visit
 * and like counts, and its HTML body in a WebView. The options button opens a PopWinShare menu
 * whose items go home, share through ShareSDK, open chat with the shop or with notices, report the
 * article, or add it to favorites. The notice, report and favorite items first pass through
 * LoginCheck. Of the IProductInformationView callbacks, only AddFavorites does anything: it stores
 * the Success and posts to the handler, which shows the server's message on the UI thread.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import enty.ArticeEntity;
import enty.ProductInformation;
import enty.Success;

import presenter.ProductInformationPresenter;

import util.ChatHelper;
import util.CkLoginFunction;
import util.LoginCheck;
import util.SystemUtil;
import util.Constant;

import view.IProductInformationView;

import widget.PopWinShare;

public class ArticeDetailActivity extends Activity implements IProductInformationView{
    private TextView artice_title, timespan, artice_shopname, visit, clike, header_title;
    private WebView webview1;
    private LinearLayout layout_back,set_options;
    private ArticeEntity model;
    private PopWinShare popWinShare;
    private LoginCheck ck;
    private long UserId;
    private Success success;
    private ProductInformationPresenter productInformationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artice_home_detail_activity);
        ck = new LoginCheck(this);
        // The intent must carry extras with an ArticeEntity under "obj". Every later display and
        // menu action reads this model.
        model = (ArticeEntity) getIntent().getExtras().getSerializable("obj");
        initView();
        artice_title.setText(model.getArticeTitle());
        artice_shopname.setText(model.getShopName());
        visit.setText(model.getVisit()+"");
        clike.setText(model.getClike()+"");
        // The HTML is passed as is (not URL-escaped), as UTF-8, with no base URL.
        webview1.loadDataWithBaseURL(null, model.getProductInfo(), "text/html", "utf-8", null);
    }

    private void initView(){
        artice_title = (TextView) findViewById(R.id.artice_title);
        timespan = (TextView) findViewById(R.id.timespan);
        artice_shopname = (TextView) findViewById(R.id.artice_shopname);
        visit = (TextView) findViewById(R.id.visit);
        clike = (TextView) findViewById(R.id.clike);
        webview1 = (WebView) findViewById(R.id.webview1);

        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        header_title = (TextView) findViewById(R.id.header_title);
        set_options = (LinearLayout) findViewById(R.id.set_options);
        header_title.setText("广告展位");
        productInformationPresenter = new ProductInformationPresenter(this);
        layout_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArticeDetailActivity.this.finish();
            }
        });
        set_options.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The popup is built once on the first tap and reused afterwards.
                if (popWinShare == null) {
                    // 自定义的单击事件
                    OnClickLintener paramOnClickListener = new OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;// 屏幕密度
                    float boeder = 0.5f;
                    // The 0.5 makes the int cast round to nearest. At density 2.0: width =
                    // 130*2+0.5 = 260.5, giving 260; height = 280*2+0.5 = 560.5, giving 560.
                    int width1 = (int) ((260 / 2) * density + boeder);
                    int height = (int) ((280) * density + boeder);
                    popWinShare = new PopWinShare(ArticeDetailActivity.this,
                            paramOnClickListener, width1, height);
                    // 监听窗口的焦点事件，点击窗口外面则取消显示
                    popWinShare.getContentView().setOnFocusChangeListener(
                            new View.OnFocusChangeListener() {

                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {

                                    // Losing focus, for example on a tap outside, dismisses the
                                    // popup.
                                    if (!hasFocus) {
                                        popWinShare.dismiss();
                                    }
                                }
                            });
                }

                // 设置默认获取焦点
                popWinShare.setFocusable(true);
                // 以某个控件的x和y的偏移量位置开始显示窗口
                popWinShare.showAtLocation(set_options, Gravity.RIGHT
                        | Gravity.TOP, 20, SystemUtil.getStatusHeight(ArticeDetailActivity.this));
                // 如果窗口存在，则更新
                popWinShare.update();

            }
        });
    }
    /**
     * Handles the popup's menu items. The popup is dismissed after any click, including unknown
     * ids.
     */
    class OnClickLintener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_home:

                    Intent intent2=new Intent(ArticeDetailActivity.this,MainActivity.class);
                    startActivity(intent2);

                    break;
                case R.id.layout_share:
                    // 选择该项后分享到各平台

                    ShareSDK.initSDK(ArticeDetailActivity.this);
                    OnekeyShare oks = new OnekeyShare();
                    oks.setTitle(model.getArticeTitle());
                    oks.setText(model.getArticeTitle());
                    // The share title link is the base address alone. The image URL is that base
                    // joined to the model's image path.
                    oks.setTitleUrl(Constant.StateIP);
                    oks.setImageUrl(Constant.StateIP+model.getImage());
                    oks.show(ArticeDetailActivity.this);
                    break;

                case R.id.layout_contact_seller:

                    // Opens chat with type 2, no user id and the article's shop id. The notice
                    // item below uses type 1 with the user id and -1.
                    ChatHelper.RedirctToChat(ArticeDetailActivity.this, 2, 0, model.getShopId());
                    break;
                case R.id.layout_notice:
                    // The chat call is wrapped in a CkLoginFunction and handed to CkLoginStatus
                    // with mode 1, rather than being called directly.
                    ck.CkLoginStatus(1,new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            ChatHelper.RedirctToChat(ArticeDetailActivity.this, 1, ck.GetUserId(), -1);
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
                case R.id.layout_collect:

                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            // The user id is read from LoginCheck at the time of the tap and kept
                            // in UserId.
                            UserId=ck.GetUserId();
                            AddFavoite(UserId, model.getArticeId());
                        }
                    });
                    break;
                default:
                    break;
            }
            // Runs right after the chosen action starts, so the popup closes before any favorites
            // result comes back.
            popWinShare.dismiss();
        }

    }
    @Override
    public void getProductinfo(ProductInformation model) {

    }

    @Override
    public void addShopcarview(Success success) {

    }

    @Override
    public void addFootView(Success success) {

    }

    @Override
    public void LogProductHistory(Success success) {

    }

    /**
     * A null result is ignored, so no toast is shown.
     */
    @Override
    public void AddFavorites(Success success) {
        if(success!=null){
            this.success=success;
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * Created on the UI thread, so the toast can be shown even when AddFavorites is called from
     * elsewhere.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(ArticeDetailActivity.this,success.getMsg(),Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    private void AddFavoite(long userid, long productid) {
        // The presenter takes the target id first, then the user id, then 2. Here the article id
        // is passed as the target id.
        productInformationPresenter.AddFavorites(productid, userid, 2);
    }
    private void RedirctToReport(){

        // The report screen receives the article id as "targetid", type 2 and the article's shop
        // id.
        Intent IntentReport = new Intent(ArticeDetailActivity.this,
                ReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("targetid",model.getArticeId());
        bundle.putInt("type", 2);
        bundle.putLong("shopid",model.getShopId());
        IntentReport.putExtras(bundle);
        startActivity(IntentReport);
    }
}
