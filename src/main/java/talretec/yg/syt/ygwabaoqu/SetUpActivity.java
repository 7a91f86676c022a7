/*
 * Settings screen with a back row and a log-out row. Log-out reads the "people" extra. With 1 it
 * opens BuyerLoginActivity passing people 1 and keeps the stored data. With 0 it clears the
 * "buyeraccount" preferences and the ACache, then opens the same login screen passing people 0.
 * Every log-out tap finishes this screen, even for other values.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import util.ACache;

public class SetUpActivity extends Activity implements View.OnClickListener {
    private LinearLayout setup_back;
    //退出当前用户
    private RelativeLayout exit_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_activity);
        initView();
        setup_back.setOnClickListener(this);
        exit_user.setOnClickListener(this);

    }

    private void initView() {
        setup_back = (LinearLayout) findViewById(R.id.setup_back);
        exit_user = (RelativeLayout) findViewById(R.id.exit_user);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.setup_back:
                finish();
                break;
            //退出当前用户
            case R.id.exit_user:
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                //判断是个人还是商家
                if (bundle.getInt("people") == 1) {
                    Intent intent1 = new Intent(SetUpActivity.this, BuyerLoginActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("people", 1);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                } else if (bundle.getInt("people") == 0) {
                    Intent intent2 = new Intent(SetUpActivity.this, BuyerLoginActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("people", 0);
                    intent2.putExtras(bundle2);

                    SharedPreferences preferences = getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the saved account is gone before the login
                    // screen starts.
                    preferences.edit().clear().commit();
                    ACache.get(this).clear();

                    startActivity(intent2);
                }
                finish();
                break;
        }


    }
}
