/*
 * Shows orders awaiting receipt, one row each with date, picture, total, item count and state,
 * plus buttons for return or refund, for confirming receipt, and for opening details. The two
 * action buttons do no work here: each stores the order id in Constant.OrderID and sends message 7
 * (return/refund) or 5 (confirm) to the Handler passed in by the caller. The details row opens
 * BuyerOrderDetailsActivity, with the order passed through Constant.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

import presenter.MyOrderPresenter;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.BuyerOrderDetailsActivity;
import talretec.yg.syt.ygwabaoqu.R;

public class DistributionAdapter extends BaseAdapter{

    private Context context;
    private MyOrderPresenter myOrderPresenter;
    private List<Data> dpay_list;
    private long CalnelType;
    private int p;
    /**
     * Handler of the screen that owns the list; it receives codes 5 and 7 from the row buttons.
     */
    private Handler handler2;
    public DistributionAdapter(Context context, List<Data> dapay_list,Handler handler) {
        this.context=context;
        this.dpay_list=dapay_list;
        handler2=handler;
    }



    @Override
    public int getCount() {
        return dpay_list.size() ;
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
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null) {
            convertView=View.inflate(context, R.layout.distribution_adapter, null);
            viewHolder=new ViewHolder();
            viewHolder.dpay_time=(TextView)convertView.findViewById(R.id.dpay_time);
            viewHolder.dpay_pic=(ImageView)convertView.findViewById(R.id.dpay_pic);
            viewHolder.allamount_number=(TextView)convertView.findViewById(R.id.allamount_number);
            viewHolder.dpay_objectnumber=(TextView)convertView.findViewById(R.id.dpay_objectnumber);
            viewHolder.dpay_zhuangtai=(TextView)convertView.findViewById(R.id.dpay_zhuangtai);
            viewHolder.dpay_cancel_pay=(Button)convertView.findViewById(R.id.dpay_cancel_pay);
            viewHolder.dpay_cash_pay=(Button)convertView.findViewById(R.id.dpay_cash_pay);
            viewHolder.detail=(RelativeLayout)convertView.findViewById(R.id.detail);
            convertView.setTag(viewHolder);
            notifyDataSetChanged();
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Same formatting as the unpaid list: 'T' becomes a space and only the first 19 characters
        // are kept, so a shorter string throws.
        String time=dpay_list.get(position).getOrderdate().replace("T", " ").substring(0,19);
        viewHolder.dpay_time.setText(time);
        Glide.with(context).load(dpay_list.get(position).getOrderimg()).into(viewHolder.dpay_pic);
        viewHolder.allamount_number.setText(dpay_list.get(position).getAmount()+"");
        viewHolder.dpay_objectnumber.setText("共"+dpay_list.get(position).getOrdercount()+"件商品 | ");
        viewHolder.dpay_zhuangtai.setText(dpay_list.get(position).getOrderstatename());

        //退款/退货
        viewHolder.dpay_cancel_pay.setText("退货/退款");
        // These two listeners capture the final position of this getView call instead of reading a
        // tag. Each binding replaces the listener, so the captured position matches the row
        // currently shown.
        viewHolder.dpay_cancel_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.OrderID=dpay_list.get(position).getOrderid();
                handler2.sendEmptyMessage(7);

            }
        });

        //确认收货
        viewHolder.dpay_cash_pay.setText("确认收货");
        viewHolder.dpay_cash_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler2.sendEmptyMessage(5);
                Constant.OrderID=dpay_list.get(position).getOrderid();
            }
        });

        //查看详情
        viewHolder.detail.setTag(position);
        viewHolder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p=(int)v.getTag();
                Intent intent=new Intent(context,BuyerOrderDetailsActivity.class);
                Constant.ORDERIDS=dpay_list.get(p).getOrderid();
                // State 3 marks an order from this list, where the unpaid list sends 1.
                Constant.ORDERSTATE=3;
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public class ViewHolder{
        private TextView  	dpay_time,allamount_number,dpay_objectnumber,dpay_zhuangtai;
        private ImageView 	dpay_pic;
        private Button		dpay_cancel_pay,dpay_cash_pay;
        private RelativeLayout detail;
    }

}
