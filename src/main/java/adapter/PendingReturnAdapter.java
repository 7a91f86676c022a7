/*
 * Lists refund requests that await a decision. Each PendingReturn is bound to a recycled row whose
 * buttons and shipping section depend on the item's audit status and refund mode. A row click
 * either opens a full-screen popup at the bottom (refuse with a typed reason, or agree) or acts at
 * once: confirming receipt posts a message, and viewing logistics starts PostalDetailActivity.
 * Every decision leaves the adapter as a Message on the Handler given by the caller. The popup
 * builders return their window, and the row listener stores it in pop so the popup's own buttons
 * can dismiss it.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.PendingReturn;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.PostalDetailActivity;
import talretec.yg.syt.ygwabaoqu.R;

/**
 *待处理退款适配器
 */
public class PendingReturnAdapter extends BaseAdapter {

    private  Context context;
    private  List<PendingReturn> list;
    private  LayoutInflater inflater;
    /**
     * Popup on screen now. The row click listeners set it from the return value of refusePop or
     * agreenPop, and the popup's sure and cancel buttons dismiss it through this field.
     */
    private PopupWindow pop;
    /**
     * Views of the most recently built popup; each call to refusePop or agreenPop overwrites them.
     */
    private Button reason_sure, reason_cancel, agreen_sure, agreen_cancel;
    /**
     * Receives every outgoing action: what 4 for agree or refuse decisions and what 7 for
     * confirming receipt.
     */
    private Handler handler;
    private EditText refuse_content;

    public PendingReturnAdapter(Context context, List<PendingReturn> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    /**
     * Replaces the backing list and notifies the list view so it queries getCount and getView
     * again.
     */
    public void setList(List<PendingReturn> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // Count follows whatever list is current, so replacing data through setList keeps the
        // count and the notification in step.
        return list.size();
    }


    public Object getItem(int position) {
        return list.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    /**
     * Binds one row. Child lookups happen only when a row is first inflated, through ViewHolder.
     * Visibility, text and listeners are all reset on every call because a recycled row may still
     * carry another item's state.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.pending_returnlist_adapter, null);
            viewHolder.pending_return_time = (TextView) convertView.findViewById(R.id.pending_return_time);
            viewHolder.pending_return_im = (ImageView) convertView.findViewById(R.id.pending_return_im);
            viewHolder.pending_return_name = (TextView) convertView.findViewById(R.id.pending_return_name);
            viewHolder.pending_return_id = (TextView) convertView.findViewById(R.id.pending_return_id);
            viewHolder.amount_of_money = (TextView) convertView.findViewById(R.id.amount_of_money);
            viewHolder.pending_return_number = (TextView) convertView.findViewById(R.id.pending_return_number);
            viewHolder.reasons_for_return = (TextView) convertView.findViewById(R.id.reasons_for_return);
            viewHolder.refuse_to_return = (Button) convertView.findViewById(R.id.refuse_to_return);
            viewHolder.greea_to_return = (Button) convertView.findViewById(R.id.greea_to_return);
            viewHolder.refund_state_text= (TextView) convertView.findViewById(R.id.refund_state_text);
            viewHolder.sure_recevice= (Button) convertView.findViewById(R.id.sure_recevice);
            viewHolder.look_wl= (Button) convertView.findViewById(R.id.look_wl);
            viewHolder.layout_ship= (LinearLayout) convertView.findViewById(R.id.layout_ship);
            viewHolder.shipname= (TextView) convertView.findViewById(R.id.shipcompany);
            viewHolder.shipnumber= (TextView) convertView.findViewById(R.id.shipnumber);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Accept and refuse buttons show only for audit status 1. Both branches set visibility so
        // a reused row never keeps the previous item's buttons.
        int RefundMode=list.get(position).getAuditstatus();
        if (RefundMode!=1){//非1的话隐藏按钮
            viewHolder.refuse_to_return.setVisibility(View.GONE);
            viewHolder.greea_to_return.setVisibility(View.GONE);
        }else{
            viewHolder.refuse_to_return.setVisibility(View.VISIBLE);
            viewHolder.greea_to_return.setVisibility(View.VISIBLE);
        }

        // The shipping section (confirm receipt, logistics, carrier and number) shows only when
        // audit status and refund mode are both 3. For example, status 3 with mode 1 hides it, and
        // status 1 hides it whatever the mode. For status 3 the block above has already hidden
        // accept and refuse.
        if (RefundMode==3){
           if(list.get(position).getRefundmode()==3){
               viewHolder.refuse_to_return.setVisibility(View.GONE);
               viewHolder.greea_to_return.setVisibility(View.GONE);
               viewHolder.sure_recevice.setVisibility(View.VISIBLE);
               viewHolder.look_wl.setVisibility(View.VISIBLE);
               viewHolder.layout_ship.setVisibility(View.VISIBLE);
           }else{
               viewHolder.sure_recevice.setVisibility(View.GONE);
               viewHolder.look_wl.setVisibility(View.GONE);
               viewHolder.layout_ship.setVisibility(View.GONE);
           }
        }else{
            viewHolder.sure_recevice.setVisibility(View.GONE);
            viewHolder.look_wl.setVisibility(View.GONE);
            viewHolder.layout_ship.setVisibility(View.GONE);
        }
        viewHolder.shipname.setText("快递公司："+list.get(position).getShipname());
        viewHolder.shipnumber.setText("快递单号："+list.get(position).getShipnumber());
        // Status 1 shows the audit prompt text; any other status shows the shipping state.
        int RefundStatus=list.get(position).getAuditstatus();
        switch (RefundStatus){
            case 1://显示提示语
                viewHolder.refund_state_text.setText(list.get(position).getAudittext());
                break;
            default://显示退款流程状态
                viewHolder.refund_state_text.setText(list.get(position).getShipstate());
                break;
        }
        viewHolder.pending_return_time.setText(list.get(position).getDate());

        // Glide loads the item's image value into the row's ImageView asynchronously.
        Glide.with(context).load(list.get(position).getImage()).into(viewHolder.pending_return_im);
        viewHolder.pending_return_name.setText(list.get(position).getName());
        viewHolder.pending_return_id.setText(list.get(position).getUsername());
        viewHolder.amount_of_money.setText("金额："+list.get(position).getAmount()+"元");
        viewHolder.pending_return_number.setText("·数量："+list.get(position).getNum());
        viewHolder.reasons_for_return.setText("退货原因："+list.get(position).getRefundreson());
        // Listeners are attached again on every bind so they capture the current position. State 4
        // marks a refusal in the message the popup sends later.
        viewHolder.refuse_to_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //拒绝退款
                pop = refusePop(list.get(position).getRefundid(),4);
            }
        });
        // Refund mode 1 passes state 5 and any other mode passes 2; the state reaches the handler
        // in arg2.
        viewHolder.greea_to_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意退款

                if(list.get(position).getRefundmode()==1){//退款
                    pop = agreenPop(list.get(position).getRefundid(),5);
                }else{//退货
                    pop = agreenPop(list.get(position).getRefundid(),2);
                }

            }
        });

        // Opens no popup: sends what 7 at once, with the refund id narrowed to int in arg1.
        viewHolder.sure_recevice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               //确认收货
                Message mes=Message.obtain();
                mes.what=7;
                mes.arg1=(int)list.get(position).getRefundid();
                handler.sendMessage(mes);
            }
        });
        viewHolder.look_wl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PostalDetailActivity.class);
                Bundle bundle=new Bundle();
                // Passes one comma-joined string under the key data: order id, carrier name and
                // tracking number, in that order.
                bundle.putString("data",list.get(position).getOrderid()+","+list.get(position).getShipname()+","+list.get(position).getShipnumber());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only once per inflated row.
     */
    public class ViewHolder{
        private ImageView pending_return_im;
        private TextView pending_return_time,pending_return_name, pending_return_id,
                amount_of_money,pending_return_number ,reasons_for_return,refund_state_text,shipname,shipnumber;
        private Button refuse_to_return,greea_to_return,sure_recevice,look_wl;
        private LinearLayout layout_ship;
    }

    /**
     * Inflates the refusal layout and shows it at the bottom, filling the parent. The buttons
     * dismiss through the field pop, so they work only after the caller has stored the returned
     * window there.
     */
    private PopupWindow refusePop(final long refundid, final int states) {
        PopupWindow mPopupWindow = null;
        if (null == mPopupWindow) {
            View po = View.inflate(context, R.layout.refuse_reason_dialog, null);
            refuse_content = (EditText) po.findViewById(R.id.refuse_content);
            reason_cancel = (Button) po.findViewById(R.id.reason_cancel);
            reason_sure = (Button) po.findViewById(R.id.reason_sure);
            reason_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending an empty string turns the Editable into a String. An empty reason
                    // shows a toast and leaves the popup open.
                    String Content = refuse_content.getText() + "";
                    if (Content.equals("")) {
                        Toast.makeText(context, "请输入拒绝理由", Toast.LENGTH_SHORT).show();
                    } else {
                        Message ms=Message.obtain();
                        ms.what=4;
                        // obj carries the refund id and the reason joined by a comma; for example,
                        // id 12 with reason damaged gives 12,damaged.
                        ms.obj=refundid+","+Content;
                        ms.arg2=states;//4-拒绝退款
                        handler.sendMessage(ms);
                        pop.dismiss();
                    }
                }
            });

            reason_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            mPopupWindow = new PopupWindow(po, LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            // A background together with outside-touchable and focusable lets the window take
            // touch and key input and close on a touch outside it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            po.getHeight();
            context.getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);
            mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, 0);
        }
        return mPopupWindow;
    }

    /**
     * Follows the same flow as refusePop but has no text input; confirming sends the given state
     * without a reason.
     */
    private PopupWindow agreenPop(final long refundid, final int states) {
        PopupWindow mPopupWindow = null;
        if (null == mPopupWindow) {
            View po = View.inflate(context, R.layout.agreen_reason_dialog, null);
            agreen_cancel = (Button) po.findViewById(R.id.agreen_cancel);
            agreen_sure = (Button) po.findViewById(R.id.agreen_sure);
            agreen_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message ms=Message.obtain();
                    ms.what=4;
                    // No reason exists here, so the literal text null fills the reason slot (for
                    // example 12,null). This keeps the same two-part format as a refusal.
                    ms.obj=refundid+","+"null";
                    ms.arg2=states;//2-同意并退款 5-同意退款
                    handler.sendMessage(ms);
                    pop.dismiss();
                }
            });

            agreen_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            mPopupWindow = new PopupWindow(po, LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            po.getHeight();
            context.getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);
            mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, 0);
        }
        return mPopupWindow;
    }
}
