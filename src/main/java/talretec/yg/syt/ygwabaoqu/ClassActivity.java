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
import util.CacheKey;
import util.SystemUtil;

import view.IClassView;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;

import widget.PopWinShare;

/**
 * 商品分类 (from the product list menu). The cached platform categories are shown first, the
 * network is asked only on a miss. A tap on a child category opens PaintActivity with its
 * "classid" and "classname" (ChindClassAdapter, case "classactivity").
 */
public class ClassActivity extends Activity implements IClassView, View.OnClickListener {
    private ClassAdapter classAdapter;
    private ListView list_view_parent;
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
                    cache.PutCache(ClassActivity.this, CacheKey.CLASS_KEY, list, 3600);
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
            case R.id.paint_back:
                finish();
                break;
            case R.id.set:
                if (popWinShare == null) {
                    OnClickLintener menuListener = new OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    int width = (int) (130 * density + 0.5f);
                    int height = (int) (120 * density + 0.5f);
                    popWinShare = new PopWinShare(ClassActivity.this, menuListener, width, height);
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
                    BaseApplication.setShowhome(true);
                    startActivity(new Intent(ClassActivity.this, MainActivity.class));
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
        if (list != null && list.size() != 0) {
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
        List<ClassEntity> data = cache.GetCache(this, CacheKey.CLASS_KEY);
        if (data.size() != 0) {
            list = data;
            setAdapter();
        } else {
            classPersenter = new ClassPersenter(this);
            new Thread() {
                public void run() {
                    classPersenter.GetAllCategorites();
                }
            }.start();
        }
    }
}
