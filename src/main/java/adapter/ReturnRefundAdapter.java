/*
 * Lists a user's refund applications. Each recycled row is filled from a ReturnRefund: time,
 * picture, name, id, amount, quantity and state. Child views are looked up once per inflated row
 * and kept in a ViewHolder stored as the view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import enty.ReturnRefund;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * 申请退款列表适配器
 */
public class ReturnRefundAdapter extends BaseAdapter {

    private Context context;
    private List<ReturnRefund> list;
    private LayoutInflater inflater;

    public ReturnRefundAdapter(Context context, List<ReturnRefund> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.return_refund_adapter, null);
            viewHolder.return_refund_time = (TextView) convertView.findViewById(R.id.return_refund_time);
            viewHolder.return_refund_im = (ImageView) convertView.findViewById(R.id.return_refund_im);
            viewHolder.return_refund_name = (TextView) convertView.findViewById(R.id.return_refund_name);
            viewHolder.return_refund_id = (TextView) convertView.findViewById(R.id.return_refund_id);
            viewHolder.return_refund_amount_of_money = (TextView) convertView.findViewById(R.id.return_refund_amount_of_money);
            viewHolder.return_refund_number = (TextView) convertView.findViewById(R.id.return_refund_number);
            viewHolder.return_refund_state = (TextView) convertView.findViewById(R.id.return_refund_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.return_refund_time.setText(list.get(position).getReturn_refund_time());
        // The image value is used as a drawable resource id, not a remote address, so it is set
        // directly with no asynchronous loading.
        viewHolder.return_refund_im.setImageResource(list.get(position).getReturn_refund_im());
        viewHolder.return_refund_name.setText(list.get(position).getReturn_refund_name());
        viewHolder.return_refund_id.setText(list.get(position).getReturn_refund_id());
        // The amount gets a prefix and a unit; for example, 25 gives 金额：25元. Quantity and state
        // get their own prefixes below.
        viewHolder.return_refund_amount_of_money.setText("金额：" + list.get(position).getReturn_refund_amount_of_money() + "元");
        viewHolder.return_refund_number.setText("·数量：" + list.get(position).getReturn_refund_number());
        viewHolder.return_refund_state.setText("状态：" + list.get(position).getReturn_refund_state());
        return convertView;
    }

    public class ViewHolder {
        private TextView return_refund_time, return_refund_name, return_refund_id,
                return_refund_amount_of_money, return_refund_number, return_refund_state;
        private ImageView return_refund_im;
    }
}
