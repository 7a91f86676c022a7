/*
 * Loads the current shop's freight templates through FregihtParsenter and shows their names in a
 * plain list, or a no-data text when none come back. onCreate sets the layout before calling
 * super, reads the shop id from LoginCheck, shows the progress bar and starts the request. The
 * presenter answers through GetFreights, which stores the list and posts to the handler, so the
 * views are changed only inside handleMessage. The handler closes the progress bar in both cases.
 * FreightActivity reuses listview, list and this whole flow and only adds an item click.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import enty.seller.FreightModel;

import java.util.ArrayList;
import java.util.List;

import presenter.Seller.FregihtParsenter;

import util.LoginCheck;

import view.seller.IFreightView;

/**
 * 运费设置: the list of the shop's freight templates (ShopManageMentActivity, 运费设置).
 */
public class FreightManageActivity extends SellerBase2Activity implements IFreightView {

    ListView listview;
    private TextView no_data_text;
    private FregihtParsenter fregihtParsenter;
    /**
     * GetFreights replaces this list as a whole. Its order matches the adapter rows, so a position
     * from the list view indexes it directly, as FreightActivity does.
     */
    List<FreightModel> list = new ArrayList<FreightModel>();
    private long ShopID;

    /**
     * 0 no templates, 1 shows them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CloseProgressBars();
            switch (msg.what) {
                case 0:
                    no_data_text.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    break;
                case 1:
                    // Only the names are shown. The adapter gets a new string list built from
                    // list, so the rows follow list's order.
                    List<String> names = new ArrayList<String>();
                    for (FreightModel m : list) {
                        names.add(m.getName());
                    }
                    listview.setAdapter(new ArrayAdapter<String>(FreightManageActivity.this,
                            android.R.layout.simple_list_item_1, names));
                    no_data_text.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_freight_manage);
        super.onCreate(savedInstanceState);
        header_title.setText("运费设置");
        listview = (ListView) findViewById(R.id.listview);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        LoginCheck ck = new LoginCheck(this);
        // The shop id is turned into a string and parsed back to a long; a value that is not a
        // number throws here.
        ShopID = Long.valueOf(ck.GetShopID() + "");
        ShowProgressBars();
        fregihtParsenter = new FregihtParsenter(this);
        fregihtParsenter.GetFreights(ShopID);
    }

    @Override
    public void GetFreights(List<FreightModel> freightModels) {
        // A null or empty answer leaves the previous list untouched and only switches to the
        // no-data text.
        if (freightModels != null && freightModels.size() != 0) {
            this.list = freightModels;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }
}
