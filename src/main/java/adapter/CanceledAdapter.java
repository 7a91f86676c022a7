/*
 * Shows cancelled orders as rows with time, picture, amount, item count and state name, with both
 * action buttons hidden. A tap on the detail area writes the order id and state 4 into Constant
 * statics, then starts BuyerOrderDetailsActivity.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Data;

import java.util.List;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.BuyerOrderDetailsActivity;
import talretec.yg.syt.ygwabaoqu.R;

/**
 * 已取消订单适配器
 * Rows for orders in state 4. They take no action; the tap area opens the order details.
 */
public class CanceledAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, read directly; it must be non-null.
     */
    private List<Data> dpay_list;
    /**
     * Position of the last tapped row, taken from the view tag inside the click listener.
     */
    private int p;

    public CanceledAdapter(Context context, List<Data> dapay_list) {
        this.context = context;
        this.dpay_list = dapay_list;
    }

    @Override
    public int getCount() {
        return dpay_list.size();
    }

    @Override
    public Object getItem(int position) {
        return dpay_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The views are looked up once per new row; a recycled row reuses the holder in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dpay_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.dpay_time = (TextView) convertView.findViewById(R.id.dpay_time);
            viewHolder.dpay_pic = (ImageView) convertView.findViewById(R.id.dpay_pic);
            viewHolder.allamount_number = (TextView) convertView.findViewById(R.id.allamount_number);
            viewHolder.dpay_objectnumber = (TextView) convertView.findViewById(R.id.dpay_objectnumber);
            viewHolder.dpay_zhuangtai = (TextView) convertView.findViewById(R.id.dpay_zhuangtai);
            viewHolder.dpay_cancel_pay = (Button) convertView.findViewById(R.id.dpay_cancel_pay);
            viewHolder.dpay_cash_pay = (Button) convertView.findViewById(R.id.dpay_cash_pay);
            viewHolder.detail = (RelativeLayout) convertView.findViewById(R.id.detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // orderdate comes as "yyyy-MM-ddTHH:mm:ss..." and is shown as "yyyy-MM-dd HH:mm:ss".
        String time = dpay_list.get(position).getOrderdate().replace("T", " ").substring(0, 19);
        // The line above needs orderdate to be non-null and at least 19 characters long after the
        // replace, or substring throws. The cut keeps the date, a space and the time, and drops
        // anything after the seconds.
        viewHolder.dpay_time.setText(time);
        Glide.with(context).load(dpay_list.get(position).getOrderimg()).into(viewHolder.dpay_pic);
        viewHolder.allamount_number.setText("" + dpay_list.get(position).getAmount());
        viewHolder.dpay_objectnumber.setText("共" + dpay_list.get(position).getOrdercount() + "件商品 | ");
        viewHolder.dpay_zhuangtai.setText(dpay_list.get(position).getOrderstatename());
        // 已取消的订单没有操作按钮
        viewHolder.dpay_cancel_pay.setVisibility(View.GONE);
        // The dpay_adapter layout carries both buttons and this list shows neither, so they are
        // hidden on every bind.
        viewHolder.dpay_cash_pay.setVisibility(View.GONE);

        //查看详情
        viewHolder.detail.setTag(position);
        // The tag set just above carries the row's position into the listener.
        viewHolder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // p is shared by every row's listener and holds only the latest tap.
                p = (Integer) v.getTag();
                Intent intent = new Intent(context, BuyerOrderDetailsActivity.class);
                Constant.ORDERIDS = dpay_list.get(p).getOrderid();
                // Order details reads these statics, so they are set before startActivity.
                Constant.ORDERSTATE = 4;
                // The intent carries no extras; the details screen learns the order only through
                // the statics.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row.
     */
    public class ViewHolder {
        private TextView dpay_time, allamount_number, dpay_objectnumber, dpay_zhuangtai;
        private ImageView dpay_pic;
        private Button dpay_cancel_pay, dpay_cash_pay;
        private RelativeLayout detail;
    }
}
