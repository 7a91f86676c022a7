/*
 * Shows the logged-in shop's advert positions. The shop id comes from LoginCheck at start, a
 * loading dialog is shown, and AdvertPositionParsenter fetches the list on a worker thread,
 * passing the shop id and two zero arguments. Its getAdvertPositionList callback stores a non-null
 * list and sends message 1, which dismisses the dialog and builds a fresh adapter; a null list
 * sends message 0 and shows the no-data text. Each row shows the expiry time, the position number,
 * the name and an image loaded by Glide.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.seller.Advert.AdvertPositionEntity;

import java.util.ArrayList;
import java.util.List;

import presenter.Seller.AdvertPositionParsenter;

import util.LoginCheck;
import util.Constant;

import view.seller.IAdvertPositionView;

public class AdvertPositionActivity extends  SellerBase2Activity implements  IAdvertPositionView{

    private ListView listView;

    private TextView no_data_text;
    private Dialog dialog;

    private AdvertPositionParsenter advertPositionParsenter;

    private AdvertPositionAdapter advertPositionAdapter;
    private List<AdvertPositionEntity> list = new ArrayList<AdvertPositionEntity>();
    /**
     * Set once in onCreate before the request thread starts; that thread only reads it.
     */
    private long ShopId;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    dialog.dismiss();
                    listView.setVisibility(View.GONE);
                    no_data_text.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    dialog.dismiss();
                    SetAdapter();
                    listView.setVisibility(View.VISIBLE);
                    no_data_text.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.advert_position_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("我的广告内容");

        LoginCheck ck = new LoginCheck(this);
        ShopId = Long.valueOf(ck.GetShopID());


        listView = (ListView) findViewById(R.id.listview);
        no_data_text = (TextView) findViewById(R.id.no_data_text);

        // Both handler cases dismiss this dialog, so it closes once the callback has messaged the
        // handler with either result.
        dialog = new Dialog(this,R.style.dialog);
        dialog.setContentView(R.layout.dalog_layout);
        dialog.show();

        GetData();
    }

    private void GetData() {
        if(advertPositionParsenter == null)
            advertPositionParsenter = new AdvertPositionParsenter(this);
        new Thread(){
            @Override
            public void run() {
                advertPositionParsenter.getAdvertPositionList(ShopId,0,0);
            }
        }.start();


    }

    @Override
    public void getAdvertPositionList(List<AdvertPositionEntity> list) {
        // Only null counts as no data: an empty list still shows the ListView rather than the
        // no-data text.
        if(list!=null){
            this.list = list;
            handler.sendEmptyMessage(1);
        }else{
            handler.sendEmptyMessage(0);
        }

    }

    private void SetAdapter(){
        // Built from the list the callback stored before sending message 1, so it shows the latest
        // result.
        advertPositionAdapter = new AdvertPositionAdapter(this,list);
        listView.setAdapter(advertPositionAdapter);
    }

    class AdvertPositionAdapter extends BaseAdapter{
        private List<AdvertPositionEntity> list;
        private Context context;
        public AdvertPositionAdapter(Context context,List<AdvertPositionEntity> list){
            this.list = list;
            this.context = context;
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
            ViewHodler viewHodler;
            // Views are inflated and looked up only for a new row; recycled rows reuse the holder
            // saved in their tag.
            if(convertView==null){
                convertView = View.inflate(context,R.layout.advert_position_adapter,null);
                viewHodler = new ViewHodler();
                viewHodler.expriess_time = (TextView) convertView.findViewById(R.id.expriess_time);
                viewHodler.posi_title = (TextView) convertView.findViewById(R.id.posi_title);
                viewHodler.posi_sort = (TextView) convertView.findViewById(R.id.posi_sort);
                viewHodler.posi_img = (ImageView) convertView.findViewById(R.id.posi_img);

                convertView.setTag(viewHodler);
            }else{
                viewHodler = (ViewHodler) convertView.getTag();
            }
            // The expiry text is shown with its "T" separator turned into a space; nothing is
            // parsed, so it keeps whatever format the entity returns.
            viewHodler.expriess_time.setText(list.get(position).getExpireTime().replace("T"," "));
            // The position number is wrapped as a label, so number 3 reads "位置：3号".
            viewHodler.posi_sort.setText("位置："+list.get(position).getNo()+"号");
            viewHodler.posi_title.setText(list.get(position).getName());
            // The entity's image path is appended to Constant.StateIP to form the address. Glide
            // loads it off the main thread and, on a recycled row, replaces the request previously
            // bound to the same ImageView.
            Glide.with(context).load(Constant.StateIP+list.get(position).getImage()).into(viewHodler.posi_img);



            return convertView;
        }

        private class ViewHodler{
            TextView expriess_time,posi_title,posi_sort;
            ImageView posi_img;
        }
    }
}
