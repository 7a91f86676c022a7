package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import enty.FootPrint;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

import widget.NoScrollListView;

/**
 * 足迹适配器
 * One row per day of footprints: the date, then that day's products in a NoScrollListView filled
 * by FootListAdapter.
 */
public class FootPrintAdapter extends BaseAdapter {

    private Context context;
    private List<FootPrint> list;
    private FootListAdapter footListAdapter;

    public FootPrintAdapter(Context context, List<FootPrint> list) {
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.footprint_adapter, null);
            viewHolder.footprint_date = (TextView) convertView.findViewById(R.id.footprint_date);
            viewHolder.footprint_part_list = (NoScrollListView) convertView.findViewById(R.id.footprint_part_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The date may come as "yyyy-MM-ddTHH:mm:ss"; only the day is shown.
        String date = list.get(position).getDate();
        if (date != null) {
            date = date.replace("T", " ");
            if (date.length() > 10) {
                date = date.substring(0, 10);
            }
        }
        viewHolder.footprint_date.setText(date);
        // A recycled row gets a new inner adapter for the day it now shows.
        footListAdapter = new FootListAdapter(context, list.get(position).getList());
        viewHolder.footprint_part_list.setAdapter(footListAdapter);
        footListAdapter.notifyDataSetChanged();
        return convertView;
    }

    class ViewHolder {
        TextView footprint_date;
        NoScrollListView footprint_part_list;
    }
}
