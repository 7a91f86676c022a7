/*
 * Starts the Yuntongxun ECDevice chat SDK from a cached account configuration and passes what it
 * receives on to the rest of the app. The constructor loads the cached JSON, InitECDevice parses
 * it and initializes the SDK, and the SDK's init callback runs initECParams. That method fills in
 * the login parameters, registers connection and message listeners, and logs in. Live messages go
 * to BaseApplication and out as a broadcast; offline messages raise a notification and are
 * uploaded to the server, whose reply is parsed into the success field and logged through the
 * handler. RedirctToChat separately opens the chat screen behind a login check.
 */
package util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import cz.msebera.android.httpclient.Header;

import enty.Chat.ChatData;
import enty.Chat.YtxAccountModel;
import enty.Success;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;
import talretec.yg.syt.ygwabaoqu.ChatActivity;
import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.SellerNewsActivity;

public class ChatHelper {
    private LoginCheck ck;
    private Context context;
    private String chatdata;
    private YtxAccountModel userConfig;
    /**
     * Filled by the upload response callback and read by the handler; it only holds a value after
     * the handler has been sent message 1.
     */
    private Success success;
    public ChatHelper(Context context){
        this.context=context;
        this.ck=new LoginCheck(context);
        // The string is read only once, here, so a configuration cached after this object is built
        // is never seen by this instance.
        chatdata= ACache.get(context).getAsString(CacheKey.USER_CHAT_CONFIG);
    }
    public void InitECDevice(){
        // A blank or missing configuration leaves the SDK untouched, and so does a parsed model
        // with no chat config.
        if(StringUtils.isNotBlank(chatdata)){
            userConfig= JSON.parseObject(chatdata,YtxAccountModel.class);
            if(userConfig.getChatConfig()!=null){

                // If the SDK is already initialized, only a log line is written and no new login
                // is attempted.
                if(!ECDevice.isInitialized()) {

                    ECDevice.initial(context, new ECDevice.InitListener() {
                        @Override
                        public void onInitialized() {
                            if(!chatdata.equals("")){
                                // Login parameters are built only from this callback, after the
                                // SDK reports it is ready; an init error is only logged.
                                initECParams();
                            }

                        }

                        @Override
                        public void onError(Exception exception) {
                            Log.e("Yxterror",exception.toString());
                        }
                    });

                } else {
                    Log.i("init","已初始化");
                }
            }
        }
    }
    private void initECParams() {
        ECInitParams params = ECInitParams.createParams();
        // The credentials come from the chat config and the app key from the model's app id; login
        // uses password authentication in forced-login mode.
        params.setUserid(userConfig.getChatConfig().getVoipAccount());
        params.setPwd(userConfig.getChatConfig().getVoipPwd());
        params.setAppKey(userConfig.getAppId());
        Log.i("load","CHat参数加载完毕");
        params.setAuthType(ECInitParams.LoginAuthType.PASSWORD_AUTH);
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        params.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {

            public void onConnect() { }

            public void onDisconnect(ECError error) {
            }

            @Override
            public void onConnectState(ECDevice.ECConnectState state, ECError error) {

                if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                    if (error.errorCode == 175004) {
                        // failure code 175004 is not logged
                    } else {

                        Log.i("chatloading","配置信息加载失败");
                    }

                } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                    Log.i("chatloading","配置信息加载成功");
                }


            }
        });
        params.setOnChatReceiveListener(new OnChatReceiveListener() {
            @Override
            public void OnReceivedMessage(ECMessage msg) {
                // handed to the open chat screen (ChatMessageActivity listens for Constant.Action)
                ((BaseApplication) context.getApplicationContext()).setMsg(msg);
                context.getApplicationContext().sendBroadcast(new Intent(Constant.Action));
            }

            @Override
            public void onReceiveMessageNotify(ECMessageNotify msgNotifyInfo) {

            }

            @Override
            public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {

            }

            @Override
            public void onOfflineMessageCount(int count) {

                // A count of zero raises nothing; any positive count posts the same notification,
                // which opens SellerNewsActivity with the extra no set to 1.
                if (count > 0) {
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
                    Notification.Builder builder1 = new Notification.Builder(context);
                    builder1.setSmallIcon(R.mipmap.talretec36);
                    builder1.setTicker("接收到新消息");
                    builder1.setContentTitle("用户发来新消息");
                    builder1.setContentText("点击打开应用查看新消息");
                    builder1.setWhen(System.currentTimeMillis());
                    builder1.setDefaults(Notification.DEFAULT_ALL);
                    builder1.setAutoCancel(true);
                    Intent intent = new Intent(context, SellerNewsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("no", 1);
                    intent.putExtras(bundle);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                    builder1.setContentIntent(pendingIntent);
                    // Notification.Builder.build() exists from API 16 on, so on older versions the
                    // notification is configured but never posted; the log line still runs.
                    if (Build.VERSION.SDK_INT >= 16) {
                        Notification notification = builder1.build();
                        // The fixed id 124 makes each new offline notice replace the previous one
                        // instead of stacking.
                        mNotificationManager.notify(124, notification);
                    }
                    Log.i("chatcount",""+count);
                }

            }

            @Override
            public int onGetOfflineMessage() {
                return -1;
            }

            @Override
            public void onReceiveOfflineMessage(List<ECMessage> list) {

                List<ChatData> lp=new ArrayList<ChatData>();

                for (ECMessage e :list
                        ) {
                    // The body's string form is stripped of its type prefix and of every double
                    // quote, so for example ECTextMessageBody:"hi" becomes hi.
                    String chatMessgae = e.getBody().toString().replace("ECTextMessageBody:", "").replace("\"","");
                    ChatData chat=new ChatData();
                    chat.setMsg(chatMessgae);
                    // Each record gets shop id 0, type 1, the sender's account and the logged-in
                    // user id, which is 0 when nobody is logged in.
                    chat.setShopId(0L);
                    chat.setVoipAccount(e.getForm());
                    chat.setType(1);
                    chat.setUserId(ck.GetUserId());
                    lp.add(chat);

                }
                // An empty batch sends no request; otherwise the whole list goes out in one POST,
                // as URL-encoded JSON in the jsondata query parameter.
                if(lp.size()!=0){
                    String data= URLEncoder.encode(JSON.toJSONString(lp));
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.post(Constant.IP+"/api/v1/messages?jsondata=" + data, new AsyncHttpResponseHandler() {


                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            // The response is parsed before the handler is signalled, so the
                            // handler's log can read success; a failed request leaves success
                            // unchanged and logs nothing.
                            success= JSON.parseObject(new String(bytes),Success.class);
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                        }
                    });
                }
            }

            @Override
            public void onReceiveOfflineMessageCompletion() {

            }

            @Override
            public void onServicePersonVersion(int i) {

            }

            @Override
            public void onReceiveDeskMessage(ECMessage ecMessage) {

            }

            @Override
            public void onSoftVersion(String s, int i) {

            }
        });

        // If validate() rejects the parameters, no login is attempted and nothing is logged.
        if (params.validate()) {
            ECDevice.login(params);
        }
    }
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs ChatHelper; constructing it on a thread without a Looper throws.
     */
    private Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Only message 1 is handled, and it logs whether the offline upload succeeded.
                    Log.i("uploadOffineData","上传离线数据到服务器------"+(success.isSuccess()?"成功":"失败")+"---------------------");
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Opens ChatActivity with chattype, userid and shopid extras if a user id is stored; otherwise
     * LoginCheck opens the login screen and the chat is not opened after login.
     */
    public static void RedirctToChat(final Context context, final int ChatType, final long UserId, final long ShopId){
        final LoginCheck ck=new LoginCheck(context);
       ck.CkLoginStatus(1, new CkLoginFunction() {
           @Override
           public void doSome() {
               Intent intent = new Intent(context, ChatActivity.class);
               Bundle bundle = new Bundle();
               bundle.putInt("chattype", ChatType);
               bundle.putLong("userid",UserId);
               bundle.putLong("shopid",ShopId);
               intent.putExtras(bundle);
               context.startActivity(intent);
           }
       });
    }
}
