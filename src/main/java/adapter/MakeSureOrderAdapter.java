/*
 * Builds one row per shop group. Each row has the shop name, one child line per Listlist item
 * added by hand to a LinearLayout, and a summary line. The summary's count is summed from item
 * quantities while the lines are built. The subtotal is the group's amount as given and is not
 * recomputed.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Listlist;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * 确认订单适配器
 * One row per shop of the order being confirmed: the shop name, one line per item (picture, name,
 * attrs, price, quantity) and the shop's count and amount.
 */
public class MakeSureOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * enty.List is written in full because java.util.List is imported.
     */
    private List<enty.List> list;

    public MakeSureOrderAdapter(Context context, List<enty.List> list) {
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.makesure_order_adapter, null);
            viewHolder.makesure_shopname = (TextView) convertView.findViewById(R.id.makesure_shopname);
            viewHolder.makesure_items = (LinearLayout) convertView.findViewById(R.id.makesure_items);
            viewHolder.makesure_shop_amount = (TextView) convertView.findViewById(R.id.makesure_shop_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        enty.List group = list.get(position);
        viewHolder.makesure_shopname.setText(group.getShopname());
        // A recycled row still holds the lines of the shop it showed before.
        viewHolder.makesure_items.removeAllViews();
        // Sum of item quantities, not of lines. For example, items with num 2 and num 3 give
        // "共5件商品".
        int count = 0;
        // A group with a null list gets no lines and a count of 0.
        if (group.getList() != null) {
            for (Listlist item : group.getList()) {
                // Each item line reuses the order-details row layout and is inflated fresh on
                // every bind.
                View line = View.inflate(context, R.layout.buyer_order_details_adapter, null);
                ImageView pic = (ImageView) line.findViewById(R.id.order_details_pic);
                TextView name = (TextView) line.findViewById(R.id.order_details_name);
                TextView attrs = (TextView) line.findViewById(R.id.order_details_attrs);
                TextView price = (TextView) line.findViewById(R.id.order_details_price);
                TextView number = (TextView) line.findViewById(R.id.order_details_number);
                Glide.with(context).load(item.getImage()).into(pic);
                name.setText(item.getName());
                attrs.setText(item.getAttrs() == null ? "" : item.getAttrs());
                price.setText("￥" + item.getPrice());
                number.setText("x" + item.getNum());
                viewHolder.makesure_items.addView(line);
                count += item.getNum();
            }
        }
        // Nothing here multiplies price by num; the subtotal shown is getAmount() from the group.
        viewHolder.makesure_shop_amount.setText("共" + count + "件商品  小计：￥" + group.getAmount());
        return convertView;
    }

    /**
     * Cached child views of one shop row.
     */
    class ViewHolder {
        TextView makesure_shopname;
        LinearLayout makesure_items;
        TextView makesure_shop_amount;
    }
}
