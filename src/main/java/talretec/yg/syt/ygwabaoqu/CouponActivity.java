/*
 * Shows the buyer's coupons in a CouponFragment and, when opened for choosing, returns the one
 * checked coupon. The mode extra decides where the list comes from. With mode 1 the list is
 * fetched on a worker thread through CouponsPersenter, whose GetAllUserCoupon callback stores it
 * and posts message 1 so setSelect runs on the main thread. With no mode the list comes from the
 * couponlist extra and is shown at once. The fragment gets the list as an argument when it is
 * first created, so list must be filled before setSelect(0).
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import enty.Couponlist;

import fragment.CouponFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import presenter.CouponsPersenter;

import view.ICouponView;

/**
 * 优惠卷
 */
public class CouponActivity extends FragmentActivity implements View.OnClickListener,ICouponView{

    /**
     * 界面导航
     */
    private LinearLayout coupon_back;

    private Fragment tab01,tab02;

    /**
     * 使用优惠卷按钮
     */
    private Button coupon_act_btn;

    private CouponsPersenter couponsPersenter;
    private List<Couponlist> list=new ArrayList<Couponlist>();
    private String mode;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    setSelect(0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means no fragments are restored after
        // recreation; setSelect builds tab01 anew.
        super.onCreate(null);
        setContentView(R.layout.coupon_activity);
        //取出优惠券传的值
        Bundle b=getIntent().getExtras();
        mode=b.getString("mode");
        initView();
        // When mode is set to anything other than 1, neither branch runs: no list is loaded and no
        // fragment is shown.
        if(mode!=null){
            if(mode.equals("1")){
                GetInternet();
            }
        }else{
            GetIntentData();
            setSelect(0);
        }
        implementsOnclick();
    }

    /**
     * 获取购物券列表，通过网络
     */
    private void GetInternet() {
        couponsPersenter=new CouponsPersenter(this);
        new Thread(){
            @Override
            public void run() {
                //得到当前登录的用户信息
                SharedPreferences sp = getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                //得到用户的id
                long userid = sp.getLong("userid",0);

                couponsPersenter.GetAllUserCoupon(userid);
            }
        }.start();
    }

    @Override
    public void GetAllUserCoupon(List<Couponlist> list) {
        // The list is stored before message 1 is posted, so setSelect passes the fetched list to
        // the fragment.
        if(list.size()!=0){
            this.list=list;
            handler.sendEmptyMessage(1);
        }else{
            handler.sendEmptyMessage(0);
        }
    }

    private void implementsOnclick() {
        coupon_back.setOnClickListener(this);
        coupon_act_btn.setOnClickListener(this);
    }

    private void initView() {
        coupon_back=(LinearLayout)findViewById(R.id.coupon_back);
        coupon_act_btn=(Button)findViewById(R.id.coupon_act_btn);
        //判断界面,是从我的优惠券界面跳转过来的
        if(mode!=null){
            if(mode.equals("1")){
                coupon_act_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获得优惠卷的值
     */
    private void GetIntentData(){
        // Unchecked cast: the extra is expected to be a serializable List of Couponlist, and a
        // missing extra leaves list null.
        list=(List<Couponlist>)getIntent().getSerializableExtra("couponlist");
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (tab01 != null) {
            transaction.hide(tab01);
        }
        if (tab02 != null) {
            transaction.hide(tab02);
        }
    }

    public void resetImg() {}

    /**
     * 选择的fragment
     */
    public void setSelect(int i) {
        // 开启一个Fragment事务
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 隐藏所有Fragment
        hideFragment(transaction);
        switch (i) {
            case 0:
                // tab01 is created only once and later calls just show it, so its arguments keep
                // the list given when it was first created.
                if (tab01 == null) {
                    tab01 = new CouponFragment();
                    Bundle b=new Bundle();
                    b.putSerializable("coupon",(Serializable)list);
                    tab01.setArguments(b);
                    transaction.add(R.id.coupon_content, tab01);

                }else {
                    transaction.show(tab01);
                }
                break;

            default:
                break;
        }
        // commitAllowingStateLoss lets the commit run even after the activity state has been
        // saved, which can happen when message 1 arrives late.
        transaction.commitAllowingStateLoss();
    }
    @Override
    public void onClick(View v) {
        resetImg();
        switch (v.getId()) {
            case R.id.coupon_back:
                finish();
                break;
            case R.id.coupon_act_btn:
                // Exactly one checked coupon is accepted. For example, two checked coupons give
                // the only-once toast, and none gives the please-choose toast.
                int copycount=0;
                for(Couponlist x:list){
                    if(x.ischeck()){
                        copycount++;
                    }
                }
                if(copycount>=2){
                    Toast.makeText(this,"只能使用一次购物券！",Toast.LENGTH_SHORT).show();
                }else if(copycount==0){
                    Toast.makeText(this,"请选择使用购物券！",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent();
                    for(Couponlist x:list){
                        if(x.ischeck()){
                            // The caller gets one string with the id and name joined by a comma;
                            // for example, id 12 and name A give 12,A.
                            intent.putExtra("couponid",x.getCouponid()+","+x.getCouponname());//得到购物券的id及名称
                        }
                    }
                    setResult(RESULT_OK, intent);
                    finish();

                }
                break;
            default:
                break;
        }
    }
}
