/*
 * Shows a seller's messages of one type, taken from the fragment arguments, either as a native
 * list or, for type 2, as a web page of contacts. For the list types it first reads the per-type
 * cache and only asks ChatMessageParsenter on a worker thread when the cache is empty. The
 * presenter answers through the IChatMessageView callbacks, which post codes to the main-thread
 * handler; the handler rebuilds the adapter and refreshes the cache. The adapter is given the same
 * handler, and code 5 on it marks a message read. In web mode, page JavaScript calls
 * DemoJavaScriptInterface to open a chat.
 */
package fragment;

import adapter.ChatMessageAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import enty.ChatMessage;
import enty.Success;

import java.util.ArrayList;
import java.util.List;

import presenter.ChatMessageParsenter;

import util.ACache;
import util.Cache.MessageCache;
import util.Constant;

import view.IChatMessageView;

import talretec.yg.syt.ygwabaoqu.ChatActivity;
import talretec.yg.syt.ygwabaoqu.R;

public class SellerAllMessageFragment extends Fragment implements IChatMessageView{

    private ListView all_messages_list;
    private TextView no_data_text;

    private View view;
    /**
     * Starts empty and is replaced, not appended to, by cached data or by each presenter result;
     * both the adapter and the mark-read path index into it.
     */
    private List<ChatMessage> list = new ArrayList<ChatMessage>();
    private ChatMessageParsenter chatMessageParsenter;
    private ChatMessageAdapter chatmessageAdapter;
    private Success success;
    /**
     * Message type from the arguments; 2 selects the web contact list, and the value also forms
     * the cache key suffix.
     */
    private int Type;
    private long UserId;
    private WebView msgView;

    private Dialog dialog;
    private MessageCache messageCache;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_messages_fragment,container,false);
        Bundle bundle = getArguments();
        // The caller must supply arguments with userid and type, because bundle is dereferenced
        // without a check.
        UserId = bundle.getLong("userid");
        Type = bundle.getInt("type");
        messageCache = new MessageCache();
        initView();
        // The cache key is per type, so type 1 reads message_cache_key_1; size() is called on the
        // result below, so a list, possibly empty, is expected back.
        List<ChatMessage> data = messageCache.GetCache(getActivity(),"message_cache_key_" + Type);
        if(Type == 2){
            // The loading dialog stays up until onPageFinished dismisses it.
            dialog  =  new Dialog(getActivity(),R.style.dialog);
            dialog.setContentView(R.layout.dalog_layout);
            dialog.show();


            msgView = ((WebView)view.findViewById(R.id.msgview));
            msgView.setVisibility(View.VISIBLE);
            all_messages_list.setVisibility(View.GONE);
            no_data_text.setVisibility(View.GONE);

            WebSettings setting = msgView.getSettings();
            setting.setJavaScriptEnabled(true); // 打开网页的JS
            setting.setLoadWithOverviewMode(true);
            // Page scripts reach clickOnAndroid through the JavaScript object named getrows.
            msgView.addJavascriptInterface(new DemoJavaScriptInterface(), "getrows");

            msgView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    dialog.dismiss();
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }
            });
            // The URL is the configured base plus the user id, so user 42 loads the base followed
            // by Chats/ContactList/42.
            msgView.loadUrl(Constant.StateIP + "Chats/ContactList/" + UserId);

        }else if(data.size() != 0){
            // A non-empty cache is shown directly, with no server request.
            list = data;
            SetAdapter();
        }
        else{
            // Empty cache: fetch from the server, and the result arrives through GetAllMessage.
            getData();
        }
        return view;
    }

    private void initView() {
        all_messages_list = (ListView)view.findViewById(R.id.all_messages_list);
        no_data_text = (TextView)view.findViewById(R.id.no_data_text);
    }

    public void getData(){
        if(chatMessageParsenter == null){
            chatMessageParsenter = new ChatMessageParsenter(this);
        }
        // The presenter call runs off the main thread, so its callback must not touch views; for
        // that reason GetAllMessage only posts to handler.
        new Thread(){
            public void run(){
                // UserId is narrowed to int for the presenter, so an id beyond the int range would
                // wrap.
                chatMessageParsenter.GetMessageByType((int)UserId,Type);
            }
        }.start();
    }

    /**
     * Handler
     */
    private Handler handler = new Handler(){
        // Codes 0 and 1 come from GetAllMessage, and code 2 does nothing. Code 5 is not posted
        // within this class; the handler is given to ChatMessageAdapter, and for code 5 it reads a
        // message id from arg1 and a row position from arg2.
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
                case 0:
                    no_data_text.setVisibility(View.VISIBLE);
                    all_messages_list.setVisibility(View.GONE);
                    break;
                case 1:
                    // The result can arrive after the fragment is detached; with no activity, the
                    // adapter rebuild and the cache write are both skipped.
                    if (getActivity() == null) {
                        break;
                    }
                    SetAdapter();
                    // Stores the fresh list under the per-type key, passing 60 as the last
                    // argument of PutCache.
                    messageCache.PutCache(getActivity(),"message_cache_key_" + Type,list,60);
                    no_data_text.setVisibility(View.GONE);
                    all_messages_list.setVisibility(View.VISIBLE);
                    break;
                case 2: break;
                case 5:
                    int id = message.arg1;
                    int position = message.arg2;
                    // The server update runs in the background while the row is marked read
                    // locally at once, so the list does not wait for the response.
                    PutMessageStatus(id);
                    ChatMessage chatMessage = list.get(position);
                    chatMessage.setIsRead(1);
                    // Rebuilding the adapter redraws the row with its new read state.
                    SetAdapter();
                    break;
            }
        };
    };

    /**
     * 修改消息状态（已读）
     */
    private void PutMessageStatus(final int id)
    {
        if(chatMessageParsenter == null){
            chatMessageParsenter = new ChatMessageParsenter(this);
        }
        new Thread(){
            @Override
            public void run(){
                chatMessageParsenter.PutMessageStatus(id);
            }
        }.start();
    }

    /**
     * adapter
     */
    private void SetAdapter()
    {
        // A new adapter is made on each call instead of notifying the old one, so it always wraps
        // the current list object, which GetAllMessage replaces.
        chatmessageAdapter = new ChatMessageAdapter(getActivity(),list,handler);
        all_messages_list.setDivider(null);
        all_messages_list.setAdapter(chatmessageAdapter);
    }


    @Override
    public void GetAllMessage(List<ChatMessage> list) {
        if(list != null)
        {
            // Called on the presenter's thread; only the field is assigned here, and the views are
            // updated from the handler.
            this.list = list;
            handler.sendEmptyMessage(1);
        }
        else
        {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void PutChatMessage(Success success)
    {
        // A non-null result drops the cached lists for this type and for type 0; a null result
        // leaves both caches in place.
        if(success != null)
        {
           this.success = success;
            ACache aCache = ACache.get(getActivity());
            aCache.remove("message_cache_key_" + Type);
            aCache.remove("message_cache_key_" + 0);
        }
    }


    /**
     * java与javaScript交互
     */
    final class DemoJavaScriptInterface {

        DemoJavaScriptInterface() {
        }

        @JavascriptInterface
        public void clickOnAndroid(final String result) {
            // result is "id,kind": "15,1" opens a chat with shop 15 and chattype 2, while "15,0"
            // or any other kind gives chattype 3. Text with no comma has no results[1], so
            // indexing it throws.
            String[] results = result.split(",");
            if(!results[0].equals("undefined") && !results[1].equals("undefined"))
            {
                int tp = Integer.valueOf(results[1]);
                if(tp == 1)
                {
                    tp = 2;
                }else
                {
                    tp = 3;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("chattype",tp);
                bundle.putLong("shopid",Long.valueOf(results[0]));
                bundle.putLong("userid",UserId);
                Intent intent = new Intent(getActivity(),ChatActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // The hosting activity is finished after the chat starts, so going back does not
                // return to the contact page.
                getActivity().finish();
            }else
            {
                // Shown when either part is the literal text undefined; no chat is opened.
                Toast.makeText(getActivity(),"数据源错误",Toast.LENGTH_LONG).show();
            }
            Log.i("result",result);
        }

    }



}
