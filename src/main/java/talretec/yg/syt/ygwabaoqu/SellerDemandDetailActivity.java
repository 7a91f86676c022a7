/*
 * Detail screen a seller opens for one customer demand, passed in as a serialized
 * SDemandOrederModel under the key "obj". It shows the customer's id, phone, type, info and photo,
 * and shows or hides the offer and refuse buttons according to the demand status. Confirming
 * either button's dialog posts a Message to the handler. The handler passes the price, a reason
 * text, the new status, the customer id and the shop id to SDemandParsenter, then sets RESULT_OK
 * and finishes. The IDemandView callbacks do nothing, so no reply from the presenter reaches this
 * screen.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.Success;
import enty.seller.SDemandOrederModel;

import java.util.List;

import presenter.Seller.SDemandParsenter;

import util.LoginCheck;
import util.Constant;

import view.seller.IDemandView;

public class SellerDemandDetailActivity extends SellerBase2Activity implements IDemandView, View.OnClickListener {
    private TextView custom_id, link_phone, type_name, link_name;
    private ImageView custom_photo;
    private Button refuse_btn, offer_btn;
    /**
     * Message codes for the handler: 1 sends a refusal and 11 sends a new offer price.
     */
    private static final int MODIFY_OFFER_CODE = 1, MODIFY_PRICE_CODE = 11;
    private Dialog dialog;
    private SDemandOrederModel model;
    private int status;
    private View dialog_view;
    private String username;
    private SDemandParsenter sDemandParsenter;
    private int shopid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the base class finds and sets up the header
        // views in its onCreate.
        setContentView(R.layout.seller_demand_detail);
        super.onCreate(savedInstanceState);
        LoginCheck ck = new LoginCheck(SellerDemandDetailActivity.this);
        // The shop id is read once and later sent with every request as Message.arg2.
        shopid=Integer.valueOf(ck.GetShopID());

        header_title.setText("需求详情");
        initView();

        // The launching intent must carry the model under "obj", because it is used below without
        // a null check.
        model = (SDemandOrederModel) getIntent().getExtras().getSerializable("obj");
        Log.i("price",""+model.getPrice());

        custom_id.setText(model.getUserid() + "");
        link_phone.setText(model.getLinkphone());
        type_name.setText(model.getTypename());
        link_name.setText(model.getInfo());
        // The status read here decides which buttons getData shows.
        status = model.getStatus();
        getData();
        Glide.with(this).load(Constant.StateIP+model.getCustomphoto()).into(custom_photo);

    }

    /**
     * -1 hides both buttons, 0 shows both, 1 shows only refuse; any other value leaves the
     * visibility set by the layout.
     */
    private void getData() {
        switch (status) {
            case -1://拒绝交易
                offer_btn.setVisibility(View.GONE);
                refuse_btn.setVisibility(View.GONE);
                break;
            case 0:
                offer_btn.setVisibility(View.VISIBLE);
                refuse_btn.setVisibility(View.VISIBLE);
                break;
            case 1:
                offer_btn.setVisibility(View.GONE);
                refuse_btn.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * A new presenter is created for each request and given this activity as its view.
     */
    private void ModifyOfferPrice(Double price, String reson, int status, int id,int shopid) {
        sDemandParsenter=new SDemandParsenter(this);
        sDemandParsenter.getPrice(price, reson, status, id,shopid);
    }

    private void initView() {
        custom_id = (TextView) findViewById(R.id.custom_id);
        link_phone = (TextView) findViewById(R.id.link_phone);
        type_name = (TextView) findViewById(R.id.type_name);
        link_name = (TextView) findViewById(R.id.link_name);
        custom_photo = (ImageView) findViewById(R.id.custom_photo);
        refuse_btn = (Button) findViewById(R.id.refuse_btn);
        offer_btn = (Button) findViewById(R.id.offer_btn);
        refuse_btn.setOnClickListener(this);
        offer_btn.setOnClickListener(this);
        // One Dialog object is reused for the offer dialog, and its content is replaced each time
        // the dialog opens.
        dialog = new Dialog(this, R.style.dialog);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.refuse_btn:

                Dialog();

                break;
            case R.id.offer_btn:
                Dialog1();

                break;
        }

    }


    private void Dialog1() {
        // The dialog layout is inflated again on every tap, so the input always starts from the
        // layout's initial state.
        dialog_view = getLayoutInflater().inflate(R.layout.offer_dialog, null);
        final EditText refuse_content = (EditText) dialog_view.findViewById(R.id.refuse_content);
        Button reason_sure = (Button) dialog_view.findViewById(R.id.reason_sure);

        reason_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input, input that does not parse as a number, and zero or negative values
                // each show a toast and keep the dialog open; only a positive number such as 12.5
                // is sent.
                if(refuse_content.getText().toString().equals("")){
                    Toast.makeText(SellerDemandDetailActivity.this,"报价不能为空",Toast.LENGTH_LONG).show();

                }else{
                    double parsed;
                    try {
                        parsed = Double.valueOf(refuse_content.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(SellerDemandDetailActivity.this,"报价格式不正确",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(parsed>0){
                        double price = Double.valueOf(refuse_content.getText()+"");
                        dialog.dismiss();
                        Message ms = Message.obtain();
                        // arg2 carries the shop id, arg1 the customer id and obj the price as a
                        // boxed Double, which the handler casts back.
                        ms.arg2 = shopid;
                        ms.what = MODIFY_PRICE_CODE;
                        ms.arg1 = model.getCustomid();
                        ms.obj = price;
                        handler.sendMessage(ms);
                        // The success toast appears as soon as the message is posted, before the
                        // request is made.
                        Toast.makeText(SellerDemandDetailActivity.this,"报价成功",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(SellerDemandDetailActivity.this,"报价不能为0",Toast.LENGTH_LONG).show();

                    }
                }
            }
        });


        dialog.setContentView(dialog_view);
        dialog.show();


    }

    /**
     * Asks for confirmation before refusing; on confirm, the model's existing price is sent with
     * status -1 and the reason text for refusal.
     */
    private void Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SellerDemandDetailActivity.this);

        builder.setMessage("是否回绝交易");

        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Message ms = Message.obtain();
                        ms.arg2 = shopid;
                        ms.what = MODIFY_OFFER_CODE;
                        ms.arg1 = model.getCustomid();
                        // The primitive double is boxed into a Double for obj, which matches the
                        // cast in handleMessage.
                        double price = model.getPrice();
                        ms.obj = price;
                        handler.sendMessage(ms);

                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }


    /**
     * Both request codes make the presenter call and then set RESULT_OK and finish at once, so the
     * caller is told of a change before any reply arrives.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MODIFY_OFFER_CODE:
                    ModifyOfferPrice((Double) msg.obj, "拒绝", -1,msg.arg1,msg.arg2);
                    setResult(RESULT_OK);
                    finish();

                    break;
                case MODIFY_PRICE_CODE:
                    ModifyOfferPrice((Double) msg.obj, "受理", 1,msg.arg1,msg.arg2);
                    setResult(RESULT_OK);
                    finish();

                    break;
                case 2:

                    Toast.makeText(SellerDemandDetailActivity.this, "未获取到数据", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void getDemandView(List<SDemandOrederModel> list) {

    }

    @Override
    public void getPrice(Success success) {

    }
}
