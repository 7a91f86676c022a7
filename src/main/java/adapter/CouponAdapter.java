/*
 * Feeds a list view of coupons to choose from: each row shows a coupon's name and end time, plus a
 * checkbox whose state is kept in that coupon's own ischeck flag. The caller's list is held
 * directly, so choices made in the rows change the same Couponlist objects the caller owns. Rows
 * are recycled, and each row's views are cached in a ViewHolder stored in the view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import enty.Couponlist;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * 选择优惠券的适配器
 */
public class CouponAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Couponlist> list;
    public CouponAdapter(Context context2, List<Couponlist> list2) {
        context=context2;
        list=list2;
        inflater=LayoutInflater.from(context);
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
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null) {
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.couponlist_adapter,null);

            holder.coupon_content=(TextView)convertView.findViewById(R.id.coupon_content);
            holder.stop_time=(TextView)convertView.findViewById(R.id.stop_time);
            holder.coupon_pic=(CheckBox)convertView.findViewById(R.id.coupon_pic);
            holder.coupon_mainbackground=(RelativeLayout)convertView.findViewById(R.id.coupon_mainbackground);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        holder.coupon_content.setText(list.get(position).getCouponname());
        // The end time separates date and clock with 'T'; replacing it turns a value shaped like
        // 'yyyy-MM-ddTHH:mm:ss' into 'yyyy-MM-dd HH:mm:ss' after the 截止时间 label.
        holder.stop_time.setText("截止时间 "+list.get(position).getEndtime().replace("T", " "));
        final ViewHolder holder2=holder;
        // The new listener is attached before the saved state is restored below. When the restored
        // state differs from the recycled checkbox's state, this listener runs: it picks the tick
        // or plain circle background and writes the flag back to the coupon at this position.
        holder.coupon_pic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    holder2.coupon_pic.setBackgroundResource(R.mipmap.cont_ic_circle_01_tick);
                    list.get(position).setIscheck(true);
                }else {
                    holder2.coupon_pic.setBackgroundResource(R.mipmap.cont_ic_circle_01);
                    list.get(position).setIscheck(false);
                }
            }
        });
        // a recycled row shows this coupon's own choice
        holder.coupon_pic.setChecked(list.get(position).ischeck());


        return convertView;
    }


    public class ViewHolder {
        TextView coupon_content,stop_time;
        CheckBox coupon_pic;
        RelativeLayout coupon_mainbackground;

    }
}
