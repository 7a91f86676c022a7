/*
 * Base activity for user screens that wires the shared header: the back row finishes the screen
 * and the options icon opens a PopWinShare menu. The menu's rows lead to the home screen, a
 * login-checked chat or the seller news list. Subclasses must call setContentView before
 * super.onCreate, because onCreate looks the header views up with findViewById and calls
 * setOnClickListener on them, which throws if they are missing.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ChatHelper;
import util.CkLoginFunction;
import util.LoginCheck;
import util.SystemUtil;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;

import widget.PopWinShare;

//用户基本页面
public class UserBaseActivity extends Activity implements View.OnClickListener {

	protected TextView header_title;
	protected LinearLayout layout_back;
	protected LinearLayout set_options;
	protected ImageView options_menu;
	/**
	 * loginCheck2 is left for subclasses; the private ck serves the menu's notice row.
	 */
	protected LoginCheck loginCheck2;
	protected TextView options_submit;
	private LoginCheck ck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginCheck2 = new LoginCheck(UserBaseActivity.this);
		ck = new LoginCheck(UserBaseActivity.this);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		set_options = (LinearLayout) findViewById(R.id.set_options);
		header_title = (TextView) findViewById(R.id.header_title);
		options_menu = (ImageView) findViewById(R.id.options_menu);
		options_submit = (TextView) findViewById(R.id.options_submit);
		// options_submit is routed to this class's onClick, so a subclass overriding onClick
		// receives its taps.
		options_submit.setOnClickListener(this);

		layout_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		options_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is built once on the first tap and reused afterwards.
				if(popWinShare == null){
					OnClickLintener paramOnClickListener = new OnClickLintener();
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				// 130 by 120 dp converted to pixels with rounding; at density 2.0 this gives 260
				// by 240.
				int popupWidth = (int) (130 * density + 0.5f);
				int popupHeight = (int) (120 * density + 0.5f);
				popWinShare = new PopWinShare(UserBaseActivity.this,
						paramOnClickListener, popupWidth, popupHeight);
				// Losing focus closes the menu; the setFocusable call below lets it take focus
				// when shown.
				popWinShare.getContentView().setOnFocusChangeListener(
						new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if (!hasFocus)
									popWinShare.dismiss();
							}
						});
				}
				popWinShare.setFocusable(true);
				// Anchored top-right, 20 pixels in from the right edge and pushed down by the
				// status bar height.
				popWinShare.showAtLocation(set_options, Gravity.RIGHT
						| Gravity.TOP, 20, SystemUtil.getStatusHeight(UserBaseActivity.this));
				popWinShare.update();
			}
		});
	}

	// 更多(3个图标)
	private PopWinShare popWinShare;

	class OnClickLintener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_home:
				// Sets the application-wide show-home flag before opening MainActivity, then
				// closes the menu; the notice and message rows do not dismiss it.
				BaseApplication.setShowhome(true);
				startActivity(new Intent(UserBaseActivity.this,
						MainActivity.class));
				popWinShare.dismiss();
				break;
			case R.id.layout_notice:
				// The chat opens only inside CkLoginStatus's callback, with the current user id
				// and -1L.
				ck.CkLoginStatus(1, new CkLoginFunction() {

					@Override
					public void doSome() {
						ChatHelper.RedirctToChat(UserBaseActivity.this, 1,
								ck.GetUserId(), -1L);
					}
				});
				break;
			case R.id.layout_message:
				startActivity(new Intent(UserBaseActivity.this,
						SellerNewsActivity.class));
				break;
			}
		}
	}

	/**
	 * Empty here, so options_submit taps do nothing unless a subclass overrides this method.
	 */
	@Override
	public void onClick(View v) {

	}
}
