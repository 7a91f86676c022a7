/*
 * Shows a grid of products fetched on a worker thread by ProductPresenter. The presenter hands its
 * result back through setProductAdapter, which posts code 0 (list present) or 1 (null) to
 * refreshHandler. The handler then switches between the progress bar, the no-data text and the
 * grid on the main thread. initView must run before init, because the handler uses the views and
 * the progress bar that those two set up. Tapping an item stores its product id in the static
 * Constant.PRODUCTID and starts ProductIntroductionActivity with no extras, so that field is the
 * only place the id travels.
 */
package fragment;

import adapter.ProductAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import enty.Products;

import java.util.ArrayList;
import java.util.List;

import presenter.ProductPresenter;

import util.Constant;

import view.IProductView;

import talretec.yg.syt.ygwabaoqu.ProductIntroductionActivity;
import talretec.yg.syt.ygwabaoqu.R;

public class DefaultPaintFragment extends Fragment implements IProductView {

    /**
     * Starts as an empty list and is replaced whole by the presenter's list; the click listener
     * indexes this same list, so grid positions match adapter rows.
     */
    private List<Products> list;
    private View view;

    /**
     * 默认排序The Grid view
     */
    private GridView default_gridView;
    /**
     * 展示产品的Presenter
     */
    private ProductPresenter productPresenter;
    /**
     * 展示产品的Adapter
     */
    private ProductAdapter adapter;
    /**
     * 加载进度条*/
    private ProgressBar mProBar;
    /**
     * 数据为空提示*/
    private TextView no_data_text;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.default_sort_paintfragment,container, false);
        // Views are looked up before init starts the fetch, so the handler finds them non-null
        // when the result arrives.
        initView();
        init();

        default_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),ProductIntroductionActivity.class);
                // The id is written to the shared static just before the activity starts, and init
                // also passes this same field as the first query argument on later loads.
                Constant.PRODUCTID = list.get(position).getProductid();
                startActivity(intent);
            }
        });
        return view;
    }
    /**
     * 初始化Presenter加载数据
     * */
    private void init() {
        list = new ArrayList<>();
        productPresenter = new ProductPresenter(this);
        // The progress bar exists before the worker thread starts, so both handler cases can hide
        // it.
        createProgressBar();

        // The fetch runs off the main thread; the presenter answers through setProductAdapter on
        // that worker thread, which is why results go through refreshHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The literal arguments are passed as they stand; Constant.PRODUCTID,
                // Constant.SEARCHTEXT and Constant.PAINSHOPID are read when the worker thread
                // runs, not when init is called.
                productPresenter.getProductList(Constant.PRODUCTID, 0, 0, Constant.SEARCHTEXT,1, 2, 0,Constant.PAINSHOPID);
            }

        }).start();
    }

    /**
     * 初始化View块
     * */
    private void initView() {
        default_gridView = (GridView) view.findViewById(R.id.default_gridView);
        no_data_text = (TextView)view.findViewById(R.id.no_data_text);
    }
    /**
     * 数据加载Handler
     * */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mProBar.setVisibility(View.GONE);
                    no_data_text.setVisibility(View.GONE);
                    default_gridView.setVisibility(View.VISIBLE);
                    // A new adapter is built on every code 0, so a reload replaces the grid
                    // contents rather than appending to them.
                    adapter = new ProductAdapter(getActivity(), list);
                    default_gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    break;
                // Code 1 means the presenter returned null; the grid is hidden and the no-data
                // text shown.
                case 1:
                    mProBar.setVisibility(View.GONE);
                    no_data_text.setVisibility(View.VISIBLE);
                    default_gridView.setVisibility(View.GONE);

                    break;
            }
        }
    };

    /**
     * 实现IProductView接口方法
     * 复写setProductAdapter
     * 用于设置产品数据列表
     * @param list 产品数据 list
     * */
    @Override
    public void setProductAdapter(List<Products> list) {
        // Only null takes the no-data path. An empty non-null list still posts 0 and shows an
        // empty grid, with the no-data text hidden.
        if (list != null) {
            this.list = list;
            refreshHandler.sendEmptyMessage(0);
        } else {
            refreshHandler.sendEmptyMessage(1);
        }
    }
    /**
     * 设置进度条
     * */
    private void createProgressBar() {
        // The bar is added to the activity's android.R.id.content frame, centered over the whole
        // screen, and is later only hidden, never removed.
        FrameLayout rootContainer = (FrameLayout) getActivity().findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(getActivity());
        mProBar.setLayoutParams(params);
        mProBar.setVisibility(View.VISIBLE);
        rootContainer.addView(mProBar);
    }

}
