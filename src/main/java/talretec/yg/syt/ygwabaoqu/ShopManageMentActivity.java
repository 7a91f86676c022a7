/*
 * Shop management menu. The header reads the seller JSON cached in ACache under
 * "api/seller/sellers" plus the shop ID, then shows the shop picture and name and hides star icons
 * to match the shop level. Taps on the rows open the matching management screens. The
 * inventory-mode, receipt-time and guarantee rows react to nothing.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import enty.seller.SellerInfoModel;

import util.ACache;
import util.LoginCheck;

import widget.CircleImageView;

/***
 * 商家店铺管理
 */
public class ShopManageMentActivity extends SellerBase2Activity implements View.OnClickListener {


    //店铺装修
    private RelativeLayout shop_decoration;
    //文章管理
    private RelativeLayout shop_information;
    //保证金
    private RelativeLayout return_guarantee;
    //运费设置
    private RelativeLayout freight_setting;

    //头像
    private CircleImageView shop_management_head;
    //店铺名称
    private TextView shop_management_name;
    //实名认证
    private RelativeLayout real_name_authentication;
    //评星布局
    private RelativeLayout starlevel_layout;

    /**
     * Opens SellerDesipotActivity when tapped.
     */
    private LinearLayout layout_desipot;
    //减库存方式
    private RelativeLayout reduced_inventory_mode;
    //自动确认收货时间
    private RelativeLayout automatically_confirm_receipt_time;
    //交易担保
    private RelativeLayout secured_transaction;
    //编辑按钮
    private RelativeLayout shop_head_layout;
    //星星图标

    private ImageView star1, star2, star3, star4, star5;
    //减库存方式
    private TextView reduced_inventory_mode_tx;
    //自动确认收货时间
    private TextView automatically_confirm_receipt_time_tx;
    //交易担保
    private TextView secured_transaction_tx;
    //保证金状态
    private TextView return_guarantee_tx;
    //商家信息
    private SellerInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.shop_management_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("店铺管理");
        initView();
        implementsOnclick();
        LoginCheck loginCheck = new LoginCheck(this);
        ACache aCache = ACache.get(this);
        // On a cache miss jsonString is null and the header keeps the picture, name and five stars
        // from the layout.
        String jsonString = aCache.getAsString("api/seller/sellers" + loginCheck.GetShopID());
        if (jsonString != null) {
            model = JSON.parseObject(jsonString, SellerInfoModel.class);
            if (jsonString == null) {
                shop_management_head.setImageResource(R.mipmap.head_portrait);
            }
            // Glide loads the picture URL from the cached model into the round avatar view.
            Glide.with(getBaseContext()).load(model.getShoppic()).into(shop_management_head);
            shop_management_name.setText(model.getShopname());
            // Prefixing "" makes the parse work on whatever type getShoplevel returns. Non-numeric
            // text throws NumberFormatException here.
            int shopLevel = Integer.valueOf("" + model.getShoplevel());
            // Stars beyond the level are hidden: level 3 hides star4 and star5, leaving three.
            // Levels outside 1 to 4, including 5 and 0, leave all five visible.
            switch (shopLevel) {
                case 1:
                    star2.setVisibility(View.GONE);
                    star3.setVisibility(View.GONE);
                    star4.setVisibility(View.GONE);
                    star5.setVisibility(View.GONE);
                    break;
                case 2:
                    star3.setVisibility(View.GONE);
                    star4.setVisibility(View.GONE);
                    star5.setVisibility(View.GONE);
                    break;
                case 3:
                    star4.setVisibility(View.GONE);
                    star5.setVisibility(View.GONE);
                    break;
                case 4:
                    star5.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Both the rows and their value texts are registered, so a tap on either reaches onClick.
     * return_guarantee_tx has no case there and does nothing.
     */
    private void implementsOnclick() {
        shop_information.setOnClickListener(this);
        return_guarantee.setOnClickListener(this);
        shop_head_layout.setOnClickListener(this);
        shop_decoration.setOnClickListener(this);
        freight_setting.setOnClickListener(this);
        starlevel_layout.setOnClickListener(this);
        layout_desipot.setOnClickListener(this);
        reduced_inventory_mode.setOnClickListener(this);
        automatically_confirm_receipt_time.setOnClickListener(this);
        secured_transaction.setOnClickListener(this);
        reduced_inventory_mode_tx.setOnClickListener(this);
        automatically_confirm_receipt_time_tx.setOnClickListener(this);
        secured_transaction_tx.setOnClickListener(this);
        return_guarantee_tx.setOnClickListener(this);
    }

    private void initView() {
        shop_head_layout = (RelativeLayout) findViewById(R.id.shop_head_layout);
        shop_information = (RelativeLayout) findViewById(R.id.shop_information);
        return_guarantee = (RelativeLayout) findViewById(R.id.return_guarantee);
        shop_decoration = (RelativeLayout) findViewById(R.id.shop_decoration);
        freight_setting = (RelativeLayout) findViewById(R.id.freight_setting);
        shop_management_head = (CircleImageView) findViewById(R.id.shop_management_head);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        star4 = (ImageView) findViewById(R.id.star4);
        star5 = (ImageView) findViewById(R.id.star5);
        shop_management_name = (TextView) findViewById(R.id.shop_management_name);
        starlevel_layout = (RelativeLayout) findViewById(R.id.starlevel_layout);
        layout_desipot = (LinearLayout) findViewById(R.id.layout_desipot);
        reduced_inventory_mode = (RelativeLayout) findViewById(R.id.reduced_inventory_mode);
        automatically_confirm_receipt_time = (RelativeLayout) findViewById(R.id.automatically_confirm_receipt_time);
        secured_transaction = (RelativeLayout) findViewById(R.id.secured_transaction);
        reduced_inventory_mode_tx = (TextView) findViewById(R.id.reduced_inventory_mode_tx);
        automatically_confirm_receipt_time_tx = (TextView) findViewById(R.id.automatically_confirm_receipt_time_tx);
        secured_transaction_tx = (TextView) findViewById(R.id.secured_transaction_tx);
        return_guarantee_tx = (TextView) findViewById(R.id.return_guarantee_tx);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // These six ids fall through to the break, so taps on them do nothing.
            case R.id.automatically_confirm_receipt_time:
            case R.id.automatically_confirm_receipt_time_tx:
            case R.id.reduced_inventory_mode_tx:
            case R.id.reduced_inventory_mode:
            case R.id.secured_transaction_tx:
            case R.id.secured_transaction:
                break;
            //基本资料编辑
            case R.id.shop_head_layout:
                intent = new Intent(ShopManageMentActivity.this, StoreInforMationActivity.class);
                startActivity(intent);
                break;
            //保证金
            case R.id.return_guarantee:
                intent = new Intent(ShopManageMentActivity.this, ReturnGuarateeActivity.class);
                startActivity(intent);
                break;
            //店铺装修
            case R.id.shop_decoration:

                intent = new Intent(ShopManageMentActivity.this, SildeManageActivity.class);
                startActivity(intent);
                break;
            //运费设置
            case R.id.freight_setting:
                intent = new Intent(ShopManageMentActivity.this, FreightManageActivity.class);
                startActivity(intent);
                break;
            //文章管理
            case R.id.shop_information:
                intent = new Intent(ShopManageMentActivity.this, ArticleManageActivity.class);

                startActivity(intent);
                break;
            //保证金
            case R.id.layout_desipot:
                startActivity(new Intent(ShopManageMentActivity.this, SellerDesipotActivity.class));
                break;
            //实名认证
            case R.id.starlevel_layout:
                intent = new Intent(ShopManageMentActivity.this, RealNameAuthenticaTionActivity.class);
                startActivity(intent);
                break;
        }
    }
}
