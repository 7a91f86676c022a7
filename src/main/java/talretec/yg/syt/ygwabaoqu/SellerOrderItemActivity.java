/*
 * Lets a seller change the price of each item in one order, or the order's freight, from a list of
 * editable rows. The rows do not call the server themselves. Their buttons pack the ids and the
 * parsed amount into a ModifyModel and send message 1 or 2 to the activity's handler, which starts
 * a worker thread calling SellerOrderItemParsenter. The presenter answers through GetOrderItems,
 * EditPrice and EditFreight; these store the result in a field and post message 3, 4 or 0, so the
 * handler updates views on the main thread. A successful edit closes the screen with RESULT_OK,
 * and the back area closes it with result code 2.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import enty.Success;
import enty.seller.OrderItemEntity;

import java.util.List;

import presenter.Seller.SellerOrderItemParsenter;

import util.LoginCheck;

import view.seller.IOrderItemView;

/**
 * 订单信息
 */
public class SellerOrderItemActivity extends SellerBase2Activity implements IOrderItemView {

	// 改价
	private static final int MODIFY_PRICE_CODE = 1;
	// 改运费
	private static final int MODIFY_FREIGHT_CODE = 2;

	private ListView listview;

	/**
	 * Built with the activity on the main thread, so every case here runs on the main thread even
	 * when a worker posted the message.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MODIFY_PRICE_CODE:// 改价

				// The row's listener put a ModifyModel in msg.obj; a price change sends its order
				// item id and signed amount together with the logged-in user name.
				ModifyModel m = (ModifyModel) msg.obj;
				ModifyPrice(m.getOrderItemId(), m.getPrice(), UserName);
				break;
			case MODIFY_FREIGHT_CODE:// 改运费

				m = (ModifyModel) msg.obj;
				// Freight is changed per order, so only the order id and the freight amount are
				// sent.
				ModifyFreight(m.getOrderId(), m.getFreight());
				break;
			case SUCCESS_GET_DATA:
				Log.i("view", "view");
				orderItemAdapter = new OrderItemAdapter(SellerOrderItemActivity.this, list, handler);
				listview.setAdapter(orderItemAdapter);
				orderItemAdapter.notifyDataSetChanged();
				break;
			case SUCCESS_DATA:

				// EditPrice or EditFreight stored success just before posting this message. The
				// server's message is shown either way, and only a successful answer closes the
				// screen.
				if (success.isSuccess()) {
					Toast.makeText(SellerOrderItemActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(SellerOrderItemActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
				}

				break;
			// Reached for an empty item list or a null edit result; the user stays on the screen.
			case FALIURE_DATA:
				Toast.makeText(SellerOrderItemActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}

	};
	/**
	 * The message codes (0 failure, 1 price edit, 2 freight edit, 3 items loaded, 4 edit answered)
	 * must stay distinct because the single handler switches on all of them.
	 */
	private static final int SUCCESS_GET_DATA = 3;
	private static final int SUCCESS_DATA = 4;
	private static final int FALIURE_DATA = 0;

	private List<OrderItemEntity> list;
	private OrderItemAdapter orderItemAdapter;
	/**
	 * OrderID comes from the intent and ShopID from the login data; both are set in onCreate
	 * before the load thread reads them.
	 */
	private long OrderID;
	private long ShopID;

	private String UserName;

	private Success success;

	private SellerOrderItemParsenter sellerOrderItemParsenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the inherited header_title and layout_back
		// are used only after that call returns.
		setContentView(R.layout.modify_price_view);
		super.onCreate(savedInstanceState);
		header_title.setText("订单改价");
		Bundle bundle = getIntent().getExtras();
		// The "orderid" extra must be a decimal string; a missing value becomes the text "null"
		// and Long.valueOf throws NumberFormatException.
		OrderID = Long.valueOf(bundle.getString("orderid") + "");

		LoginCheck loginCheck = new LoginCheck(this);
		// LoginCheck's shop id goes through its text form, so it must print as a whole number to
		// parse.
		ShopID = Long.valueOf(loginCheck.GetShopID() + "");
		UserName = loginCheck.GetUserName();

		listview = (ListView) findViewById(R.id.listview);

		layout_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Leaving through the back area reports result code 2, distinct from the RESULT_OK
				// set after a successful edit.
				setResult(2);
				finish();
			}
		});
		GetData();
	}

	/**
	 * 获取订单商品列表
	 */
	private void GetData() {

		// The presenter is created lazily and shared by the load path and both edit paths.
		if (sellerOrderItemParsenter == null)
			sellerOrderItemParsenter = new SellerOrderItemParsenter(this);

		// Each request gets its own thread, so two quick edits can run at once and their answers
		// can reach the handler in either order.
		new Thread() {
			public void run() {
				sellerOrderItemParsenter.GetOrderItems(OrderID, ShopID);
			};
		}.start();
	}

	/**
	 * 改价
	 */
	private void ModifyPrice(final long orderItemId, final double discountAmount, final String UserName) {

		if (sellerOrderItemParsenter == null)
			sellerOrderItemParsenter = new SellerOrderItemParsenter(this);

		new Thread() {
			public void run() {
				sellerOrderItemParsenter.EditPrice(orderItemId, discountAmount, UserName);
			};
		}.start();
	}

	/**
	 * 改运费
	 */
	private void ModifyFreight(final long orderId, final double frieght) {

		if (sellerOrderItemParsenter == null)
			sellerOrderItemParsenter = new SellerOrderItemParsenter(this);

		new Thread() {
			public void run() {
				sellerOrderItemParsenter.EditFreight(orderId, frieght);
			};
		}.start();
	}

	@Override
	public void GetOrderItems(List<OrderItemEntity> list) {
		// An empty list is reported as a load failure, and the list view stays unfilled.
		if (list.size() != 0) {
			this.list = list;
			handler.sendEmptyMessage(SUCCESS_GET_DATA);
		} else {
			handler.sendEmptyMessage(FALIURE_DATA);
		}

	}

	@Override
	public void EditPrice(Success success) {
		// A null answer counts as failure; otherwise the shared success field is written before
		// the message is posted, because the handler reads it from that field.
		if (success != null) {
			this.success = success;
			handler.sendEmptyMessage(SUCCESS_DATA);
		} else {
			handler.sendEmptyMessage(FALIURE_DATA);
		}

	}

	@Override
	public void EditFreight(Success success) {
		if (success != null) {
			this.success = success;
			handler.sendEmptyMessage(SUCCESS_DATA);
		} else {
			handler.sendEmptyMessage(FALIURE_DATA);
		}

	}

	class OrderItemAdapter extends BaseAdapter {

		private List<OrderItemEntity> list;
		private Context context;
		private Handler handler;

		public OrderItemAdapter(Context context, List<OrderItemEntity> list, Handler handler) {
			this.context = context;
			this.list = list;
			this.handler = handler;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// Rows are recycled: a new row is inflated, and its views cached in a ViewHolder tag,
			// only when no row is passed in.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.modify_price_adapter, null);

				viewHolder = new ViewHolder();

				viewHolder.product_name_text = (TextView) convertView.findViewById(R.id.product_name_text);
				viewHolder.edit_modify_text = (EditText) convertView.findViewById(R.id.edit_modify_text);
				viewHolder.edit_freight_text = (EditText) convertView.findViewById(R.id.edit_freight_text);
				viewHolder.btn_modify_price = (Button) convertView.findViewById(R.id.btn_modify_price);
				viewHolder.btn_modify_freight = (Button) convertView.findViewById(R.id.btn_modify_freight);
				viewHolder.lb_price = (TextView) convertView.findViewById(R.id.lb_price);
				viewHolder.lb_freight = (TextView) convertView.findViewById(R.id.lb_freight);
				viewHolder.spinner4 = (Spinner) convertView.findViewById(R.id.spinner4);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.product_name_text.setText(list.get(position).getProductName());
			viewHolder.lb_price.setText("单价：￥" + list.get(position).getProductTotalPrice());
			viewHolder.lb_freight.setText("邮费：￥" + list.get(position).getFreight());

			// Listeners are set again on every bind, replacing those left from a recycled row's
			// previous position, and they capture this row's holder and position p.
			final ViewHolder holder = viewHolder;
			final int p = position;
			viewHolder.btn_modify_price.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message ms = Message.obtain();
					ms.what = MODIFY_PRICE_CODE;
					ModifyModel m = new ModifyModel();
					m.setOrderId(list.get(p).getOrderId());
					m.setOrderItemId(list.get(p).getOrderItemId());
					try {
						// 下拉框第二项表示减价
						long lk = holder.spinner4.getSelectedItemId();
						// Empty or non-numeric text throws NumberFormatException, which is caught
						// below; a toast is shown and no message is sent.
						double LastMoney = Double.valueOf(Double.valueOf(holder.edit_modify_text.getText() + "").doubleValue());
						if (lk == 1)
							LastMoney = -LastMoney;
						m.setPrice(LastMoney);
					} catch (Exception e) {
						Toast.makeText(context, "请输入正确的金额", Toast.LENGTH_SHORT).show();
						return;
					}

					ms.obj = m;
					handler.sendMessage(ms);

				}
			});

			viewHolder.btn_modify_freight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message ms = Message.obtain();
					ms.what = MODIFY_FREIGHT_CODE;
					ModifyModel m = new ModifyModel();
					m.setOrderId(list.get(p).getOrderId());
					m.setOrderItemId(list.get(p).getOrderItemId());
					try {
						// Freight is sent unsigned, as typed, and bad text is handled the same way
						// as for the price.
						m.setFreight(Double.valueOf(holder.edit_freight_text.getText() + ""));
					} catch (Exception e) {
						Toast.makeText(context, "请输入正确的金额", Toast.LENGTH_SHORT).show();
						return;
					}

					ms.obj = m;
					handler.sendMessage(ms);
				}
			});
			return convertView;

		}

		private class ViewHolder {

			private TextView product_name_text;
			private EditText edit_modify_text;
			private EditText edit_freight_text;
			private Button btn_modify_price;
			private Button btn_modify_freight;
			private TextView lb_price;
			private TextView lb_freight;
			Spinner spinner4;
		}
	}

	/**
	 * Carries one row's ids and amounts from the adapter to the handler in Message.obj. Price
	 * messages read OrderItemId and Price; freight messages read OrderId and Freight.
	 */
	private class ModifyModel {
		private long OrderItemId;
		private long OrderId;
		private double Price;
		private double Freight;

		public long getOrderItemId() {
			return OrderItemId;
		}

		public void setOrderItemId(long orderItemId) {
			OrderItemId = orderItemId;
		}

		public long getOrderId() {
			return OrderId;
		}

		public void setOrderId(long orderId) {
			OrderId = orderId;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			Price = price;
		}

		public double getFreight() {
			return Freight;
		}

		public void setFreight(double freight) {
			Freight = freight;
		}

	}
}
