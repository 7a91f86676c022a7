/*
 * Shows one order's details. A background thread asks MyOrderDetailsPresenter for the order named
 * by Constant.ORDERIDS, using the user id saved in the "buyeraccount" preferences, and the
 * presenter hands the result back through getMyOderDetailsView. That callback stores the order and
 * its product list, then posts message 0 to refreshHandler. The handler fills the text views,
 * binds the item list, and chooses which payment and delivery views to show from
 * Constant.ORDERSTATE. A centred progress bar covers the screen from init until message 0 or 1 is
 * handled, and the phone and logistics buttons do nothing until the order has arrived.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.BuyerOrderDetailsAdapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import enty.BuyerOrderDetails;
import enty.OrderList;

import java.util.ArrayList;
import java.util.List;

import presenter.MyOrderDetailsPresenter;

import util.Constant;

import view.IMyOrderDetailsView;

import widget.NoScrollListView;

public class SellerOrderDetailsActivity extends Activity implements OnClickListener, IMyOrderDetailsView {

	/**
	 * 返回页面
	 */
	private LinearLayout buyerorder_details_back;

	/**
	 * 订单状态
	 */
	private TextView buyer_order_details_tx;

	/**
	 * 收货人姓名
	 */
	private TextView buyerorder_receiver_name;

	/**
	 * 收货人联系方式
	 */
	private TextView buyerorder_phone;

	/**
	 * 收货人地址
	 */
	private TextView buyerorder_address;

	/**
	 * 运费
	 */
	private TextView freight;

	/**
	 * 可抵扣余额
	 */
	private TextView deductible_balance;
	/**
	 * 支付交易号
	 */
	private TextView payment_transaction_number;
	/**
	 * 付款时间
	 */
	private TextView paytime;

	/**
	 * 总订单金额
	 */
	private TextView total_order_price;

	/**
	 * 订单编号
	 */
	private TextView orderno;

	/**
	 * 创建时间
	 */
	private TextView create_Time;
	/**
	 * 订单详情图片
	 */
	private RelativeLayout order_detail_pic;
	/**
	 * 店铺名称
	 */
	private TextView order_shop_name;

	/**
	 * 提醒发货
	 */
	private Button reminder_delivery;

	/**
	 * 查看物流
	 */
	private Button view_logistics;

	/**
	 * 订单详情列表
	 */
	private NoScrollListView buyer_order_details_list;

	/**
	 * 订单详情适配器
	 */
	private BuyerOrderDetailsAdapter buyerOrderDetailsAdapter;

	/**
	 * 联系对方
	 */
	private ImageButton btn_lx_duifang;

	/**
	 * 拨打收货人电话
	 */
	private ImageButton btn_phone;

	/**
	 * 
	 * 订单详情实体
	 */
	private BuyerOrderDetails buyerOrderDetails;

	/**
	 * 买家订单详情列表实体
	 */
	private List<OrderList> list = new ArrayList<OrderList>();

	/**
	 * 买家订单详情Presenter
	 */
	private MyOrderDetailsPresenter myOrderDetailsPresenter;

	/**
	 * 用户ID
	 */
	private long userid;

	/**
	 * 
	 * 等待进度条控件
	 * 
	 */
	private ProgressBar mProBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_order_details_activity);
		// initView must run after setContentView because it looks up every widget in this layout,
		// and implementsOnclick relies on the views initView has already found.
		initView();
		init();
		implementsOnclick();
	}

	/**
	 * 
	 * 初始化加载买家订单详情
	 */

	private void init() {
		myOrderDetailsPresenter = new MyOrderDetailsPresenter(this);
		// The bar is added before the request thread starts, and only refreshHandler hides it
		// again.
		createProgressBar();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Preferences are read on the worker thread; if "userid" was never saved, 0 is
				// passed to the presenter unchanged.
				SharedPreferences preferences = getSharedPreferences("buyeraccount", MODE_PRIVATE);
				userid = preferences.getLong("userid", 0);
				// The result comes back through getMyOderDetailsView and reaches the views only
				// after the handler message.
				myOrderDetailsPresenter.getMyOrderDetailsCollection(Constant.ORDERIDS, userid);
			}
		}).start();
	}

	/**
	 * 
	 * 点击事件
	 * 
	 */

	private void implementsOnclick() {
		// Only the back area and the logistics button route through this activity's onClick; the
		// phone and contact buttons get their own listeners in initView.
		buyerorder_details_back.setOnClickListener(this);
		view_logistics.setOnClickListener(this);
	}

	/**
	 * 
	 * 初始化控件
	 */

	private void initView() {
		buyerorder_details_back = (LinearLayout) findViewById(R.id.buyerorder_details_back);
		buyer_order_details_list = (NoScrollListView) findViewById(R.id.buyer_order_details_list);
		buyer_order_details_tx = (TextView) findViewById(R.id.buyer_order_details_tx);
		buyerorder_receiver_name = (TextView) findViewById(R.id.buyerorder_receiver_name);
		buyerorder_phone = (TextView) findViewById(R.id.buyerorder_phone);
		buyerorder_address = (TextView) findViewById(R.id.buyerorder_address);
		freight = (TextView) findViewById(R.id.freight);
		deductible_balance = (TextView) findViewById(R.id.deductible_balance);
		total_order_price = (TextView) findViewById(R.id.total_order_price);
		order_shop_name = (TextView) findViewById(R.id.order_shop_name);
		reminder_delivery = (Button) findViewById(R.id.reminder_delivery);
		view_logistics = (Button) findViewById(R.id.view_logistics);
		order_detail_pic = (RelativeLayout) findViewById(R.id.order_detail_pic);
		orderno = (TextView) findViewById(R.id.orderno);
		create_Time = (TextView) findViewById(R.id.create_Time);
		payment_transaction_number = (TextView) findViewById(R.id.payment_transaction_number);
		paytime = (TextView) findViewById(R.id.paytime);
		btn_lx_duifang = (ImageButton) findViewById(R.id.btn_lx_duifang);
		btn_phone = (ImageButton) findViewById(R.id.btn_phone);
		btn_lx_duifang.setBackgroundResource(R.mipmap.cont_bt_lxmj);
		btn_lx_duifang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		btn_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Before the order has loaded there is no number to dial, so the tap is ignored.
				if (buyerOrderDetails == null) {
					return;
				}
				// ACTION_DIAL opens the dialer with the receiver's number filled in, and the user
				// still has to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + buyerOrderDetails.getShip().getTelephone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});

	}

	/**
	 * 
	 * 点击事件的实现
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buyerorder_details_back:
			finish();
			break;

		case R.id.view_logistics:
			// Logistics needs the loaded order's ids, so the tap is ignored until the order
			// arrives.
			if (buyerOrderDetails == null) {
				break;
			}
			Intent intent = new Intent(this, PostalDetailActivity.class);
			Bundle bundle = new Bundle();
			// PostalDetailActivity receives a single comma-joined string of order id, ship name
			// and shipment number; for order 1001, ship name A and number 77 the extra is
			// "1001,A,77".
			bundle.putString("data", buyerOrderDetails.getOrderid() + "," + buyerOrderDetails.getShipname() + "," + buyerOrderDetails.getShipnumber());
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示订单详情
	 */
	@Override
	public void getMyOderDetailsView(BuyerOrderDetails orderDetails) {
		// A null result is ignored, so the progress bar stays up and nothing is filled in.
		if (orderDetails != null) {
			buyerOrderDetails = orderDetails;
			// The product list replaces the empty starting list and becomes the adapter's data on
			// the next refresh.
			list = buyerOrderDetails.getProduct().getList();
			// refreshHandler is created with the activity on the main thread, so the views are
			// updated there whichever thread delivers this callback.
			refreshHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 使用hadler进行异步刷新UI操作
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mProBar.setVisibility(View.GONE);
				// A new adapter is built on each refresh instead of reusing the old one, so it
				// always wraps the current list.
				buyerOrderDetailsAdapter = new BuyerOrderDetailsAdapter(SellerOrderDetailsActivity.this, list);
				buyer_order_details_list.setAdapter(buyerOrderDetailsAdapter);
				buyerOrderDetailsAdapter.notifyDataSetChanged();
				buyer_order_details_tx.setText(buyerOrderDetails.getOrderstatename());
				buyerorder_receiver_name.setText(buyerOrderDetails.getShip().getName());
				buyerorder_phone.setText(buyerOrderDetails.getShip().getTelephone());
				buyerorder_address.setText(buyerOrderDetails.getShip().getAddress());
				// Freight, deducted balance and total are shown exactly as returned, only prefixed
				// with the currency sign or a minus, with no rounding here.
				freight.setText("￥" + buyerOrderDetails.getFreeamount());
				deductible_balance.setText("-" + buyerOrderDetails.getFanamount());
				total_order_price.setText("￥" + buyerOrderDetails.getRealamount());
				order_shop_name.setText(buyerOrderDetails.getProduct().getShopname());
				orderno.setText("订单编号：" + buyerOrderDetails.getOrderid());
				create_Time.setText("创建时间：" + buyerOrderDetails.getOrderdate());
				// The layout is chosen from the shared Constant.ORDERSTATE, not from the state
				// name shown above; any state other than 1, 2, 3 or 5 leaves these views as the
				// layout declares them.
				switch (Constant.ORDERSTATE) {
				// State 1 has no payment yet, so the transaction number and pay time are hidden
				// and the remind-delivery button is shown.
				case 1:
					order_detail_pic.setBackgroundResource(R.mipmap.cont_pic_27);
					payment_transaction_number.setVisibility(View.GONE);
					paytime.setVisibility(View.GONE);
					reminder_delivery.setVisibility(View.VISIBLE);
					break;
				// State 2 keeps the layout's background picture and also hides the logistics
				// button.
				case 2:
					reminder_delivery.setVisibility(View.GONE);
					payment_transaction_number.setVisibility(View.VISIBLE);
					paytime.setVisibility(View.VISIBLE);
					// Concatenating a null gateway id would print "null", so only the label is
					// shown in that case.
					if (buyerOrderDetails.getGatewayorderid() != null) {
						payment_transaction_number.setText("支付交易号：" + buyerOrderDetails.getGatewayorderid());
					} else {
						payment_transaction_number.setText("支付交易号：");
					}
					paytime.setText("付款时间：" + buyerOrderDetails.getPaytime());
					view_logistics.setVisibility(View.GONE);
					break;
				// States 3 and 5 differ only in the background picture.
				case 3:
					order_detail_pic.setBackgroundResource(R.mipmap.cont_pic_26);
					payment_transaction_number.setVisibility(View.VISIBLE);
					paytime.setVisibility(View.VISIBLE);
					if (buyerOrderDetails.getGatewayorderid() != null) {
						payment_transaction_number.setText("支付交易号：" + buyerOrderDetails.getGatewayorderid());
					} else {
						payment_transaction_number.setText("支付交易号：");
					}
					paytime.setText("付款时间：" + buyerOrderDetails.getPaytime());
					reminder_delivery.setVisibility(View.GONE);
					break;
				case 5:
					order_detail_pic.setBackgroundResource(R.mipmap.cont_pic_06);
					payment_transaction_number.setVisibility(View.VISIBLE);
					paytime.setVisibility(View.VISIBLE);
					if (buyerOrderDetails.getGatewayorderid() != null) {
						payment_transaction_number.setText("支付交易号：" + buyerOrderDetails.getGatewayorderid());
					} else {
						payment_transaction_number.setText("支付交易号：");
					}
					paytime.setText("付款时间：" + buyerOrderDetails.getPaytime());
					reminder_delivery.setVisibility(View.GONE);
					break;
				}

				break;
			// Hides the progress bar and asks for a network connection; the request is not
			// retried.
			case 1:// 请连接网络

				mProBar.setVisibility(View.GONE);
				Toast.makeText(SellerOrderDetailsActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
		}
	};

	private void createProgressBar() {
		// android.R.id.content is the FrameLayout that holds the activity's layout, so the bar is
		// drawn centred on top of it.
		FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		mProBar = new ProgressBar(this);
		mProBar.setLayoutParams(layoutParams);
		mProBar.setVisibility(View.VISIBLE);
		layout.addView(mProBar);
	}
}
