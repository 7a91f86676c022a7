/*
 * Shows each OrderList line of an order as a row with its picture, name, attrs, unit price and
 * quantity. Recycled rows are reused through a ViewHolder kept in the row's tag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.OrderList;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * 订单详情商品列表适配器
 * The product lines of an order's details (picture, name, attrs, unit price, quantity). Used by
 * both the buyer's and the seller's order detail screens.
 */
public class BuyerOrderDetailsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null; getCount and getView read it directly.
     */
    private List<OrderList> list;

    public BuyerOrderDetailsAdapter(Context context, List<OrderList> list) {
        this.context = context;
        this.list = list;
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
        // Only a new row is inflated and has its views looked up; a recycled row takes its holder
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.buyer_order_details_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.order_details_pic = (ImageView) convertView.findViewById(R.id.order_details_pic);
            viewHolder.order_details_name = (TextView) convertView.findViewById(R.id.order_details_name);
            viewHolder.order_details_attrs = (TextView) convertView.findViewById(R.id.order_details_attrs);
            viewHolder.order_details_price = (TextView) convertView.findViewById(R.id.order_details_price);
            viewHolder.order_details_number = (TextView) convertView.findViewById(R.id.order_details_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderList item = list.get(position);
        // Glide loads getImage exactly as given; no host prefix is added.
        Glide.with(context).load(item.getImage()).into(viewHolder.order_details_pic);
        viewHolder.order_details_name.setText(item.getName());
        // 规格 may be missing for a product without variants.
        viewHolder.order_details_attrs.setText(item.getAttrs() == null ? "" : item.getAttrs());
        // Both texts are built by concatenation. For example, price 12.5 and num 2 give "￥12.5"
        // and "x2".
        viewHolder.order_details_price.setText("￥" + item.getPrice());
        viewHolder.order_details_number.setText("x" + item.getNum());
        return convertView;
    }

    class ViewHolder {
        ImageView order_details_pic;
        TextView order_details_name, order_details_attrs, order_details_price, order_details_number;
    }
}
