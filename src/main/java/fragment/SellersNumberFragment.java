/*
 * Shows one shop's products in a grid, ordered by a sort flag held in Constant. init starts a
 * background thread that asks ProductPresenter for the list, the presenter reports back through
 * setProductAdapter, and refreshHandler applies the result to the views. Tapping a cell stores
 * that product's id in Constant.PRODUCTID before opening the product detail screen.
 */
package fragment;

import adapter.ProductAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import enty.Products;

import java.util.ArrayList;
import java.util.List;

import presenter.ProductPresenter;

import util.Constant;

import view.IProductView;

import talretec.yg.syt.ygwabaoqu.ProductIntroductionActivity;
import talretec.yg.syt.ygwabaoqu.R;

public class SellersNumberFragment extends Fragment implements IProductView {
    private ProductPresenter productPresenter;
    private List<Products> list;
    private ProductAdapter adapter;
    private View view;
    private GridView default_gridView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.default_sort_paintfragment, container, false);
        initView();
        // initView must run before init so that default_gridView exists by the time results
        // arrive.
        init();
        default_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ProductIntroductionActivity.class);
                // The id travels through the shared static field, not through the intent, so it
                // must be set before startActivity.
                Constant.PRODUCTID = list.get(i).getProductid();
                startActivity(intent);
            }
        });
        return view;
    }

    private void init() {
        list = new ArrayList<>();
        productPresenter = new ProductPresenter(this);
        // The presenter call runs off the main thread, which is why results come back through
        // refreshHandler and not straight to the views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sort flag changes only the sixth argument, 2 when set and 1 otherwise;
                // search text and shop id are taken from Constant at the moment the thread runs.
                if (Constant.SELLERS_NUMBER_SORTCLICK) {
                    productPresenter.getProductList(Constant.PRODUCTID, 0, 0, Constant.SEARCHTEXT, 4, 2, 0, Constant.PAINSHOPID);
                } else {
                    productPresenter.getProductList(Constant.PRODUCTID, 0, 0, Constant.SEARCHTEXT, 4, 1, 0, Constant.PAINSHOPID);
                }
            }
        }).start();

    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Message 0 installs a new
     * adapter over the current list, and message 1 reveals the empty-data text.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A fresh adapter is built for each result because setProductAdapter replaces
                    // list by reference instead of filling the old one.
                    adapter = new ProductAdapter(getActivity(), list);
                    default_gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    view.findViewById(R.id.no_data_text).setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    private void initView() {
        default_gridView = (GridView) view.findViewById(R.id.default_gridView);
    }

    @Override
    public void setProductAdapter(List<Products> products) {
        // A null result (no products) keeps the previous list and shows the empty-data text. Views
        // change on refreshHandler's thread because this method may be called from the loading thread.
        if (products != null) {
            list = products;
            refreshHandler.sendEmptyMessage(0);
        } else {
            refreshHandler.sendEmptyMessage(1);
        }
    }
}
