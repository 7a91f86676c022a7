/*
 * Shows trading partners (Correspondents) as rows with avatar, nickname, buyer ID, buy count and
 * buy amount, reusing rows through a holder kept in the tag. Tapping a row opens CustomerActivity
 * and passes the whole Correspondents object in the intent's extras under "obj".
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Correspondents;

import java.io.Serializable;
import java.util.List;

import talretec.yg.syt.ygwabaoqu.CustomerActivity;
import talretec.yg.syt.ygwabaoqu.R;

import widget.CircleImageView;

public class CorrespondentsAdapter extends BaseAdapter {

	private Context context;
	private List<Correspondents> list;
	private LayoutInflater inflater;

	public CorrespondentsAdapter(Context context, List<Correspondents> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = inflater
					.inflate(R.layout.correspondents_adapter, null);
			viewHolder.correspondents_head = (CircleImageView) convertView
					.findViewById(R.id.correspondents_head);
			viewHolder.correspondents_name = (TextView) convertView
					.findViewById(R.id.correspondents_name);
			viewHolder.buyersid = (TextView) convertView
					.findViewById(R.id.buyersid);
			viewHolder.transaction_frequency = (TextView) convertView
					.findViewById(R.id.transaction_frequency);
			viewHolder.transaction_money = (TextView) convertView
					.findViewById(R.id.transaction_money);
			viewHolder.layout_item = (RelativeLayout) convertView
					.findViewById(R.id.layout_item);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		// A new listener is set on every bind, so the captured position always matches the row's
		// current item.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CustomerActivity.class);
				Bundle bundle = new Bundle();
				// The cast works only if Correspondents implements Serializable; otherwise the
				// click throws ClassCastException. The object is serialized into the intent, so
				// the new screen gets a copy.
				bundle.putSerializable("obj", (Serializable)list.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
				
			}
		});
		// The logo is loaded as given, with no server prefix and no fallback for a blank value.
		Glide.with(context).load(list.get(position).getMemberlogo()).into(viewHolder.correspondents_head);
		viewHolder.correspondents_name.setText(list.get(position).getNickname());
		viewHolder.buyersid.setText("买家ID："+list.get(position).getUsername());
		// Adding an empty string makes the count and amount into text, so setText does not take
		// the number as a resource id.
		viewHolder.transaction_frequency.setText(list.get(position).getBuycount()+"");
		viewHolder.transaction_money.setText(list.get(position).getBuyamount()+"");
		return convertView;
	}

	public class ViewHolder {
		private CircleImageView correspondents_head;
		private TextView correspondents_name, buyersid, transaction_frequency,
		transaction_money;
		private RelativeLayout layout_item;
		

	}

}
