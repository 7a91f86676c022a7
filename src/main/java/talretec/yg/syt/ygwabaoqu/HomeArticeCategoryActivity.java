/*
 * Shows a list of article categories, taken from a local cache when it holds entries and otherwise
 * fetched through the presenter on a background thread. The presenter reports back through
 * GetArticleClass. That callback stores the list and posts message 1, so the adapter is built on
 * the main thread and the same list is written back to the cache under the key that FromCache
 * reads. onCreate must find the list view and create the cache before FromCache runs, because both
 * are used there.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.Class.ClassAdapter;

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

public class HomeArticeCategoryActivity extends SellerBase2Activity implements IArticleClassView {

    private ListView artice_category_list;
    public ArticleParsenter articleParsenter;
    /**
     * Replaced wholesale, either by the cached list or by the callback's data; setAdapter always
     * wraps whatever this field holds at that moment.
     */
    private List<ClassEntity> list = new ArrayList<>();
    private ClassAdapter classAdapter;
    private ClassCache cache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.artice_category_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("更多分类");
        initView();
        cache=new ClassCache();
        FromCache();
    }
    private void FromCache(){
        List<ClassEntity> Entitys;
        Entitys =  cache.GetCache(this,"ARTICE_CATEGORY_KEY");
        // A non-empty cached list is shown at once with no network call; an empty one falls
        // through to the fetch.
        if(Entitys.size() !=0)
        {
            this.list = Entitys;
            setAdapter();
        }else{
            articleParsenter = new ArticleParsenter(this);
            SharedPreferences shared =  getSharedPreferences("buyeraccount", MODE_PRIVATE);
            String userID = shared.getString("shopid", "");
            Long ShopID =Long.valueOf(""+userID);
            // The fetch runs off the main thread, and its result comes back through
            // GetArticleClass rather than as a return value.
            new Thread() {
                @Override
                public void run() {
                    articleParsenter.GetArticeClass();
                }
            }.start();
        }
    }
    private void setAdapter(){
        // A fresh adapter is created on every call instead of updating an existing one.
        classAdapter= new ClassAdapter(this,list);
        artice_category_list.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    setAdapter();
                    // cached for one week (in seconds)
                    cache.PutCache(HomeArticeCategoryActivity.this,"ARTICE_CATEGORY_KEY",list, 604800);
                    break;
                default:
                    break;
            }
        }
    };
    private void initView(){
        artice_category_list = (ListView) findViewById(R.id.artice_category_list);
    }

    @Override
    public void GetArticleClass(List<ClassEntity> data) {
        // Runs on the worker thread, so it only stores data and signals the handler. Null data
        // sends message 0, which leaves the view as it is and caches nothing.
        if(data!=null){
            this.list = data;
            handler.sendEmptyMessage(1);
        }else handler.sendEmptyMessage(0);
    }
}
