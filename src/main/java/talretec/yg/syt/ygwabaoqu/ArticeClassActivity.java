/*
 * Shows the shop's categories in a list. It reads them from ClassCache under "api/artice/class"
 * and, when that cache is empty, asks ClassPersenter on a background thread for the categories of
 * the shop id stored in the buyeraccount preferences. GetAllCategorites receives the result and
 * posts message 1. The handler then binds the adapter and writes the list back to the cache on the
 * UI thread.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.Class.ClassAdapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import enty.Class.ClassEntity;

import java.util.ArrayList;
import java.util.List;

import presenter.ClassPersenter;

import util.Cache.ClassCache;

import view.IClassView;

public class ArticeClassActivity extends SellerBase2Activity implements IClassView {
    private ClassAdapter classAdapter;
    private ListView classification_list;
  private   View view;
    private ClassCache cache;
    private ClassPersenter classPersenter;
    private List<ClassEntity> list = new ArrayList<ClassEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.artice_class_activity);
        super.onCreate(savedInstanceState);
        initView();
        cache=new ClassCache();
        FromCache();
    }

    @Override
    public void GetAllCategorites(List<ClassEntity> list) {
        // list.size() is called directly, so the presenter must pass a list. An empty list sends
        // message 0, which the handler ignores.
        if (list.size() != 0) {
            this.list = list;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * Report categories are part of IClassView but have no use on this screen.
     */
    @Override
    public void GetReportClass(List<ClassEntity> list) {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("size",""+list.size());
                    setAdapter();
                    cache.PutCache(ArticeClassActivity.this,
                            "api/artice/class", list,
                            604800);
                    break;
            }
        }
    };
    private void FromCache() {
        // 尝试获取缓存
        List<ClassEntity> li = cache.GetCache(this,
                "api/artice/class");
        if (li.size() != 0) {
            list = li;
            setAdapter();
        } else {
            classPersenter = new ClassPersenter(this);
            SharedPreferences pre = getSharedPreferences(
                    "buyeraccount", MODE_PRIVATE);
            String userID = pre.getString(
                    "shopid",
                    "");
            // Parsed on the UI thread and captured as final so the worker thread can pass it to
            // GetShopCategorys. This throws if no "shopid" is stored.
            final long shopid = Long.valueOf("" + userID);
            new Thread() {
                @Override
                public void run() {
                    classPersenter.GetShopCategorys(shopid);
                }
            }.start();
        }
    }
    /**
     * Builds a new adapter over the current list each time, for both the cache path and the fetch
     * path.
     */
    private void setAdapter() {
        classAdapter = new ClassAdapter(ArticeClassActivity.this, list);
        classification_list.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();
    }

    private void initView() {
        classification_list = (ListView) findViewById(R.id.classification_list);
    }
}
