/*
 * Shows the ad-product category list, loading it from the local ClassCache when possible and
 * otherwise from the server. onCreate binds the views and calls FromCache, which either fills the
 * ListView at once or starts a background thread that asks ClassPersenter for all categories. The
 * presenter answers through GetAllCategorites, which stores the list and posts message 1 to the
 * main-thread handler. The handler then builds the adapter and writes the list back to the cache
 * under the same key that FromCache reads. The "set" button opens a PopWinShare menu whose home
 * entry returns to MainActivity.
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

import widget.PopWinShare;

/**
 * 广告商品分类页面
 */

public class AdvertProClassActivity extends Activity implements IClassView, View.OnClickListener {

    /**
     * Filled from the cache or from the presenter callback, and handed to ClassAdapter by
     * setAdapter.
     */
    private List<ClassEntity> list = new ArrayList<>();
    //Controller
    private ClassPersenter classPersenter;
    private ClassCache cache;
    //View
    private ListView list_view_parent;
    private LinearLayout paint_back;
    //Adapter
    private ClassAdapter classAdapter;
    private LinearLayout set;
    private PopWinShare popWinShare;//设置弹窗的对象

    /**
     * Created during activity construction, so messages run on the main thread where the ListView
     * may be touched. Only what == 1 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("size", "" + list.size());
                    setAdapter();
                    // The list is cached only after a server load; a cache hit does not write it
                    // again.
                    cache.PutCache(AdvertProClassActivity.this, "api/v1/categorites", list, 3600);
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
        cache = new ClassCache();
        FromCache();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set:
                // The popup is built once and reused on later clicks.
                if(popWinShare==null){
                    //自定义的单击事件
                    OnClickLintener paramOnClickListener=new OnClickLintener();
                    //*获得分享弹出菜单
                    DisplayMetrics dm=new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    // Turns 180 x 120 dp into pixels, rounding to nearest: at density 2.0 the
                    // width is (int)(360 + 0.5) = 360 and the height is (int)(240 + 0.5) = 240.
                    int width=(int)(180.0F * density + 0.5F);
                    int height=(int)(120.0F * density + 0.5F);
                    popWinShare=new PopWinShare(AdvertProClassActivity.this, paramOnClickListener, width, height);

                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            //PopupWindow消失
                            if(hasFocus==false)
                                popWinShare.dismiss();
                        }
                    });
                }
                popWinShare.setFocusable(true);
                // Anchored top-right, shifted 10 px left and pushed down by the status bar height
                // so it sits under the bar.
                popWinShare.showAtLocation(set, Gravity.TOP|Gravity.RIGHT, -10, SystemUtil.getStatusHeight(this));
                popWinShare.update();

                break;
            case R.id.paint_back:
                finish();
                break;
        }
    }

    private void setAdapter() {
        // A new adapter is built on every load instead of reusing the old one.
        classAdapter = new ClassAdapter(AdvertProClassActivity.this, list);
        list_view_parent.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();
    }

    @Override
    public void GetAllCategorites(List<ClassEntity> list) {
        // An empty result sends message 0, which the handler does nothing with, so the list stays
        // as it was.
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

    private void FromCache() {
        List<ClassEntity> data = cache.GetCache(this, "api/v1/categorites");
        // A non-empty cached list skips the network entirely.
        if (data.size() != 0) {
            //从缓存加载
            this.list = data;
            setAdapter();
        } else {
            //从服务器获取
            classPersenter = new ClassPersenter(this);
            // The presenter call runs off the main thread, and its result comes back through
            // GetAllCategorites.
            new Thread() {
                @Override
                public void run() {
                    classPersenter.GetAllCategorites();
                }
            }.start();
        }
    }
    /**
     * Click handler passed to PopWinShare; only the layout_home entry is handled.
     */
    class OnClickLintener implements View.OnClickListener{
        @Override
        public void onClick(View paramView) {
            switch(paramView.getId()){
                case R.id.layout_home:
                    startActivity(new Intent(AdvertProClassActivity.this,MainActivity.class));
                    break;
            }
        }
    }
}
