/*
 * Provides a native text chat screen built on the Yuntongxun ECSDK. onCreate reads chattype,
 * userid and shopid, registers broadcastReceiver for Constant.Action, wires the views in
 * initResource and then runs InitView. InitView loads the cached "userchatconfig" settings and
 * picks the recipient ToSid. For the platform entry (type 1) that is the configured platform
 * account; for any other type it comes from a background account lookup. SendTxtMessage sends the
 * typed text to ToSid and, on success, appends an outgoing entry to list. Incoming broadcasts
 * fetch the latest message from BaseApplication and pass it to OnReceivedMessage, which appends
 * incoming text the same way. list is the shared history, and ToSid must be set before a send can
 * reach anyone.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.ChatAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import cz.msebera.android.httpclient.Header;

import enty.Chat.YtxAccountModel;
import enty.Chat.YtxChildAccountModel;
import enty.ChatEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import util.ACache;
import util.Constant;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;

public class ChatMessageActivity extends SellerBase3Activity implements  OnChatReceiveListener {

    /**
     * Holds the displayed messages in arrival order; entries are only added, never removed.
     */
    private List<ChatEntity> list=new ArrayList<>();
    private LinearLayout liner_box;
    private int ChatType;
    private long ChatUserId;
    private long ShopId;
    private YtxChildAccountModel toChatModel;

    private TextView init_msg;
    private TextView btn_send,contact_name,contact_phone,contact_address;
    /**
     * Stays null until InitView sets the platform account or handler message 1 sets the fetched
     * account.
     */
    private String ToSid;
    private ChatAdapter chatAdapter;
    private ListView listview;
    private RelativeLayout layout_message_text;

    private EditText message_text;
    private ImageButton btn_select,btn_voice;
    private YtxAccountModel config;
    /**
     * Holds the last message handed over by the broadcast; the local msg in SendTxtMessage is a
     * separate variable.
     */
    private ECMessage msg;

    //取到从账号信息后刷新联系人显示
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (toChatModel!=null){
                        header_title.setText(toChatModel.getNickName());
                        // For chat types other than 1, this is the only place ToSid is assigned.
                        ToSid=toChatModel.getVoipAccount();
                        contact_name.setText("联系人："+toChatModel.getRealName());
                        contact_phone.setText("联系电话："+toChatModel.getContactPhone());
                        contact_address.setText("联系地址："+toChatModel.getAddress());
                    }
                    break;
                case 2:
                    init_msg.setText("获取联系人信息失败");
                    message_text.setEnabled(false);
                    btn_send.setEnabled(false);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chat_message_activity);//设置内容视图
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        ChatType=bundle.getInt("chattype");
        ChatUserId=bundle.getLong("userid");
        ShopId=bundle.getLong("shopid");
        IntentFilter filter=new IntentFilter(Constant.Action);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(broadcastReceiver,filter);
        initResource();
        InitView();
    }
    private void initResource() {
        init_msg=(TextView)findViewById(R.id.init_msg);
        layout_message_text=(RelativeLayout) findViewById(R.id.layout_message_text);
        message_text= (EditText) findViewById(R.id.message_text);
        message_text.clearFocus();
        btn_voice=(ImageButton)findViewById(R.id.btn_voice);
        btn_select=(ImageButton) findViewById(R.id.btn_select);
        listview= (ListView) findViewById(R.id.listview);
        btn_send= (TextView) findViewById(R.id.btn_send);
        contact_name= (TextView) findViewById(R.id.contact_name);
        contact_phone= (TextView) findViewById(R.id.contact_phone);
        contact_address= (TextView) findViewById(R.id.contact_address);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendTxtMessage();
            }
        });
        contact_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recovers the number by stripping the label prefix added in the handler, so both
                // prefixes must match; "联系电话：12345" dials 12345.
                String number=contact_phone.getText().toString().replace("联系电话：","");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse( "tel:"+number));
                startActivity(intent);
            }
        });
        message_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // && binds tighter than ||, so this sends on the IME send action, or on any
                // non-null Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        event != null &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    SendTxtMessage();
                    handled = true;
                }
                return handled;
            }
        });
        message_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String chatcontent_edit=s+"";
                // Shows the send button only while there is text; otherwise the select button
                // takes its place.
                if (chatcontent_edit.length()>0){
                    btn_send.setVisibility(View.VISIBLE);
                    btn_select.setVisibility(View.GONE);
                }else{
                    btn_send.setVisibility(View.GONE);
                    btn_select.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void InitView(){

        String configCache= ACache.get(this).getAsString("userchatconfig");
        //设置聊天框宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int tw = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params=layout_message_text.getLayoutParams();
        // Sets the input box to 68% of the display width; for example, 1080 px gives 734 after
        // truncation.
        params.width=(int)(tw*0.68);
        layout_message_text.setLayoutParams(params);
        //加载从账号配置信息
        if (!StringUtils.isNotBlank(configCache)){
            init_msg.setText("读取配置失败");
            config=null;
        }else{
            config= JSON.parseObject(configCache, YtxAccountModel.class);
            init_msg.setText("读取配置成功");
            if (ChatType==1){//平台入口
                header_title.setText("联系平台");
                ToSid=config.getPtVoipAccount();
            }else{//根据用户id和店铺id获取对方账号
                GetNetUserToUserChats(ChatUserId,ShopId);
            }
        }
        // Checked after the config step, so its message overwrites "读取配置成功" when the SDK is not
        // initialized.
        if(!ECDevice.isInitialized()) {
            init_msg.setText("用户配置信息加载失败：未设置聊天账号，请联系客服！");
            message_text.setEnabled(false);
            btn_send.setEnabled(false);
        }

    }

    //根据用户id取从账号信息
    private void GetNetUserToUserChats(final long userid, final long shopid){
        // SyncHttpClient blocks the calling thread, so the request runs on a new thread, and its
        // callbacks run there too.
        new Thread(){
            @Override
            public void run() {
                String path=Constant.IP + "/api/v1/accounts?chatuserid="+userid+"&shopid="+shopid;
                Log.i("yj", path);
                com.loopj.android.http.SyncHttpClient asyncHttpClient=new SyncHttpClient();
                asyncHttpClient.get(path, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String result=new String(bytes);
                        toChatModel= JSON.parseObject(result, YtxChildAccountModel.class);
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // Any failure, including a non-2xx status, disables input for the rest of
                        // the screen's life.
                        handler.sendEmptyMessage(2);
                    }
                });
            }
        }.start();

    }
    private void setChatAdapter(){
        // Creates a new adapter on each call, so the whole list is rebound after every message.
        chatAdapter=new ChatAdapter(ChatMessageActivity.this,list);
        listview.setAdapter(chatAdapter);
    }

    private void SendTxtMessage(){
        try {
            String txt= (String) (message_text.getText()+"");
           // Only an empty string is rejected; whitespace-only text is still sent.
           if (txt.equals("")){
               Toast.makeText(ChatMessageActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
           }else{
               // Uses whatever ToSid holds at send time, which may still be null if the account
               // lookup has not finished.
               String receiptNum= ToSid;
               String text= txt;
               ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
               msg.setTo(receiptNum);
               ECTextMessageBody msgBody = new ECTextMessageBody(text);
               msg.setBody(msgBody);
               ECChatManager manager = ECDevice.getECChatManager();
               // Any exception thrown while building or sending is caught below and only logged.
               manager.sendMessage(msg,new ECChatManager.OnSendMessageListener(){

                   @Override
                   public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {
                       Log.i("error",ecError.errorCode+"");
                       // A failed send shows a toast and returns early, so it is never added to
                       // the history and the input keeps its text.
                       if (ecError.errorCode != SdkErrorCode.REQUEST_SUCCESS) {
                           Toast.makeText(ChatMessageActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                           return;
                       }
                       if (ecMessage!=null){
                           //重组消息，去除消息体前缀和引号
                           String chatMessgae=ecMessage.getBody().toString().replace("ECTextMessageBody:","").replace("\"","");
                           ChatEntity chat=new ChatEntity();
                           // 1 marks an outgoing message, matching the 0 that marks incoming ones.
                           chat.setIsSelf(1);
                           chat.setMsg(chatMessgae);
                           chat.setMsgType(1);
                           list.add(chat);
                           setChatAdapter();
                           // Cleared only after a confirmed send.
                           message_text.setText("");
                       }

                   }

                   @Override
                   public void onProgress(String s, int i, int i1) {

                   }
               });
           }
        } catch (Exception e) {
            Log.e("ECSDK_Demo", "send message fail , e=" + e.getMessage());
        }
    }

    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's contents and takes the latest message stored in
            // BaseApplication.
            msg=BaseApplication.getMsg();
            OnReceivedMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void OnReceivedMessage(ECMessage ecMessage) {
        if(ecMessage == null) {
            return;
        }
        ECMessage.Type type = ecMessage.getType();
        // Only text messages reach the list; other types are silently dropped.
        if(type == ECMessage.Type.TXT ) {
            // The cast body is only logged; the shown text is taken from toString below.
            ECTextMessageBody textMessageBody = (ECTextMessageBody) ecMessage.getBody();
            Log.i("textMessageBody",textMessageBody+"");
            //获取消息内容,去除消息体前缀和引号
            String chatMessgae=ecMessage.getBody().toString().replace("ECTextMessageBody:","").replace("\"","");
            ChatEntity chat=new ChatEntity();
            chat.setIsSelf(0);//不是自己发送的
            chat.setMsg(chatMessgae+"");
            chat.setMsgType(1);//文本消息
            list.add(chat);
            setChatAdapter();//设置聊天适配器
        }
    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {

    }

    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {

    }

    @Override
    public void onOfflineMessageCount(int i) {

    }

    @Override
    public int onGetOfflineMessage() {
        return -1;
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> list) {
        // Offline messages are only counted in the log and are not added to the history.
        Log.i("size22",list.size()+"");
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
}
