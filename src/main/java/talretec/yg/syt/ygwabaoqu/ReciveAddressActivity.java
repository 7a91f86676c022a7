/*
 * Shows the signed-in buyer's receiving addresses and lets the user add, edit, pick or delete one.
 * Each load starts a background thread that reads the user id from the "buyeraccount" preferences
 * and asks ReciveAddressPresenter for the list. The presenter answers through the
 * IReciveAddressView callbacks, which store the data in fields and post a message to
 * refreshHandler, where the list and toasts are updated. The "type" extra chooses the mode: when
 * it is non-blank, tapping an address returns it to the caller; otherwise tapping opens the
 * address editor.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.ReciveAddressAdapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import enty.ReciveAddress;
import enty.Success;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import presenter.ReciveAddressPresenter;

import view.IReciveAddressView;

/*
收货地址管理
* */
public class ReciveAddressActivity extends Activity implements View.OnClickListener,IReciveAddressView {
    private LinearLayout reciveaddress_back,add_address;
    private ListView reciveaddress_list;
    public ReciveAddressAdapter reciveAdapter;
    private ReciveAddressPresenter recivePresent;
    private ProgressBar mProBar;
    private List<ReciveAddress> list;
    private long userid;
    /**
     * Holds the caller's "type" extra; getStringExtra gives null when the extra is absent, so this
     * may be null as well as blank, and both select the normal browsing mode in the item click
     * handler.
     */
    private String type="";   //判断是从确认订单跳过来的还是正常进来的
    private Success success;
    private ImageView no_data_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reciveaddress_activity);
        try {
            type=getIntent().getStringExtra("type");
        }catch (Exception e){
        }
        Log.i("type",type+"");
        initView();
        implementsOnclick();
        init();
    }

    private void implementsOnclick() {
        reciveaddress_back.setOnClickListener(this);
        add_address.setOnClickListener(this);
    }

    private void init() {
        recivePresent=new ReciveAddressPresenter(this);
        // The preference read and the presenter call run off the calling thread; each call to init
        // starts another thread and another request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences=getSharedPreferences("buyeraccount",MODE_PRIVATE);
                userid = preferences.getLong("userid",0);
                recivePresent.getReciveAddressCollection(userid);
            }
        }).start();
    }

    private void initView() {
        reciveaddress_back= (LinearLayout) findViewById(R.id.reciveaddress_back);
        add_address= (LinearLayout) findViewById(R.id.add_address);
        reciveaddress_list= (ListView) findViewById(R.id.reciveaddress_list);
        no_data_img= (ImageView) findViewById(R.id.no_data_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reciveaddress_back:
                finish();
                break;
            case R.id.add_address:
                Intent add=new Intent(ReciveAddressActivity.this,AddReciveAddressActivity.class);
                add.putExtra("type",type);
                // Request code 1 is what onActivityResult matches to reload the list when the
                // editor returns, whatever its result code.
                startActivityForResult(add,1);
                break;
        }

    }
    private void createProgressBar() {
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(this);
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.VISIBLE);
        layout.addView(mProBar);
    }

    @Override
    public void getReciveAddress(List<ReciveAddress> reciveAddress) {
        // A null list is treated as a failed request and becomes message 1, which hides the list
        // and asks the user to connect; an empty non-null list still takes the message 0 path.
        if(reciveAddress!=null){
            list=reciveAddress;
            refreshHandler.sendEmptyMessage(0);
        }else{
            refreshHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void DeleteAddress(Success success) {
        // A null result posts nothing, so the screen stays as it is.
        if(success!=null){
            this.success=success;
            refreshHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Created during construction, so it handles messages on the main thread; it is also handed to
     * the adapter, and message 3 carries the id of the address to delete in arg1.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    reciveAdapter = new ReciveAddressAdapter(ReciveAddressActivity.this,list,refreshHandler);
                    reciveaddress_list.setAdapter(reciveAdapter);
                    reciveaddress_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                           // Picker mode, e.g. opened with a non-blank type: the chosen
                           // ReciveAddress goes back under the "obj" key with RESULT_OK and the
                           // screen closes; browsing mode sends the same object to
                           // AddReciveAddressActivity instead.
                           if (StringUtils.isNotBlank(type)) {
                               Intent result = new Intent();
                               Bundle bundle = new Bundle();
                               bundle.putSerializable("obj", (Serializable) list.get(position));
                               result.putExtras(bundle);
                               setResult(RESULT_OK, result);
                               finish();
                           }else{
                               Intent AddressAll=new Intent(ReciveAddressActivity.this,AddReciveAddressActivity.class);
                               Bundle bundle = new Bundle();
                               bundle.putSerializable("obj", (Serializable) list.get(position));
                               AddressAll.putExtras(bundle);
                               startActivity(AddressAll);
                           }
                        }
                    });
                    reciveAdapter.notifyDataSetChanged();
                    no_data_img.setVisibility(View.GONE);
                    reciveaddress_list.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    no_data_img.setVisibility(View.VISIBLE);
                    reciveaddress_list.setVisibility(View.GONE);
                    Toast.makeText(ReciveAddressActivity.this,"请连接网络",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    int aid=msg.arg1;
                    // The delete is requested with the user id saved by the last load, and its
                    // outcome comes back through DeleteAddress as message 4.
                    recivePresent.DeleteAddress(aid,userid);
                    break;
                case 4:
                    // The server message is shown whether or not the delete worked; only a
                    // successful delete reloads the list.
                    Toast.makeText(ReciveAddressActivity.this,success.getMsg(),Toast.LENGTH_SHORT).show();
                    if(success.isSuccess()){
                        init();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                init();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so the list reflects the
        // server's data after coming back from other screens.
        init();
    }
}
