/*
 * Registers a buyer account in two steps: request an SMS code for the typed phone number, then
 * submit the phone number, password and code. The code request is a blocking POST made with
 * SyncHttpClient on a background thread; its callbacks parse the reply into smsResult with
 * fastjson and post message 1 or 2 to handler, which shows the outcome and starts the TimeOut
 * countdown on success. The submit button checks the fields, shows a spinner and hands the data to
 * RegisterPresenter, whose toRegister callback posts message 0. The handler then hides the
 * spinner, shows Constant.MSG and moves to the buyer login screen on the success text.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import enty.SMSResult;
import enty.Success;

import presenter.RegisterPresenter;

import util.Constant;

import view.IRegisterView;

/**
 *@class 注册界面
 *@note 买家界面 
 */
public class RegisterActivity extends Activity implements View.OnClickListener, IRegisterView {
	private ImageButton complete_button;
	private LinearLayout forget_password_back;
	private Toast toast;
	private TextView title_name;
	private EditText forget_password_account, verification_code, new_password,confirm_password;
	private ProgressBar mProBar;
	private RegisterPresenter registerPresenter;
	private Button get_verification_code;
	private TimeOut timeOut;
	/**
	 * Only read and reset by handler messages -9 and -8; starts at 120 and is set to 30 when -8
	 * arrives.
	 */
	private int seconds = 120;
	private SMSResult smsResult;
	private int shopid;
	private String Code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
		initView();
		title_name.setText("注册");
		implementsOnclick();
		registerPresenter = new RegisterPresenter(this);
	}

	private void implementsOnclick() {
		forget_password_back.setOnClickListener(this);
		get_verification_code.setOnClickListener(this);
		complete_button.setOnClickListener(this);
	}

	private void initView() {
		forget_password_back = (LinearLayout) findViewById(R.id.forget_password_back);
		title_name = (TextView) findViewById(R.id.title_name);
		forget_password_account = (EditText) findViewById(R.id.forget_password_account);
		verification_code = (EditText) findViewById(R.id.verification_code);
		new_password = (EditText) findViewById(R.id.new_password);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		get_verification_code = (Button) findViewById(R.id.get_verification_code);
		complete_button = (ImageButton) findViewById(R.id.complete_button);
		// 300000 ms with a 1000 ms step: once started, the countdown lasts 300 seconds and ticks
		// about once a second.
		timeOut = new TimeOut(300000, 1000);
	}

	/**
	 *@note 发送短信
	 */
	private void SendSMS(final long telephone){
		new Thread() {
			public void run() {
				// SyncHttpClient runs the request and its callbacks on this thread, so smsResult
				// is set before the handler message is posted, and the handler moves the UI work
				// to the main thread.
				AsyncHttpClient client=new SyncHttpClient();
				client.post(Constant.IP + "/api/v1/system?telephone="+telephone, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						String json=new String(bytes);
						smsResult= JSON.parseObject(json,SMSResult.class);
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						// no response body when the connection itself fails
						String ErrorStr=bytes != null ? new String(bytes) : String.valueOf(throwable);
						Log.e("error",ErrorStr);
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
			final String PhoneNumber = forget_password_account.getText().toString();
			// Whitespace-only input counts as empty; otherwise the text must parse as a long, e.g.
			// "13812345678" passes, while "138-1234" shows the format toast and stops.
			if (TextUtils.isEmpty(PhoneNumber.trim())) {
				Toast.makeText(RegisterActivity.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
			} else {
				final long telephone;
				try {
					telephone = Long.valueOf(PhoneNumber.trim());
				} catch (NumberFormatException e) {
					Toast.makeText(RegisterActivity.this, "手机号码输入有误!", Toast.LENGTH_SHORT).show();
					break;
				}
				new Thread() {
					public void run() {
						// The trimmed text is parsed before this thread starts. Long.valueOf
						// drops leading zeros, so "0138" becomes 138.
						SendSMS(telephone);
				 	}
			    }.start();
			}
			break;
		case R.id.complete_button:		//点击确认按钮
			if (verification_code.getText().equals("") || verification_code.getText() == null) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT);
				break;
			} else if(forget_password_account.getText().toString().isEmpty() || verification_code.getText().toString().isEmpty() || new_password.getText().toString().isEmpty() || confirm_password.getText().toString().isEmpty()) {
				Toast.makeText(this, "不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				toast=Toast.makeText(this,"请填写完整注册信息", Toast.LENGTH_SHORT);
				// Passwords are compared as exact strings; only when they match is the spinner
				// shown and the request sent, with 0 as the first argument and the confirm field
				// as the password.
				if(new_password.getText().toString().equals(confirm_password.getText().toString()) != true){
					Toast.makeText(RegisterActivity.this, "密码不一致，请重新输入!", Toast.LENGTH_SHORT).show();
					break;
				}else {
					createProgressBar();
					String telephone = forget_password_account.getText().toString();
					String passwords = confirm_password.getText().toString();
					String code = verification_code.getText().toString();
					registerPresenter.toRegisterCollection(0, telephone, passwords, code);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 注册结果回调
	 */
	@Override
	public void toRegister(Success register) {
		// The text shown by message 0 comes from Constant.MSG, not from the Success argument.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 验证输入的手机账号是否合法,字符长度是否合法
	 */
	private boolean judgePhoneNums(String phoneNums) {
		boolean flag = false;
		// Needs exactly 11 characters and the mobile pattern; e.g. "13812345678" returns true,
		// while "1381234567" (10 characters) shows a centred error toast and returns false.
		if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
			flag = true;
		} else {
			toast = Toast.makeText(this, "手机号码输入有误!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return flag;
	}

	public static boolean isMatchLength(String str, int length) {
		// Returns false for an empty string and otherwise compares the length exactly; a null
		// string throws.
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}

	/**
	 * 判断手机号码格式是否合法
	 */
	public static boolean isMobileNO(String mobileNums) {
		// Matches a whole string of 11 digits that starts with 1, then 3, 5 or 8, e.g.
		// "15912345678" matches and "12912345678" does not.
		String telRegex = "[1][358]\\d{9}";
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else
			return mobileNums.matches(telRegex);
	}

	/**
	 * Adds a new centred ProgressBar to the content root and keeps the latest one in mProBar,
	 * which message 0 hides.
	 */
	private void createProgressBar() {
		FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		mProBar = new ProgressBar(this);
		mProBar.setLayoutParams(layoutParams);
		mProBar.setVisibility(View.VISIBLE);
		layout.addView(mProBar);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Relies on mProBar having been created by the submit path before the presenter
				// was called.
				mProBar.setVisibility(View.GONE);
				RegisterActivity.this.toast = Toast.makeText(
						RegisterActivity.this, Constant.MSG, Toast.LENGTH_SHORT);
				RegisterActivity.this.toast
						.setGravity(Gravity.CENTER, 0, 0);
				RegisterActivity.this.toast.show();
				// The login screen opens and this screen closes only when the message equals
				// this exact success text.
				if (Constant.MSG.equals("注册成功!")) {
					Intent RegisterAccount = new Intent(RegisterActivity.this, BuyerLoginActivity.class);
					startActivity(RegisterAccount);
					finish();
				}
				break;
				case 1:
					String MsgCode=smsResult.getMsg();
					// A message of "1" means the code was sent and starts the countdown; any other
					// value is shown to the user as is.
					if (MsgCode.equals("1")){
						Toast.makeText(RegisterActivity.this,"短信发送成功",Toast.LENGTH_SHORT).show();
						timeOut.start();
					}else{
						Toast.makeText(RegisterActivity.this,MsgCode,Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					Toast.makeText(RegisterActivity.this,"短信发送失败，请重试",Toast.LENGTH_SHORT).show();
					break;
            case -9:
                get_verification_code.setText("重新发送(" + seconds + ")");
                break;
            case -8:
                get_verification_code.setText("获取验证码");
                get_verification_code.setClickable(true);
                seconds = 30;
                break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from writing to the button after the
		// screen is destroyed.
		timeOut.cancel();
		super.onDestroy();
	}

	class TimeOut extends CountDownTimer {

		public TimeOut(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			get_verification_code.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, rounded down: e.g. 299500 ms displays as 299秒.
			get_verification_code.setText((millisUntilFinished / 1000) + "秒");
		}

	}
}
