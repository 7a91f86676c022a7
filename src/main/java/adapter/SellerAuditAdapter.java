/*
 * Binds a list of AuditModel auction items to rows, reusing inflated rows through a ViewHolder in
 * the view's tag. Each row shows the product image, loaded with Glide from Constant.StateIP plus
 * the item's image path, and the product name. It also shows the current, starting, step and bite
 * money values, and the start and end times with Chinese labels. A null list is treated as empty.
 * Each item's status is read and logged while binding.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.seller.AuditModel;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;
import util.Constant;

public class SellerAuditAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<AuditModel> list;
    private int handler;
    private int Status;
    /**
     * The third argument is stored in the field named handler. The inflater is made from the given
     * context.
     */
    public SellerAuditAdapter(Context context, List<AuditModel> list, int catergory) {
        this.context = context;
        this.list = list;
        this.handler = catergory;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view shows nothing instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns a boxed Integer 0 instead of an item.
        return list != null ? list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Views are looked up only for a freshly inflated row. Recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.seller_auction_management_details_adapter, null);

            viewHolder.auction_details_im = (ImageView) convertView.findViewById(R.id.auction_details_im);
            viewHolder.auction_details_tv = (TextView) convertView.findViewById(R.id.auction_details_tv);

            viewHolder.auction_details_xian = (TextView) convertView.findViewById(R.id.auction_details_xian);
            viewHolder.auction_details_qi = (TextView) convertView.findViewById(R.id.auction_details_qi);
            viewHolder.auction_details_jia = (TextView) convertView.findViewById(R.id.auction_details_jia);
            viewHolder.auction_details_kou = (TextView) convertView.findViewById(R.id.auction_details_kou);
            viewHolder.auction_details_start_time = (TextView) convertView.findViewById(R.id.auction_details_start_time);
            viewHolder.auction_details_end_time = (TextView) convertView.findViewById(R.id.auction_details_end_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int Status=list.get(position).getStatus();
        // Logs each item's status at info level under the tag "Status" every time a row is bound.
        Log.i("Status",""+Status);
        switch (Status+""){
            case "1"://审核中
                break;
            case "2"://竞拍中
                break;

            case "3"://已完成
                break;
            case "4"://已流拍
                break;

            case "5":
                break;

            case "6":
                break;

            case "7":
                break;

        }

        // The image value is appended to Constant.StateIP, so items carry a path relative to that
        // base. A null path would append the text "null".
        Glide.with(context).load(Constant.StateIP+list.get(position).getImage()).into(viewHolder.auction_details_im); //商品图片
        viewHolder.auction_details_tv.setText(list.get(position).getProductName()); //商品名称

        // Concatenating with "" turns each money value into text. If a getter returns an int,
        // passing it straight to setText would be read as a string resource id.
        viewHolder.auction_details_xian.setText(""+list.get(position).getCurrentMoney());
        viewHolder.auction_details_qi.setText(""+list.get(position).getStartMoney());
        viewHolder.auction_details_jia.setText(""+list.get(position).getStepMoney());
        viewHolder.auction_details_kou.setText(""+list.get(position).getBiteMoney());
        viewHolder.auction_details_start_time.setText("开始时间："+list.get(position).getStartTime());
        viewHolder.auction_details_end_time.setText("结束时间："+list.get(position).getEndTime());

        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row.
     */
    public class ViewHolder {


        ImageView auction_details_im;
        TextView auction_details_tv;//商品名称


        TextView auction_details_xian;
        TextView auction_details_qi;
        TextView auction_details_jia;
        TextView auction_details_kou;
        TextView auction_details_start_time;
        TextView auction_details_end_time;



    }

}
