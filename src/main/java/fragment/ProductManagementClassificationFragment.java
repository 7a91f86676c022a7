/*
 * Shows the shop's product categories in a list, using a cached copy when one exists and otherwise
 * fetching them on a background thread. onCreateView inflates the layout, then FromCache either
 * binds the cached entries at once or starts a presenter request for the stored shop id. The
 * presenter answers through GetAllCategorites, which posts message 1 so that binding and
 * re-caching run on the handler's thread. The list field is written by that callback and read by
 * the handler and setAdapter.
 */
package fragment;

import adapter.Class.ClassAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import enty.Class.ClassEntity;

import java.util.ArrayList;
import java.util.List;

import presenter.ClassPersenter;

import util.Cache.ClassCache;

import view.IClassView;

import talretec.yg.syt.ygwabaoqu.R;

public class ProductManagementClassificationFragment extends Fragment implements IClassView{
    private ListView classification_list;
    private ClassAdapter classAdapter;
    private List<ClassEntity> list = new ArrayList<>();
    private ClassPersenter classPersenter;
    private ClassCache cache;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initView, because initView looks the ListView up
        // inside this view.
        view= inflater.inflate(R.layout.product_management_classification_fragment, container, false);

        initView();
        /**
         * 加载缓存
         * */
        cache = new ClassCache();
        FromCache();
        return view;
    }

    private void initView()
    {
        classification_list = (ListView)view.findViewById(R.id.classification_list);
    }

    /**
     * This Handler is bound to the looper of the thread that creates the fragment, so list and
     * view work posted here runs there and not on the worker thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)            {
                case 1:
                    // The fragment may have been detached by the time the worker replies. In that
                    // case both binding and caching are skipped, since both need the activity.
                    if (getActivity() == null) {
                        break;
                    }
                    Log.i("size",""+list.size());
                    setAdapter();
                    // The data is stored under the same key that FromCache reads, so the next time
                    // the view is created it can bind without a network call.
                    cache.PutCache(getActivity(),"api/product/class",list,3600);
                    break;
                    case 0:
                        break;
            }
        }
    };


    @Override
    public void GetAllCategorites(List<ClassEntity> list) {
        if (list!=null){
        this.list = list;
            handler.sendEmptyMessage(1);
        }else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void GetReportClass(List<ClassEntity> list) {

    }

    private void FromCache()
    {
        List<ClassEntity> model;
        model=cache.GetCache(getActivity(),"api/product/class");
        // GetCache's result is used without a null check, so this relies on it returning a list,
        // possibly empty.
        if (model.size()!=0)
        {
            list=model;
            setAdapter();
        }
        else
        {
            classPersenter = new ClassPersenter(this);
            SharedPreferences preferences = getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
            String userID=preferences.getString("shopid", "");
            // The shop id is saved as a string and parsed to a long here. It is held in a final
            // local so that the anonymous thread can capture it.
            final long shopid = Long.valueOf(""+userID);
            new Thread(){
                @Override
                public void run() {
                    classPersenter.GetShopCategorys(shopid);
                }
            }.start();
        }
    }

    private void setAdapter()
    {
        // A new adapter is built over the current list on every call, whether the data came from
        // the cache or the network.
        classAdapter = new ClassAdapter(getActivity(),list);
        classification_list.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();
    }
}
