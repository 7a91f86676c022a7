/*
 * Shows each Products entry as a grid cell with its picture, name and price. Recycled cells are
 * reused through a ViewHolder stored in the cell's tag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Products;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * 商品列表适配器
 * Grid cells of a product list (picture, name, price). The screens that use it open the product
 * themselves from their grid's item click.
 */
public class ProductAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, read directly; it must be non-null.
     */
    private List<Products> list;

    public ProductAdapter(Context context, List<Products> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new cell is inflated and has its views found; a recycled cell takes its holder
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.default_sort_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.paint_pic = (ImageView) convertView.findViewById(R.id.paint_pic);
            viewHolder.paint_content = (TextView) convertView.findViewById(R.id.paint_content);
            viewHolder.paint_price = (TextView) convertView.findViewById(R.id.paint_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide loads getImage exactly as given; no host prefix is added.
        Glide.with(context).load(list.get(position).getImage()).into(viewHolder.paint_pic);
        viewHolder.paint_content.setText(list.get(position).getName());
        // "" + makes the price text; a bare number would be taken as a string resource id.
        viewHolder.paint_price.setText("￥" + list.get(position).getPrice());
        return convertView;
    }

    /**
     * Cached child views of one cell.
     */
    class ViewHolder {
        ImageView paint_pic;
        TextView paint_content;
        TextView paint_price;
    }
}
