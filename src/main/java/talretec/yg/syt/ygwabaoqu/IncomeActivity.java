/*
 * Shows the user's balance. onCreate reads the user and shop ids, shows a progress indicator and
 * fetches the balance on a background thread through the presenter. The GetBalances callback keeps
 * the entity and signals the handler. The handler closes the progress indicator, then either shows
 * the balance or, when the entity reports failure, shows its result text and opens
 * ModifyPwdActivity with request code 2003. The stored entity also decides whether the detail
 * screen can open, and it supplies that screen's data.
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

import enty.Balance.BalanceEntity;

import java.io.Serializable;

import presenter.BalanceParsenter;

import util.LoginCheck;

import view.IBalanceView;

public class IncomeActivity extends SellerBase2Activity implements View.OnClickListener,IBalanceView {
    private TextView income_money;
    private RelativeLayout more_balance,charge_layout;
    /**
     * Stays null until a non-null callback arrives; the click handler and message handler both
     * read it.
     */
    private BalanceEntity entity;
    private long UserId=0;
    private long ShopId=0;
    private BalanceParsenter balanceParsenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.income_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("我的余额");
        LoginCheck ck = new LoginCheck(this);
        UserId=ck.GetUserId();
        ShopId=Long.valueOf(ck.GetShopID());
        initView();
        implementsOnclick();
        // Every handler outcome (0 or 1) closes this indicator, so each fetch shows it once and
        // closes it once.
        ShowProgressBars();
        GetData();
    }
    private void initView(){
        income_money=(TextView)findViewById(R.id.income_money);
        more_balance=(RelativeLayout)findViewById(R.id.more_balance);
        charge_layout=(RelativeLayout)findViewById(R.id.charge_layout);
    }
    private void implementsOnclick(){
        more_balance.setOnClickListener(this);
        charge_layout.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch(v.getId()){
            case R.id.more_balance:
                // Taps before the data arrives, or after a null result, are ignored.
                if(entity==null) break;
                intent= new Intent(this,BalanceDetailActivity.class);
                bundle = new Bundle();
                // The capitals value is cast to Serializable, so its runtime type must implement
                // it or the cast throws ClassCastException.
                bundle.putSerializable("obj",(Serializable)entity.getCapitals());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.charge_layout:
                Intent intent1 = new Intent(this,ChargePayActivity.class);
                startActivity(intent1);
                break;
        }
    }
    private void GetData(){
        // The presenter is created once and reused by later calls.
        if(balanceParsenter==null) balanceParsenter = new BalanceParsenter(this);
        new Thread() {
            @Override
            public void run() {
                balanceParsenter.GetBalances(UserId,ShopId);
            }
        }.start();
    }
    @Override
    public void GetBalances(BalanceEntity entity) {
        // Called on the worker thread; all view work is deferred to the handler on the main
        // thread.
        if(entity!=null)
        {
            this.entity = entity;
            handler.sendEmptyMessage(1);
        }else handler.sendEmptyMessage(0);

    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CloseProgressBars();
                    break;
                case 1:
                    CloseProgressBars();
                    // The entity is non-null but reports failure. The user is sent to
                    // ModifyPwdActivity with showtype 2, and the return skips setting the balance
                    // text.
                    if(!entity.isSucess()){
                        Toast.makeText(IncomeActivity.this, entity.getResult(), Toast.LENGTH_SHORT).show();
                        Intent intent= new Intent(IncomeActivity.this,ModifyPwdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("showtype",2);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2003);
                        return;
                    }
                    // For example, a balance of 12.5 is shown as "￥ 12.5".
                    income_money.setText("￥ "+entity.getBalance().getBalance());
                    break;
                default:
                    break;
            }
        }
    };
}
