/*
 * Opens a web chat page in a WebView and, separately, fetches the other party's sub-account to put
 * its nickname in the header. onCreate reads chattype, userid and shopid from the intent extras.
 * The account request starts first, and then initWebView builds a query string for the chat type
 * and loads the Talk page. The request's success callback stores the parsed model in toChatModel
 * and posts message 1. The handler then reads that field to set the title.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.Chat.YtxChildAccountModel;
import util.Constant;

public class ChatActivity extends SellerBase3Activity {
    private int ChatType;
    private long ChatUserId;
    private long ShopId;
    private WebView chatview;
    private YtxChildAccountModel toChatModel;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views; message 1 is the only code it handles.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                  header_title.setText(toChatModel.getNickName());
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chat_activity);//设置内容视图
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        ChatType=bundle.getInt("chattype");
        ChatUserId=bundle.getLong("userid");
        ShopId=bundle.getLong("shopid");
        chatview=(WebView)findViewById(R.id.chatview);
        // The account request and the page load run independently, so the page can finish before
        // the title is set.
        GetNetUserToUserChats(ChatUserId,ShopId);
        initWebView();
    }
    private void initWebView(){
        // A ChatType other than 1, 2 or 3 leaves the query empty, and the page loads with no
        // parameters.
        String url="";
        //判断发起方是什么方式进入
        if (ChatType==2){
            // Type 2 addresses the shop; for example userid 5 and shopid 9 give
            // "senderid=5&shopid=9". Type 3 sends the same id as receiveid instead.
            url="senderid="+ChatUserId+"&shopid="+ShopId;
        }else if(ChatType==3){
            url="senderid="+ChatUserId+"&receiveid="+ShopId;
        }
       else if(ChatType==1){//平台入口
            // String concatenation turns +-1 into "-1", so the platform entry sends receiveid=-1.
            url="senderid="+ChatUserId+"&receiveid="+-1;
        }
        Log.i("user",ChatUserId+","+ShopId+","+ChatType);
        WebSettings wv= chatview.getSettings();
        wv.setJavaScriptEnabled(true);
        wv.setLoadWithOverviewMode(true);
        // No separator is inserted here, unlike the "/api" path below, so StateIP is expected to
        // end with a slash.
        chatview.loadUrl(Constant.StateIP + "Chats/Talk?"+url);
    }
    //根据用户id取从账号信息
    private void GetNetUserToUserChats(long userid,long shopid){
        String path=Constant.IP + "/api/v1/accounts?chatuserid="+userid+"&shopid="+shopid;
        Log.i("yj", path);
        com.loopj.android.http.AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
        asyncHttpClient.get(path, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset.
                String result=new String(bytes);
                toChatModel= JSON.parseObject(result, YtxChildAccountModel.class);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed lookup is only logged; the header keeps whatever title it already had.
                Log.e("yj", "GetNetUserToUserChats failed, status " + i, throwable);
            }
        });
    }
}
