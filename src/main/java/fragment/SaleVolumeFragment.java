/*
 * Shows a product grid sorted by sales volume. init asks ProductPresenter, on a background thread,
 * for the list using search and shop values held in Constant's static fields. The
 * setProductAdapter callback posts to refreshHandler, which binds a new ProductAdapter or reveals
 * the no-data text. Tapping a product stores its id in Constant.PRODUCTID and opens
 * ProductIntroductionActivity.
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

public class SaleVolumeFragment extends Fragment implements IProductView
{
    private View view;
    private GridView default_gridView;
    private ProductPresenter productPresenter;
    private List<Products> list;
    private ProductAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.default_sort_paintfragment,container,false);
        initView();
        init();
        default_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                Intent intent=new Intent(getActivity(), ProductIntroductionActivity.class);
                // The id is passed through the shared static field rather than an intent extra;
                // the same field is the first argument to getProductList, so later loads see the
                // tapped id.
                Constant.PRODUCTID=list.get(position).getProductid();
                startActivity(intent);
            }
        });
        return view;
    }

    private void init()
    {
        list=new ArrayList<>();
        productPresenter=new ProductPresenter(this);
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                // The flag picks 2 or 1 as the sixth argument; every other argument is the same in
                // both calls.
                if (Constant.SALES_VOLUME_SORTCLICK)
                {
                    productPresenter.getProductList(Constant.PRODUCTID,0,0,Constant.SEARCHTEXT,3,2,0, Constant.PAINSHOPID);
                }else{
                    productPresenter.getProductList(Constant.PRODUCTID,0,0,Constant.SEARCHTEXT,3,1,0, Constant.PAINSHOPID);
                }
            }

        }).start();
    }

    private void initView()
    {
        default_gridView= (GridView) view.findViewById(R.id.default_gridView);
    }
    /**
     * Bound to the looper of the thread that constructs the fragment, so the grid is changed there
     * and not on the loading thread.
     */
    private Handler refreshHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:

                    adapter=new ProductAdapter(getActivity(),list);
                    default_gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    view.findViewById(R.id.no_data_text).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void setProductAdapter(List<Products> list)
    {
        // A null list reveals the no-data text; a non-null list replaces the field, so item clicks
        // index into the list now shown.
        if (list!=null)
        {
            this.list=list;
            refreshHandler.sendEmptyMessage(0);
        }else{
            refreshHandler.sendEmptyMessage(1);
        }
    }
}
