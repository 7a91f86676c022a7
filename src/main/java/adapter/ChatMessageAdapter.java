package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.ChatMessage;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import util.ChatHelper;
import util.Constant;

import talretec.yg.syt.ygwabaoqu.BuyerOrderDetailsActivity;
import talretec.yg.syt.ygwabaoqu.R;

import widget.CircleImageView;

/**
 * Lists conversations. Type 1 rows are personal chats; types above 1 are system channels labelled
 * by type.
 */
public class ChatMessageAdapter extends BaseAdapter {
    private Context context;
    private List<ChatMessage> list;
    private LayoutInflater inflater;
    /**
     * Receives what=5 when an unread row is tapped.
     */
    private Handler handler;
    public ChatMessageAdapter(Context context, List<ChatMessage> list,Handler handler) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.handler=handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.chatmessage_adapter, null);
            viewHolder.client_head = (widget.CircleImageView) convertView.findViewById(R.id.client_head);//头像
            viewHolder.customer_name = (TextView) convertView.findViewById(R.id.customer_name);//姓名
            viewHolder.customer_message = (TextView) convertView.findViewById(R.id.customer_message);//聊天内容
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);//聊天日期
            viewHolder.chatmessage_message_tx= (TextView) convertView.findViewById(R.id.chatmessage_message_tx);//消息内容
            viewHolder.chatmessage_message= (RelativeLayout) convertView.findViewById(R.id.chatmessage_message);//消息红点
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Types 2 to 6 map to a channel label. Type 1 or any other value leaves TypeName empty.
        int Type=list.get(position).getType();
        String TypeName="";
        switch (Type)
        {
          case 2:TypeName="交易消息";break;
          case 3:TypeName="通知消息";break;
          case 4:TypeName="物流消息";break;
          case 5:TypeName="促销消息";break;
          case 6:TypeName="购物券消息";break;
        }
        // Only types above 1 get the shared system avatar and the label. An unread row (isRead 0)
        // gets a 20 by 20 px dot with its text hidden; a read row hides the dot.
        if (Type>1) {

            viewHolder.client_head.setImageResource(R.mipmap.talretec36);//客服头像
            viewHolder.customer_name.setText(TypeName);//客服名称
            //设置系统消息红点
            if (list.get(position).getIsRead()==0){
              ViewGroup.LayoutParams params= viewHolder.chatmessage_message.getLayoutParams();
                params.width=20;
                params.height=20;
                viewHolder.chatmessage_message.setLayoutParams(params);
                viewHolder.chatmessage_message.setVisibility(View.VISIBLE);
                viewHolder.chatmessage_message_tx.setVisibility(View.GONE);
            }else{
                viewHolder.chatmessage_message.setVisibility(View.GONE);//消息提示圆点隐藏
            }
        }else{
            //个人会话
            viewHolder.customer_name.setText(list.get(position).getUserName());//客户名称

            // A null or blank logo falls back to the bundled avatar. Otherwise the logo path is
            // appended to the server base URL.
            if (!StringUtils.isNotBlank(list.get(position).getUserLogo())){
                viewHolder.client_head.setImageResource(R.mipmap.cont_pic_24);//客户头像
            }else{
                Glide.with(context).load(Constant.StateIP+list.get(position).getUserLogo()).into(viewHolder.client_head);
            }
        }
        viewHolder.customer_message.setText(list.get(position).getMessageInfo());//聊天内容
        viewHolder.date.setText(list.get(position).getCreateTime());//聊天日期
      // The listener keeps this index and reads the list again on click, so the row must still sit
      // at that index when tapped.
      final int p=position;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unread row posts what=5 with arg1 as the message id and arg2 as the row
                // position, so the handler can find both.
                if (list.get(p).getIsRead()==0){
                    Message m=Message.obtain();
                    m.what=5;
                    m.arg1=list.get(p).getId();
                    m.arg2=p;
                    handler.sendMessage(m);
                }
                // For a personal chat, orderId above 1 opens chat with 2 and the order id.
                // Otherwise it opens chat with 3 and the sender id.
                if (list.get(p).getType()==1){
                    //进入个人聊天
                 if (list.get(p).getOrderId()>1)
                 ChatHelper.RedirctToChat(context,2,0,list.get(p).getOrderId());
                 else
                 ChatHelper.RedirctToChat(context,3,list.get(p).getFromId(),0);
                }else{
                    //系统消息
                    if (list.get(p).getOrderId()>1){
                    //进入订单详情界面
                    Intent filter = new Intent(context, BuyerOrderDetailsActivity.class);
                    // Order details reads the order from these statics, so they must be set before
                    // startActivity. A system message with orderId 1 or less does nothing on tap.
                    Constant.ORDERIDS=list.get(p).getOrderId();
                    Constant.ORDERSTATE=5;
                    context.startActivity(filter);}
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        CircleImageView client_head;//头像
        TextView customer_name;//姓名
        TextView customer_message;//聊天内容
        TextView date;//聊天日期
        TextView chatmessage_message_tx;//消息内容
        RelativeLayout chatmessage_message;

    }

}
