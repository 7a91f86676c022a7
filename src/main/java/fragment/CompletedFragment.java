/*
 * Loads the buyer's orders with state 5 for one order type and shows them in a pull-to-refresh
 * list, or an empty-data image when there are none. onCreateView reads the order type from the
 * arguments and calls init, which runs the presenter request on a new thread. The presenter
 * reports back through getMyOrderView, which stores the list and posts a message so refreshHandler
 * updates the views. dpay_list is the state shared between that callback and the handler, and it
 * is set before the message is sent.
 */
package fragment;

import adapter.CompletedAdapter;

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

/**
 * Serves as the IMyOrderView for its MyOrderPresenter; SureReviceGood has an empty body here.
 */
public class CompletedFragment extends Fragment implements IMyOrderView {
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
    private CompletedAdapter completedAdapter;
    //查询类型
    private int OrderType;
    //没有数据显示图片
    private ImageView no_data_img;

    private ProgressBar mProBar;//加载条


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dpay_fragment, container, false);
        initView();
        no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
        // getArguments() must be non-null, and it carries an int under "ordertype"; a missing key
        // reads as 0.
        OrderType = getArguments().getInt("ordertype");
        init();
        return view;
    }

    private void init() {
        myOrderPresenter = new MyOrderPresenter(this);
        // The application context is taken on the calling thread, so the worker reads preferences
        // without calling getActivity().
        final Context appContext = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                orderstate = 5;
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                // When the buyeraccount preferences hold no userid, 0 is used, and that value is
                // still passed to the presenter.
                userid = sharedPreferences.getLong("userid", 0);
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
        //刷新
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // The refresh callback only waits 2000 ms and then closes the header; it does
                    // not call init, so pulling does not reload orders here.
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
        // A null order and an empty list both end in message 2, the empty-data image; an Order
        // whose getData() has 3 items sends message 0.
        if (order != null) {
            dpay_list = order.getData();
            this.order = order;
            //如果加载数据为0
            if (dpay_list.size() == 0) {
                refreshHandler.sendEmptyMessage(2);//加载数据为空
            } else {
                refreshHandler.sendEmptyMessage(0);//加载数据不为空
            }
        } else {
            Log.i("dpay_list", "进来了");
            dpay_list = null;
            refreshHandler.sendEmptyMessage(2);//加载数据为空
        }
    }

    @Override
    public void SureReviceGood(Success success) {

    }

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that builds the
     * fragment; view changes requested from the presenter callback run there.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://成功加载
                    // Each successful load builds a new adapter around the current dpay_list
                    // instead of updating the previous one.
                    completedAdapter = new CompletedAdapter(getActivity(), dpay_list);
                    dpay_listview.setAdapter(completedAdapter);
                    completedAdapter.notifyDataSetChanged();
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
                default:
                    break;
            }

        }
    };
}
