/*
 * Shows a seller's order list, one row per ToBeShipped order with date, product image, buyer name,
 * total, item count and status text. The status string decides which action buttons appear on a
 * row. Each button click builds a Message whose what code names the action and whose obj is a
 * comma-joined string of order fields, and posts it to the Handler given at construction, so the
 * action itself is carried out by the Handler's owner. Tapping the row body sets Constant.ORDERIDS
 * and Constant.ORDERSTATE and then opens SellerOrderDetailsActivity.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.ToBeShipped;

import java.util.List;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.SellerOrderDetailsActivity;

public class ToBeShippedAdapter extends BaseAdapter{
    private Context context;
    private List<ToBeShipped> list;
    private LayoutInflater inflater;
    /**
     * Receives every action Message; the adapter itself acts on none of the codes it sends.
     */
    private Handler handler;
    private int ordertype;

    /**
     * The list is held by reference, so later changes to it show only after the caller calls
     * notifyDataSetChanged.
     */
    public ToBeShippedAdapter(Context context, List<ToBeShipped> list,Handler handler) {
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
        final ViewHolder viewHolder;
        // New rows look up their views once and keep them in a ViewHolder tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.to_beshippedlist_adpter, null);
            viewHolder.to_beshipped_time = (TextView) convertView.findViewById(R.id.to_beshipped_time);
            viewHolder.to_beshipped_pic = (ImageView) convertView.findViewById(R.id.to_beshipped_pic);
            viewHolder.buyer_id = (TextView) convertView.findViewById(R.id.buyer_id);
            viewHolder.to_beshipped_total = (TextView) convertView.findViewById(R.id.to_beshipped_total);
            viewHolder.to_beshipped_number = (TextView) convertView.findViewById(R.id.to_beshipped_number);
            viewHolder.to_beshipped_state = (TextView) convertView.findViewById(R.id.to_beshipped_state);
            viewHolder.btn_cancle_order = (Button) convertView.findViewById(R.id.btn_cancle_order);
            viewHolder.btn_deliver_goods = (Button) convertView.findViewById(R.id.btn_deliver_goods);
            viewHolder.btn_modify_price= (Button) convertView.findViewById(R.id.btn_modify_price);
            viewHolder.btn_logistics= (Button) convertView.findViewById(R.id.btn_logistics);
            viewHolder.btn_accept= (Button) convertView.findViewById(R.id.btn_accept);
            viewHolder.btn_contact_buyers= (Button) convertView.findViewById(R.id.btn_contact_buyers);
            viewHolder.layout_item_seller_order= (RelativeLayout) convertView.findViewById(R.id.layout_item_seller_order);
            viewHolder.btn_visit= (Button) convertView.findViewById(R.id.btn_visit);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The status string picks which buttons are shown. A null status makes the switch throw
        // NullPointerException. A status not listed shows no action buttons.
        String Status=list.get(position).getOrderStatus();
        Log.i("getView",Status);
        // All seven buttons are hidden first because a recycled row keeps the visibility set for
        // its previous order; without this a row could show buttons belonging to another status.
        viewHolder.btn_cancle_order.setVisibility(View.GONE);
        viewHolder.btn_deliver_goods.setVisibility(View.GONE);
        viewHolder.btn_modify_price.setVisibility(View.GONE);
        viewHolder.btn_logistics.setVisibility(View.GONE);
        viewHolder.btn_accept.setVisibility(View.GONE);
        viewHolder.btn_contact_buyers.setVisibility(View.GONE);
        viewHolder.btn_visit.setVisibility(View.GONE);
        // A switch on a String compares with equals, so the status must match a case label
        // exactly.
        switch (Status){
            // Pending acceptance: accept posts code 4 and cancel posts code 2. The obj is
            // "orderId,totalPrice", so id 1001 and total 88.0 give "1001,88.0".
            case "待受理":
                viewHolder.btn_cancle_order.setVisibility(View.VISIBLE);
                viewHolder.btn_accept.setVisibility(View.VISIBLE);
                // Listeners are set again on each bind because recycled buttons carry listeners
                // for another position; buttons left hidden keep old listeners but cannot be
                // tapped.
                viewHolder.btn_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message ms=new Message();
                        ms.what=4;
                        ms.obj=list.get(position).getOrderId()+","+list.get(position).getTotalPrice();
                        handler.sendMessage(ms);
                    }
                });
                viewHolder.btn_cancle_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message ms=new Message();
                        ms.what=2;
                        ms.obj=list.get(position).getOrderId()+","+list.get(position).getTotalPrice();
                        handler.sendMessage(ms);
                    }
                });
                break;
            // Awaiting payment: contact buyer posts code 10, which the fragment has no action for,
            // cancel posts code 6 and change price posts code 7.
            case "待付款":
                viewHolder.btn_cancle_order.setVisibility(View.VISIBLE);
                viewHolder.btn_contact_buyers.setVisibility(View.VISIBLE);
                viewHolder.btn_contact_buyers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message ms=new Message();
                        ms.what=10;
                        ms.obj=list.get(position).getOrderId()+","+list.get(position).getTotalPrice();
                        handler.sendMessage(ms);
                    }
                });
                viewHolder.btn_cancle_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message ms=new Message();
                        ms.what=6;
                        ms.obj=list.get(position).getOrderId()+","+list.get(position).getTotalPrice();
                        handler.sendMessage(ms);
                    }
                });
                viewHolder.btn_modify_price.setVisibility(View.VISIBLE);
                viewHolder.btn_modify_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message ms=new Message();
                        ms.what=7;
                        ms.obj= list.get(position).getOrderId()+","+list.get(position).getTotalPrice();
                        handler.sendMessage(ms);
                    }
                });
                break;
            // Awaiting shipment: deliver posts code 3, and cancel posts code 6, the same cancel
            // code as awaiting payment and unlike the 2 used when pending acceptance.
            case "待发货":
                viewHolder.btn_cancle_order.setVisibility(View.VISIBLE);
                viewHolder.btn_deliver_goods.setVisibility(View.VISIBLE);
                viewHolder.btn_deliver_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message ms=new Message();
                        ms.what=3;
                        ms.obj=list.get(position).getOrderId()+","+list.get(position).getTotalPrice();
                        handler.sendMessage(ms);
                    }
                });
                viewHolder.btn_cancle_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message ms=new Message();
                        ms.what=6;
                        ms.obj=list.get(position).getOrderId()+","+list.get(position).getTotalPrice();
                        handler.sendMessage(ms);
                    }
                });
                break;
            // Shipped: logistics posts code 5 with four fields,
            // "orderId,totalPrice,shipType,shipNumber", which the receiver must split on commas in
            // that order.
            case "已发货":
                viewHolder.btn_cancle_order.setVisibility(View.GONE);
                viewHolder.btn_logistics.setVisibility(View.VISIBLE);
                viewHolder.btn_logistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message ms=new Message();
                        ms.what=5;
                        ms.obj= list.get(position).getOrderId()+","+list.get(position).getTotalPrice()
                                +","+list.get(position).getShipType()+","+list.get(position).getShipNumber();
                        handler.sendMessage(ms);
                    }
                });
                break;
            // Completed: the visit button posts the same code 5 and four-field payload as
            // logistics, so the Handler cannot tell the two buttons apart by what or obj.
            case "已完成":
                viewHolder.btn_cancle_order.setVisibility(View.GONE);
                viewHolder.btn_visit.setVisibility(View.VISIBLE);
                viewHolder.btn_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message ms=new Message();
                        ms.what=5;
                        ms.obj= list.get(position).getOrderId()+","+list.get(position).getTotalPrice()
                                +","+list.get(position).getShipType()+","+list.get(position).getShipNumber();
                        handler.sendMessage(ms);
                    }
                });
                break;
        }
        // The whole row opens the order details; this listener is set for every status, including
        // ones with no buttons.
        viewHolder.layout_item_seller_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, SellerOrderDetailsActivity.class);
                // Both statics are written before startActivity, with ORDERSTATE always set to 1
                // from this adapter.
                Constant.ORDERIDS=list.get(position).getOrderId();
                Constant.ORDERSTATE=1;
                context.startActivity(intent);
            }
        });
        // Text fields are bound after the buttons; they do not depend on the status branch.
        viewHolder.to_beshipped_time.setText(list.get(position).getOrderDate());
        Glide.with(context).load(list.get(position).getProductImage()).into(viewHolder.to_beshipped_pic);
        viewHolder.buyer_id.setText(list.get(position).getUserName());
        viewHolder.to_beshipped_total.setText("￥"+list.get(position).getTotalPrice());
        // The item count is wrapped in fixed text on both sides of getOrderNum.
        viewHolder.to_beshipped_number.setText("共"+list.get(position).getOrderNum()+"件商品 | ");
        viewHolder.to_beshipped_state.setText(list.get(position).getOrderStatus());
        return convertView;
    }

    /**
     * Caches a row's views as the convertView tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private TextView to_beshipped_time;
        private ImageView to_beshipped_pic;
        private TextView to_beshipped_state;
        private TextView buyer_id;
        private TextView to_beshipped_total;
        private TextView to_beshipped_number;
        private Button btn_cancle_order;
        private Button btn_deliver_goods;
        private Button btn_modify_price;
        private Button btn_logistics;
        private Button btn_accept;
        private Button btn_contact_buyers;
        private Button btn_visit;
        private RelativeLayout layout_item_seller_order;
    }
}
