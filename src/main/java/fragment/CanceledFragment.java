/*
 * Lists the buyer's orders in state 4 for the order type passed in the arguments. onCreateView
 * finds the views, reads "ordertype" and starts a worker-thread request through the presenter. The
 * presenter answers through getMyOrderView, which stores the list and posts to refreshHandler. The
 * handler then either attaches a new CanceledAdapter over the list or shows the no-data image.
 */
package fragment;

import adapter.CanceledAdapter;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import enty.Data;
import enty.Order;
import enty.Success;

import java.util.ArrayList;
import java.util.List;

import presenter.MyOrderPresenter;

import view.IMyOrderView;

import talretec.yg.syt.ygwabaoqu.R;

import widget.RefreshableView;

public class CanceledFragment extends Fragment implements IMyOrderView {
    private View view;
    private ListView dpay_listview;
    private MyOrderPresenter myOrderPresenter;
    private int orderstate;
    private long userid;
    private int OrderType;
    private CanceledAdapter canceledAdapter;
    private ImageView no_data_img;
    private ProgressBar mProBar;
    public List<Data> dpay_list = new ArrayList<>();
    RefreshableView refreshableView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dpay_fragment, container, false);
        initView();
        no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
        // getArguments must be non-null, and a missing "ordertype" key reads as 0. This must run
        // before init, whose thread sends OrderType.
        OrderType = getArguments().getInt("ordertype");//取出传过来的订单类型
        init();
        dpay_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        return view;
    }

    private void init() {
        myOrderPresenter = new MyOrderPresenter(this);
        // The application context is captured here so the worker thread reads preferences without
        // calling getActivity later.
        final Context appContext = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the fixed order state 4, the signed-in userid (0 if absent) and the order
                // type.
                orderstate = 4;
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                userid = sharedPreferences.getLong("userid",0);
                myOrderPresenter.getMyOrderCollection(userid,orderstate,OrderType);
            }
        }).start();
    }

    private void initView() {
        dpay_listview = (ListView) view.findViewById(R.id.dpay_list);//订单列表
        refreshableView = (RefreshableView)view.findViewById(R.id.pull_to_layout);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Waits 2000 ms before ending the refresh state.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshableView.finishRefreshing();
            }
        }, 0);
    }

    @Override
    public void getMyOrderView(Order order) {
        // Null and empty results both post 2, which shows the no-data image, and a non-empty list
        // posts 0. Posting hands the view work to the handler's thread.
        if (order!=null){
            dpay_list = order.getData();
            if (dpay_list.size()==0){
                refreshHandler.sendEmptyMessage(2);
            }else {
                refreshHandler.sendEmptyMessage(0);
            }
        }else {
            Log.i("dpay_list","进来了");
            dpay_list = null;
            refreshHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void SureReviceGood(Success success) {

    }

    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0://有数据
                    // Builds a fresh adapter on each result instead of updating the old one's
                    // list.
                    canceledAdapter = new CanceledAdapter(getActivity(),dpay_list);
                    dpay_listview.setAdapter(canceledAdapter);
                    canceledAdapter.notifyDataSetChanged();
                    no_data_img.setVisibility(View.GONE);
                    dpay_listview.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    Toast.makeText(getActivity(),"请连接网络",Toast.LENGTH_SHORT).show();
                    break;
                case 2://没有数据
                    // Shows the placeholder image and hides the list, so only one of the two is
                    // ever visible.
                    no_data_img.setVisibility(View.VISIBLE);
                    dpay_listview.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
