/*
 * Shows article categories in a list. It reads them from ClassCache under "ARTICE_CATEGORY_KEY"
 * and fetches them through ArticleParsenter on a background thread only when that cache is empty.
 * The presenter hands its result to GetArticleClass, which stores it and posts message 1, so the
 * adapter is bound and the list is cached on the UI thread. Message 2 returns a chosen class id
 * and name to the calling activity through setResult, then closes this screen.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.Class.ClassAdapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import enty.Class.ClassEntity;

import java.util.ArrayList;
import java.util.List;

import presenter.Seller.ArticleParsenter;

import util.Cache.ClassCache;

import view.seller.IArticleClassView;

public class ArticeCategoryActivity extends SellerBase2Activity implements IArticleClassView{
    private ClassAdapter classAdapter;
    private ClassCache cache;
   private ListView artice_category_list;
    public ArticleParsenter articleParsenter;
    private List<ClassEntity> list = new ArrayList<ClassEntity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the base class runs with this layout
        // already inflated.
        setContentView(R.layout.artice_category_activity);
        super.onCreate(savedInstanceState);
        initView();
        cache=new ClassCache();
        FromCache();
    }
    private void FromCache() {
        // 尝试获取缓存
        List<ClassEntity> li = cache.GetCache(this,
                "ARTICE_CATEGORY_KEY");
        // GetCache must return a list, not null. An empty list is what triggers the network fetch.
        if (li.size() != 0) {
            list = li;
            setAdapter();
        } else {
            articleParsenter = new ArticleParsenter(this);
            SharedPreferences pre = getSharedPreferences(
                    "buyeraccount", MODE_PRIVATE);
            String userID = pre.getString(
                    "shopid",
                    "");
            // Long.valueOf throws NumberFormatException when no "shopid" is stored, because the
            // default is "". This runs on the UI thread before the fetch starts.
            final long shopid = Long.valueOf("" + userID);
            new Thread() {
                @Override
                public void run() {
                    articleParsenter.GetArticeClass();
                }
            }.start();
        }
    }
    private void setAdapter() {
        classAdapter = new ClassAdapter(ArticeCategoryActivity.this, list);
        artice_category_list.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();

    }
    private void initView(){
        artice_category_list= (ListView) findViewById(R.id.artice_category_list);

    }

    @Override
    public void GetArticleClass(List<ClassEntity> list) {
        if (list != null) {
            this.list = list;
            // A null result sends message 0, which has no case, so the list stays as it was and
            // nothing is cached.
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setAdapter();
                    cache.PutCache(ArticeCategoryActivity.this,
                            "ARTICE_CATEGORY_KEY", list,
                            604800);
                    break;
                // Expects arg1 to hold the class id and obj the class name. They go back as
                // "classid" and "classname" in the result Intent with RESULT_OK.
                case 2:
                    int classid=msg.arg1;
                    String ClassName=msg.obj.toString();
                    Intent intent=new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("classid",classid);
                    bundle.putString("classname",ClassName);
                    intent.putExtras(bundle);
                    ArticeCategoryActivity.this.setResult(RESULT_OK,intent);
                    ArticeCategoryActivity.this.finish();


            }
        }
    };
}
