/*
 * Shows a buyer's orders of one order type in a pull-to-refresh list, with an image shown instead
 * of the list when there are none. Each load runs on a background thread that reads the user id
 * from shared preferences and asks MyOrderPresenter for orders in state 7. The getMyOrderView
 * callback only stores the result and posts a message to refreshHandler, which then rebuilds the
 * adapter or shows the empty image. Pull-to-refresh, message 3 and the adapter's checked-change
 * callback all rerun the same load.
 */
package fragment;

import adapter.AcceptedAdapter;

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

import enty.Data;
import enty.Order;
import enty.Success;

import java.util.ArrayList;
import java.util.List;

import presenter.MyOrderPresenter;

import view.IMyOrderView;

import talretec.yg.syt.ygwabaoqu.R;

import widget.RefreshableView;

public class AcceptedFragment extends Fragment implements IMyOrderView,
		AcceptedAdapter.ICheckedListener {
	private View view;
	private ListView dpay_listview;
	private MyOrderPresenter myOrderPresenter;
	private AcceptedAdapter acceptedAdapter;
	private int OrderType;
	private int orderstate;
	private long userid;
	private ImageView no_data_img;
	RefreshableView refreshableView;
	public List<Data> dpay_list = new ArrayList<Data>();
	private Order order;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dpay_fragment, container, false);
		initView();
		no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
		Bundle argument = getArguments();
		// The fragment needs arguments holding an int under ordertype; if getArguments() returns
		// null, this line throws.
		OrderType = (int) argument.getInt("ordertype");

		init();
		return view;
	}

	/**
	 * The presenter is created once and reused; if the fragment has no activity, the load is
	 * skipped.
	 */
	private void init() {
		if(myOrderPresenter == null){
			myOrderPresenter = new MyOrderPresenter(this);
		}
		final Context context = getActivity();
		if (context == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// State 7 is fixed for this list; only OrderType differs between instances.
				orderstate = 7;
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
				// With no stored user id, 0 is sent to the presenter.
				userid = sharedPreferences.getLong("userid", 0);
				myOrderPresenter.getMyOrderCollection(userid,orderstate,OrderType);
			}
		}).start();
	}

	private void initView() {
		dpay_listview  = (ListView) view.findViewById(R.id.dpay_list);
		refreshableView = (RefreshableView)view.findViewById(R.id.pull_to_layout);
		no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
					// The listener sleeps 2000 ms before starting the load, and finishRefreshing
					// runs as soon as init has started its thread, not when the data arrives.
					try {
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
		if(order != null){
			dpay_list = order.getData();
			this.order=order;
			// An empty order list sends message 1, which shows the empty image; a non-empty one
			// sends message 0, which builds the list.
			if(dpay_list.size() == 0){
				refreshHandler.sendEmptyMessage(1);
			}else{
				refreshHandler.sendEmptyMessage(0);
			}

		} else{
			Log.i("dpay_list","进来了");
			dpay_list = null;
			refreshHandler.sendEmptyMessage(0);
		}
	}

	public Handler refreshHandler = new Handler(){

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A new adapter is built for each message 0 and is given refreshHandler, so it can
				// post messages back here.
				acceptedAdapter= new  AcceptedAdapter(getActivity(),dpay_list,refreshHandler);
				dpay_listview.setAdapter(acceptedAdapter);
				acceptedAdapter.notifyDataSetChanged();
				no_data_img.setVisibility(View.GONE);
				dpay_listview.setVisibility(View.VISIBLE);
				break;
			case 1:
				no_data_img.setVisibility(View.VISIBLE);
				dpay_listview.setVisibility(View.GONE);
				break;
			// Message 3 reloads the orders.
			case 3:
				init();
			default:
				break;
			}
		};
	};

	@Override
	public void SureReviceGood(Success success) {

	}

	@Override
	public void onCheckedChange() {
		 init();
	}
}
