/*
 * Loads the buyer's orders with state 1 for the order type in the arguments and shows them in a
 * pull-to-refresh list. An empty result shows an empty-data image and a null one shows a network
 * toast. init runs the presenter request on a new thread, and getMyOrderView stores the list and
 * posts a message so refreshHandler builds the DPayAdapter on the handler's thread. refreshHandler
 * is passed to the adapter and this fragment is its checked listener, so a what-8 message or
 * onCheckedChange reruns init and reloads the whole list.
 */
package fragment;

import adapter.DPayAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import enty.Data;
import enty.Order;
import enty.Success;

import java.util.ArrayList;
import java.util.List;

import presenter.MyOrderPresenter;

import view.IMyOrderView;

import talretec.yg.syt.ygwabaoqu.BuyerOrderDetailsActivity;
import talretec.yg.syt.ygwabaoqu.R;

import widget.RefreshableView;

/**
 * @Description：待支付
 *
 */
public class DPayFragment extends Fragment implements IMyOrderView,DPayAdapter.ICheckedListener {
    /**
     * 布局
     */
    private View view;
    //购买者ID
    private long userid;
    //刷新view
    RefreshableView refreshableView;
    //查询状态订单
    private int orderstate;
    //ListView布局
    private ListView dpay_listview;
    private MyOrderPresenter myOrderPresenter;
    public List<Data> dpay_list = new ArrayList<>();
    private Order order;
    private DPayAdapter dPayAdapter;
    //查询类型
    private int OrderType;
    //没有数据显示图片
    private ImageView no_data_img;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dpay_fragment, container, false);
        initView();
        no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
        OrderType = getArguments().getInt("ordertype");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
        // userid is read once here on the UI thread, so every reload reuses it; a missing entry
        // gives 0.
        userid = sharedPreferences.getLong("userid", 0);
        init();
        return view;
    }

    private void init() {
        // The presenter is kept across reloads, but each call still starts a new thread and sends
        // a new request.
        if (myOrderPresenter == null) {//check是否为空
            myOrderPresenter = new MyOrderPresenter(this);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                orderstate = 1;
                myOrderPresenter.getMyOrderCollection(userid, orderstate, OrderType);
            }
        }).start();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        dpay_listview = (ListView) view.findViewById(R.id.dpay_list);
        refreshableView = (RefreshableView) view.findViewById(R.id.pull_to_layout);
        no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
        //刷新
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // The 2000 ms wait blocks the refresh callback's thread, and init only starts
                    // the request, so finishRefreshing runs before the new orders arrive.
                    Thread.sleep(2000);
                    init();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshableView.finishRefreshing();
            }
        }, 0);
    }

    @Override
    public void getMyOrderView(Order order) {
        if (order != null) {
            this.order = order;
            dpay_list = order.getData();
            //如果加载数据为0
            if (dpay_list.size() == 0) {
                refreshHandler.sendEmptyMessage(2);//加载数据为空
            } else {
                refreshHandler.sendEmptyMessage(0);//加载数据不为空
            }
        } else {
            // Null is treated as a network failure: message 1 shows a toast and leaves the list
            // and the image as they were.
            dpay_list = null;
            refreshHandler.sendEmptyMessage(1);//无网络或者网络不可用
        }
    }

    @Override
    public void SureReviceGood(Success success) {

    }

    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://成功加载
                    // The adapter receives refreshHandler, so it can post message 8 back here; the
                    // checked listener and the item click listener are set again on every load.
                    dPayAdapter = new DPayAdapter(getActivity(), dpay_list,refreshHandler);
                    dPayAdapter.setCheckedListener(DPayFragment.this);
                    dpay_listview.setAdapter(dPayAdapter);
                    dPayAdapter.notifyDataSetChanged();
                    dpay_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The Intent carries no extras; the clicked position and id are not
                            // used.
                            Intent intent = new Intent(getActivity(), BuyerOrderDetailsActivity.class);
                            startActivity(intent);
                        }
                    });
                    no_data_img.setVisibility(View.GONE);
                    dpay_listview.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    no_data_img.setVisibility(View.VISIBLE);
                    dpay_listview.setVisibility(View.GONE);
                    break;
                // Message 8 reloads the orders from scratch by calling init again.
                case 8:
                    //重新加载订单
                    init();
                    break;

            }
        }
    };

    /**
     * Any checked-state change that DPayAdapter reports reloads the whole order list.
     */
    @Override
    public void onCheckedChange() {
        init();
    }
}
