/*
 * Confirms a finished payment by showing the receiver, address and amount from the SubmitOrders
 * passed under the "obj" extra, which PaymentOrderActivity supplies when Alipay reports success.
 * The back-home button opens MainActivity.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import enty.SubmitOrders;

/**
 * 支付结果
 */
public class PayResultActivity extends SellerBase2Activity implements View.OnClickListener {
    private Button viewOrder, backHome;
    private TextView contact_name, contact_address, amount;
    private SubmitOrders submitOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pay_result);
        super.onCreate(savedInstanceState);
        header_title.setText("支付成功");
        // Read before initView, since initView builds the receiver, address and amount text from
        // it.
        submitOrders = (SubmitOrders) getIntent().getExtras().getSerializable("obj");
        initView();
    }


    private void initView() {
        viewOrder = (Button) findViewById(R.id.viewOrder);
        backHome = (Button) findViewById(R.id.backHome);
        backHome.setOnClickListener(this);
        contact_name = (TextView) findViewById(R.id.contact_name);
        contact_address = (TextView) findViewById(R.id.contact_address);
        amount = (TextView) findViewById(R.id.amount);
        contact_name.setText("收货人：" + submitOrders.getContactName() + " " + submitOrders.getContactPhone());
        contact_address.setText("收获地址：" + submitOrders.getStreet());
        // The amount is appended as-is after the currency sign.
        amount.setText("￥" + submitOrders.getAmount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backHome:
                // Opens the main screen without finishing this one.
                startActivity(new Intent(PayResultActivity.this,MainActivity.class));
                break;
            default:break;
        }
    }
}
