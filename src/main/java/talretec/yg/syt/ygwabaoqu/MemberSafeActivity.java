/*
 * Shows the account-safety screen with two rows, and tapping either row opens ModifyPwdActivity
 * with an integer "showtype" extra that selects which form that screen shows.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class MemberSafeActivity extends UserBaseActivity implements View.OnClickListener{

    private RelativeLayout layout_modify_pwd, layout_modify_paypwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // header_title is inherited and is set right after the base onCreate, so that call has to
        // come before the setText below.
        setContentView(R.layout.account_safe_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("账户安全");
        layout_modify_pwd = (RelativeLayout) findViewById(R.id.layout_pwd);
        layout_modify_paypwd = (RelativeLayout) findViewById(R.id.layout_paypwd);
        layout_modify_pwd.setOnClickListener(this);
        layout_modify_paypwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tapped row's id becomes showtype 1 for layout_pwd or 2 for layout_paypwd;
        // ModifyPwdActivity reads this key to choose its form, and gets 0 for any other id.
        Intent intent = new Intent(this,ModifyPwdActivity.class);
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case  R.id.layout_pwd:
                bundle.putInt("showtype",1);
                break;
            case R.id.layout_paypwd:
                bundle.putInt("showtype",2);
                break;
            default:
                break;
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
