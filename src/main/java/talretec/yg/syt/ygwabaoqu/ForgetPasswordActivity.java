/*
 * Resets a password using a phone number, an SMS code and a new password typed twice. The code
 * button posts the number on a background thread. The result reaches the handler as message 1,
 * carrying the parsed answer, or message 2 when the request fails. An answer of "1" starts a
 * countdown on the button. The confirm button checks the fields locally, disables itself and calls
 * FindpasswordPresenter. Its toFindpassword callback stores the answer and posts message 0, and
 * the screen closes only on success.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import enty.SMSResult;
import enty.Success;
import presenter.FindpasswordPresenter;
import util.Constant;
import view.IFindpasswordView;

/**
 *@class 找回密码界面
 *@note 买家：手机号、短信验证码、新密码；opened from the login screen's 忘记密码
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener, IFindpasswordView {
	private ImageButton complete_button;
	private LinearLayout forget_password_back;
	private TextView title_name;
	private EditText forget_password_account, verification_code, new_password, confirm_password;
	private Button get_verification_code;
	private FindpasswordPresenter findpasswordPresenter;
	/**
	 * A countdown of 300 seconds, created once; calling start() again after it has finished runs
	 * it again.
	 */
	private TimeOut timeOut;
	/**
	 * Written on the HTTP thread and read by message 1.
	 */
	private SMSResult smsResult;
	private Success success;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
		forget_password_back = (LinearLayout) findViewById(R.id.forget_password_back);
		title_name = (TextView) findViewById(R.id.title_name);
		forget_password_account = (EditText) findViewById(R.id.forget_password_account);
		verification_code = (EditText) findViewById(R.id.verification_code);
		new_password = (EditText) findViewById(R.id.new_password);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		get_verification_code = (Button) findViewById(R.id.get_verification_code);
		complete_button = (ImageButton) findViewById(R.id.complete_button);
		title_name.setText("找回密码");
		forget_password_back.setOnClickListener(this);
		get_verification_code.setOnClickListener(this);
		complete_button.setOnClickListener(this);
		// 300000 ms with 1000 ms ticks, so the label counts down once a second from about 300秒.
		timeOut = new TimeOut(300000, 1000);
		findpasswordPresenter = new FindpasswordPresenter(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelled so that the timer stops changing the button after the screen is gone.
		timeOut.cancel();
		super.onDestroy();
	}

	/**
	 *@note 发送短信 (the same call as the registration's)
	 */
	private void SendSMS(final String telephone) {
		new Thread() {
			public void run() {
				// SyncHttpClient runs the request and its callbacks on this background thread, so
				// the callbacks post to the handler instead of touching views.
				AsyncHttpClient client = new SyncHttpClient();
				// The number is added to the URL unchanged; the caller passes the trimmed text.
				client.post(Constant.IP + "/api/v1/system?telephone=" + telephone, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						// new String(bytes) decodes with the platform default charset.
						smsResult = JSON.parseObject(new String(bytes), SMSResult.class);
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						// Logs the response body when there is one, otherwise the exception.
						Log.e("error", bytes != null ? new String(bytes) : String.valueOf(throwable));
						handler.sendEmptyMessage(2);
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password_back:
			finish();
			break;
		case R.id.get_verification_code:	//点击获取验证码
			String phone = forget_password_account.getText().toString().trim();
			// Only emptiness is checked before sending.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_LONG).show();
			} else {
				SendSMS(phone);
			}
			break;
		case R.id.complete_button:		//点击确认按钮
			// Only the account is trimmed before the empty test, so a code or password made only
			// of spaces passes this check.
			if (forget_password_account.getText().toString().trim().isEmpty() || verification_code.getText().toString().isEmpty()
					|| new_password.getText().toString().isEmpty() || confirm_password.getText().toString().isEmpty()) {
				Toast.makeText(this, "不能为空!", Toast.LENGTH_SHORT).show();
			} else if (!new_password.getText().toString().equals(confirm_password.getText().toString())) {
				Toast.makeText(this, "密码不一致，请重新输入!", Toast.LENGTH_SHORT).show();
			} else {
				// Stays disabled until message 0 arrives, so only one reset request runs at a
				// time.
				complete_button.setEnabled(false);
				// The arguments go in the order account, new password, code; the account and the
				// code are trimmed.
				findpasswordPresenter.toFindpassword(forget_password_account.getText().toString().trim(), new_password.getText().toString(), verification_code.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 找回密码结果回调 (on the presenter's thread)
	 */
	@Override
	public void toFindpassword(Success success) {
		this.success = success;
		handler.sendEmptyMessage(0);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				complete_button.setEnabled(true);
				// Constant.MSG is shown whatever the result; the screen closes only when success
				// is non-null and isSuccess is true.
				Toast.makeText(ForgetPasswordActivity.this, Constant.MSG, Toast.LENGTH_SHORT).show();
				if (success != null && success.isSuccess()) {
					finish();
				}
				break;
			case 1:
				String MsgCode = smsResult.getMsg();
				// The answer text "1" counts as sent; any other text is shown as it stands.
				if (MsgCode.equals("1")) {
					Toast.makeText(ForgetPasswordActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
					// The countdown starts only after an answer of "1".
					timeOut.start();
				} else {
					Toast.makeText(ForgetPasswordActivity.this, MsgCode, Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(ForgetPasswordActivity.this, "短信发送失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	class TimeOut extends CountDownTimer {

		public TimeOut(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Only the label changes; the button stays clickable during the countdown.
			get_verification_code.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, 125400 ms left shows "125秒".
			get_verification_code.setText((millisUntilFinished / 1000) + "秒");
		}
	}
}
