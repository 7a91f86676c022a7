/*
 * Binds OrderItemClass records to rows with an image, a product name and an apply button. The
 * button's label depends on whether the item already has a refund application. Items that have one
 * show a fixed label and open RefundsDetailActivity on tap. Items that do not show the label from
 * the layout and only show a toast when tapped.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.OrderItemClass;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.RefundsDetailActivity;

public class OrderItemSelectAdapter extends BaseAdapter {

    private Context context;
    private List<OrderItemClass> list;
    private LayoutInflater inflater;

    public OrderItemSelectAdapter(Context context, List<OrderItemClass> list) {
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
            convertView = inflater.inflate(R.layout.order_item_select_adapter, null);
            viewHolder.order_item_apply = (Button) convertView.findViewById(R.id.order_item_apply);
            // Saves the button's label from the layout into its tag at inflation time, so it can
            // be put back when a recycled row that showed the applied label is bound to an item
            // with no application.
            viewHolder.order_item_apply.setTag(viewHolder.order_item_apply.getText());
            viewHolder.order_item_image = (ImageView) convertView.findViewById(R.id.order_item_image);
            viewHolder.order_item_name = (TextView) convertView.findViewById(R.id.order_item_productname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(list.get(position).getImage()).into(viewHolder.order_item_image);
        viewHolder.order_item_name.setText(list.get(position).getName());
        // Both branches set the text, because a recycled button may still carry the previous
        // item's label.
        if(list.get(position).isapply()){
            viewHolder.order_item_apply.setText("已申请");
        }else{
            viewHolder.order_item_apply.setText((CharSequence) viewHolder.order_item_apply.getTag());
        }
        // Reset on each bind; the listener checks isapply at click time, so it follows changes
        // made to the item after binding.
        viewHolder.order_item_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(position).isapply()){//已生成退货服务，跳转退货详情
                    Intent intent = new Intent(context,RefundsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The refund id is sent as a String under the key refundid, the same extra the
                    // historical return list sends to this screen.
                    bundle.putString("refundid","" + list.get(position).getRefundid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context,"申请退款服务请到PC端进行",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private ImageView order_item_image;
        private TextView order_item_name;
        private Button order_item_apply;
    }
}
