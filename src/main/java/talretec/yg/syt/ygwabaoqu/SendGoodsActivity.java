/*
 * Shipping form for a seller: the courier comes from the shipnames spinner and the tracking number
 * from an edit text. A nonzero "orderid" extra ships a normal order through SellerOrderParsenter
 * on a background thread, with this activity as its IOrderView. Otherwise the shipment is PUT for
 * the "refundid" return order. Both paths store a Success in the field and send message 1 to the
 * handler, which toasts the server message and, on success, returns result 2 and finishes.
 */
package talretec.yg.syt.ygwabaoqu;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.Success;
import enty.ToBeShipped;

import java.util.List;

import presenter.Seller.SellerOrderParsenter;

import util.Constant;
import util.LoginCheck;

import view.seller.IOrderView;

public class SendGoodsActivity extends SellerBase2Activity implements View.OnClickListener, IOrderView {
    private Spinner spinner2;
    private EditText view2;
    private Button btn_ok;
    /**
     * Stays 0 when the intent has no "refundid".
     */
    private long RefundId = 0;
    private long OrderID;
    /**
     * Filled by SpinnerXMLSelectedListener; null until the spinner reports a selection.
     */
    private String ShipNames;
    private Success success;
    private String Username;
    private ArrayAdapter adapter2;
    private SellerOrderParsenter sellerOrderParsenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_send_goods);
        super.onCreate(savedInstanceState);
        header_title.setText("发货");

        Bundle bundle = getIntent().getExtras();
        OrderID = bundle.getLong("orderid");
        try {
            // getLong returns 0 for a missing key; the catch keeps RefundId at 0 if reading fails.
            RefundId = bundle.getLong("refundid");
        } catch (Exception ex) {

        }
        spinner2 = (Spinner) findViewById(R.id.spinner1);
        view2 = (EditText) findViewById(R.id.dialog_txt2);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        LoginCheck loginCheck = new LoginCheck(this);
        // The logged-in user name is sent with both kinds of shipment request.
        this.Username = loginCheck.GetUserName();
        adapter2 = ArrayAdapter.createFromResource(this, R.array.shipnames, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner2.setOnItemSelectedListener(new SpinnerXMLSelectedListener());  //选中事件触发器
        spinner2.setVisibility(View.VISIBLE);  //设置控件可见
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                SetData();
                break;
        }
    }

    private void SetData() {
        // Concatenating with "" turns the Editable into a String; only a fully empty field is
        // rejected, not spaces.
        String ShipNumber = "" + view2.getText();
        if (ShipNumber.equals("")) {
            Toast.makeText(this, "请输入快递单号！", Toast.LENGTH_SHORT).show();
            return;
        }
        // OrderID 0 means no order was passed, so the entry is treated as a return shipment using
        // RefundId.
        if (OrderID != 0) {
            SendGoods(ShipNames, ShipNumber);
        } else {
            SaveRefundShip(ShipNames, ShipNumber);
        }
    }

    //退货订单发货
    private void SaveRefundShip(final String ShipName, final String ShipNumber) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", Constant.TOKEN_TYPE + " " + Constant.ACCESS_TOKEN);
        // Each value is passed through Uri.encode, so spaces or symbols in names and numbers
        // cannot break the query string.
        String url = Constant.IP + "/api/v1/refunds?refundid=" + RefundId + "&username=" + Uri.encode(Username)
                + "&shipname=" + Uri.encode(ShipName) + "&shipnumber=" + Uri.encode(ShipNumber);
        client.put(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The parsed result goes through the same handler message as the order path, so
                // both share one success and failure display.
                success = JSON.parseObject(new String(responseBody), Success.class);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // responseBody can be null when no response arrived, hence the empty-string
                // fallback.
                Log.e("error", responseBody == null ? "" : new String(responseBody));
                Toast.makeText(SendGoodsActivity.this, "发货失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //订单发货
    private void SendGoods(final String ShipName, final String ShipNumber) {
        if (sellerOrderParsenter == null) {
            sellerOrderParsenter = new SellerOrderParsenter(this);
        }
        // The presenter call runs off the main thread. Its answer comes back through
        // SendGoods(Success), which posts to the handler instead of touching views itself.
        new Thread() {
            @Override
            public void run() {
                sellerOrderParsenter.SendGoods("" + OrderID, ShipName, ShipNumber, Username);
            }
        }.start();
    }

    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, //The AdapterView where the selection happened  哪一个spinner控件
                                   View view, //The view wihtin the AdapterView that was clicked 传进去的视图对象
                                   int position, //The position of the view in the adapter 记录item在列表中的位置
                                   long id) { //The row id of the item that is selected 记录id
            // 在这儿可以拿到选中项，然后赋值给某个字段，待会提交数据时使用
            ShipNames = getResources().getStringArray(R.array.shipnames)[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // 有选择的情况下这个方法不会被调用
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage can show
     * toasts and finish the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (success.isSuccess()) {
                        Toast.makeText(SendGoodsActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                        // Result code 2 tells the caller that the shipment was accepted.
                        SendGoodsActivity.this.setResult(2);
                        SendGoodsActivity.this.finish();
                    } else {
                        Toast.makeText(SendGoodsActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void GetOrders(List<ToBeShipped> beShippeds) {

    }

    @Override
    public void CancelOrder(Success success) {

    }

    @Override
    public void SendGoods(Success success) {

        // A null result is dropped without any message to the user.
        if (success != null) {
            this.success = success;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void ModifyPrice(Success success) {

    }

    @Override
    public void ModifyFreight(Success success) {

    }

    @Override
    public void JiaoNaDesopit(Success success) {

    }
}
