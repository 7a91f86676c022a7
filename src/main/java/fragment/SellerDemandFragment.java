/*
 * Lists a shop's demand orders and lets the seller open one in a detail screen. The shop id comes
 * from LoginCheck, and init asks SDemandParsenter on a worker thread. The presenter answers
 * through getDemandView, which posts code 0 so that refreshHandler builds the adapter on the main
 * thread. Pull-to-refresh and an OK result from the detail screen both run init again.
 */
package fragment;

import adapter.SellerDemandOrderAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import enty.Success;
import enty.seller.SDemandOrederModel;

import java.io.Serializable;
import java.util.List;

import presenter.Seller.SDemandParsenter;

import util.LoginCheck;

import view.seller.IDemandView;

import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.SellerDemandDetailActivity;

import widget.RefreshableView;

/**
 * 卖家留言订单片断
 */
public class SellerDemandFragment extends Fragment implements IDemandView
{
    private View view;
    private ListView to_beshipped_list;
    private SellerDemandOrderAdapter sellerDemandOrderAdapter;
    /**
     * Null until the first result arrives, then replaced whole by each non-null result; item
     * clicks index into it by position.
     */
    private List<SDemandOrederModel> list;
    private RefreshableView refreshableView;
    private int shopid;
    private ImageView no_data_img;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.to_beshipped_fragment,container,false);
        LoginCheck check = new LoginCheck(getActivity());
        // The value from GetShopID is turned into text and parsed, so anything that is not integer
        // text throws NumberFormatException here.
        shopid = Integer.valueOf("" + check.GetShopID());
        initView();
        init();
        return view;
    }

    private void init()
    {
        // Each call makes a new presenter bound to this view, so overlapping calls each deliver
        // their own callback.
        final SDemandParsenter sDemandParsenter = new SDemandParsenter(this);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                sDemandParsenter.getDDemandList(shopid);
            }
        }).start();
    }

    private void initView()
    {
        to_beshipped_list = (ListView)view.findViewById(R.id.to_beshipped_list);
        refreshableView = (RefreshableView)view.findViewById(R.id.pull_to_layout);
        no_data_img = (ImageView)view.findViewById(R.id.no_data_img);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                try {
                    // Waits two seconds, starts a fetch, then ends the refresh at once;
                    // finishRefreshing does not wait for the data, which arrives later through
                    // getDemandView.
                    Thread.sleep(1000 * 2);
                    init();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshableView.finishRefreshing();
            }
        },0);
        to_beshipped_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(getActivity(), SellerDemandDetailActivity.class);
                Bundle bundle = new Bundle();
                // The row model is cast to Serializable to travel in the intent, so
                // SDemandOrederModel must implement it or the cast throws.
                bundle.putSerializable("obj",(Serializable) list.get(position));
                intent.putExtras(bundle);
                // Request code 10 is matched in onActivityResult to reload the list.
                startActivityForResult(intent, 10);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK reloads, so a detail screen closed any other way leaves the list as it
        // is.
        if (resultCode == Activity.RESULT_OK)
        {
            switch(requestCode)
            {
                case 10:
                    init();
                    break;
            }
        }
    }

    private Handler refreshHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Done here because this handler runs on the main thread, where views may
                    // change; a new adapter wraps the newly assigned list.
                    sellerDemandOrderAdapter = new SellerDemandOrderAdapter(getActivity(), list,null);
                    to_beshipped_list.setAdapter(sellerDemandOrderAdapter);
                    sellerDemandOrderAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void getPrice(Success success)
    {

    }

    @Override
    public void getDemandView(List<SDemandOrederModel> list)
    {
        // A null result is ignored, so the rows already shown stay in place.
        if(list != null)
        {
            this.list = list;
            Log.i("size","" + list.size());
            refreshHandler.sendEmptyMessage(0);
        }
    }
}
