/*
 * Shows the form for publishing an auction item, with start and end time fields whose text views
 * open a date-time picker when tapped. An add-photo button opens an upload popup built by the base
 * activity. Both time fields start out showing fixed initial strings.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import util.DateTimePickDialogUtil;

public class SellerAuctionCommodityManagementActivity extends SellerBase2Activity implements View.OnClickListener{
	//商品发布
	private ImageButton seller_add_photo;//添加照片
	private ImageView shooting_time2,deadline_time2,classification2;//开始时间、结束时间、分类 选择按钮
	private TextView shooting_time,deadline_time;//开始和结束时间
	private TextView shooting_time_tv,deadline_time_tv;
	private static final int DATE_PICKER_ID = 1;
   /**
    * 初始的开始和结束时间
    */
    private String initStartDateTime="2013年9月3日 14:44";
    private String initEndDateTime="2014年8月23日 17:44";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.seller_post_auction);
		super.onCreate(savedInstanceState);
		header_title.setText("竞拍商品发布");
		initView();
	}

	private void initView() {
		seller_add_photo = (ImageButton) findViewById(R.id.seller_add_photo);
		seller_add_photo.setOnClickListener(this);
		
		shooting_time2 = (ImageView) findViewById(R.id.shooting_time2);
		shooting_time2.setOnClickListener(this);
        
		deadline_time2 = (ImageView) findViewById(R.id.deadline_time2);
		deadline_time2.setOnClickListener(this);

		
		shooting_time_tv = (TextView) findViewById(R.id.shooting_time_tv);
		// This registration is replaced by the anonymous listener set below, because a View keeps
		// only one click listener.
		shooting_time_tv.setOnClickListener(this);
		
		// The ImageButton cast fits the ImageView field because ImageButton is a subclass of
		// ImageView.
		classification2 = (ImageButton) findViewById(R.id.classification2);
		classification2.setOnClickListener(this);
		
		shooting_time_tv = (TextView) findViewById(R.id.shooting_time_tv);
		shooting_time_tv.setText(initStartDateTime);
    	shooting_time_tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 // A new dialog helper is built on each tap, seeded with the start string, and
				 // given shooting_time_tv as its target.
				 DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(SellerAuctionCommodityManagementActivity.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(shooting_time_tv);
			}});
    	
		deadline_time_tv = (TextView) findViewById(R.id.deadline_time_tv);
		deadline_time_tv.setText(initEndDateTime);
    	deadline_time_tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 // This works the same way as the start field, but is seeded with the end string
				 // and targets deadline_time_tv.
				 DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(SellerAuctionCommodityManagementActivity.this, initEndDateTime);
				 	dateTimePicKDialog.dateTimePicKDialog(deadline_time_tv);
			}});

	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the photo button is handled here, so taps on the other views registered with this
		// listener fall through to default and do nothing.
		switch (id) {
		case R.id.seller_add_photo:
			// The popup returned by the inherited factory is stored in the inherited pop2 field.
			pop2 = CreateUploadImagePopupWindow(this, R.layout.pop);
			break;
		default:
			break;
		}
		
	}

}
