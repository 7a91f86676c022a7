/*
 * Lets the logged-in buyer top up their balance. init reads the username and user id from the
 * "buyeraccount" preferences, shows the username, and wires the next button. After a non-empty
 * check, Charge POSTs the user id and amount to the balances endpoint with the stored token. A
 * successful HTTP response is parsed into SubmitOrders and passed to the handler. The handler
 * opens PaymentOrderActivity with the parsed object when it reports success, and otherwise shows
 * its message.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.SubmitOrders;

import util.Constant;

public class ChargePayActivity extends SellerBase2Activity{
    private Button next;
    private EditText tx_amount;
    private TextView tx_username;
    private long UserId;
    private SubmitOrders submitOrders;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.charge_pay_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("充值");
        init();

    }
    private void init(){
        tx_username = (TextView)findViewById(R.id.t_user);
        tx_amount = (EditText)findViewById(R.id.charge_txt);
        tx_amount.clearFocus();
        next = (Button)findViewById(R.id.next);
        SharedPreferences sharedPreferences = getSharedPreferences("buyeraccount",MODE_PRIVATE);
        String uname = sharedPreferences.getString("username","");
        // Default 0 is used when no user id is stored; the value is sent as the userid query
        // parameter.
        UserId = sharedPreferences.getLong("userid",0);
        tx_username.setText("充值账户："+uname);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a String. Only an empty field is
                // rejected, so input of spaces or non-numbers is passed on.
                String amount =""+tx_amount.getText();
                if (amount.equals("")){
                    Toast.makeText(ChargePayActivity.this,"请输入充值金额",Toast.LENGTH_SHORT).show();
                }else {
                    Charge(amount);
                }
            }
        });
    }

    private  void  Charge(String amount){
        AsyncHttpClient client = new AsyncHttpClient();
        // The amount goes in the query string, so Uri.encode escapes reserved characters; for
        // example "10&x" becomes "10%26x".
        String url = Constant.IP + "/api/v1/balances?userid="+UserId+"&amount="+Uri.encode(amount);
        // The header value is the token type, a space, then the access token, both taken from
        // Constant.
        client.addHeader("Authorization",Constant.TOKEN_TYPE+" "+Constant.ACCESS_TOKEN);
        client.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset before fastjson maps it
                // onto SubmitOrders.
                String jsonStr = new String(bytes);
                submitOrders = JSON.parseObject(jsonStr, SubmitOrders.class);
                // submitOrders is assigned before the message is sent, so the handler can read it.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only transport or HTTP errors reach here. A response the server rejects arrives
                // as success and is handled by isSuccess below.
                Toast.makeText(ChargePayActivity.this,"充值失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The whole SubmitOrders object is passed under "obj" for PaymentOrderActivity
                    // to continue the payment.
                    if(submitOrders.isSuccess()){
                        Intent intent = new Intent(ChargePayActivity.this, PaymentOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("obj",submitOrders);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }else {
                        Toast.makeText(ChargePayActivity.this,submitOrders.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
