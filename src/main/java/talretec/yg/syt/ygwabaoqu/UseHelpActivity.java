/*
 * Shows help content fetched from the server in a WebView. GetContents requests type 3 on a worker
 * thread with SyncHttpClient, whose callbacks run on that same thread; they store the body in
 * Infos and signal handler. handler runs on the main thread and either loads the HTML or shows a
 * toast and closes the screen.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import util.Constant;

public class UseHelpActivity extends Activity implements View.OnClickListener {
	private LinearLayout usehelp_back;//返回键
	private WebView help_WV;//界面响应内容
	/**
	 * Response body written by the worker thread and read by handler after message 0.
	 */
	private String Infos="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_help);
		initView();
		getOnclick();
		GetContents(3);
	}
	//按类型获取内容
	private void GetContents(final int typeid) {
		// SyncHttpClient blocks, so the request runs on its own thread to keep it off the main
		// thread.
		new Thread() {
			public void run() {
				SyncHttpClient client = new SyncHttpClient();
				client.get(Constant.IP + "/api/v1/system?type=" + typeid,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int i, Header[] headers,
									byte[] bytes) {
								String json = new String(bytes);
								Infos = json;
								handler.sendEmptyMessage(0);
							}

							@Override
							public void onFailure(int i, Header[] headers,
									byte[] bytes, Throwable throwable) {
								handler.sendEmptyMessage(1);
							}
						});
			}
		}.start();
	}
	//初始化控件布局
	private void initView() {
		usehelp_back=(LinearLayout)findViewById(R.id.usehelp_back);
		help_WV=(WebView)findViewById(R.id.help_WV);
	}
	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usehelp_back:
			finish();
			break;
		}
	}
	//点击事件接口
	@SuppressWarnings("deprecation")
	public void getOnclick(){
		usehelp_back.setOnClickListener(this);
	}
	//获取内容--赋值
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				WebSettings settings = help_WV.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setLoadWithOverviewMode(true);
				// Quote characters are stripped from the body before it loads as UTF-8 HTML with
				// no base URL.
				help_WV.loadDataWithBaseURL(null, Infos.replace("\"", ""), "text/html", "utf-8", null);
				break;
			case 1:
				Toast.makeText(UseHelpActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		};
	};
}
