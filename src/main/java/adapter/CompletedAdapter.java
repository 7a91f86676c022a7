/*
 * Lists finished orders as rows, each showing the order time, image, total, item count and state
 * name. Each row also has a refund/return button, a review button and a clickable detail area. The
 * refund button is shown only while the current time is not yet past the order's finish time, as
 * DateHelper parses it. The detail click passes the chosen order through static fields on Constant
 * instead of intent extras before starting the detail screen.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Data;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import util.Constant;
import util.DateHelper;

import talretec.yg.syt.ygwabaoqu.ApplyRefundActivity;
import talretec.yg.syt.ygwabaoqu.BuyerOrderDetailsActivity;
import talretec.yg.syt.ygwabaoqu.MyCommentsActivity;
import talretec.yg.syt.ygwabaoqu.R;

public class CompletedAdapter extends BaseAdapter {
	private Context context;
	private List<Data> dpay_list;
	/**
	 * Holds the position of the last clicked detail area, read back from the view's tag.
	 */
	private int p;
	public CompletedAdapter(Context context, List<Data> dapay_list) {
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
		if(convertView == null){
			convertView = View.inflate(context, R.layout.completed_adapter, null);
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
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Turns a timestamp like "yyyy-MM-ddTHH:mm:ss.fff" into "yyyy-MM-dd HH:mm:ss" by replacing
		// the T and keeping the first 19 characters. A string shorter than 19 characters throws
		// StringIndexOutOfBoundsException.
		String time = dpay_list.get(position).getOrderdate().replace("T", " ").substring(0, 19);
		viewHolder.dpay_time.setText(time);
		Glide.with(context).load(dpay_list.get(position).getOrderimg()).into(viewHolder.dpay_pic);
		// Adding an empty string turns the amount into text; setText with a plain int would treat
		// the number as a resource id.
		viewHolder.allamount_number.setText(""+dpay_list.get(position).getAmount()); 
		viewHolder.dpay_objectnumber.setText("共"+dpay_list.get(position).getOrdercount()+"件商品 | "); 
		viewHolder.dpay_zhuangtai.setText(dpay_list.get(position).getOrderstatename());
		viewHolder.dpay_cancel_pay.setText("退货/退款");
		// The finish time gets the same T replacement, and any slashes become dashes before
		// parsing, so both separators are accepted.
		String FinishDate=dpay_list.get(position).getFinishtime().replace("T"," ").replace("/","-");
		Log.i("d",FinishDate);
		try {
			Date date= DateHelper.PraseObj(FinishDate);
			Date NowDate=new Date();
			Calendar nowtime=Calendar.getInstance();
			nowtime.add(Calendar.DAY_OF_YEAR,-7);
			nowtime.setTime(NowDate);
			// The button is hidden once now is later than the finish time. If parsing fails, the
			// button keeps the visibility it last had, which on a recycled row comes from another
			// order.
			if(NowDate.getTime()>date.getTime()){
				viewHolder.dpay_cancel_pay.setVisibility(View.GONE);
			}else{
				viewHolder.dpay_cancel_pay.setVisibility(View.VISIBLE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final ViewHolder holder = viewHolder;
		holder.dpay_cancel_pay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,ApplyRefundActivity.class);
				Bundle bundle = new Bundle();
				// The order id is passed as a string under the key "orderid".
				bundle.putString("orderid", ""+dpay_list.get(position).getOrderid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		viewHolder.dpay_cash_pay.setText("评价");
		viewHolder.dpay_cash_pay.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MyCommentsActivity.class);
				context.startActivity(intent);
			}
		});
		// The position is stored on the view so the click handler reads the row's position at the
		// time of the click.
		viewHolder.detail.setTag(position);
		viewHolder.detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				p =(Integer)v.getTag();
				Intent intent = new Intent(context,BuyerOrderDetailsActivity.class);
				// Sets shared static state that any later code reading Constant.ORDERIDS and
				// ORDERSTATE will see, with the state fixed at 5 for this list.
				Constant.ORDERIDS=dpay_list.get(p).getOrderid();
				Constant.ORDERSTATE=5;
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	public class ViewHolder{
		private TextView dpay_time,allamount_number,dpay_objectnumber,dpay_zhuangtai;
		private ImageView dpay_pic;
		private Button dpay_cancel_pay,dpay_cash_pay;
		private RelativeLayout detail;
	}
	
}
