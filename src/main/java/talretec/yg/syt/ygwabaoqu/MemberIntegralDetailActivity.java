/*
 * Shows a member's points history as a list, or a no-data text when none was passed. The entries
 * come from the launching intent as one Serializable extra, which is cast to a list without a
 * check. The adapter reads that same list and fills each recycled row with the entry's type name,
 * time and signed points. Nothing is fetched or changed on this screen.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import enty.User.IntegralDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细. MemberIntegralActivity passes the entries of its points answer as the Serializable
 * "obj"; the list may be missing or null, which shows the no-data text.
 */
public class MemberIntegralDetailActivity extends UserBaseActivity {

    private ListView listView;
    private TextView no_data_text;
    private List<IntegralDetailModel> list = new ArrayList<IntegralDetailModel>();
    private IntegralDetailAdapter integralDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_integral_detail);
        super.onCreate(savedInstanceState);
        header_title.setText("积分明细");
        listView = (ListView) findViewById(R.id.listview);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        Bundle bundle = getIntent().getExtras();
        // The default empty list is replaced only when the extra is present, so list is never null
        // afterwards.
        if (bundle != null && bundle.getSerializable("obj") != null) {
            list = (List<IntegralDetailModel>) bundle.getSerializable("obj");
        }
        // With no entries, no adapter is built and the list view stays hidden.
        if (list.size() == 0) {
            no_data_text.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            no_data_text.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            integralDetailAdapter = new IntegralDetailAdapter(this, list);
            listView.setAdapter(integralDetailAdapter);
        }
    }

    /**
     * Keeps a reference to the list it is given, not a copy. getItemId is simply the position.
     */
    class IntegralDetailAdapter extends BaseAdapter {
        private Context context;
        private List<IntegralDetailModel> list;

        public IntegralDetailAdapter(Context context, List<IntegralDetailModel> list) {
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
            ViewHolder viewHolder = null;
            // A row is inflated only when there is no view to reuse. The ViewHolder kept in the
            // tag spares reused rows the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.member_integral_detail_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.integral = (TextView) convertView.findViewById(R.id.integral);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.typename = (TextView) convertView.findViewById(R.id.typename);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            IntegralDetailModel model = list.get(position);
            viewHolder.typename.setText(model.getIntegralTypeName());
            viewHolder.time.setText(model.getTime());
            int integral = model.getIntegral();
            // Positive points get a leading plus, negatives keep the minus of the int, and zero
            // shows "0". For example, 5 gives "+5" and -3 gives "-3".
            viewHolder.integral.setText((integral > 0 ? "+" + integral : "" + integral));
            return convertView;
        }

        private class ViewHolder {
            TextView integral;
            TextView time;
            TextView typename;
        }
    }
}
