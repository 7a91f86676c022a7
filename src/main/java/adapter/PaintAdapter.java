/*
 * Binds Paint records to rows that show a picture, descriptive text and a price, recycling rows
 * through a ViewHolder stored in each row's tag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import enty.Paint;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

public class PaintAdapter extends BaseAdapter {

    private Context context;
    private List<Paint> paint_list;

    public PaintAdapter(Context context, List<Paint> paint_list) {
        this.context = context;
        this.paint_list = paint_list;
    }


    @Override
    public int getCount() {
        return paint_list.size();
    }

    @Override
    public Object getItem(int position) {
        return paint_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only when there is no view to recycle; later calls
        // take the holder from the tag.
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
        // The picture is applied as the ImageView's background from a drawable resource id rather
        // than as its image content, so it is drawn to the view's bounds instead of following the
        // view's scale type.
        viewHolder.paint_pic.setBackgroundResource(paint_list.get(position).getPaint_pic());
        viewHolder.paint_content.setText(paint_list.get(position).getPaint_content());
        viewHolder.paint_price.setText(paint_list.get(position).getPaint_price());
        return convertView;
    }

    /**
     * Holds the three child views of one row; nothing else is kept per row.
     */
    class ViewHolder {
        ImageView paint_pic;
        TextView paint_content;
        TextView paint_price;
    }
}
