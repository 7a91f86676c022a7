/*
 * Shows a seller's after-sales screen with three tabs, each backed by its own fragment placed in
 * one shared container. Tapping a tab header resets every header to its plain look, then lets
 * setSelect hide the fragments and show or create the chosen one. Each fragment is created only
 * the first time its tab is chosen and is then kept, so switching back shows the same instance
 * again. Headers and fragments are matched by index 0, 1 and 2.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.PendingReturnFragment;
import fragment.ReturnRefundFragment;
import fragment.SellerHistoricalReturnFragment;

public class SellerAfterSalesActivity extends SellerBaseActivity implements View.OnClickListener{
    /**
     * Each field stays null until its tab is first selected, which is how setSelect and
     * hideFragment tell whether a fragment was ever added.
     */
    private Fragment tab01,tab02,tab03;// 三个界面
    private RelativeLayout pending_return,return_refund,historical_return;//待处理退货，退款退货，历史退货
	private	ImageView pending_return_im,return_refund_im,historical_return_im;
	private TextView pending_return_tx,return_refund_tx,historical_return_tx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the inherited header_title is used only
		// after that call returns.
		setContentView(R.layout.seller_after_sales_activity);
		// Null is passed here, so any saved state is not forwarded to the base class.
		super.onCreate(null);
		header_title.setText("售后管理");
		initView();
		implementsOnclick();
		// resetImg is not called on this first pass, so the other two headers keep whatever look
		// the layout gives them.
		setSelect(0);//默认选中第一个页面
	}


	/**
	 * 选择页面展示的fragment
	 * @param i
	 */
	public void setSelect(int i) {
		// Hiding, adding and showing all go into one transaction, so the switch is applied
		// together at the single commit below.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// 把所有的Fragment隐藏
		hideFragment(transaction);
		switch (i) {
		case 0:
			// The fragment is added only when first needed; on later selections it is just shown,
			// so its existing instance and views are reused.
			if (tab01 == null) {
				tab01 = new PendingReturnFragment();
				transaction.add(R.id.seller_after_sales_content, tab01);
			} else {
				transaction.show(tab01);
			}
			pending_return_im.setImageResource(R.mipmap.icon_arrow_up);
			pending_return_tx.setTextColor(getResources().getColor(R.color.maincolor));
			break;
		case 1:
			if (tab02 == null) {
				tab02 = new ReturnRefundFragment();
				transaction.add(R.id.seller_after_sales_content, tab02);
			} else {
				transaction.show(tab02);
			}
			return_refund_im.setImageResource(R.mipmap.icon_arrow_up);
			return_refund_tx.setTextColor(getResources().getColor(R.color.maincolor));

			break;
		case 2:
			if (tab03 == null) {
				tab03 = new SellerHistoricalReturnFragment();
				transaction.add(R.id.seller_after_sales_content, tab03);
			}else {
				transaction.show(tab03);
			}
			historical_return_im.setImageResource(R.mipmap.icon_arrow_up);
			historical_return_tx.setTextColor(getResources().getColor(R.color.maincolor));
			
			break;
		// Any other index still hides every fragment and commits, leaving the container showing
		// nothing.
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 隐藏所有fragment
	 * @param transaction
	 */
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
	}

	/**
	 * 在按下tab重置按钮
	 */
	public void resetImg() {
		// This only clears the highlight; setSelect then highlights the chosen header again.
		pending_return_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
		return_refund_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
		historical_return_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
		
		pending_return_tx.setTextColor(getResources().getColor(R.color.black));
		return_refund_tx.setTextColor(getResources().getColor(R.color.black));
		historical_return_tx.setTextColor(getResources().getColor(R.color.black));
		
	}

	private void implementsOnclick() {
		pending_return.setOnClickListener(this);
		return_refund.setOnClickListener(this);
		historical_return.setOnClickListener(this);
	}

	
	/**
	 * 初始化控件
	 */
	private void initView() {
		pending_return = (RelativeLayout) findViewById(R.id.pending_return);
		return_refund = (RelativeLayout) findViewById(R.id.return_refund);
		historical_return = (RelativeLayout) findViewById(R.id.seller_historical_return);
		
		pending_return_im = (ImageView) findViewById(R.id.pending_return_im);
		return_refund_im = (ImageView) findViewById(R.id.return_refund_im);
		historical_return_im = (ImageView) findViewById(R.id.historical_return_im);
		
		pending_return_tx = (TextView) findViewById(R.id.pending_return_tx);
		return_refund_tx = (TextView) findViewById(R.id.return_refund_tx);
		historical_return_tx = (TextView) findViewById(R.id.historical_return_tx);
	}

	
	@Override
	public void onClick(View v) {
		// This reset must run before setSelect, because setSelect only highlights the chosen
		// header and never clears the others.
		resetImg();
		int id = v.getId();
		switch (id) {
		case R.id.pending_return:
			setSelect(0);
			break;
		case R.id.return_refund:
			setSelect(1);
			break;
		case R.id.seller_historical_return:
			setSelect(2);
			break;
		default:
			break;
		}
		
	}

}
