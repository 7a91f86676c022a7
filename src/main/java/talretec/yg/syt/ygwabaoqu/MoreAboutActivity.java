/*
 * Fetches HTML text from the server's system endpoint on a background thread and shows it in a
 * WebView, or shows a toast and closes when the request fails. The worker stores the response body
 * in Infos and posts code 0 or 1 to a handler on the main thread. The WebView is touched only in
 * that handler.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import util.LoginCheck;
import util.Constant;

public class MoreAboutActivity extends SellerBase2Activity implements View.OnClickListener {

    private String Infos = "";

    /**
     * Code 0 loads Infos into the WebView with JavaScript enabled; code 1 shows a toast and
     * finishes the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    WebSettings settings = about_WV.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setLoadWithOverviewMode(true);
                    // With a null base URL the HTML loads as about:blank, so relative links in it
                    // have no base to resolve against.
                    about_WV.loadDataWithBaseURL(null, Infos, "text/html", "utf-8", null);
                    break;
                case 1:
                    Toast.makeText(MoreAboutActivity.this, "无数据", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    private WebView about_WV;
    private LoginCheck ck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.about_webview);
        super.onCreate(savedInstanceState);
        header_title.setText("关于挖宝去");

        ck = new LoginCheck(this);
        // The type value 4 is sent as the query parameter that selects which text the server
        // returns.
        GetContents(4);

        about_WV = (WebView) findViewById(R.id.about_WV);

    }

    private void GetContents(final int typeid) {
        new Thread() {
            @Override
            public void run() {
                // SyncHttpClient blocks this worker thread until the response arrives and runs the
                // callbacks on it, which is why results go through the handler instead of touching
                // views.
                SyncHttpClient client = new SyncHttpClient();

                client.get(Constant.IP + "/api/v1/system?type=" + typeid,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                                // The raw response body is used directly as the HTML to show.
                                String json = new String(bytes);
                                Infos = json;
                                Log.i("Infos", Infos);
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                handler.sendEmptyMessage(1);
                            }
                        });
            }
        }.start();
    }


    @Override
    public void onClick(View v) {

    }
}
