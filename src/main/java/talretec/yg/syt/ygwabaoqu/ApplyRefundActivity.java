/*
 * Collects a refund request for one order or order item, checks the form on the UI thread, builds
 * an ApplyRefundEntity and submits it through ApplyRefundPresenter on a background thread.
 * onCreate reads the order ids and an optional OrderItemClass from the intent extras and pre-fills
 * the product card and the refund amount. The presenter reports back through ApplyRefundSuccess,
 * which can run off the UI thread. That method stores the result in the success field and messages
 * the Handler. The Handler shows a toast and closes the screen only when the server accepted the
 * request.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.ApplyRefundEntity;
import enty.OrderItemClass;
import enty.Success;

import presenter.ApplyRefundPresenter;

import view.IApplyRefundView;

public class ApplyRefundActivity extends Activity implements View.OnClickListener,IApplyRefundView{
    private ApplyRefundPresenter applyRefundPresenter;
    private EditText activity_refund_amount,activity_refund_number,activity_refund_reson,activity_refund_person,activity_refund_phone,
            activity_refund_type,activity_refund_reciveperson,activity_refund_reciveno;
    private LinearLayout lay;
    private TextView activity_product_name,activity_product_price;
    private Button apply_btn;
    /**
     * Refund type sent to the server. It starts at 1, becomes 2 while radio_2 is checked, and goes
     * back to 1 for any other checked button.
     */
    private int  RefundType=1;
    private RadioGroup radiogroup;
    /**
     * Built afresh on each valid click. The background thread started in PostApplyRefund reads it,
     * so it must be complete before that call.
     */
    private ApplyRefundEntity entity;
    private ImageView activity_product_image;
    /**
     * Set by ApplyRefundSuccess before the message is sent, and read by the handler when that
     * message arrives.
     */
    private Success success;
    private OrderItemClass orderItemClass;
    /**
     * Parsed once in onCreate from the intent extras and copied into every submitted entity.
     */
    private long OrderID,OrderItemId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_refund_activity);
        initView();
        Bundle bundle = getIntent().getExtras();
        bundle.getString("orderid");
        // The "orderid" and "orderitemid" extras must be numeric strings, because Long.valueOf
        // throws on anything else. The completed-orders list passes no "orderitemid": 0, the whole order.
        OrderID=Long.valueOf(bundle.getString("orderid"));
        OrderItemId=Long.valueOf(bundle.getString("orderitemid", "0"));
        // The serialized item only fills the display. Without it, the product card stays as laid
        // out and the user must type the amount.
        orderItemClass= (OrderItemClass) bundle.getSerializable("obj");
        if(orderItemClass!=null){
            Glide.with(this).load(orderItemClass.getImage()).into(activity_product_image);
            activity_product_name.setText(orderItemClass.getName());
            // Both the price label and the editable amount start from the item's refund amount,
            // not from a product price.
            activity_product_price.setText("￥"+orderItemClass.getRefundamount());
        activity_refund_amount.setText(""+orderItemClass.getRefundamount());
        }
    }
    private void initView(){
        activity_refund_amount= (EditText) findViewById(R.id.activity_refund_amount);
        activity_refund_number= (EditText) findViewById(R.id.activity_refund_number);
        activity_refund_reson= (EditText) findViewById(R.id.activity_refund_reson);
        activity_refund_person= (EditText) findViewById(R.id.activity_refund_person);
        activity_refund_phone= (EditText) findViewById(R.id.activity_refund_phone);
        activity_refund_type= (EditText) findViewById(R.id.activity_refund_type);
        activity_refund_reciveperson= (EditText) findViewById(R.id.activity_refund_reciveperson);
        activity_refund_reciveno= (EditText) findViewById(R.id.activity_refund_reciveno);
        apply_btn= (Button) findViewById(R.id.apply_btn);
        activity_product_image= (ImageView) findViewById(R.id.activity_product_image);
        activity_product_name= (TextView) findViewById(R.id.activity_product_name);
        activity_product_price= (TextView) findViewById(R.id.activity_product_price);
        lay= (LinearLayout) findViewById(R.id.activity_refund_number_layout);

        radiogroup= (RadioGroup) findViewById(R.id.radiogroup);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radio_2 shows the quantity row. Any other choice hides it, but onClick still
                // reads and checks the quantity field whichever type is chosen.
                if(group.getCheckedRadioButtonId()==R.id.radio_2){
                    lay.setVisibility(View.VISIBLE);
                    RefundType=2;
                }else {
                    lay.setVisibility(View.GONE);
                    RefundType=1;
                }
            }
        });

        apply_btn.setOnClickListener(this);
    }

    /**
     * Creates a new presenter for each submission and runs the network call on a plain thread so
     * the UI thread is not blocked.
     */
    private void PostApplyRefund(){
        applyRefundPresenter=new ApplyRefundPresenter(this);
        new Thread(){
            public void run() {
                applyRefundPresenter.ApplyRefundResult(entity);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.apply_btn:
                // Concatenating with "" turns each Editable into a String, so an empty field
                // equals "". Any one of the eight empty fields stops the submission with the
                // fill-in toast.
                if(("" + activity_refund_amount.getText()).equals("")
                        || ("" + activity_refund_number.getText()).equals("")
                        || ("" + activity_refund_reson.getText()).equals("")
                        || ("" + activity_refund_person.getText()).equals("")
                        || ("" + activity_refund_phone.getText()).equals("")
                        || ("" + activity_refund_type.getText()).equals("")
                        || ("" + activity_refund_reciveperson.getText()).equals("")
                        || ("" + activity_refund_reciveno.getText()).equals("")){
                    Toast.makeText(this,"请填写完成信息",Toast.LENGTH_SHORT).show();

                }else if(!("" + activity_refund_number.getText()).equals("1")){
                    Toast.makeText(this,"数量超过界限",Toast.LENGTH_SHORT).show();
                }else{

                    entity=new ApplyRefundEntity();
                    //设置提交的信息
                    SharedPreferences pre = getSharedPreferences("buyeraccount",
                            MODE_PRIVATE);
                      // Falls back to user id 0 and an empty name when the buyeraccount
                      // preferences hold no login.
                      long userid = pre.getLong("userid", 0);
                       String username = pre.getString("username", "");
                    try {
                        // Double.valueOf accepts text like "12.5" but throws on "12,5" or "abc".
                        // The catch shows a toast, and break leaves the switch, so nothing is
                        // posted.
                        entity.setAmount(Double.valueOf(""+ activity_refund_amount.getText()));
                    } catch (NumberFormatException e) {
                        Toast.makeText(this,"请输入正确的金额",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    entity.setUserId(userid);
                    entity.setApplication(username);
                    entity.setOrderId(OrderID);
                    entity.setOrderItemId(OrderItemId);
                    entity.setPayee(""+ activity_refund_reciveperson.getText());
                    entity.setPayeeAccount(""+ activity_refund_reciveno.getText());
                    entity.setPerson(""+ activity_refund_person.getText());
                    entity.setReason(""+ activity_refund_reson.getText());
                    entity.setRefundAccount(""+ activity_refund_type.getText());
                    entity.setTelephone(""+ activity_refund_phone.getText());
                    entity.setRefundType(RefundType );
                    entity.setRefundQuantity(Integer.valueOf(""+activity_refund_number.getText()));
                    // Every request from this screen is sent as a refund, never a return.
                    entity.setReturn(false);
                    PostApplyRefund();

                }



                break;
        }
    }

    @Override
    public void ApplyRefundSuccess(Success success) {
        if(success!=null){
            this.success=success;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created during construction on the UI thread, so handleMessage runs where toasts and
     * finish() are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // On success the screen closes. On failure the server's message is shown and
                    // the form stays filled for another try.
                    if(success.isSuccess()){
                        Toast.makeText(ApplyRefundActivity.this,"申请提交成功，请等待商户审核！",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(ApplyRefundActivity.this,success.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

}
