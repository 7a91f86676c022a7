/*
 * Runs one of two password forms, chosen by the "showtype" extra: 1 shows the login-password
 * fields and 2 the pay-password fields. A submit is validated on the UI thread and then handed to
 * MemberSafeParsenter on a new background thread. The IMemberSafeView callbacks store the Success
 * result in a field and post a message code to the handler. The handler runs on the main thread
 * and shows the outcome; after a successful login-password change it also clears the stored buyer
 * account and opens MainActivity.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import enty.Success;

import presenter.MemberSafeParsenter;

import util.LoginCheck;

import view.IMemberSafeView;

public class ModifyPwdActivity extends UserBaseActivity implements View.OnClickListener, IMemberSafeView {
    private EditText oldpwd, newpwd, newpwd1, paypwd, paypwd1;
    private Button submit1, submit2;
    /**
     * Holds the last result given to a callback; it is written before the message is posted and
     * read by the handler for codes 1 and 2.
     */
    private Success success;
    /**
     * 1 means the login-password form and 2 the pay-password form; any other value leaves both
     * layouts as inflated.
     */
    private int ShowType;
    private LinearLayout layout1, layout2;

    private MemberSafeParsenter memberSafeParsenter;
    /**
     * Id of the logged-in user from LoginCheck, sent with each request.
     */
    private long UserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.modify_pwd_activity);
        super.onCreate(savedInstanceState);
        layout1 = (LinearLayout) findViewById(R.id.layout_modify_pwd);
        layout2 = (LinearLayout) findViewById(R.id.layout_modify_paypwd);
        oldpwd = (EditText) findViewById(R.id.oldPwd);
        newpwd = (EditText) findViewById(R.id.newPwd);
        newpwd1 = (EditText) findViewById(R.id.newPwd1);
        paypwd = (EditText) findViewById(R.id.paypwd);
        paypwd1 = (EditText) findViewById(R.id.paypwd1);
        submit1 = (Button) findViewById(R.id.submit1);
        submit2 = (Button) findViewById(R.id.submit2);
        submit1.setOnClickListener(this);
        submit2.setOnClickListener(this);

        oldpwd.clearFocus();
        newpwd.clearFocus();
        newpwd1.clearFocus();
        paypwd.clearFocus();
        paypwd1.clearFocus();

        LoginCheck ck = new LoginCheck(this);
        UserID = ck.GetUserId();
        // getInt returns 0 when the key is missing, and then neither branch below runs.
        ShowType = getIntent().getExtras().getInt("showtype");
        if (ShowType == 1) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            header_title.setText("登陆密码");
        }
        if (ShowType == 2) {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            header_title.setText("支付密码");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit1:
                PutLoginPwd();
                break;
            case R.id.submit2:
                PostPayPwd();
                break;
            default:
                break;
        }

    }

    /**
     * Checks in order: the old password is non-empty; both new entries are non-empty and differ
     * from the old one; the two new entries match. For example, old "a" with new "b"/"b" is sent,
     * while new "b"/"c" stops at the mismatch toast.
     */
    private void PutLoginPwd() {
        // Appending "" turns the Editable into a String.
        final String oldpassword = oldpwd.getText() + "";
        final String newpassword = newpwd.getText() + "";
        final String newpassword1 = newpwd1.getText() + "";
        if (oldpassword.equals("")) {
            Toast.makeText(ModifyPwdActivity.this, "原密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (newpassword.equals("") || newpassword1.equals("") ||
                oldpassword.equals(newpassword) || oldpassword.equals(newpassword1)) {
            Toast.makeText(ModifyPwdActivity.this, "新密码不能为空或者原密码和新密码相同", Toast.LENGTH_SHORT).show();
        } else if (!newpassword.equals(newpassword1)) {
            Toast.makeText(ModifyPwdActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else {
            // The presenter is created on the first submit and reused by later ones.
            if (memberSafeParsenter == null) {
                memberSafeParsenter = new MemberSafeParsenter(this);
            }
            // The request runs off the main thread, and its outcome reaches the screen only
            // through the callbacks and the handler.
            new Thread() {
                @Override
                public void run() {
                    memberSafeParsenter.PutLoginPwd(UserID, oldpassword, newpassword);

                }
            }.start();
        }
    }

    /**
     * Only checks that both pay-password entries are non-empty and equal; no old pay password is
     * asked for.
     */
    private void PostPayPwd() {
        final String paypassword = paypwd.getText() + "";
        final String paypassword1 = paypwd1.getText() + "";
        if (paypassword.equals("") || paypassword1.equals("")) {
            Toast.makeText(ModifyPwdActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!paypassword.equals(paypassword1)) {
            Toast.makeText(ModifyPwdActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else {
            if (memberSafeParsenter == null) {
                memberSafeParsenter = new MemberSafeParsenter(this);
            }
            new Thread() {
                @Override
                public void run() {
                    memberSafeParsenter.PostPayPwd(UserID, paypassword);

                }
            }.start();
        }
    }

    /**
     * A null result posts code 0, the generic failure toast; otherwise code 2, which the handler
     * splits on isSuccess().
     */
    @Override
    public void PutLoginPwd(Success success) {
        if (success != null) {
            this.success = success;
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Code 1 shows the server message whatever isSuccess() returns.
     */
    @Override
    public void PostPayPwd(Success success) {
        if (success != null) {
            this.success = success;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created on the main thread, so messages posted from the worker thread are handled there,
     * where views can be touched and activities started.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(ModifyPwdActivity.this, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(ModifyPwdActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // On success the "buyeraccount" preferences are wiped and MainActivity opens
                    // with people set to 0.
                    if(success.isSuccess()){
                        Toast.makeText(ModifyPwdActivity.this, success.getMsg()+",请重新登陆！", Toast.LENGTH_SHORT).show();
                        Intent intent2s = new Intent(ModifyPwdActivity.this,MainActivity.class);
                        Bundle seller_bundle = new Bundle();
                        seller_bundle.putInt("people",0);
                        intent2s.putExtras(seller_bundle);
                        SharedPreferences sharedPreferences = getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                        // commit() writes synchronously, so the account is cleared before
                        // MainActivity starts.
                        sharedPreferences.edit().clear().commit();
                        startActivity(intent2s);
                    }else
                        Toast.makeText(ModifyPwdActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
