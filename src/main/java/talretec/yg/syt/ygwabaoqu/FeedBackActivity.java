/*
 * Lets the user send feedback text with a contact phone number, or dial the service number shown
 * on screen. onCreate reads the user id through LoginCheck and attaches this activity as the click
 * listener. Submitting checks both fields, then a worker thread posts the form to the FeedBack
 * endpoint with a synchronous client. The response is parsed into feedbackEnty and reported to
 * handler by code, which shows the result on the main thread and closes the screen two seconds
 * after a success.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import enty.FeedBackEnty;

import util.Constant;
import util.LoginCheck;

public class FeedBackActivity extends Activity implements View.OnClickListener{

    private LinearLayout feedback_back;
    private TextView service_phone_tx;
    private Button feedback_submit;
    private EditText online_feedback_content;
    private EditText your_phone;
    private long UserId;
    /**
     * Set by the response callback on the worker thread before it posts code 1 or -1; handler
     * reads its message for both codes.
     */
    FeedBackEnty feedbackEnty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        LoginCheck buyer = new LoginCheck(FeedBackActivity.this);
        // Converts whatever GetUserId returns to a long through its string form.
        UserId = Long.valueOf(buyer.GetUserId()+"");
        initView();
        getOnclick();
    }

    private void initView() {
        feedback_back= (LinearLayout) findViewById(R.id.feedback_back);
        service_phone_tx= (TextView) findViewById(R.id.service_phone_tx);
        feedback_submit= (Button) findViewById(R.id.feedback_submit);
        online_feedback_content= (EditText) findViewById(R.id.online_feedback_content);
        your_phone= (EditText) findViewById(R.id.your_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feedback_back:
                finish();
                break;
            case R.id.service_phone_tx:
                String number = service_phone_tx.getText().toString();
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+number));
                startActivity(intent);
                break;
            case R.id.feedback_submit:
                final String Content=online_feedback_content.getText().toString();
                final String ContactWay=your_phone.getText().toString();
                // A field that is empty or only whitespace blocks submission; the text sent is the
                // untrimmed original.
                if(TextUtils.isEmpty(Content.trim())||TextUtils.isEmpty(ContactWay.trim())){
                    Toast.makeText(this,"意见内容或者联系电话不能为空", Toast.LENGTH_LONG).show();
                }else{
                    // SyncHttpClient blocks the thread that calls it, so the request runs here
                    // rather than on the main thread.
                    new Thread(){
                        @Override
                        public void run(){
                            super.run();
                            Feedback(UserId+"",Content,ContactWay);
                        }

                    }.start();
                }
                break;
        }
    }

    public void getOnclick() {
        feedback_back.setOnClickListener(this);
        service_phone_tx.setOnClickListener(this);
        feedback_submit.setOnClickListener(this);
        // onClick has no case for the two input fields, so taps on them fall through without
        // effect.
        online_feedback_content.setOnClickListener(this);
        your_phone.setOnClickListener(this);
    }

    private void Feedback(String UserID,String Content,String ContactPhone) {
        // The synchronous client runs its response callbacks on the calling worker thread, which
        // is why they only post codes to handler.
        SyncHttpClient client = new SyncHttpClient();
        String url = Constant.IP + "/api/v1/FeedBack";
        // The token type and access token from Constant form the Authorization header value,
        // joined by one space.
        client.addHeader("Authorization",Constant.TOKEN_TYPE+" "+Constant.ACCESS_TOKEN);
        RequestParams params = new RequestParams();
        params.put("UserID",UserID);
        params.put("Content",Content);
        params.put("ContactPhone",ContactPhone);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String JsonData = new String(responseBody);
                Log.i("JsonData", JsonData);
                System.out.println("statusCode-------------------"+statusCode);
                feedbackEnty =JSON.parseObject(JsonData,FeedBackEnty.class);
                // isSuccess comes from the server's body, so a reachable server that rejects the
                // feedback gives -1, not -2.
                if (feedbackEnty.isSuccess()){
                    handler.sendEmptyMessage(1);
                }
                else{
                    handler.sendEmptyMessage(-1);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("code", statusCode + "");
                // responseBody can be null on failure, for example when no connection was made, so
                // it is logged as an empty string.
                String result = responseBody == null ? "" : new String(responseBody);
                Log.i("result", "" + result);
                error.printStackTrace();
                handler.sendEmptyMessage(-2);
            }
        });
    }

    /**
     * Codes: -2 means the request failed, -1 means the server refused, 1 means it was accepted.
     * Codes -1 and 1 show the server's own message.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case -2:
                    Toast.makeText(FeedBackActivity.this,"提交失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(FeedBackActivity.this,feedbackEnty.getMsg(),Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(FeedBackActivity.this,feedbackEnty.getMsg(),Toast.LENGTH_SHORT).show();
                    // Waits 2000 ms so the toast can be read before the activity finishes.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            FeedBackActivity.this.finish();
                        }
                    }, 2000);
                    break;
            }
        }
    };
}
