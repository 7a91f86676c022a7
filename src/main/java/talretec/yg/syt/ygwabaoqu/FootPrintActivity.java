/*
 * Shows the user's browsing footprints, with pull-to-refresh and a button that clears the whole
 * history on the server. init starts a worker thread that asks GetFootPresenter for the records
 * and afterwards posts code 100, which adds a visible spinner. The presenter's result comes back
 * through setFooterAdapter, which posts to refreshHandler to fill the list or show the empty
 * image, hiding the spinner either way. The clear button runs GetHistorys on a worker thread, and
 * handler empties the shown list when the server reports success. Both handlers are created on the
 * main thread, so all view changes happen there.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.FootPrintAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import enty.FootList;
import enty.FootPrint;

import java.util.ArrayList;
import java.util.List;

import presenter.GetFootPresenter;

import util.Constant;

import view.IGetFootView;

import widget.RefreshableView;

public class FootPrintActivity extends Activity implements View.OnClickListener, IGetFootView
{

    private LinearLayout footprint_back;
    private LinearLayout clear_record;
    private ListView footprint_list;
    private FootPrintAdapter footPrintAdapter;
    /**
     * Replaced by setFooterAdapter and handed to each new adapter; a successful clear empties this
     * same object in place.
     */
    private List<FootPrint> list_parent = new ArrayList<FootPrint>();
    private List<FootList> list_child = new ArrayList<FootList>();
    private GetFootPresenter footPresenter;
    /**
     * Stored as a long but cast to int when the clear request is built.
     */
    private long userid1;
    private FootPrint footPrint;
    RefreshableView pull_to_layout;
    private String date;
    private ProgressBar mProBar;
    private ImageView no_data_img;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.footprint_activity);
        // init starts the load before initView looks up the views. This works because results
        // arrive as handler messages, which the main thread handles only after onCreate returns.
        init();
        initView();
        implementsOnclick();

    }

    private void implementsOnclick()
    {
        footprint_back.setOnClickListener(this);
        clear_record.setOnClickListener(this);
        // On refresh, waits 2000 ms, starts a fresh load through init, then ends the refresh
        // animation. The load itself continues on its own thread and reports later through the
        // handlers.
        pull_to_layout.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    Thread.sleep(2000);
                    init();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pull_to_layout.finishRefreshing();
            }
        },0);
    }

    private void initView()
    {
        footprint_back = (LinearLayout)findViewById(R.id.footprint_back);
        clear_record = (LinearLayout)findViewById(R.id.clear_record);
        footprint_list = (ListView)findViewById(R.id.footprint_list);
        no_data_img=(ImageView)findViewById(R.id.no_data_img);
        pull_to_layout = (RefreshableView) findViewById(R.id.pull_to_layout);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.footprint_back:
                finish();
                break;
            case R.id.clear_record:
                // Falls back to 0 when no user id is stored.
                userid1 = getSharedPreferences("buyeraccount", MODE_PRIVATE).getLong("userid",0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The synchronous client inside GetHistorys blocks, so it runs on this
                        // worker thread.
                        GetHistorys((int)userid1);
                    }
                }).start();

                break;
        }
    }
    // deletes the user's browsing history on the server
    private void GetHistorys(int userid) {
        AsyncHttpClient client = new SyncHttpClient();
        client.addHeader("Authorization",Constant.TOKEN_TYPE+" "+Constant.ACCESS_TOKEN);
        // The user id goes in the query string of a DELETE request; user 42, for example, gives
        // /api/v1/Historys?userid=42 after Constant.IP.
        String url = Constant.IP + "/api/v1/Historys?userid="+userid;
        client.delete(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                Log.e("qingqiu",json);
                // Any 2xx response counts as success; the body is only logged.
                handler.sendEmptyMessage(1);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                String ErrorStr = bytes == null ? "" : new String(bytes);
                Log.e("error",ErrorStr);
                handler.sendEmptyMessage(-1);

            }
        });
    }

    /**
     * Codes: -1 means the clear failed, 1 means the clear succeeded, 100 means the load request
     * has returned and the spinner is to be shown.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case -1:
                    Toast.makeText(FootPrintActivity.this,"清除记录失败",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Removing a list from itself empties it, and the adapter then redraws with no
                    // rows.
                    list_parent.removeAll(list_parent);
                    if (footPrintAdapter != null) {
                        footPrintAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(FootPrintActivity.this,"清除记录成功",Toast.LENGTH_SHORT).show();

                    break;
                case 100:
                    createProgressBar();
                    break;
            }
        }
    };
    private void init(){
        footPresenter = new GetFootPresenter(FootPrintActivity.this);
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                long userid = getSharedPreferences("buyeraccount", MODE_PRIVATE).getLong("userid",0);
                Constant.USERID=userid;
                footPresenter.toGetFootCollection(userid);
                // Sent only after toGetFootCollection returns, so the spinner is added after the
                // request call rather than before it.
                handler.sendEmptyMessage(100);
            }
        }).start();
    }
    /**
     * Adds a visible, centred spinner over the window's content frame. mProBar refers to the one
     * added by the latest call, and that is the spinner refreshHandler hides.
     */
    private void createProgressBar() {
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(this);
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.VISIBLE);
        layout.addView(mProBar);
    }
    @Override
    public void setFooterAdapter(List<FootPrint> list) {
        // A null list means the load failed and shows the empty image; a non-null list, even an
        // empty one, fills the list view.
        if (list != null) {
            list_parent=list;
            refreshHandler.sendEmptyMessage(0);
        } else {
            refreshHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Codes: 0 shows the loaded records, -1 shows the empty image and a toast. Both hide the
     * spinner held in mProBar.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mProBar.setVisibility(View.GONE);
                    // A new adapter is made for each load because setFooterAdapter swaps in a new
                    // list object.
                    footPrintAdapter = new FootPrintAdapter(FootPrintActivity.this,list_parent);
                    footprint_list.setAdapter(footPrintAdapter);
                    footPrintAdapter.notifyDataSetChanged();
                    no_data_img.setVisibility(View.GONE);
                    footprint_list.setVisibility(View.VISIBLE);
                    break;
                case -1:
                    mProBar.setVisibility(View.GONE);
                    no_data_img.setVisibility(View.VISIBLE);
                    footprint_list.setVisibility(View.GONE);
                    Toast.makeText(FootPrintActivity.this, "无法获取到数据", Toast.LENGTH_SHORT).show();
                    break;
            }
            ;
        }
    };
}
