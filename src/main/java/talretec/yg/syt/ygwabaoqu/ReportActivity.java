/*
 * Shows a list of report reasons and sends one report about a target. onCreate reads the user and
 * target ids, then FromCache fills the list from ClassCache or, when that is empty, asks
 * ClassPersenter on a worker thread. The GetReportClass callback hands the list to handler, which
 * draws it on the main thread and caches it. A picked reason arrives as message 8. The report
 * button runs ReportParsenter on another worker thread, and its MakeReport reply is toasted
 * through handler.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.Class.ClassAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import enty.Class.ClassEntity;
import enty.Success;

import java.util.ArrayList;
import java.util.List;

import presenter.ClassPersenter;
import presenter.ReportParsenter;

import util.Cache.ClassCache;
import util.LoginCheck;
import util.SystemUtil;

import view.IClassView;
import view.IReportView;

import widget.PopWinShare;

public class ReportActivity extends Activity implements View.OnClickListener,IClassView,IReportView {
    private LinearLayout layout_back, set_options;
    private TextView header_title;//标题
    private ListView listView;
    private ClassAdapter classAdapter;
    private List<ClassEntity> list = new ArrayList<>();
    private ClassCache cache;
    private ClassPersenter classPersenter;
    private int UserId;//用户id
    private EditText  empty_text;
    private Button btnreport;
    private PopWinShare popWinShare;
    private ReportParsenter reportParsenter;

    private int TargetId;
    private int Type;
    /**
     * Reason type id set by message 8; 0 means no reason has been picked.
     */
    private int ReportType = 0;
    private int ShopId;
    /**
     * Text sent with the report, taken from empty_text when the report button is pressed.
     */
    private String ReportText = "";
    /**
     * Reply held by MakeReport for the toast in handler case 2.
     */
    private Success success;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("\u9009\u62e9\u4e3e\u62a5\u539f\u56e0");
        LoginCheck ck = new LoginCheck(this);
        // The id is turned into text and parsed back to int; a value outside the int range makes
        // Integer.valueOf throw NumberFormatException.
        UserId = Integer.valueOf("" + ck.GetUserId());
        // The launching intent must carry extras. targetid and shopid are read as longs, so a
        // missing key gives 0, and each is narrowed to int by the same text round trip.
        Bundle bundle = getIntent().getExtras();
        TargetId = Integer.valueOf("" + bundle.getLong("targetid"));
        Type=bundle.getInt("type");
        ShopId=Integer.valueOf("" + bundle.getLong("shopid"));
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        set_options = (LinearLayout) findViewById(R.id.set_options);
        listView = (ListView) findViewById(R.id.list_view);
        empty_text = (EditText) findViewById(R.id.empty_text);
        empty_text.clearFocus();
        btnreport = (Button) findViewById(R.id.btnreport);

        layout_back.setOnClickListener(this);
        set_options.setOnClickListener(this);
        btnreport.setOnClickListener(this);
        cache = new ClassCache();
        FromCache();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.set_options:
                // The popup is built on the first click and reused on later clicks.
                if (popWinShare == null) {
                    //自定义的单击事件
                    OnClickLintener paramOnClickListener = new OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    // Converts 130 by 120 dp to pixels with rounding; at density 1.5, 130*1.5+0.5
                    // = 195.5 gives 195 and 120*1.5+0.5 = 180.5 gives 180.
                    int width = (int) (130 * density + 0.5f);
                    int height = (int) (120 * density + 0.5f);
                    popWinShare = new PopWinShare(ReportActivity.this, paramOnClickListener, width, height);

                    //监听窗口的焦点事件，点击窗口外面则取消显示
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus == false) {
                                popWinShare.dismiss();
                            }
                        }
                    });
                }
                //设置默认获取焦点
                popWinShare.setFocusable(true);
                //以某个控件的x和y的偏移量位置开始显示窗口
                popWinShare.showAtLocation(set_options, Gravity.TOP | Gravity.RIGHT, 20, SystemUtil.getStatusHeight(this));
                //如果窗口存在，则更新
                popWinShare.update();
                break;
            case R.id.btnreport:
                // Concatenation turns the Editable into a String.
                ReportText=""+empty_text.getText();
                // Blocked only when no reason was picked and the box is empty; typed text alone
                // passes and is sent with ReportType 0.
                if(ReportType==0&&ReportText.equals("")){
                    Toast.makeText(this,"\u8bf7\u9009\u62e9\u7c7b\u578b",Toast.LENGTH_SHORT).show();
                }else{
                    // The activity finishes right after the send starts, and the reply comes later
                    // through MakeReport.
                    MakeReports();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Click handler handed to the popup; only layout_home is handled, and it opens MainActivity.
     */
    class OnClickLintener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_home:
                    Intent intent = new Intent(ReportActivity.this, MainActivity.class);
                    ReportActivity.this.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Builds a new adapter over the current list each time it is called.
     */
    private void setAdapter() {
        classAdapter = new ClassAdapter(this, list);
        listView.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();
    }

    @Override
    public void GetAllCategorites(List<ClassEntity> datas) {

    }

    @Override
    public void GetReportClass(List<ClassEntity> datas) {
        if (datas != null) {
            list = datas;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created in the field initializer on the main thread, so it is bound to the main looper and
     * its cases run where views may be touched.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("size",""+list.size());
                    setAdapter();
                    // Refreshes the cached copy under the same key FromCache reads, with a
                    // lifetime of 3600 in ClassCache's units.
                    cache.PutCache(ReportActivity.this, "Report_Cache_key", list, 3600);
                    break;
                case 0:
                    if (success != null)
                        Toast.makeText(ReportActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(ReportActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    // Message 8 carries the picked reason, with its type id in arg1 and its text
                    // in obj; the text also fills the text box.
                    int typeid=msg.arg1;
                    String tx=msg.obj.toString();
                    empty_text.setText(""+tx);
                    ReportType=typeid;
                    break;
            }
        }
    };

    /**
     * 读取缓存
     */
    private void FromCache() {
        // A non-empty cached list is shown at once and no network call is made.
        List<ClassEntity> datas = cache.GetCache(this, "Report_Cache_key");
        if (datas.size() != 0) {
            list = datas;
            setAdapter();
        } else {
            //从网路获取
            classPersenter = new ClassPersenter(this);
            // The request runs off the main thread, and its result returns through GetReportClass.
            new Thread() {
                public void run() {
                    classPersenter.GetReportClass();
                }
            }.start();
        }
    }

    @Override
    public void MakeReport(Success s) {
        // A null reply posts 0 and a reply posts 2. Each toasts success's message when one is held.
        if(s!=null){
            success=s;
            handler.sendEmptyMessage(2);
        }else{
            handler.sendEmptyMessage(0);
        }
    }

    private void MakeReports(){
        //发起举报
        if(reportParsenter==null){
            reportParsenter=new ReportParsenter(this);
            new Thread(){
                public void run(){
                    reportParsenter.PostReports(UserId,ShopId,ReportType,ReportText,Type,TargetId);
                }
            }.start();
        }
    }
}
