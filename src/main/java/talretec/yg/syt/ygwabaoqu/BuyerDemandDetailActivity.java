/*
 * Shows one custom-demand record passed in the intent and lets the buyer add it to the cart and go
 * on to order confirmation. onCreate fills the views from the record, and its status and order id
 * decide whether the price button or a status line is shown. A click on the button asks
 * CustomParsenter to add the product to the cart. The presenter answers through addShopcarview,
 * which stores the result and posts message 1 or 0 to the handler. The handler then either opens
 * MakeSureOrderActivity with the price, custom id and cart id, or shows a failure toast.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.Success;
import enty.User.customlist;

import presenter.CustomParsenter;

import util.LoginCheck;
import util.Constant;

import view.ICustomAddCartView;

public class BuyerDemandDetailActivity extends SellerBaseActivity implements View.OnClickListener,ICustomAddCartView{
    Message msg =new Message();
    private customlist model;
    private Success success;
    private CustomParsenter customParsenter;
    private Button custom_price_btn;
    private TextView custom_id,text_price,link_phone,type_name,link_name,text_orderid;
    private ImageView custom_photo;
    private long UserId;
    private int price,status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.buyer_demand_detail);
        super.onCreate(savedInstanceState);
        header_title.setText("需求详情");
        LoginCheck ck = new LoginCheck(this);
        // The user id from LoginCheck is kept for the add-to-cart request made on click.
        UserId = ck.GetUserId();
        initView();
        // The caller must put a Serializable customlist under "obj". Without any extras, getExtras
        // returns null and this line throws.
        model = (customlist)this.getIntent().getExtras().getSerializable("obj");
        Log.i("p",""+model.getStatus());
        custom_id.setText(""+model.getUserid());
        link_phone.setText(model.getLinkphone());
        type_name.setText(model.getTypename());
        link_name.setText(model.getInfo());
        text_price.setText("价格:"+model.getPrice()+"元");
        status = model.getStatus();
        // Three outcomes. Status 1 with a nonzero order id means the order exists, so the number
        // is shown instead of the button. Status 1 with order id 0 shows the button. Any other
        // status hides the button and shows the pending-review text in red.
        if(status==1){
            if (model.getOrderid()!=0){
                custom_price_btn.setVisibility(View.GONE);
                text_orderid.setVisibility(View.VISIBLE);
                text_orderid.setText("状态：订单已生成，订单号："+model.getOrderid());
            }else {
                custom_price_btn.setVisibility(View.VISIBLE);
                text_orderid.setVisibility(View.GONE);
            }
        }else {
            custom_price_btn.setVisibility(View.GONE);
            text_orderid.setVisibility(View.VISIBLE);
            text_orderid.setTextColor(getResources().getColor(R.color.red));
            text_orderid.setText("状态：定制信息待商家审核");
        }
        // The photo field holds a path that is appended to Constant.StateIP to form the full image
        // URL.
        Glide.with(this).load(Constant.StateIP+model.getCustomphoto()).into(custom_photo);
        // The presenter is created last; it is only needed once the button is clicked.
        customParsenter = new CustomParsenter(this);

    }

    private void initView(){
        custom_id = (TextView)findViewById(R.id.custom_id);
        text_price =(TextView)findViewById(R.id.text_price);
        link_phone =(TextView)findViewById(R.id.link_phone);
        type_name = (TextView)findViewById(R.id.type_name);
        link_name = (TextView)findViewById(R.id.link_name);
        text_orderid = (TextView)findViewById(R.id.text_orderid);
        custom_photo = (ImageView)findViewById(R.id.custom_photo);
        custom_price_btn = (Button)findViewById(R.id.custom_price_btn);
        custom_price_btn.setOnClickListener(this);
        text_price.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the price button has a case here, so a click on text_price, which is also
        // registered, has no effect.
        switch (v.getId()){
            case R.id.custom_price_btn:
                customParsenter.AddCart(model.getProductid(),UserId,1,model.getAttrs());
                break;
        }

    }
    /**
     * The Handler is created with the activity, so the presenter's answer is handled on the main
     * thread, where views and startActivity can be used.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Intent intent = new Intent(BuyerDemandDetailActivity.this, MakeSureOrderActivity.class);
                    // Status is read again from the model. Only status 1 attaches the bundle of
                    // price, custom id and cart id.
                    status = model.getStatus();
                    if(status ==1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("etype", 1);
                        bundle.putDouble("price", model.getPrice());
                        bundle.putInt("eid",model.getCustomid());
                        // success is always set by addShopcarview before message 1 is sent, so it
                        // is available here.
                        bundle.putString("cartid", "" + success.getCartid());
                        intent.putExtras(bundle);
                    }else {
                        Toast.makeText(BuyerDemandDetailActivity.this,"非定制产品",Toast.LENGTH_SHORT).show();
                    }
                    startActivity(intent);
                    break;
                case 0:
                    Toast.makeText(BuyerDemandDetailActivity.this,"加入购物车失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    public void addShopcarview(Success success) {
        // A null result counts as failure. The result must be stored before the message is posted,
        // because the handler reads the field.
        if(success!=null){
            this.success = success;
            handler.sendEmptyMessage(1);
        }else {
            handler.sendEmptyMessage(0);
        }
    }
}
