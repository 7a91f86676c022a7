/*
 * Lists orders awaiting review, each row showing the order id, product image, name and price.
 * Tapping a row opens CommentActivity with the order's and shop's details in a Bundle, along with
 * the showtype given at construction, passed as a string under "type".
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.MyComments;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.CommentActivity;
import talretec.yg.syt.ygwabaoqu.R;

public class ToCommentAdapter extends BaseAdapter {
    private Context context;
    private List<MyComments> list;
    /**
     * One value shared by every row; it is sent as text, so 2 becomes "2".
     */
    private int showtype;

    public ToCommentAdapter(Context context, List<MyComments> list,int showtype) {
        this.context = context;
        this.list = list;
        this.showtype=showtype;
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
            convertView = View.inflate(context, R.layout.to_commentlist_adapter, null);
            viewHolder.to_comment_time = (TextView) convertView.findViewById(R.id.to_comment_time);
            viewHolder.to_comment_pic = (ImageView) convertView.findViewById(R.id.to_comment_pic);
            viewHolder.to_comment_name = (TextView) convertView.findViewById(R.id.to_comment_name);
            viewHolder.to_comment_price = (TextView) convertView.findViewById(R.id.to_comment_price);
            viewHolder.to_comment_re = (RelativeLayout) convertView.findViewById(R.id.to_comment_re);
            viewHolder.to_comment_orderid = (TextView) convertView.findViewById(R.id.to_comment_orderid);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The view named to_comment_time gets the same order-id text as to_comment_orderid below.
        viewHolder.to_comment_time.setText("订单编号："+list.get(position).getOrderid());
        Glide.with(context).load(list.get(position).getImage()).into(viewHolder.to_comment_pic);
        viewHolder.to_comment_name.setText(list.get(position).getName());
        viewHolder.to_comment_orderid.setText("订单编号："+list.get(position).getOrderid());
        viewHolder.to_comment_price.setText("售价:"+list.get(position).getPrice());
        // The listener is set again on each bind so a recycled row opens the comment screen for
        // its current position, not the one it showed before.
        viewHolder.to_comment_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,CommentActivity.class);
                Bundle bundle=new Bundle();
                // orderid, shopid and type are turned into strings by concatenation with "", so a
                // null value becomes "null". shopname and shopimg are passed as they are, so a
                // null stays null.
                bundle.putString("orderid",""+list.get(position).getOrderid());
                bundle.putString("shopid",""+list.get(position).getShopid());
                bundle.putString("shopname",list.get(position).getShopname());
                bundle.putString("shopimg",list.get(position).getShopimg());
                bundle.putString("type",""+showtype);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private TextView to_comment_time;
        private ImageView to_comment_pic;
        private TextView to_comment_name;
        private TextView to_comment_price;
        private TextView to_comment_orderid;
        private RelativeLayout to_comment_re;
    }
}
