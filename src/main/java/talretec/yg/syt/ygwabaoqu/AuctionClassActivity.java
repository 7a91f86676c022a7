/*
 * Shows all auction categories in a list, reading them from ClassCache under the key
 * "api/v1/categorites" before asking the server. FromCache uses cached entries directly. When the
 * cache has none, it starts ClassPersenter.GetAllCategorites on a new thread, and the presenter
 * answers through GetAllCategorites. A non-empty answer replaces list and posts code 1; the
 * handler then binds the adapter on the main thread and writes the list back to the cache with the
 * value 3600. The header's set button opens a PopWinShare menu, whose home entry opens
 * MainActivity.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import enty.Class.ClassEntity;

import java.util.ArrayList;
import java.util.List;

import presenter.ClassPersenter;

import util.Cache.ClassCache;
import util.SystemUtil;

import view.IClassView;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;

import widget.PopWinShare;

public class AuctionClassActivity extends Activity implements IClassView, View.OnClickListener {
    private ClassAdapter classAdapter;
    private ListView list_view_parent;
    /**
     * Starts empty and is replaced, not filled, by cache or network data.
     */
    private List<ClassEntity> list = new ArrayList<>();
    private ClassPersenter classPersenter;
    private LinearLayout set;
    private PopWinShare popWinShare;
    private LinearLayout paint_back;
    private ClassCache cache;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("size", list.size() + "");
                    setAdapter();
                    // The list is saved only after a network load, so a list taken from the cache
                    // is not written again.
                    cache.PutCache(AuctionClassActivity.this,"api/v1/categorites",list,3600);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_class);
        list_view_parent = (ListView) findViewById(R.id.list_view_parent);
        set = (LinearLayout) findViewById(R.id.set);
        paint_back = (LinearLayout) findViewById(R.id.paint_back);
        set.setOnClickListener(this);
        paint_back.setOnClickListener(this);
        cache=new ClassCache();
        FromCache();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.paint_back:
                finish();
                break;
            case R.id.set:
                // The popup is built on the first click and reused for later clicks.
                if (popWinShare == null) {
                    OnClickLintener menuListener = new OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    // Converts dp to pixels with rounding. For example, at density 2.0, 130 dp
                    // gives 260.5, which is cast to 260.
                    int xOffset = (int) (130 * density + 0.5f);
                    int yOffset = (int) (120 * density + 0.5f);
                    popWinShare = new PopWinShare(AuctionClassActivity.this, menuListener, xOffset, yOffset);
                    // The popup closes when its content view loses focus.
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
                // Placed at the top right, 20 px in from the edge, with the status bar height as
                // the vertical offset.
                popWinShare.showAtLocation(set, Gravity.RIGHT | Gravity.TOP, 20, SystemUtil.getStatusHeight(this));
                popWinShare.update();
                break;
        }
    }

    //全部菜单点击监听
    class OnClickLintener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_home:
                    // Sets the application's showhome flag before opening MainActivity, then
                    // closes the popup.
                    BaseApplication.setShowhome(true);
                    startActivity(new Intent(AuctionClassActivity.this, MainActivity.class));
                    popWinShare.dismiss();
                    break;

            }

        }
    }

    private void setAdapter() {
        classAdapter = new ClassAdapter(this, list);
        list_view_parent.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();
    }

    @Override
    public void GetAllCategorites(List<ClassEntity> list) {
        // An empty result posts code 0, which the handler has no case for, so the screen keeps
        // whatever list it already had.
        if (list.size() != 0) {
            this.list = list;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void GetReportClass(List<ClassEntity> list) {

    }
    private void FromCache(){
        List<ClassEntity> data =cache.GetCache(this,"api/v1/categorites");
        // Any cached entries skip the network call entirely.
        if (data.size()!=0){
            list=data;
            setAdapter();
        }else{
            classPersenter = new ClassPersenter(this);
            new Thread() {
                public void run() {
                    classPersenter.GetAllCategorites();
                }
            }.start();
        }
    }
}
