/*
 * Binds a list of Sale items to product rows, with one ViewHolder per row kept in the view's tag
 * so recycled rows skip the view lookups. Each row shows a Glide-loaded picture, name, price,
 * sales, favourites, stock and listing time. The edit button opens AddProductActivity with the
 * product id under "productid". The other button sends a Message to the caller's Handler: what 9
 * when isOff is set, 8 otherwise, with the product id in arg1. The isEdit and isOff flags are
 * fixed at construction and decide whether the button strip shows and how the second button looks.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Sale;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.AddProductActivity;
import talretec.yg.syt.ygwabaoqu.R;

public class SaleAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Sale> list;
	/**
	 * Receives the shelve/unshelve messages; the owner must handle what values 8 and 9.
	 */
	private Handler handler;
	/**
	 * When true, each newly inflated row shows its edit/shelve button strip; when false, the strip
	 * is GONE and takes no space.
	 */
	private boolean isEdit;
	/**
	 * Switches the second button to the "上架" label and icon and makes clicks send what 9 instead
	 * of 8.
	 */
	private boolean isOff;
	public SaleAdapter(Context context,
							   List<Sale> list,
							   long category,
							   Handler handle,
							   Boolean flag,
							   Boolean isOff) {
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(this.context);
		handler=handle;
		this.isEdit=flag;
		this.isOff=isOff;
	}

	@Override
	public int getCount() {
		// Needs a non-null list; the list is read by reference, so changes to it show after
		// notifyDataSetChanged.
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

		ViewHolder viewHolder=null;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are cached once.
		if(convertView==null)
		{
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.salelist_adapter, null);
			viewHolder.sale_pic=(ImageView)convertView.findViewById(R.id.sale_pic);
			viewHolder.sale_name=(TextView)convertView.findViewById(R.id.sale_name);
			viewHolder.sale_price=(TextView)convertView.findViewById(R.id.sale_price);
			viewHolder.sales_volume=(TextView)convertView.findViewById(R.id.sales_volume);
			viewHolder.sale_collection=(TextView)convertView.findViewById(R.id.sale_collection);
			viewHolder.sale_stock=(TextView)convertView.findViewById(R.id.sale_stock);
			viewHolder.time_onshelves=(TextView)convertView.findViewById(R.id.time_onshelves);
			viewHolder.edit_item_layout=(LinearLayout)convertView.findViewById(R.id.edit_item_layout);
			viewHolder.edit_item=(Button)convertView.findViewById(R.id.edit_item);
			viewHolder.xiaj_item=(Button)convertView.findViewById(R.id.xiaj_item);
			// Label, icon and strip visibility are set only when a row is inflated. This holds
			// because both flags are constant for the adapter's life, so recycled rows already
			// carry the right state.
			if(isOff){
				viewHolder.xiaj_item.setText("上架"); //下架和上架
				Drawable drawable= context.getResources().getDrawable(R.mipmap.tab_ic_sale);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewHolder.xiaj_item.setCompoundDrawables(drawable,null,null,null);
			}
			if(isEdit==true)
			{
				viewHolder.edit_item_layout.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.edit_item_layout.setVisibility(View.GONE);
			}
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// Listeners are rebound on every call so that the captured position matches the item this
		// recycled row now shows, not the one it was first built for.
		viewHolder.edit_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//我在售商品编辑
				Intent intent=new Intent(context, AddProductActivity.class);
				Bundle bundle=new Bundle();
				bundle.putLong("productid", list.get(position).getProductid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		viewHolder.xiaj_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//商品上架或下架
				if(isOff){
					Message mes=Message.obtain();
					mes.what=9;
					// The cast to int keeps only the low 32 bits of the product id.
					mes.arg1=(int)list.get(position).getProductid();
					handler.sendMessage(mes);
				}else{
					Message mes=Message.obtain();
					mes.what=8;
					mes.arg1=(int)list.get(position).getProductid();
					handler.sendMessage(mes);
				}
			}
		});
		Glide.with(context).load(list.get(position).getImage()).into(viewHolder.sale_pic); //图片

		viewHolder.sale_name.setText(list.get(position).getName()); //商品名称

		viewHolder.sale_price.setText("￥"+list.get(position).getPrice()); //商品价格
		viewHolder.sales_volume.setText("销量："+list.get(position).getSalecount());
		viewHolder.sale_collection.setText("收藏："+list.get(position).getFavcount());
		viewHolder.sale_stock.setText("库存："+list.get(position).getStock());
		// getDate must be non-null; each "T" becomes a space, so a timestamp like "dateTtime"
		// reads "date time".
		viewHolder.time_onshelves.setText(list.get(position).getDate().replace("T", " "));
		return convertView;
	}
	public class ViewHolder {

		private ImageView sale_pic; // 商品图片
		private TextView sale_name;  //商品名称
		private TextView sale_price; //商品价格
		private TextView sales_volume; //销量
		private TextView sale_collection;
		private TextView sale_stock;
		private TextView time_onshelves;
		private Button edit_item;
		private Button xiaj_item;
		private LinearLayout edit_item_layout;
	}
}
