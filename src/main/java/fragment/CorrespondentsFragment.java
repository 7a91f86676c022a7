/*
 * Lists the shop's past customers for the hosting CustomerManageMentActivity, with an empty-data
 * image when the presenter returns null. onCreateView resolves the shop id and borrows the host's
 * handler. GetData then sends 1 to that handler and asks SellerCustomerParsenter for the
 * customers. The result comes back through GetCustomers and this fragment's own handler, which
 * sends 0 to the host once the result is shown. Pull to refresh repeats GetData after a 2000 ms
 * wait.
 */
package fragment;

import adapter.CorrespondentsAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import enty.Correspondents;

import java.util.ArrayList;
import java.util.List;

import presenter.Seller.SellerCustomerParsenter;

import util.LoginCheck;

import view.seller.ICustomerView;

import talretec.yg.syt.ygwabaoqu.CustomerManageMentActivity;
import talretec.yg.syt.ygwabaoqu.R;

import widget.RefreshableView;

/**
 * @Description：往来用户
 *
 */
public class CorrespondentsFragment extends Fragment implements ICustomerView {
    private View view;
    //ListView
    private ListView correspondents_list;
    //没数据显示图片
    private ImageView no_data_img;
    CorrespondentsAdapter correspondentsAdapter;
    private List<Correspondents> list = new ArrayList<>();
    //卖家presenter
    private SellerCustomerParsenter sellerCustomerParsenter;
    //商家ID
    private long ShopId;
    //刷新view
    RefreshableView refreshableView;
    //进度条Handler
    private Handler prohandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.correspondents_fragment, container, false);
        initView();
        //获取本地
        LoginCheck loginCheck = new LoginCheck(getActivity());
        // GetShopID's result is turned into a string and parsed, so it must read as a whole number
        // or Long.valueOf throws NumberFormatException.
        ShopId = Long.valueOf("" + loginCheck.GetShopID());
        //进度条
        CustomerManageMentActivity customerManageMentActivity = (CustomerManageMentActivity) getActivity();
        prohandler = customerManageMentActivity.handler;
        GetData();
        return view;
    }

    /**
     * @Description：获取用户数据
     */
    private void GetData() {
        // The presenter is created once and reused by every later refresh.
        if (sellerCustomerParsenter == null) {
            sellerCustomerParsenter = new SellerCustomerParsenter(this);
        }
        prohandler.sendEmptyMessage(1);
        // run() is called directly on the Thread object, so no new thread starts and GetCustomers
        // executes on the caller's thread, the UI thread when reached from onCreateView.
        new Thread() {
            @Override
            public void run() {
                sellerCustomerParsenter.GetCustomers(ShopId);
            }
        }.run();
    }

    /**
     * @Description：设置数据源
     */
    private void SetAdapter() {
        // The first result creates and attaches the adapter. Later results attach a new adapter for the current list.
        if (correspondentsAdapter == null) {
            correspondentsAdapter = new CorrespondentsAdapter(getActivity(), list);
            correspondents_list.setAdapter(correspondentsAdapter);
        } else {
            correspondentsAdapter = new CorrespondentsAdapter(getActivity(), list);
            correspondents_list.setAdapter(correspondentsAdapter);
        }
    }

    private void initView() {
        correspondents_list = (ListView) view.findViewById(R.id.correspondents_list);
        refreshableView = (RefreshableView) view.findViewById(R.id.pull_to_layout);
        no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
        //刷新
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    Thread.sleep(2000);
                    // GetData runs after the wait on whatever thread RefreshableView uses for
                    // onRefresh; if the sleep is interrupted, GetData is skipped but
                    // finishRefreshing still runs.
                    GetData();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshableView.finishRefreshing();
            }
        }, 0);
    }

    /**
     * @param list 用户列表
     * @Description：获取用户数据
     */
    @Override
    public void GetCustomers(List<Correspondents> list) {
        // Null counts as failure and sends 0, which hides the list and shows the image; any
        // non-null list, even an empty one, sends 1 and shows the list.
        if (list != null) {
            this.list = list;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Both branches send 0 to the host handler, ending the load signal started in GetData; message
     * 1 also rebuilds the adapter from the list stored by GetCustomers.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    correspondents_list.setVisibility(View.GONE);
                    no_data_img.setVisibility(View.VISIBLE);
                    prohandler.sendEmptyMessage(0);
                    break;
                case 1:
                    prohandler.sendEmptyMessage(0);
                    correspondents_list.setVisibility(View.VISIBLE);
                    no_data_img.setVisibility(View.GONE);

                    SetAdapter();
                    break;
            }
        }
    };
}
