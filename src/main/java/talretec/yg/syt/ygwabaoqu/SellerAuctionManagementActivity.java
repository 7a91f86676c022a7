/*
 * Shows a seller's auction list in four tabs that all use AuditFragment and differ only in the
 * status number passed to it. An order type read from the launching Intent is passed to every tab.
 * setSelect hides the existing fragments, clears all tab highlights, replaces the chosen tab's
 * fragment with a new one carrying its arguments, and highlights that tab. A separate button opens
 * QuickReleaseActivity to publish a new auction item.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.AuditFragment;

public class SellerAuctionManagementActivity extends SellerBaseActivity implements View.OnClickListener{
	private FrameLayout seller_auction_management_content;
	private RelativeLayout auditing,auctioning,completed,shot;
	private ImageButton seller_post_auction;
	private	ImageView auditing_im,auctioning_im,completed_im,shot_im;
	private TextView auditing_tv,auctioning_tv,completed_tv,shot_tv;
	/**
	 * Each field holds the fragment most recently created for its tab, or null if that tab has not
	 * been opened yet.
	 */
	private Fragment tab01, tab02,tab03,tab04;// 四个Tab对应的内容Fragment
	private Bundle bundle;
	/**
	 * The value 4 is used when the Intent has no OrderType extra or when reading it throws,
	 * because the catch block keeps the current value.
	 */
	private int OrderType=4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.auction_management);
		super.onCreate(null);
		header_title.setText("竞拍管理");
		try {
			OrderType = getIntent().getIntExtra("OrderType", OrderType);
		} catch (Exception e) {
		}
		initView();
		// Index 1 is the auditing tab, so the screen opens on status 1.
		setSelect(1);//默认选中第一个页面
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		auditing = (RelativeLayout) findViewById(R.id.auditing);
		auditing.setOnClickListener(this);
		
		auctioning = (RelativeLayout) findViewById(R.id.auctioning);
		auctioning.setOnClickListener(this);
		
		completed = (RelativeLayout) findViewById(R.id.completed);
		completed.setOnClickListener(this);
		
		shot = (RelativeLayout) findViewById(R.id.shot);
		shot.setOnClickListener(this);
		
		seller_post_auction = (ImageButton) findViewById(R.id.seller_post_auction);
		seller_post_auction.setOnClickListener(this);
		
		seller_auction_management_content = (FrameLayout) findViewById(R.id.seller_auction_management_content);
		seller_auction_management_content.setOnClickListener(this);
		
		auditing_im = (ImageView) findViewById(R.id.auditing_im);
		auctioning_im = (ImageView) findViewById(R.id.auctioning_im);
		completed_im = (ImageView) findViewById(R.id.completed_im);
		shot_im = (ImageView) findViewById(R.id.shot_im);
		
		auditing_tv = (TextView) findViewById(R.id.auditing_tv);
		auctioning_tv = (TextView) findViewById(R.id.auctioning_tv);
		completed_tv = (TextView) findViewById(R.id.completed_tv);
		shot_tv = (TextView) findViewById(R.id.shot_tv);
	}


	@Override
	public void onClick(View v) {
		// Tab highlights are cleared in setSelect, only when a tab is chosen.
		int id = v.getId();
		// Taps on the content FrameLayout also come here and fall through to default, so they
		// change nothing.
		switch (id) {
		case R.id.auditing:
			setSelect(1);
			break;
		case R.id.auctioning:
			setSelect(2);
			break;
		case R.id.completed:
			setSelect(3);
			break;
		case R.id.shot:
			setSelect(4);
			break;
		case R.id.seller_post_auction:
			//发布拍卖商品
			Intent intent=new Intent(this,QuickReleaseActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

	/**
	 * Unlike a show/hide cache, every selection builds a new AuditFragment. For example, choosing
	 * tab 3 twice removes the first tab03 and adds a fresh one with status 3, so the list is
	 * rebuilt each time.
	 */
	private void setSelect(int i) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		resetImg();
		// A new Bundle is made on every call so that no fragment's arguments are changed after
		// they are set.
		Bundle bundle = new Bundle();
		bundle.putInt("OrderType", OrderType);
		switch (i) {
		case 1:
			// The old instance for this tab is removed in the same transaction, after hideFragment
			// hid it, so the container never holds two fragments for one tab.
			if (tab01 != null) {
				transaction.remove(tab01);
			}
			tab01 = new AuditFragment();
			// The status is stored as a long, with the values 1 to 4 matching the auditing,
			// auctioning, completed and shot tabs in order.
			bundle.putLong("status", 1);
			tab01.setArguments(bundle);
			transaction.add(R.id.seller_auction_management_content, tab01);
			transaction.show(tab01);
			auditing_im.setImageResource(R.mipmap.icon_arrow_up);
			auditing_tv.setTextColor(getResources().getColor(R.color.maincolor));
			break;
		case 2:
			if (tab02 != null) {
				transaction.remove(tab02);
			}
			tab02 = new AuditFragment();
			bundle.putLong("status", 2);
			tab02.setArguments(bundle);
			transaction.add(R.id.seller_auction_management_content, tab02);
			transaction.show(tab02);
			auctioning_im.setImageResource(R.mipmap.icon_arrow_up);
			auctioning_tv.setTextColor(getResources().getColor(R.color.maincolor));
			
			break;
		case 3:
			if (tab03 != null) {
				transaction.remove(tab03);
			}
			tab03 = new AuditFragment();
			bundle.putLong("status", 3);
			tab03.setArguments(bundle);
			transaction.add(R.id.seller_auction_management_content, tab03);
			transaction.show(tab03);
			completed_im.setImageResource(R.mipmap.icon_arrow_up);
			completed_tv.setTextColor(getResources().getColor(R.color.maincolor));
			break;
		case 4:
			if (tab04 != null) {
				transaction.remove(tab04);
			}
			tab04 = new AuditFragment();
			bundle.putLong("status", 4);
			tab04.setArguments(bundle);
			transaction.add(R.id.seller_auction_management_content, tab04);
			transaction.show(tab04);
			shot_im.setImageResource(R.mipmap.icon_arrow_up);
			shot_tv.setTextColor(getResources().getColor(R.color.maincolor));
			break;
		// Any other index leaves every fragment hidden and every header reset, and commits anyway.
		default:
			break;
		}
		transaction.commit();
	}

	private void hideFragment(FragmentTransaction transaction) {
		if (tab01 != null) {
			transaction.hide(tab01);
		}
		if (tab02 != null) {
			transaction.hide(tab02);
		}
		if (tab03 != null) {
			transaction.hide(tab03);
		}
		if (tab04 !=null) {
			transaction.hide(tab04);
		}
	}
	
	/**
	 * This is called at the start of every setSelect, so exactly one header is highlighted after
	 * any valid selection.
	 */
	private void resetImg() {
		auditing_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
		auctioning_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
		completed_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
		shot_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
	
		auditing_tv.setTextColor(getResources().getColor(R.color.black));
		auctioning_tv.setTextColor(getResources().getColor(R.color.black));
		completed_tv.setTextColor(getResources().getColor(R.color.black));
		shot_tv.setTextColor(getResources().getColor(R.color.black));
	}

	


}
