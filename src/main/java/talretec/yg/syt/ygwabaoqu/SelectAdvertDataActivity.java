/*
 * Lets a seller pick one product as an advert's data source and returns it to the caller. onCreate
 * reads shopid and type, shows a loading dialog, and GetAdvertDataList asks AdvertDataParsenter on
 * a worker thread. The callback fills list and map and posts 0 or 1, so handler shows either the
 * list or the no-data text on the main thread. Row checkboxes post message 3, which keeps at most
 * one item marked in map and Gid and then rebuilds the adapter. The select button returns the
 * chosen item's id, title and picture with RESULT_OK.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.Success;
import enty.seller.Advert.ProductContentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import presenter.Seller.AdvertDataParsenter;

import view.seller.IAdvertDataView;
import util.Constant;

public class SelectAdvertDataActivity extends SellerBase2Activity implements IAdvertDataView, View.OnClickListener {
    private long ShopId;//商家id
    private String AdvertType;//广告类型
    private ListView listview;
    private List<ProductContentEntity> list = new ArrayList<>();
    private TextView no_data_text;
    private AdvertDataParsenter advertDataParsenter;
    private Dialog dialog;
    private AdvertDataAdapter advertDataAdapter;
    private Button btn_select;
    /**
     * Maps item id to a selection flag, 1 when marked and 0 otherwise; every item in list gets an
     * entry, so the adapter's lookup finds one.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    /**
     * Id of the marked item, or 0 when none is marked; the select button refuses to return while
     * it is 0.
     */
    private int Gid = 0;//当前商品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and header_title from SellerBase2Activity is
        // used only after that call.
        setContentView(R.layout.select_advertdata_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("\u9009\u62e9\u6570\u636e\u6e90");
        Bundle bundle = getIntent().getExtras();
        ShopId = bundle.getLong("shopid");
        AdvertType = bundle.getString("type");
        listview = (ListView) findViewById(R.id.listview);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        btn_select = (Button) findViewById(R.id.btn_select);
        btn_select.setOnClickListener(this);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dalog_layout);
        // Dismissed by handler case 0 or 1 when the list request answers.
        dialog.show();

        GetAdvertDataList();
    }

    /**
     * Created with the activity on the main thread, so it runs on the main looper; the presenter
     * callback and the adapter's checkboxes both post here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dialog.dismiss();
                    listview.setVisibility(View.GONE);
                    no_data_text.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    dialog.dismiss();
                    listview.setVisibility(View.VISIBLE);
                    no_data_text.setVisibility(View.GONE);
                    SetADapter();
                    break;
                case 3://点击checkbox

                    // Clears every flag before setting the clicked one, so at most one item is
                    // marked. With items 5 and 7, checking 7 gives {5:0, 7:1} and Gid 7;
                    // unchecking it again gives {5:0, 7:0} and Gid 0.
                    for (ProductContentEntity i : list) {
                        map.put((int) i.getItem_id(), 0);
                    }
                    map.put(msg.arg1, msg.arg2);
                    Gid = msg.arg2 == 1 ? msg.arg1 : 0;
                    // A new adapter redraws every row, so the other checkboxes show as cleared.
                    SetADapter();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select:
                if (Gid == 0) {
                    Toast.makeText(this, "\u672a\u9009\u4e2d\u6570\u636e", Toast.LENGTH_SHORT).show();
                } else {
                    int positon = 0;
                    // Finds the row whose id equals Gid; the last match wins, and positon stays 0
                    // if none matches.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getItem_id() == Gid) {
                            positon = i;
                        }
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", (int) list.get(positon).getItem_id());
                    bundle.putString("name", list.get(positon).getTitle());
                    bundle.putString("img", list.get(positon).getPic());
                    intent.putExtras(bundle);
                    // The caller receives id, name and img in the result extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private void GetAdvertDataList() {
        //获取列表
        if (advertDataParsenter == null) {
            advertDataParsenter = new AdvertDataParsenter(this);
        }
        new Thread() {
            public void run() {
                advertDataParsenter.GetAdvertDataList(ShopId, AdvertType);
            }
        }.start();
    }

    @Override
    public void GetAdvertDataList(List<ProductContentEntity> entity) {
        // Runs on the worker thread, so only data is stored here and view work is left to handler.
        if (entity != null) {
            list = entity;
            //map初始化
            for (ProductContentEntity i : entity) {
                map.put((int) i.getItem_id(), 0);
            }
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void PostAdvertData(Success success) {

    }


    private void SetADapter() {
        // The adapter is given the activity's list and map objects themselves.
        advertDataAdapter = new AdvertDataAdapter(this, list, map);
        listview.setAdapter(advertDataAdapter);
    }

    class AdvertDataAdapter extends BaseAdapter {
        private List<ProductContentEntity> list;
        private Context context;
        private Map<Integer, Integer> map;
        private Handler handler;


        public AdvertDataAdapter(Context context, List<ProductContentEntity> list, Map<Integer, Integer> map) {
            this.list = list;
            this.context = context;
            this.map = map;
            // The context must be a SelectAdvertDataActivity, whose handler the checkbox listeners
            // post to; any other context fails the cast.
            SelectAdvertDataActivity activity = (SelectAdvertDataActivity) context;
            handler = activity.handler;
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
                convertView = View.inflate(context, R.layout.advert_data_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.item_check = (CheckBox) convertView.findViewById(R.id.item_check);
                viewHolder.item_pic = (ImageView) convertView.findViewById(R.id.item_pic);
                viewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
                viewHolder.item_price = (TextView) convertView.findViewById(R.id.item_price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Ids are narrowed from long to int to match the map keys.
            int itemId = (int) list.get(position).getItem_id();
            // The old listener is removed before setChecked, so restoring a recycled row's state
            // does not post message 3, which would rebuild the adapter and bind the rows again.
            viewHolder.item_check.setOnCheckedChangeListener(null);
            // Unboxing needs an entry for itemId, which the map filling in the callback and in
            // case 3 supplies.
            if (map.get(itemId) == 1) {
                viewHolder.item_check.setChecked(true);
                viewHolder.item_check.setBackgroundResource(R.mipmap.cont_ic_circle_01_tick);
            } else {
                viewHolder.item_check.setChecked(false);
                viewHolder.item_check.setBackgroundResource(R.mipmap.cont_ic_circle_01);
            }
            viewHolder.item_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.arg1 = (int) list.get(position).getItem_id();
                    message.arg2 = isChecked ? 1 : 0;
                    handler.sendMessage(message);


                }
            });
            //设置加载
            Glide.with(context).load(Constant.StateIP + list.get(position).getPic()).into(viewHolder.item_pic);
            // The picture above is loaded from Constant.StateIP followed by the item's pic path.
            viewHolder.item_price.setText("" + list.get(position).getPrice());
            viewHolder.item_title.setText(list.get(position).getTitle());
            return convertView;
        }

        private class ViewHolder {
            CheckBox item_check;
            ImageView item_pic;
            TextView item_title;
            TextView item_price;

        }

    }
}
