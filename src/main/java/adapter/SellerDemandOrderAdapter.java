/*
 * Binds a list of SDemandOrederModel custom-demand orders to rows, caching each row's views in a
 * ViewHolder stored in the view's tag. Each row shows the user id, a customer photo loaded with
 * Glide from Constant.StateIP plus the item's photo path, the type name, the date and the info
 * text. The Handler passed in is kept in a field.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.seller.SDemandOrederModel;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;
import util.Constant;

public class SellerDemandOrderAdapter extends BaseAdapter {
    private int shopid;
    private Context context;
    private LayoutInflater inflater;
    private List<SDemandOrederModel> list;
    private Handler handler;

    public SellerDemandOrderAdapter(Context context, List<SDemandOrederModel> list, Handler handler) {
        this.context = context;
        this.list = list;

        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size() is called on it directly.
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

        ViewHolder viewHolder = null;

        // A row is inflated and its five views are looked up only when no recycled row is
        // supplied.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.seller_custom_demand_management_adapter, null);

            viewHolder.custom_demand_im = (ImageView) convertView.findViewById(R.id.custom_demand_im); //顾客图片
            viewHolder.user_id = (TextView)convertView.findViewById(R.id.user_id);
            viewHolder.demand_id_tv = (TextView) convertView.findViewById(R.id.demand_id_tv); //定制类型
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.demand_detail_tv = (TextView) convertView.findViewById(R.id.demand_detail_tv);



            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The user id is turned into text with "", so a numeric id is shown as digits and not
        // taken as a resource id.
        viewHolder.user_id.setText(""+list.get(position).getUserid());

        // The photo path is relative and is prefixed with Constant.StateIP before Glide loads it.
        Glide.with(context).load(Constant.StateIP+list.get(position).getCustomphoto()).into(viewHolder.custom_demand_im); //顾客图片

        viewHolder.demand_id_tv.setText(list.get(position).getTypename());
        // The date string is shown exactly as the model holds it, with no reformatting.
        viewHolder.time.setText(list.get(position).getCustomdate());
        viewHolder.demand_detail_tv.setText(list.get(position).getInfo());


        return convertView;
    }
    public class ViewHolder {
        /**
         * 顾客图片
         * 标题
         * 详情
         */

        private ImageView custom_demand_im;
        private TextView user_id; //用户ID
        private TextView demand_id_tv; //定制类型
        private TextView time;
        private TextView demand_detail_tv;

    }
}
