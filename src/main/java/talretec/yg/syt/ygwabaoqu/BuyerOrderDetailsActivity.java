/*
 * Loads one order's details and shows its items, receiver, amounts and payment data. init creates
 * the presenter and a centered progress bar. A background thread then reads the user id from the
 * "buyeraccount" preferences and requests the details for Constant.ORDERIDS. The presenter replies
 * through getMyOderDetailsView, which stores the result and posts message 0 (data) or 1 (failure)
 * to refreshHandler. refreshHandler then fills the views on the main thread and hides the progress
 * bar. Constant.ORDERSTATE, not a field of the loaded details, chooses the banner, the payment
 * lines and the buttons. The logistics button forwards shipping data to PostalDetailActivity.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.BuyerOrderDetailsAdapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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

public class BuyerOrderDetailsActivity extends Activity implements View.OnClickListener,IMyOrderDetailsView {
    private NoScrollListView buyer_order_details_list;
    private TextView buyer_order_details_tx;
    private TextView buyerorder_receiver_name;
    private TextView buyerorder_phone;
    private TextView buyerorder_address;
    private TextView freight;
    private TextView deductible_balance;
    private TextView total_order_price;
    private TextView order_shop_name;
    private Button reminder_delivery;
    private Button view_logistics;
    private ProgressBar mProBar;
    private RelativeLayout order_detail_pic;
    private MyOrderDetailsPresenter myOrderDetailsPresenter;
    private long userid;
    private TextView orderno,create_Time,payment_transaction_number,paytime;
    private BuyerOrderDetails buyerOrderDetails;
    private BuyerOrderDetailsAdapter buyerOrderDetailsAdapter;
    /**
     * The list starts empty and is replaced by the product list from the loaded details.
     */
    private List<OrderList> list = new ArrayList<OrderList>();
    private LinearLayout buyerorder_details_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyer_order_details_activity);
        initView();
        init();
        implementsOnclick();
    }

    private void init() {
        // The presenter must exist before the thread below uses it.
        myOrderDetailsPresenter = new MyOrderDetailsPresenter(BuyerOrderDetailsActivity.this);
        createProgressBar();
        // The preference read and the request run off the main thread. The answer is sent back
        // through refreshHandler rather than touching views directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("buyeraccount",MODE_PRIVATE);
                // If no user id has been stored, 0 is sent as the user id.
                userid = sharedPreferences.getLong("userid",0);
                myOrderDetailsPresenter.getMyOrderDetailsCollection(Constant.ORDERIDS,userid);
            }
        }).start();
    }

    private void implementsOnclick() {
        buyerorder_details_back.setOnClickListener(this);
        view_logistics.setOnClickListener(this);
    }
    private void initView() {

        buyerorder_details_back=(LinearLayout)findViewById(R.id.buyerorder_details_back);
        buyer_order_details_list = (NoScrollListView) findViewById(R.id.buyer_order_details_list);
        buyer_order_details_tx = (TextView) findViewById(R.id.buyer_order_details_tx);
        buyerorder_receiver_name =(TextView)findViewById(R.id.buyerorder_receiver_name);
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buyerorder_details_back:
                finish();
                break;
            case R.id.view_logistics:
                // Clicks that arrive before the details have loaded are ignored, because the data
                // string below needs them.
                if (buyerOrderDetails == null) {
                    break;
                }
                Intent intent = new Intent(this, PostalDetailActivity.class);
                Bundle bundle = new Bundle();
                // The receiver gets a single comma-joined string in the order
                // orderid,shipname,shipnumber. It must split on commas, so a comma inside the ship
                // name would shift the fields.
                bundle.putString("data",buyerOrderDetails.getOrderid()+","+buyerOrderDetails.getShipname()+","+buyerOrderDetails.getShipnumber());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
    /**
     * The handler is created with the activity, so it runs on the main thread and can update views
     * posted from the request callback.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    mProBar.setVisibility(View.GONE);
                    // A new adapter is built on the current list each time, so the product list
                    // shown is the one just loaded.
                    buyerOrderDetailsAdapter = new BuyerOrderDetailsAdapter(BuyerOrderDetailsActivity.this,list);
                    buyer_order_details_list.setAdapter(buyerOrderDetailsAdapter);
                    buyerOrderDetailsAdapter.notifyDataSetChanged();
                    // Receiver, shop name and products all come from nested objects, so getShip
                    // and getProduct must be non-null for this to succeed.
                    buyer_order_details_tx.setText(buyerOrderDetails.getOrderstatename());
                    buyerorder_receiver_name.setText(buyerOrderDetails.getShip().getName());
                    buyerorder_phone.setText(buyerOrderDetails.getShip().getTelephone());
                    buyerorder_address.setText(buyerOrderDetails.getShip().getAddress());
                    freight.setText("￥"+buyerOrderDetails.getFreeamount());
                    // The returned amount is shown with a minus sign because it is deducted from
                    // the total.
                    deductible_balance.setText("-"+buyerOrderDetails.getFanamount());
                    total_order_price.setText("￥"+buyerOrderDetails.getRealamount());
                    order_shop_name.setText(buyerOrderDetails.getProduct().getShopname());
                    orderno.setText("订单编号："+buyerOrderDetails.getOrderid());
                    create_Time.setText("创建时间："+buyerOrderDetails.getOrderdate());
                    // State 1 hides all payment data and both buttons. States 3 and 5 show payment
                    // data and hide the reminder button, each with its own banner. State 4 shows
                    // payment data, hides both buttons and keeps the layout's default banner. Any
                    // other value leaves the layout defaults unchanged.
                    switch (Constant.ORDERSTATE){
                        case 1:
                            order_detail_pic.setBackgroundResource(R.mipmap.cont_pic_27);
                            payment_transaction_number.setVisibility(View.GONE);
                            paytime.setVisibility(View.GONE);
                            reminder_delivery.setVisibility(View.GONE);
                            view_logistics.setVisibility(View.GONE);
                            break;
                        case 3:
                            order_detail_pic.setBackgroundResource(R.mipmap.cont_pic_26);
                            payment_transaction_number.setVisibility(View.VISIBLE);
                            paytime.setVisibility(View.VISIBLE);
                            // Without this check, string concatenation would print the word "null"
                            // after the label. A missing id instead shows the label alone.
                            if(buyerOrderDetails.getGatewayorderid()!=null){
                                payment_transaction_number.setText("支付交易号："+buyerOrderDetails.getGatewayorderid());
                            }else {
                                payment_transaction_number.setText("支付交易号：");
                            }
                            paytime.setText("付款时间："+buyerOrderDetails.getPaytime());
                            reminder_delivery.setVisibility(View.GONE);
                            break;
                        case 4:
                            reminder_delivery.setVisibility(View.GONE);
                            payment_transaction_number.setVisibility(View.VISIBLE);
                            paytime.setVisibility(View.VISIBLE);
                            if(buyerOrderDetails.getGatewayorderid()!=null){
                                payment_transaction_number.setText("支付交易号："+buyerOrderDetails.getGatewayorderid());
                            }else {
                                payment_transaction_number.setText("支付交易号：");
                            }
                            paytime.setText("付款时间："+buyerOrderDetails.getPaytime());
                            view_logistics.setVisibility(View.GONE);
                            break;
                        case 5:
                            order_detail_pic.setBackgroundResource(R.mipmap.cont_pic_06);
                            payment_transaction_number.setVisibility(View.VISIBLE);
                            paytime.setVisibility(View.VISIBLE);
                            if(buyerOrderDetails.getGatewayorderid()!=null){
                                payment_transaction_number.setText("支付交易号："+buyerOrderDetails.getGatewayorderid());
                            }else {
                                payment_transaction_number.setText("支付交易号：");
                            }
                            paytime.setText("付款时间："+buyerOrderDetails.getPaytime());
                            reminder_delivery.setVisibility(View.GONE);
                            break;
                    }
                    break;
                // Message 1 is posted when the presenter returns null, and is reported as a
                // network problem.
                case 1:
                    mProBar.setVisibility(View.GONE);
                    Toast.makeText(BuyerOrderDetailsActivity.this,"请连接网络",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    public void getMyOderDetailsView(BuyerOrderDetails orderDetails) {
        // The details and the list are assigned before the message is posted, because the handler
        // reads both fields.
        if (orderDetails!=null){
            buyerOrderDetails = orderDetails;
            list = buyerOrderDetails.getProduct().getList();
            refreshHandler.sendEmptyMessage(0);
        } else {
            refreshHandler.sendEmptyMessage(1);
        }
    }

    /**
     * The spinner is added on top of the activity's content frame, centered, without changing the
     * layout file. Both handler branches hide it again.
     */
    private void createProgressBar() {
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(BuyerOrderDetailsActivity.this);
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.VISIBLE);
        layout.addView(mProBar);
    }
}
