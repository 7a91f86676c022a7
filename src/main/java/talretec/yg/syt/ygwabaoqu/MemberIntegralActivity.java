/*
 * Shows the user's points. onCreate gets the user id from LoginCheck, adds a centered progress bar
 * and asks UserIntegralParsenter on a background thread for the points. The presenter answers
 * through GetUserIntegrals, which stores the model and posts 1, or 0 on null, to handler, so the
 * main thread hides the bar and, for 1, fills the three text views. The more row passes the points
 * list to MemberIntegralDetailActivity once data has arrived.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import enty.User.IntegralModel;

import java.io.Serializable;

import presenter.UserIntegralParsenter;

import util.LoginCheck;

import view.IUserIntegralView;

public class MemberIntegralActivity extends UserBaseActivity implements
		View.OnClickListener, IUserIntegralView {
	private RelativeLayout layout_more;
	private UserIntegralParsenter userIntegralParsenter;
	private long UserId;
	/**
	 * Null until the presenter returns data; the more row and SetData depend on it.
	 */
	private IntegralModel integralModel;

	private TextView integral_al;
	private TextView integral_one;
	private TextView integral_two;
	protected ProgressBar mProBars;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.member_integral_activity);
		super.onCreate(savedInstanceState);
		header_title.setText("我的积分");

		// 获取用户id
		LoginCheck ck = new LoginCheck(MemberIntegralActivity.this);
		UserId = ck.GetUserId();

		InitView();
		createProgressBars();
		getData();
	}

	private void InitView() {
		integral_al = (TextView) findViewById(R.id.integrl_al);
		integral_one = (TextView) findViewById(R.id.integral_one);
		integral_two = (TextView) findViewById(R.id.integral_two);

		layout_more = (RelativeLayout) findViewById(R.id.layout_more);
		layout_more.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_more:// 更多
			// Clicks before loading finishes do nothing.
			if (integralModel == null) {
				break;
			}
			Intent intent = new Intent(MemberIntegralActivity.this,
					MemberIntegralDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("obj",
					(Serializable) integralModel.getList());

			intent.putExtras(bundle);
			startActivity(intent);

			break;

		}
	}

	private void getData() {
		// The presenter is created once and reused on later calls.
		if (userIntegralParsenter == null) {
			userIntegralParsenter = new UserIntegralParsenter(this);
		}
		new Thread() {
			public void run() {
				userIntegralParsenter.GetUserIntegrals(UserId);
			}
		}.start();
	}

	private void SetData() {
		// Only reached for what 1, which is posted only after integralModel has been set.
		integral_two.setText("已用积分：" + integralModel.getUsedIntegral());
		integral_one.setText("累计积分：" + integralModel.getHistoryIntegral());
		integral_al.setText(""+integralModel.getCanUseIntegral());
	}

	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CloseProgressBars();
				SetData();
				break;
			case 0:
				CloseProgressBars();
				break;
			}
		}
	};

	@Override
	public void GetUserIntegrals(IntegralModel integralModel) {
		if (integralModel != null) {
			this.integralModel = integralModel;
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 显示进度条
	 */
	protected void ShowProgressBars() {
		// Creates the bar on first use, otherwise shows the existing one again.
		if (mProBars == null) {
			createProgressBars();
		} else {
			mProBars.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 关闭进度条
	 */
	protected void CloseProgressBars() {
		if (mProBars != null) {
			mProBars.setVisibility(ProgressBar.GONE);
		}
	}

	/**
	 * 创建中间进度条
	 */
	protected void createProgressBars() {
		// Each call adds a new ProgressBar centered over the activity's content frame, and
		// mProBars refers to the latest one.
		FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL;
		mProBars = new ProgressBar(this);
		mProBars.setLayoutParams(layoutParams);
		mProBars.setVisibility(View.VISIBLE);
		layout.addView(mProBars);
	}
}
