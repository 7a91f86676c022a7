package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.StoreActivity;

import widget.NoScrollListView;

/**
 * 购物车店铺适配器
 * One row per shop of the cart: the shop name, then the shop's items in a NoScrollListView filled
 * by ShoppingCarPartAdapter. The context must be the ShoppingCarActivity whose shopcar_list is
 * list, because the part adapter writes its changes back into that list by group position.
 */
public class ShoppingCarAdapter extends BaseAdapter {
    private Context context;
    private List<enty.List> list;
    private ShoppingCarPartAdapter shoppingCarPartAdapter;

    public ShoppingCarAdapter(Context context, List<enty.List> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.shopping_car_adapter, null);
            viewHolder.shopping_car_shopname = (TextView) convertView.findViewById(R.id.shopping_car_shopname);
            viewHolder.shopping_car_part_list = (NoScrollListView) convertView.findViewById(R.id.shopping_car_part_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.shopping_car_shopname.setText(list.get(position).getShopname());
        //进入店铺
        viewHolder.shopping_car_shopname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreActivity.class);
                intent.putExtra("shopid", list.get(position).getShopid());
                context.startActivity(intent);
            }
        });
        // The group position tells the part adapter which entry of shopcar_list its rows belong to.
        shoppingCarPartAdapter = new ShoppingCarPartAdapter(context, list.get(position).getList(), position);
        viewHolder.shopping_car_part_list.setAdapter(shoppingCarPartAdapter);
        shoppingCarPartAdapter.notifyDataSetChanged();
        return convertView;
    }

    class ViewHolder {
        TextView shopping_car_shopname;
        NoScrollListView shopping_car_part_list;
    }
}
