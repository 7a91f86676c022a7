/*
 * Binds HistoricalReturn records to rows of a return and refund list and passes row actions
 * outward. Tapping a row opens RefundsDetailActivity with the refund id as a String extra under
 * the key refundid. Rows whose audit status is 2 show a ship section, and its button sends a
 * message with what set to 5 and the refund id in arg1 to the Handler supplied by the caller,
 * which decides what happens next. Rows are recycled through a ViewHolder kept in each row view's
 * tag.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import enty.HistoricalReturn;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.RefundsDetailActivity;

public class HistoricalReturnAdapter extends BaseAdapter {

    private Context context;
    private List<HistoricalReturn> list;
    private LayoutInflater inflater;
    /**
     * Supplied by the owning screen and receives the ship button's messages, so it must be
     * non-null whenever the list contains a row with audit status 2.
     */
    private Handler handler;

    public HistoricalReturnAdapter(Context context, List<HistoricalReturn> list,Handler handler) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.handler = handler;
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
            convertView = inflater.inflate(R.layout.historical_returnlist_adapter, null);
            viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.historical_return_state = (TextView) convertView.findViewById(R.id.historical_return_state);
            viewHolder.historical_return_order = (TextView) convertView.findViewById(R.id.return_orderid);
            viewHolder.historical_returnlist_name = (TextView) convertView.findViewById(R.id.historical_returnlist_name);
            viewHolder.total_transaction_amount = (TextView) convertView.findViewById(R.id.total_transaction_amount);
            viewHolder.return_amount = (TextView) convertView.findViewById(R.id.return_amount);
            viewHolder.refundlist_layout = (RelativeLayout) convertView.findViewById(R.id.refundlist_layout);
            viewHolder.layout_ship = (RelativeLayout) convertView.findViewById(R.id.layout_ship);
            viewHolder.to_ship = (Button) convertView.findViewById(R.id.to_ship);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every bind so that a recycled row opens the detail screen
        // for its current position.
        viewHolder.refundlist_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RefundsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The long refund id becomes a String by concatenation; for example, 42 is sent as
                // "42".
                bundle.putString("refundid", "" +list.get(position).getRefundid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Only audit status 2 shows the ship section, and any other value hides it with GONE so it
        // takes no space. Both branches are needed because a recycled row may still carry the
        // previous row's visibility.
        if(list.get(position).getAuditStatus()==2){
            viewHolder.layout_ship.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout_ship.setVisibility(View.GONE);
        }
        viewHolder.store_name.setText(list.get(position).getStore_name());
        viewHolder.historical_return_state.setText(list.get(position).getHistorical_return_state());
        viewHolder.historical_return_order.setText(list.get(position).getHistorical_returnlist_name());
        // setTextSize with a plain float uses scaled pixels, so this sets 14sp on every bind.
        viewHolder.historical_return_order.setTextSize(14);
        viewHolder.historical_returnlist_name.setText(list.get(position).getReturn_name());
        // The amounts get a fixed label and a yuan sign in front and are shown as the getters
        // return them, with no number formatting.
        viewHolder.total_transaction_amount.setText("交易总金额：￥" + list.get(position).getTotal_transaction_amount());
        viewHolder.return_amount.setText("退款金额：￥" + list.get(position).getReturn_amount());
        viewHolder.to_ship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message.obtain takes a message from the shared pool; the handler tells this
                // action apart by what == 5.
                Message mes = Message.obtain();
                mes.what = 5;
                // arg1 is an int, so the cast keeps only the low 32 bits of the long refund id;
                // the id arrives unchanged only when it fits in int range.
                mes.arg1 = (int) list.get(position).getRefundid();
                handler.sendMessage(mes);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated.
     */
    public class ViewHolder {
        private RelativeLayout refundlist_layout;
        private TextView store_name;//店铺名称
        private TextView historical_return_state;//退货订单状态
        private TextView historical_return_order;//退货订单号
        private TextView historical_returnlist_name;//退货商品名称
        private TextView total_transaction_amount;//退货交易总金额
        private TextView return_amount;//退款金额
        private RelativeLayout layout_ship;//填写物流信息
        private Button to_ship;//发货


    }
}
