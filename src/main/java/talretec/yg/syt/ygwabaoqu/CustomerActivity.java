/*
 * Shows one customer's details from a Correspondents object passed in the starting Intent under
 * "obj". onCreate loads the layout, finds the views, reads the object and, if it is present,
 * setData fills the avatar and the figures. Nothing here reacts to clicks.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Correspondents;

import widget.CircleImageView;

/**
 * 客户详情
 */
public class CustomerActivity extends SellerBase2Activity implements View.OnClickListener{

    private CircleImageView circleImageView;

    private TextView text_username;
    private TextView text_nickname;
    private TextView last_buy_text;
    private TextView avg_jiaoyi_text;
    private TextView frequency_buy;
    private TextView max_order;
    private TextView goods_type;
    private TextView total_order_amount;

    /**
     * Read once in onCreate. setData also needs its getDetail() to be non-null, since every detail
     * getter is called on it.
     */
    private Correspondents cdm;
    private LinearLayout layout_pay2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_customer_details);
        super.onCreate(savedInstanceState);
        header_title.setText("客户详情");
        initView();
        // getExtras() gives null when the Intent carries no extras, which would throw here. An
        // "obj" of another type fails the cast.
        cdm=(Correspondents)getIntent().getExtras().getSerializable("obj");
        // With no object under "obj", every view keeps what the layout gives it.
        if(cdm!=null){
            setData();
        }
    }
    @Override
    public void onClick(View v) {
    }
    private void initView() {
        circleImageView=(CircleImageView)findViewById(R.id.head_port);
        text_username=(TextView)findViewById(R.id.text_username);
        text_nickname=(TextView)findViewById(R.id.text_nickname);
        last_buy_text=(TextView)findViewById(R.id.last_buy_text);

        avg_jiaoyi_text=(TextView)findViewById(R.id.avg_jiaoyi_text);
        frequency_buy=(TextView)findViewById(R.id.frequency_buy);
        max_order=(TextView)findViewById(R.id.max_order);
        goods_type=(TextView)findViewById(R.id.goods_type);

        total_order_amount=(TextView)findViewById(R.id.total_order_amount);
        layout_pay2=(LinearLayout) findViewById(R.id.layout_pay2);
    }
    private void setData(){
        // Glide loads the logo in the background and puts it into the round image view when ready.
        Glide.with(this).load(cdm.getMemberlogo()).into(circleImageView);
        text_username.setText(cdm.getUsername());
        text_nickname.setText(cdm.getNickname());
        last_buy_text.setText(cdm.getDetail().getLastbuytime());

        // Adding "" turns each number into text so setText takes a CharSequence. An int passed
        // straight in would be read as a resource id instead.
        avg_jiaoyi_text.setText(cdm.getDetail().getAvgamount()+"");
        frequency_buy.setText(cdm.getDetail().getAvgbuycount()+"");
        max_order.setText(cdm.getDetail().getMaxpenamount()+"");
        goods_type.setText(cdm.getDetail().getBuytypenum()+"");
        total_order_amount.setText(cdm.getBuyamount()+"");

    }
}
