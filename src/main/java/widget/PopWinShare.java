/*
 * Builds the overflow menu popup. The constructor inflates layout_menu and looks up every row. If
 * a shared click listener is given, it wires that listener to the rows, except the message row,
 * which runs its own login-checked navigation. It then picks which rows to show from the hosting
 * activity's class name and sets the size, animation and transparent background.
 */
package widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import util.CkLoginFunction;
import util.LoginCheck;

import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.SellerNewsActivity;

/**
 * Each public LinearLayout is one menu row, kept public so callers can reach the rows after
 * construction.
 */
public class PopWinShare extends PopupWindow {
	private View mainView;
	public LinearLayout layout_home,layout_made;
	public LinearLayout layout_share;
	public LinearLayout layout_type;
	public LinearLayout layout_collect;
	public LinearLayout layout_contact_buyer;
	public LinearLayout layout_contact_seller;
	public LinearLayout layout_notice;
	public LinearLayout layout_message;
	public LinearLayout layout_shop;
	public LinearLayout layout_report;



	public PopWinShare(final Activity activity, View.OnClickListener itemsOnClick,
					   int with, int height) {
		super(activity);

		// Four is added to each size before use, so 300 by 200 becomes 304 by 204. A -1 or -2
		// layout constant would become the plain pixel sizes 3 or 2.
		with += 4;
		height += 4;

		// The view is inflated with no root, so the root's layout parameters are dropped and the
		// popup size comes only from setWidth and setHeight below.
		mainView = LayoutInflater.from(activity).inflate(
				R.layout.layout_menu, null);
		layout_home = (LinearLayout) mainView.findViewById(R.id.layout_home);
		layout_made = (LinearLayout) mainView.findViewById(R.id.layout_made);
		layout_share = (LinearLayout) mainView.findViewById(R.id.layout_share);
		layout_type = (LinearLayout) mainView.findViewById(R.id.layout_type);
		layout_collect = (LinearLayout) mainView.findViewById(R.id.layout_collect);
		layout_contact_buyer = (LinearLayout) mainView.findViewById(R.id.layout_contact_buyer);
		layout_contact_seller = (LinearLayout) mainView.findViewById(R.id.layout_contact_seller);
	    layout_notice = (LinearLayout) mainView.findViewById(R.id.layout_notice);
		layout_message = (LinearLayout) mainView.findViewById(R.id.layout_message);
		layout_shop = (LinearLayout) mainView.findViewById(R.id.layout_shop);
		layout_report = (LinearLayout) mainView.findViewById(R.id.layout_report);
	// When itemsOnClick is null, no row gets any listener, including the message row, but the row
	// visibility below is still applied.
	if (itemsOnClick!=null)
	{
		layout_home.setOnClickListener(itemsOnClick);
		layout_share.setOnClickListener(itemsOnClick);
		layout_type.setOnClickListener(itemsOnClick);
		layout_collect.setOnClickListener(itemsOnClick);
		layout_contact_buyer.setOnClickListener(itemsOnClick);
		layout_contact_seller.setOnClickListener(itemsOnClick);
		layout_notice.setOnClickListener(itemsOnClick);
		// The message row ignores itemsOnClick. Opening SellerNewsActivity is wrapped in a
		// CkLoginFunction and handed to LoginCheck.CkLoginStatus with 1.
		layout_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginCheck ck=new LoginCheck(activity);
				ck.CkLoginStatus(1, new CkLoginFunction() {
					@Override
					public void doSome() {
						activity.startActivity(new Intent(activity, SellerNewsActivity.class));
					}
				});
			}
		});
		layout_shop.setOnClickListener(itemsOnClick);
		layout_report.setOnClickListener(itemsOnClick);
		layout_made.setOnClickListener(itemsOnClick);

	}

		/*
 * 获取当前activity 名称
 * */
		String contex=activity.toString();
		// Built from Object.toString, "package.ClassName@hash":
		// "talretec.yg.syt.ygwabaoqu.MainActivity@1a2b" gives "mainactivity". A toString without
		// '@' makes substring throw, and renaming an activity class drops it to the default
		// branch.
		String mActivityName =contex.substring(contex.lastIndexOf(".")+1,contex.indexOf("@")).toLowerCase();
		Log.i("name", mActivityName);
		// Every branch sets rows to VISIBLE except sellernewsactivity, which hides the message
		// row. Rows a branch does not name keep the visibility given in layout_menu, and an
		// unlisted activity name falls to default, which leaves all rows as the layout defines
		// them.
		switch (mActivityName)
		{
			// These twelve activity names share one branch that shows only home and notice.
			case "myorderactivity":
			case "mycommentsactivity":
			case "accountmanagementactivity":
			case "aftersaleactivity":
			case "favoritesactivity":
			case "buyerauctionmanagementactivity":
			case "buyercustommanagementactivity":
			case "memberintegralactivity":
			case "memberintegraldetailactivity":
			case "membersafeactivity":
			case "modifypwdactivity":
			case "advertauctiondetailactivity":
				layout_home.setVisibility(View.VISIBLE);
				layout_notice.setVisibility(View.VISIBLE);

				break;
			// The detail page shows six rows: home, share, collect, contact seller, shop and
			// report.
			case "auctiondetailactivity":
				layout_home.setVisibility(View.VISIBLE);
				layout_share.setVisibility(View.VISIBLE);
				layout_collect.setVisibility(View.VISIBLE);
				layout_contact_seller.setVisibility(View.VISIBLE);
				layout_shop.setVisibility(View.VISIBLE);
				layout_report.setVisibility(View.VISIBLE);
				break;
			case "storeactivity":
				layout_home.setVisibility(View.VISIBLE);
				layout_type.setVisibility(View.VISIBLE);
				layout_share.setVisibility(View.VISIBLE);
				layout_contact_seller.setVisibility(View.VISIBLE);
				layout_report.setVisibility(View.VISIBLE);
				layout_notice.setVisibility(View.VISIBLE);

				break;
			case "articedetailactivity":
				layout_home.setVisibility(View.VISIBLE);
				layout_share.setVisibility(View.VISIBLE);
				layout_contact_seller.setVisibility(View.VISIBLE);
				layout_collect.setVisibility(View.VISIBLE);
				layout_notice.setVisibility(View.VISIBLE);
				layout_report.setVisibility(View.VISIBLE);
				break;
			case "mainactivity":
			case "auctionlistactivity":
			case "articehomeactivity":
			case "paintactivity":
				layout_home.setVisibility(View.VISIBLE);
				layout_share.setVisibility(View.VISIBLE);
				layout_type.setVisibility(View.VISIBLE);
				layout_notice.setVisibility(View.VISIBLE);
				layout_message.setVisibility(View.VISIBLE);

				break;
			case "sellernewsactivity":
				layout_home.setVisibility(View.VISIBLE);
				layout_notice.setVisibility(View.VISIBLE);
				// This is the only branch that sets GONE, so the page opened by the message row
				// does not show that row itself.
				layout_message.setVisibility(View.GONE);

				break;
			// These three names share the home-and-notice branch.
			case "reportactivity":
			case "auctionclassactivity":
			case "classactivity":
				layout_home.setVisibility(View.VISIBLE);
				layout_notice.setVisibility(View.VISIBLE);
				break;
			case "productintroductionactivity":
				layout_home.setVisibility(View.VISIBLE);
				layout_share.setVisibility(View.VISIBLE);
				layout_collect.setVisibility(View.VISIBLE);
				layout_contact_seller.setVisibility(View.VISIBLE);
				layout_report.setVisibility(View.VISIBLE);
				layout_notice.setVisibility(View.VISIBLE);
				break;
			case "productcustomactivity":
				layout_home.setVisibility(View.VISIBLE);
				// productcustomactivity is the only branch that shows layout_made.
				layout_made.setVisibility(View.VISIBLE);
				layout_contact_seller.setVisibility(View.VISIBLE);
				layout_shop.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// 设置PopupWindow的View
		this.setContentView(mainView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(with);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(height);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimTools);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
