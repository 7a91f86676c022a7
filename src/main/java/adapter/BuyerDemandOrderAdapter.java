/*
 * Shows each custom demand as a row with its id, photo, type, status line and info, and opens the
 * detail screen on tap. The status line depends on two fields. Status 1 with a non-zero orderid
 * says the order exists, status 1 with orderid 0 shows the price, and any other status shows the
 * waiting-for-review text.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.User.customlist;

import java.util.List;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.BuyerDemandDetailActivity;
import talretec.yg.syt.ygwabaoqu.R;

/**
 * Lists a buyer's custom demands. A tap opens BuyerDemandDetailActivity with the demand as the
 * Serializable extra "obj". list must be non-null; handler may be null (nothing posts to it).
 */
public class BuyerDemandOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * getCount and getView read the caller's list directly, so its changes show after
     * notifyDataSetChanged.
     */
    private List<customlist> list;
    private Handler handler;

    public BuyerDemandOrderAdapter(Context context, List<customlist> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
        // The inflater is made once here and reused for every new row.
        inflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder = null;
        // Views are looked up only for a new row; a recycled row takes its holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout_* attributes on the layout's root are not applied.
            convertView = inflater.inflate(R.layout.seller_custom_demand_management_adapter, null);
            viewHolder.custom_demand_im = (ImageView) convertView.findViewById(R.id.custom_demand_im); //定制图片
            viewHolder.user_id = (TextView) convertView.findViewById(R.id.user_id);
            viewHolder.demand_id_tv = (TextView) convertView.findViewById(R.id.demand_id_tv); //定制类型
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.demand_detail_tv = (TextView) convertView.findViewById(R.id.demand_detail_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field below is rewritten on each bind, so nothing from a recycled row's earlier
        // demand is left.
        customlist model = list.get(position);
        viewHolder.user_id.setText("定制编号：" + model.getCustomid());
        // getCustomphoto is a path relative to the site root.
        Glide.with(context).load(Constant.StateIP + model.getCustomphoto()).into(viewHolder.custom_demand_im);
        viewHolder.demand_id_tv.setText(model.getTypename());
        // Same states as the detail screen: status 1 can be ordered (or already was), any other
        // status still waits for the seller's review.
        if (model.getStatus() == 1) {
            // An orderid of 0 means no order has been made yet. For example, status 1, orderid 0
            // and price 50 show "价格：50元".
            if (model.getOrderid() != 0) {
                viewHolder.time.setText("订单已生成");
            } else {
                viewHolder.time.setText("价格：" + model.getPrice() + "元");
            }
        } else {
            viewHolder.time.setText("待商家审核");
        }
        viewHolder.demand_detail_tv.setText(model.getInfo());
        // Each bind sets a new listener, replacing the one from the row's earlier position.
        // list.get(position) runs at tap time, so the list must still hold that index then.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BuyerDemandDetailActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable accepts the entry because customlist implements Serializable;
                // the detail screen reads it back under the same key.
                bundle.putSerializable("obj", list.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row.
     */
    public class ViewHolder {
        private ImageView custom_demand_im;
        private TextView user_id; //定制编号
        private TextView demand_id_tv; //定制类型
        private TextView time; //状态
        private TextView demand_detail_tv;
    }
}
