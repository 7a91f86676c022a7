/*
 * Shows the order confirmation screen for a cart. It lets the buyer pick an address, invoice,
 * coupon, points and balance, then submits the order. onCreate reads the cart id and optional
 * third-party item fields from the intent, then init asks SubmitOrderPresenter on a background
 * thread for the order details. The presenter answers through the ISubmitOrderView callbacks,
 * which store the result and post a message to refreshHandler so the views are filled on the main
 * thread. Picker screens return through onActivityResult and set the address id, invoice fields
 * and coupon id that the submit button later hands to the presenter; a successful submit opens
 * PaymentOrderActivity and finishes this screen.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.MakeSureOrderAdapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.Listlist;
import enty.ReciveAddress;
import enty.SubmitOrderDetails;
import enty.SubmitOrders;
import enty.Success;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import presenter.SubmitOrderPresenter;

import util.Constant;

import view.ISubmitOrderView;

import widget.NoScrollGridView;

/**
 * 确认订单（确定购买）
 */
public class MakeSureOrderActivity extends BaseActivity implements View.OnClickListener, ISubmitOrderView{
	
	private LinearLayout makesure_order_back;
	
	private RelativeLayout getAddress;//选择地址
	private TextView nodefault_address; 
	private ImageView ic_back;
	
	private ImageView makesure_position;
	private LinearLayout makesure_addressinfo;
	private TextView makesure_name;
	private TextView makesure_phone;
	private TextView makesure_address;
	
	
	private RelativeLayout buying_patterns;//购买方式
	private TextView buying_patterns_tx;
	
	private RelativeLayout in_distribution;//配送方式
	private TextView in_distribution_tx;
	
	private RelativeLayout the_invoice_row;//发票
	private TextView the_delivery_time_tx;
	
	private RelativeLayout using_integral;//使用积分
	private RelativeLayout inregral_text_layout;
	private TextView canuse_integral;
	private CheckBox using_integral_check;
	
	private RelativeLayout store_coupons;//使用红包，优惠券
	private TextView store_coupons_tx;
	private CheckBox store_coupons_check;
	
	private RelativeLayout use_the_balance;//使用余额（预存款)
	private TextView use_the_balance_tx;
	private CheckBox use_the_balance_check;
	
	private TextView combined;//合计

	private Button make_sure;
	
	private NoScrollGridView makesure_order_list;
	
	//选择优惠券
	private TextView coupon_text;
	
	//使用的积分数量
	private EditText integral_text;
	/**
	 * Points to spend, parsed from integral_text on submit; it keeps its last value when the box
	 * is empty.
	 */
	private int integral;
	
	private MakeSureOrderAdapter makeSureOrderAdapter;
	
	private SubmitOrderPresenter submitOrderPresenter;
	
	
	/*存放类的对象*/
	private SubmitOrderDetails submitOrderDetails;//查询类的对象
	private SubmitOrders submitOrders;//提交订单的类
	private Success success;//移除购物车
	
	private String cartid;//要购买的购物车id
	/**
	 * Zero means no address is chosen, and the submit button refuses to send while it is zero; it
	 * is set from the default address in the loaded details or from the address picker.
	 */
	private long recieveaddressid;//收货地址id
	
	/**
	 * Read from SharedPreferences on the loading thread in init, defaulting to 0 when absent.
	 */
	private long userid;
	/**
	 * Holds the account balance from the details truncated to an int, e.g. 25.80 becomes 25; it is
	 * sent as the balance argument only when a coupon is chosen and the balance box is ticked.
	 */
	private int balancetype;//余额支付方式
	/**
	 * Request code of the last picker started: 0 invoice, 1 coupon, 2 address; onActivityResult
	 * switches on the same values.
	 */
	private int RequestCode;
	
	private int status;
	
	/**
	 * Eid, Etype and Price come from the intent; a non-zero Eid makes leaving the screen delete
	 * the cart, and a non-zero Etype replaces shown prices and the total with Price.
	 */
	private int Eid = 0;
	private int Etype = 0;
	private double Price =0.0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makesure_order_activity);
		
		initView();
		// The extras must be present because getString is called on them directly; getInt and
		// getDouble give 0 when a key is missing.
		Bundle bd = getIntent().getExtras();
		cartid = bd.getString("cartid");
		try {
			 Eid = bd.getInt("eid");
			 Etype = bd.getInt("etype");
			 Price=bd.getDouble("price");
		} catch (Exception e) {
		}
		
		// init must run after cartid is set, because the background query uses it.
		init();
		/*交互事件*/
		implementsOnclick();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**事件监听*/
	private void implementsOnclick(){
		makesure_order_back.setOnClickListener(this);
		
		getAddress.setOnClickListener(this);
		
		buying_patterns.setOnClickListener(this);
		in_distribution.setOnClickListener(this);
		the_invoice_row.setOnClickListener(this);
		using_integral.setOnClickListener(this);
		using_integral_check.setOnClickListener(this);
		store_coupons.setOnClickListener(this);
		use_the_balance.setOnClickListener(this);
		use_the_balance_check.setOnClickListener(this);
		
		make_sure.setOnClickListener(this);
	}
	
	/**离开页面时删除第三方商品生成的购物车*/
	private void Delete3RdCartbag(){
		// Only a cart that came with a non-zero eid is deleted; otherwise no request is sent.
		if(Eid!=0){
			AsyncHttpClient client=new AsyncHttpClient();
			// DELETE request on the products endpoint with the cart and user ids as query
			// parameters, authorized with the stored token type and access token.
			String url = Constant.IP + "/api/v1/Products?cartid="+cartid+"&userid="+userid;
			client.addHeader("Authorization", Constant.TOKEN_TYPE+" "+Constant.ACCESS_TOKEN);
			client.delete(url, new AsyncHttpResponseHandler(){
	
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str=new String(responseBody);
				// The parsed reply is kept in success, and what 1 is posted to handler.
				success = JSON.parseObject(str, Success.class);
				handler.sendEmptyMessage(1);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
			}});
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key deletes the third-party cart first, then the default handling runs through
		// super.
		case KeyEvent.KEYCODE_BACK:
			Delete3RdCartbag();
			break;
		}
		return  super.onKeyDown(keyCode, event);
	}
	/**
	 * 初始化所有控件
	 */
	private void initView(){
		/**返回*/
		makesure_order_back = (LinearLayout) findViewById(R.id.makesure_order_back);
		/**选择地址*/
		getAddress = (RelativeLayout) findViewById(R.id.getAddress);
		inregral_text_layout=(RelativeLayout)findViewById(R.id.integral_text_layout);
		nodefault_address = (TextView) findViewById(R.id.nodefault_address);
		ic_back = (ImageView) findViewById(R.id.ic_back);
		
		/**收货地址信息*/
		makesure_position = (ImageView) findViewById(R.id.makesure_position);
		makesure_addressinfo = (LinearLayout) findViewById(R.id.makesure_addressinfo);
		makesure_name = (TextView) findViewById(R.id.makesure_name);
		makesure_phone = (TextView) findViewById(R.id.makesure_phone);
		makesure_address = (TextView) findViewById(R.id.makesure_address);
		
		/**购买方式*/
		buying_patterns = (RelativeLayout) findViewById(R.id.buying_patterns);
		buying_patterns_tx = (TextView) findViewById(R.id.buying_patterns_tx);
		
		/**配送方式*/
		in_distribution = (RelativeLayout) findViewById(R.id.in_distribution);
		in_distribution_tx = (TextView) findViewById(R.id.in_distribution_tx);
		
		/**发票*/
		the_invoice_row = (RelativeLayout) findViewById(R.id.the_invoice_row);
		the_delivery_time_tx = (TextView) findViewById(R.id.the_delivery_time_tx);
		/**使用积分*/
		using_integral = (RelativeLayout) findViewById(R.id.using_integral);
		canuse_integral = (TextView) findViewById(R.id.canuse_integral);
		using_integral_check = (CheckBox) findViewById(R.id.using_integral_check);
		
		/**使用红包，优惠券（店铺）*/
		store_coupons = (RelativeLayout) findViewById(R.id.store_coupons);
		store_coupons_tx = (TextView) findViewById(R.id.store_coupons_tx);
		
		//使用余额
		use_the_balance = (RelativeLayout) findViewById(R.id.use_the_balance);
		use_the_balance_tx = (TextView) findViewById(R.id.use_the_balance_tx);
		use_the_balance_check = (CheckBox) findViewById(R.id.use_the_balance_check);
		
		/**合计*/
		combined = (TextView) findViewById(R.id.combined);
		
		
		
		//确定信息并提交
		make_sure =(Button) findViewById(R.id.make_sure);

		/**确定要购买的商品信息*/
		makesure_order_list = (NoScrollGridView) findViewById(R.id.makesure_order_list);
		
		coupon_text=(TextView)findViewById(R.id.coupon_text);
		
		integral_text=(EditText)findViewById(R.id.integral_text);
	}
	
	/**初始化数据*/
	private void init(){
		// The presenter gets this view so its answers reach toGetSubmitOrderDetailsView and
		// toSubmitOrderView.
		submitOrderPresenter = new SubmitOrderPresenter((ISubmitOrderView)this);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Preferences are read and the query runs off the main thread; userid is assigned
				// here, before the query that needs it.
				SharedPreferences sp = getSharedPreferences("buyeraccount", MODE_PRIVATE);
				userid = sp.getLong("userid", 0);
				
				//查询要提交的数据
				submitOrderPresenter.getSubmitOrderDetailsCollection(userid,cartid);
			}
		}).start();
		

		
	}


	
	/**
	 * Comma-joined order ids, appended to when a submit succeeds.
	 */
	String orderids;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.makesure_order_back://返回
			// The back row also deletes the third-party cart before closing.
			Delete3RdCartbag();
			finish();
			break;

		case R.id.getAddress://选择地址
			Intent addressintent = new Intent(MakeSureOrderActivity.this,ReciveAddressActivity.class);
			// The address screen gets type 1; the chosen ReciveAddress comes back under obj with
			// request code 2.
			addressintent.putExtra("type", "1");
			RequestCode = 2;
			startActivityForResult(addressintent,RequestCode);
			break;
		case R.id.the_invoice_row://发票
			RequestCode = 0;
			Intent intent2 = new Intent(this,InvoiceOrderActivity.class);
			startActivityForResult(intent2,RequestCode);
			
			break;
		case R.id.using_integral_check://使用积分
			
			// Ticking the points box shows the input row; submit reads the input only while this
			// box is ticked.
			if(using_integral_check.isChecked()){
				inregral_text_layout.setVisibility(View.VISIBLE);
			}else{
				inregral_text_layout.setVisibility(View.GONE);
			}
			break;
			
		case R.id.store_coupons://使用优惠券
			// Ignored until the details have loaded; with no coupons a toast is shown instead of
			// opening the picker.
			if(submitOrderDetails == null) break;
			if(submitOrderDetails.getCouponlist().size()!=0){
				RequestCode=1;
				Intent intent_coupon=new Intent(this,CouponActivity.class);
				Bundle bd=new Bundle();
				bd.putSerializable("couponlist", (Serializable)submitOrderDetails.getCouponlist());
				intent_coupon.putExtras(bd);
				startActivityForResult(intent_coupon, RequestCode);				
			}else{
				Toast.makeText(MakeSureOrderActivity.this, "无可用优惠券", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.make_sure://确定提交信息
			if (recieveaddressid != 0) {
				if (using_integral_check.isChecked()) {//判断是否使用积分
					// Empty text keeps integral unchanged; non-numeric text shows a toast and the
					// break ends the submit.
					if ((integral_text.getText()+"") != null && !"".equals(integral_text.getText()+"")) {
						try {
							integral = Integer.valueOf(integral_text.getText()+"");
						} catch (NumberFormatException e) {
							Toast.makeText(MakeSureOrderActivity.this, "请输入正确的积分", Toast.LENGTH_SHORT).show();
							break;
						}
					}
					
					// Without a coupon the balance argument is 0; with one, balancetype is sent
					// only if the balance box is ticked, e.g. coupon chosen, box ticked, balance
					// 25.80 sends 25.
					if(CouponId.equals("")){
						submitOrderPresenter.toSubmitOrderCollection(userid, cartid, recieveaddressid, CouponId, InvoiceType,
								InvoiceTitle, InvoiceContent, "", integral, 0,Etype,Eid,Price);
					    
					}else if(!CouponId.equals("")){
						submitOrderPresenter.toSubmitOrderCollection(userid, cartid, recieveaddressid, CouponId, InvoiceType,
								InvoiceTitle, InvoiceContent, "", integral, use_the_balance_check.isChecked() ? balancetype : 0,Etype,Eid,Price);
					}
				}
				else {
					// With points unused this sends null for that string argument, 0 points and 0
					// balance.
					submitOrderPresenter.toSubmitOrderCollection(userid, cartid, recieveaddressid,CouponId, InvoiceType, InvoiceTitle, InvoiceContent, null, 0,
							0,Etype,Eid,Price);
				}
			}else {
				Toast.makeText(MakeSureOrderActivity.this, "请选择地址", Toast.LENGTH_SHORT).show(); 
			}
			break;

		default:
			break;
		}
	}
	
	
	
	/**
	 * Invoice and coupon state filled by onActivityResult; the defaults mean no invoice and no
	 * coupon.
	 */
	private int InvoiceType = 0;  //发票类型
	private String InvoiceTitle = ""; //发票抬头
	private String InvoiceContent = ""; //发票内容
	private String CouponId = ""; //选择的优惠券
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker leaves all state unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:	
				// The invoice screen returns a comma list: need flag, kind flag, then optional
				// title and content. E.g. "1,1,T,C" gives type 2, label 纸质发票-单位-T, title T and
				// content C.
				String Str = data.getExtras().getString("invoice");
				String[] arr = Str.split(",");
				String textValue = "";
				
				if (arr[0].equals("0")) {  //不开发票
					textValue += "不需要发票";
					InvoiceType = 0;
				}
				else {				  //开发票
					textValue += "纸质发票";
					InvoiceType = 2;
				}
		
				if (arr[1].equals("0")) {  //个人发票
					textValue += "-个人";
				}
				else {
					textValue += "-单位";
				}
				
				if (arr.length >= 3) {
					textValue += "-" + arr[2];
					InvoiceTitle = arr[2];
					InvoiceContent = arr.length > 3 ? arr[3] : "";
				}
				
				the_delivery_time_tx.setText(textValue);
				break;
			case 1://优惠卷
				String couponid = data.getExtras().getString("couponid");
				CouponId=couponid;
				// couponid must have at least two comma parts; the second part is shown while the
				// whole string is sent as the coupon id.
				coupon_text.setText(couponid.split(",")[1]);
			  break;	
			case 2: //选择地址
				Log.i("address", "ada");
				// Replaces the address id and swaps the no-address hint for the address details.
				ReciveAddress address = (ReciveAddress) data.getSerializableExtra("obj");
				recieveaddressid = address.getShipid();
				nodefault_address.setVisibility(View.GONE);
				ic_back.setVisibility(View.GONE);
				makesure_position.setVisibility(View.VISIBLE);
				makesure_addressinfo.setVisibility(View.VISIBLE);
				makesure_name.setText("收货人：" + address.getName());
				
				makesure_phone.setText(address.getTelephone());
				makesure_address.setText("收货地址：" + address.getAddress());
				
				break;	
			}
		}
	}
	
	/**
	 * Receives the message posted after the third-party cart delete.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				break;

			}
		}
	};
	
	/**
	 * Runs on the main thread; presenter callbacks post 0 for loaded details, 1 for a failed
	 * request and 2 for a submit result.
	 */
	private Handler refreshHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0://显示需要購買的数据
				// A default shipping address shows its details; without one the hint and arrow are
				// shown instead.
				if (submitOrderDetails.getShipmodel()!=null) {
					nodefault_address.setVisibility(View.GONE);
					ic_back.setVisibility(View.GONE);
					makesure_position.setVisibility(View.VISIBLE);
					makesure_addressinfo.setVisibility(View.VISIBLE);
					makesure_name.setText("收货人："+submitOrderDetails.getShipmodel().getName());
					makesure_phone.setText(submitOrderDetails.getShipmodel().getTelephone());
					makesure_address.setText("收货地址："+submitOrderDetails.getShipmodel().getAddress());
		        }else {
		        	nodefault_address.setVisibility(View.VISIBLE);
					ic_back.setVisibility(View.VISIBLE);
					makesure_position.setVisibility(View.GONE);
					makesure_addressinfo.setVisibility(View.GONE);
				}
				
				List<enty.List> list_addr = new ArrayList<enty.List>();
				List<Listlist> list2 = new ArrayList<Listlist>();
				for (enty.List list : submitOrderDetails.getCart().getList()) {
					// For third-party items Price is rounded to a whole number and written as both
					// the group amount and each item's price, e.g. Price 12.6 gives 13.
					if(Etype!=0){
						list2 = new ArrayList<Listlist>();
						long price=Math.round(Price);
						list.setAmount(price);
						for(int i=0;i<list.getList().size();i++){
							Listlist listlist=(Listlist) list.getList().get(i);
							listlist.setPrice(price);
							list2.add(listlist);
						}
						list.setList(list2);
						list_addr.add(list);
					}else{
						list_addr.add(list);
					}
				}
				
				// A new adapter is built on each load from the possibly repriced groups.
				makeSureOrderAdapter = new MakeSureOrderAdapter(MakeSureOrderActivity.this, list_addr);
				/**设置适配器*/
				makesure_order_list.setAdapter(makeSureOrderAdapter);
				makeSureOrderAdapter.notifyDataSetChanged();
				
				/**积分*/
				canuse_integral.setText(submitOrderDetails.getIntegralmodel().getIntegral()+"");
				
				/**优惠券*/
				if(submitOrderDetails.getCouponlist().size()==0){
					store_coupons_tx.setText("店铺优惠劵（无可用劵）");
				}else{
					store_coupons_tx.setText("店铺优惠劵（"+submitOrderDetails.getCouponlist().size()+"）");				
				}
				
				/**余额*/
				use_the_balance_tx.setText("￥"+submitOrderDetails.getCapitalmodel().getBalance());
				
				/**合计*/
				if(Etype!=0)
				{
					combined.setText("￥"+Price);
				}else{
					combined.setText("￥"+submitOrderDetails.getCart().getAmount());
				}
				break;
				
			case 1://连接网络错误
				Toast.makeText(MakeSureOrderActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
				break;
				
			case 2:	//提交订单
				if (submitOrders.isSuccess()) {		
					
					Intent intent = new Intent(MakeSureOrderActivity.this,PaymentOrderActivity.class);
					long[] ordersids = submitOrders.getOrderids();
					for (int i = 0; i < submitOrders.getOrderids().length; i++) {
						long oo = ordersids[i];
						orderids += oo + ",";
					}
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("obj", submitOrders);
					intent.putExtras(bundle);
					// Sets the shared SUREORDER flag to 1 before opening payment; submitOrders
					// travels in the bundle under obj.
					Constant.SUREORDER = 1;
					startActivity(intent);
					
					Toast.makeText(MakeSureOrderActivity.this, "提交订单成功！", Toast.LENGTH_SHORT).show();
					
					finish();
				} else {
					Toast.makeText(MakeSureOrderActivity.this, submitOrders.getMsg(), Toast.LENGTH_SHORT).show();
				}			
				break;
			}
		};
	};

	@Override
	public void toSubmitOrderView(SubmitOrders submitOrders) {
		// A null result counts as a failed request and leads to the network toast.
		if (submitOrders != null) {
			this.submitOrders = submitOrders;
			refreshHandler.sendEmptyMessage(2);
		} else {
			refreshHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void toGetSubmitOrderDetailsView(
			SubmitOrderDetails submitOrderDetails) {
		if (submitOrderDetails != null) {
			this.submitOrderDetails = submitOrderDetails;
			
			// A default address supplies the first address id; without one it stays 0, so submit
			// asks the buyer to choose one.
			if(submitOrderDetails.getShipmodel() == null){
				recieveaddressid = 0;
			}else{
			    recieveaddressid = submitOrderDetails.getShipmodel().getShipid();
			}
			
			balancetype = (int) submitOrderDetails.getCapitalmodel().getBalance();
			
			refreshHandler.sendEmptyMessage(0);
		} else {
			refreshHandler.sendEmptyMessage(1);
		}
		
	}

}
