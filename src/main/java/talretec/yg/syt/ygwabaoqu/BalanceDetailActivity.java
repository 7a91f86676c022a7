/*
 * Shows the balance entries handed over in the starting intent and lets a spinner narrow them to
 * one entry type. onCreate reads the full list, shows everything once through SetAdapter(-1), and
 * then re-filters whenever the spinner selection changes. SetAdapter rebuilds list2 from list and
 * switches between the no-data text and the list view. Setad attaches a new BalanceDetailAdapter
 * over list2, and that adapter shows each entry's type name, date and signed amount.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import enty.Balance.CapitalsEntity;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailActivity extends SellerBase2Activity {

    private Spinner spinner;
    private ListView listView;
    /**
     * Full, unfiltered list of entries; it is replaced in onCreate by the list passed in the
     * intent.
     */
    private List<CapitalsEntity>list=new ArrayList<CapitalsEntity>();
    /**
     * Entries currently shown; it is either the same object as list or a new filtered copy.
     */
    private List<CapitalsEntity>list2=new ArrayList<CapitalsEntity>();
    private BalanceDetailAdapter balanceDetailAdapter;
    private TextView no_data_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            setContentView(R.layout.balance_detail_activity);
            super.onCreate(savedInstanceState);
            header_title.setText("余额明细");
        // Requires the intent to carry extras holding a serialized List of CapitalsEntity under
        // "obj".
        list=(List<CapitalsEntity>) this.getIntent().getExtras().getSerializable("obj");
            spinner=(Spinner)findViewById(R.id.spinner);
            listView=(ListView)findViewById(R.id.listview);
            no_data_text=(TextView) findViewById(R.id.no_data_text);
            SetAdapter(-1);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions are zero-based but entry types are matched from 1, so
                    // position 0 selects type 1 and position 2 selects type 3.
                    SetAdapter(position+1);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                        SetAdapter(-1);
                }
            });
    }

    private void SetAdapter(int type){
        /**
         * type 为 -1 时显示全部明细，否则只显示该类型的明细
         */
        if (type==-1){
             // For -1, list2 is the full list itself and not a copy, and the loop below adds
             // nothing because every entry is skipped.
             list2=list;
        }else{
                // A fresh list keeps results from an earlier filter from mixing with this one.
                list2=new ArrayList<CapitalsEntity>();
        }
        for (CapitalsEntity e : list){
            if (type!=-1){
                if (type == e.getType()) {
                    list2.add(e);
                }
            }
        }
        // When nothing matches, the old adapter is not replaced; the list view is only hidden.
        if (list2.size()==0){
            no_data_text.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            no_data_text.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            Setad();
        }

        }
    private void Setad(){
        // A new adapter is built on each filter change, so it always reads the current list2.
        balanceDetailAdapter=new BalanceDetailAdapter(this,list2);
        listView.setAdapter(balanceDetailAdapter);
    }

    class BalanceDetailAdapter extends BaseAdapter {
        private Context context;
        private List<CapitalsEntity> list;

        public BalanceDetailAdapter(Context context, List<CapitalsEntity> list) {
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
            viewHolder.typename.setText(list.get(position).getTypename());
            viewHolder.time.setText(list.get(position).getDate());
            // The amount is shown as a double, so 12.5 becomes "+12.5", -3 becomes "-3.0", and 0
            // becomes "0.0" with no plus sign.
            double integral=Double.valueOf(list.get(position).getAmount());
            // The ternary yields either a String or a double, and appending "" turns both into
            // text.
            viewHolder.integral.setText((integral>0?"+"+integral:integral)+"");

            return convertView;
        }

        private class ViewHolder {
            TextView integral;
            TextView time;
            TextView typename;
        }
    }
}
