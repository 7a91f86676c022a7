/*
 * Shows the processing history of a refund: one row per RefundList entry, with four text lines for
 * time, description, position and note. Rows are recycled through a ViewHolder kept as the view's
 * tag, so each view's children are looked up only once.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import enty.RefundList;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * 申请退款页面——查看详情——处理列表适配器
 */
public class RefundsDetailAdapter extends BaseAdapter {

    private Context context;
    private List<RefundList> detail;
    private LayoutInflater inflater;

    public RefundsDetailAdapter(Context context, List<RefundList> detail) {
        this.context = context;
        this.detail = detail;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return detail.size();
    }

    @Override
    public Object getItem(int position) {
        return detail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are rewritten on every call because convertView may hold another entry's text.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.refund_detail_adapter, null);
            viewHolder.row1 = (TextView) convertView.findViewById(R.id.row1);
            viewHolder.row2 = (TextView) convertView.findViewById(R.id.row2);
            viewHolder.row3 = (TextView) convertView.findViewById(R.id.row3);
            viewHolder.row4 = (TextView) convertView.findViewById(R.id.row4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every T in the date text becomes a space, so a value shaped like dateTtime reads as date
        // time.
        viewHolder.row1.setText(detail.get(position).getDate().replace("T", " "));
        viewHolder.row2.setText(detail.get(position).getDesc());
        viewHolder.row3.setText(detail.get(position).getPosi());
        viewHolder.row4.setText(detail.get(position).getNote());
        return convertView;
    }

    public class ViewHolder {
        TextView row1, row2, row3, row4;
    }
}
