/*
 * Shows the current shop's star level and certification status. The star count comes from the shop
 * summary cached by ACache under SELLER_INFO_KEY plus the shop id, one ★ per level. The
 * certification flags come from StarLevelParsenter: getStarLevel stores its answer and hands it to
 * the handler for display. Each certification row opens that certification's pictures in
 * StarImageShowActivity, but clicks do nothing until the answer has arrived.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import enty.seller.SellerInfoModel;
import enty.seller.StarEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import presenter.Seller.StarLevelParsenter;

import util.ACache;
import util.CacheKey;
import util.LoginCheck;

import view.seller.IStarLevelView;

/**
 * 星级认证. Shows the shop's star level (from the cached shop summary) and its certifications
 * from StarLevelParsenter; a certification row opens its pictures in StarImageShowActivity.
 */
public class RealNameAuthenticaTionActivity extends SellerBase2Activity implements IStarLevelView {

    private TextView star_level_text, real_status, cert_status, credit_status, land_status, desipot_status;
    private RelativeLayout real_layout, cert_layout, credit_layout, land_layout;
    private StarLevelParsenter starLevelParsenter;
    /**
     * Null until getStarLevel receives a non-null answer; both onClick and the handler read it.
     */
    private StarEntity starEntity;
    private long ShopID, UserID;

    /**
     * 0 no answer, 1 shows the certification flags.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CloseProgressBars();
            switch (msg.what) {
                case 0:
                    Toast.makeText(RealNameAuthenticaTionActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Only a flag equal to 1 counts as certified; any other value shows "未认证".
                    real_status.setText(starEntity.getIsReal() == 1 ? "已认证" : "未认证");
                    cert_status.setText(starEntity.getIsCert() == 1 ? "已认证" : "未认证");
                    credit_status.setText(starEntity.getIsCredit() == 1 ? "已认证" : "未认证");
                    land_status.setText(starEntity.getIsLand() == 1 ? "已认证" : "未认证");
                    // A paid deposit shows as its amount after "￥"; otherwise the text is "未缴纳".
                    desipot_status.setText(starEntity.getIsDesipot() == 1 ? "￥" + starEntity.getDesipot() : "未缴纳");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_name_authentication);
        super.onCreate(savedInstanceState);
        header_title.setText("星级认证");
        initView();
        LoginCheck ck = new LoginCheck(this);
        ShopID = Long.valueOf(ck.GetShopID() + "");
        UserID = ck.GetUserId();
        String json = ACache.get(this).getAsString(CacheKey.SELLER_INFO_KEY + ck.GetShopID());
        // With no cached summary, the star text keeps its value from the layout.
        if (json != null) {
            SellerInfoModel model = JSON.parseObject(json, SellerInfoModel.class);
            StringBuilder stars = new StringBuilder();
            // For example, level 3 gives "★★★"; a level of 0 or less leaves the builder empty,
            // which shows "暂无星级".
            for (int i = 0; i < model.getShoplevel(); i++)
                stars.append("★");
            star_level_text.setText(stars.length() == 0 ? "暂无星级" : stars.toString());
        }
        ShowProgressBars();
        starLevelParsenter = new StarLevelParsenter(this);
        starLevelParsenter.getStarLevelEntity(ShopID, UserID);
    }

    private void initView() {
        star_level_text = (TextView) findViewById(R.id.star_level_text);
        real_status = (TextView) findViewById(R.id.real_status);
        cert_status = (TextView) findViewById(R.id.cert_status);
        credit_status = (TextView) findViewById(R.id.credit_status);
        land_status = (TextView) findViewById(R.id.land_status);
        desipot_status = (TextView) findViewById(R.id.desipot_status);
        real_layout = (RelativeLayout) findViewById(R.id.real_layout);
        cert_layout = (RelativeLayout) findViewById(R.id.cert_layout);
        credit_layout = (RelativeLayout) findViewById(R.id.credit_layout);
        land_layout = (RelativeLayout) findViewById(R.id.land_layout);
        real_layout.setOnClickListener(this);
        cert_layout.setOnClickListener(this);
        credit_layout.setOnClickListener(this);
        land_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps before the presenter answers are ignored.
        if (starEntity == null)
            return;
        switch (view.getId()) {
            case R.id.real_layout:
                ShowPics(starEntity.getRealPics());
                break;
            case R.id.cert_layout:
                ShowPics(starEntity.getCertPics());
                break;
            case R.id.credit_layout:
                ShowPics(starEntity.getCreditPics());
                break;
            case R.id.land_layout:
                ShowPics(starEntity.getLandPics());
                break;
        }
    }

    //查看认证图片
    private void ShowPics(List<String> pics) {
        // The pictures are copied into an ArrayList so they can go into the bundle as a
        // Serializable. A null list becomes an empty one, so the picture screen always receives a
        // list.
        ArrayList<String> list = new ArrayList<String>();
        if (pics != null)
            list.addAll(pics);
        Intent intent = new Intent(this, StarImageShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void getStarLevel(StarEntity starEntity) {
        // A null answer keeps any earlier entity and only shows the failure toast.
        if (starEntity != null) {
            this.starEntity = starEntity;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }
}
