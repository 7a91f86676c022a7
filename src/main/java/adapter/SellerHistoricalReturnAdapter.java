/*
 * Binds a list of SellerHistoricalReturn records to rows of past returns, reusing inflated rows
 * through a ViewHolder kept in the view's tag. Each row shows the return time, a picture, the
 * product name and the order number. It also shows the amount, quantity, reason and state, each
 * with a Chinese label. The picture is set from a resource id, not loaded from a URL, so these
 * records refer to drawables bundled with the app.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import enty.SellerHistoricalReturn;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

public class SellerHistoricalReturnAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Held by reference and read on every bind; it must be non-null.
     */
    private List<SellerHistoricalReturn> list;

    public SellerHistoricalReturnAdapter(Context context, List<SellerHistoricalReturn> list) {
        this.context = context;

        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Throws if the list is null, because there is no null check before size().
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

        ViewHolder viewHolder = null;

        // Only a freshly inflated row looks up its eight views; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.seller_historical_return_adapter, null);

            viewHolder.seller_historical_return_time = (TextView) convertView.findViewById(R.id.seller_historical_return_time);
            viewHolder.seller_historical_return_im = (ImageView) convertView.findViewById(R.id.seller_historical_return_im);
            viewHolder.seller_historical_return_name = (TextView) convertView.findViewById(R.id.seller_historical_return_name);
            viewHolder.seller_historical_return_id = (TextView) convertView.findViewById(R.id.seller_historical_return_id);
            viewHolder.seller_historical_return_amount_of_money = (TextView) convertView.findViewById(R.id.seller_historical_return_amount_of_money);
            viewHolder.seller_historical_return_number = (TextView) convertView.findViewById(R.id.seller_historical_return_number);
            viewHolder.seller_historical_return_reasons = (TextView) convertView.findViewById(R.id.seller_historical_return_reasons);
            viewHolder.seller_historical_return_state = (TextView) convertView.findViewById(R.id.seller_historical_return_state);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.seller_historical_return_time.setText(list.get(position).getSeller_historical_return_time());
        // setImageResource expects a drawable resource id, so the record's image getter must
        // return an R.drawable or R.mipmap value.
        viewHolder.seller_historical_return_im.setImageResource(list.get(position).getSeller_historical_return_im());
        viewHolder.seller_historical_return_name.setText(list.get(position).getSeller_historical_return_name());
        viewHolder.seller_historical_return_id.setText(list.get(position).getSeller_historical_return_id());
        // The amount is wrapped in a label and a currency unit; for example, 12.5 becomes
        // "金额：12.5元".
        viewHolder.seller_historical_return_amount_of_money.setText("金额："+list.get(position).getSeller_historical_return_amount_of_money()+"元");
        // The quantity text starts with a middle dot; for example, a quantity of 3 shows as
        // "·数量：3".
        viewHolder.seller_historical_return_number.setText("·数量："+list.get(position).getSeller_historical_return_number());
        viewHolder.seller_historical_return_reasons.setText("退货原因："+list.get(position).getSeller_historical_return_reasons());
        // The state is prefixed with " | " and its label; for example, a state of "已退货" shows as "
        // | 状态：已退货".
        viewHolder.seller_historical_return_state.setText(" | 状态：" + list.get(position).getSeller_historical_return_state());

        return convertView;
    }

    /**
     * Caches the row's views so each bind only sets text and images.
     */
    public class ViewHolder {

        private TextView seller_historical_return_time; //退货时间
        private ImageView seller_historical_return_im;// 图片
        private TextView seller_historical_return_name;  //商品名称
        private TextView seller_historical_return_id; //订单号
        private TextView seller_historical_return_amount_of_money; //金额
        private TextView seller_historical_return_number; //数量
        private TextView seller_historical_return_reasons; //退货原因
        private TextView seller_historical_return_state; //状态

    }

}
