/*
 * Lets the buyer enter a new receiving address, or change one passed in as the "obj" extra, which
 * prefills the fields. Confirming checks that area, detail, consignee and phone are all filled and
 * that the phone passes MobileVerify. It then sends the address through AddressPersenter on a
 * worker thread: PutAddress with the ship id when the address has a nonzero one, otherwise
 * PostAddress with the user id from the "buyeraccount" preferences. The PostAddress/PutAddress
 * callbacks keep the Success and message the handler, which shows a toast, reopens
 * ReciveAddressActivity and finishes. The region id comes only from the address object, set by the
 * city picker's result or by the passed-in address.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import enty.ReciveAddress;
import enty.Success;

import presenter.AddressPersenter;

import util.MobileVerify;

import view.IAddressView;

public class AddReciveAddressActivity extends Activity implements View.OnClickListener,IAddressView {
	private EditText address_mark_edit,address_detail_edit,consignee_edit,contact_phone_edit;
	private String address_mark,local_area,address_detail,consignee,contact_phone;
	private CheckBox default_select;
	private TextView local_area_edit;
	private RelativeLayout select_city;
	private LinearLayout addrecive_back,addsure;
	private ReciveAddress address;
	/**
	 * Written by the PostAddress/PutAddress callbacks just before message 1 is sent, so it is set
	 * whenever the handler's case 1 reads it.
	 */
	private Success success;
	
	private AddressPersenter addressPersenter;
	
	/**
	 * Overwritten in onCreate by the intent's "type" extra, which is null when the extra is
	 * absent; it is handed back unchanged to ReciveAddressActivity after a save.
	 */
	private String type = "";
	

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:     //更新成功
				Toast.makeText(AddReciveAddressActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
				Intent intent_2 = new Intent(AddReciveAddressActivity.this, ReciveAddressActivity.class);
				intent_2.putExtra("type", type);
				startActivity(intent_2);
				AddReciveAddressActivity.this.finish();

				break;

			default:
				break;
			}
		}
	};
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_reciveaddress_activity);
		initView();
		try {
			type = getIntent().getStringExtra("type");
		}catch (Exception e){}
		// A passed-in address means edit mode: its fields are shown, and its ship id and region id
		// are reused on save.
		address = (ReciveAddress) getIntent().getSerializableExtra("obj");
		if(address!=null)
		{
			ShowAddressDetail();
		}
		else
		{
			// An empty address keeps onClick and onActivityResult free of null checks; whether a
			// later save posts or puts depends on the ship id this new object reports.
			address=new ReciveAddress();

		}
		addrecive_back.setOnClickListener(this);
		addsure.setOnClickListener(this);
		
		select_city.setOnClickListener(this);
		
	}
	
	//显示买家地址信息
	private void ShowAddressDetail()
	{
		contact_phone_edit.setText(address.getTelephone());
		local_area_edit.setText(address.getFullname());
		address_detail_edit.setText(address.getAddress());
		consignee_edit.setText(address.getName());
		default_select.setChecked(address.isdefault());

		
	}

    
    private void EditAddressInfo(final boolean IsEdit,final long msid,final int regionid,final String address,final String shipto,final String telephone,final Boolean isdef)
	{
    	// A new presenter is made for each save, and its result comes back through PostAddress or
    	// PutAddress.
    	addressPersenter = new AddressPersenter(this);
    	new Thread()
    	{
    		public void run() {
    			if(IsEdit)
    			    addressPersenter.PutAddress(msid, regionid, address, shipto, telephone, isdef);
    			else
    				addressPersenter.PostAddress(msid, regionid, address, shipto, telephone, isdef);
    		};
    	}.start();
		
		
	}
    

	@Override
	public void PostAddress(Success success) {
		 // A null result is dropped, so no toast appears and the screen stays open for another
		 // try.
		 if(success!=null)
		 {
			 this.success = success;
			 handler.sendEmptyMessage(1);
			
		 }
		
	}

	@Override
	public void PutAddress(Success success) {
		 if(success!=null)
		 {
			 this.success = success;
			 handler.sendEmptyMessage(1);
			
		 }
		
	}

	

	

	private void initView() {
		default_select = (CheckBox) findViewById(R.id.default_select);
		addrecive_back = (LinearLayout) findViewById(R.id.addrecive_back);
		addsure = (LinearLayout) findViewById(R.id.addsure);
		select_city = (RelativeLayout) findViewById(R.id.select_city);
		address_mark_edit = (EditText) findViewById(R.id.address_mark_edit);
		local_area_edit = (TextView) findViewById(R.id.local_area_edit);
		address_detail_edit = (EditText) findViewById(R.id.address_detail_edit);
		consignee_edit = (EditText) findViewById(R.id.consignee_edit);
		contact_phone_edit = (EditText) findViewById(R.id.contact_phone_edit);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addrecive_back:
			this.finish();
			break;
		case R.id.addsure:
			address_mark = address_mark_edit.getText().toString();
			local_area = local_area_edit.getText().toString();
			address_detail = address_detail_edit.getText().toString();
			consignee = consignee_edit.getText().toString();
			contact_phone = contact_phone_edit.getText().toString();
			// The area text can only come from the passed-in address or the city picker, so a new
			// address stops here until a city is chosen.
			if(local_area.equals("") || address_detail.equals("") || consignee.equals("") || contact_phone.equals("")){
				Toast.makeText(this, "请输入完整！", Toast.LENGTH_LONG).show();
				
				break;
			}
		    if(!MobileVerify.isMobile(contact_phone))
		    {
		    	Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
		    	break;
		    }
		    long shipid = address.getShipid();
		    SharedPreferences perfe = this.getSharedPreferences("buyeraccount", MODE_PRIVATE);
		    long userid = perfe.getLong("userid", 0);
		    // The long region id goes through its decimal string into an int: 110101 becomes
		    // "110101" and then 110101, while a value beyond int range throws
		    // NumberFormatException.
		    int regionid = Integer.valueOf(""+address.getRegionid());
		    String addresses = ""+address_detail_edit.getText();
		    String shipto = ""+consignee_edit.getText();
		    String telephone = ""+contact_phone_edit.getText();
		    Boolean isdef = default_select.isChecked();
		    // A nonzero ship id goes to PutAddress; otherwise PostAddress gets the user id
		    // instead, which is 0 if none is stored.
		    if(shipid!=0)
		    {
		    	EditAddressInfo(true,shipid,regionid,addresses,shipto,telephone,isdef);
		    }
		    else
		    {
		    	EditAddressInfo(false,userid,regionid,addresses,shipto,telephone,isdef);

		    }
		    		
			break;
		
		case R.id.select_city:
			Intent intent = new Intent(this, CitySelectActivity.class);
			startActivityForResult(intent, 2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			if(resultCode==Activity.RESULT_OK) {
				// The picker returns "code" and "result"; the code must be a decimal number or
				// Long.parseLong throws, and it becomes the region id read on the next save.
				String Cityid = data.getExtras().getString("code");
				String CityName= data.getExtras().getString("result");
				local_area_edit.setText(CityName);
				long cityid = Long.parseLong(Cityid);
				address.setRegionid(cityid);
			}
			break;

		default:
			break;
		}
	}

}
