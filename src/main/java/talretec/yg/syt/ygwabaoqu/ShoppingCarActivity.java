/*
 * Shows the signed-in buyer's shopping cart, lets them select items, and either sends the
 * selection to order confirmation or deletes it. init reads the user id from shared preferences on
 * a worker thread and asks ShoppingCarPresenter for the cart. The IShoppingCarView callbacks
 * toShoppingCar and deleteShoppingCar only store data and post a code to refreshHandler, which
 * changes the views on the main thread. onClick keeps one mode flag, edit, which decides whether
 * the bottom button settles or deletes. The select-all box resets every item's check flag and
 * recomputes the total shown in sum_total and kept in Constant.CART_SUM_AMOUNT.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.ShoppingCarAdapter;
import adapter.ShoppingCarPartAdapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import enty.Listlist;
import enty.ShoppingCar;
import enty.Success;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import presenter.ShoppingCarPresenter;

import util.Constant;

import view.IShoppingCarView;

import widget.NoScrollGridView;

/**
 * 购物车
 */
public class ShoppingCarActivity extends Activity implements View.OnClickListener, IShoppingCarView {
	/**
	 * Static, so each instance of this screen sets them when it resumes and they point at the views
	 * of the most recently resumed one until that instance is destroyed.
	 */
	public static CheckBox shopping_car_allcheck;
	public static TextView sum_total;
	private ImageView no_data_img;
	private LinearLayout shopping_car_back;
	private RelativeLayout editor;
	private LinearLayout sum;
	private ProgressBar mProBar;
	private RelativeLayout shopcar_set;
	private NoScrollGridView shopping_car_list;
	private ShoppingCarPresenter shoppingcarPresenter;

	private TextView editor_tx;
	private Button shopcar_settlement;
	private ShoppingCar shoppingCar;

	private ShoppingCarAdapter shoppingCarAdapter;
	private ShoppingCarPartAdapter shoppingcarpartadapter;
	public List<enty.List> shopcar_list = new ArrayList<enty.List>();
	private List<Listlist> shopcarpart_list = new ArrayList<Listlist>();

	private long userid;
	private long memberid;
	private double amount;
	private long sumtotal;
	/**
	 * True means settle mode, where the button reads "结算" and the total is visible; false means
	 * delete mode.
	 */
	private boolean edit = true;
	private String productsid = "";
	private String cartid = "";
	public Map<Long, Long> map = new HashMap<Long, Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_car_activity);
		// Reset to zero on every open, so a total left by an earlier cart screen is not carried
		// into this one before select-all sets it again.
		Constant.CART_SUM_AMOUNT = 0;
		// initView must run first, because implementsOnclick attaches listeners to the views it
		// finds; the progress bar and loading in init come last.
		initView();
		implementsOnclick();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		shopping_car_allcheck = (CheckBox) findViewById(R.id.shopping_car_allcheck);
		sum_total = (TextView) findViewById(R.id.sum_total);
	}

	@Override
	protected void onDestroy() {
		// Only clears the statics if they still hold this instance's box, so destroying an older
		// cart screen leaves a newer one's references in place.
		if (shopping_car_allcheck == findViewById(R.id.shopping_car_allcheck)) {
			shopping_car_allcheck = null;
			sum_total = null;
		}
		super.onDestroy();
	}

	private void init() {
		// Each call adds a fresh progress bar, and refreshHandler hides the one mProBar points at
		// once a result arrives.
		createProgressBar();
		shoppingcarPresenter = new ShoppingCarPresenter(ShoppingCarActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences shared = getSharedPreferences("buyeraccount", MODE_PRIVATE);
				// With no stored account the id defaults to 0 and is still sent to the presenter.
				userid = shared.getLong("userid", 0);
				Constant.USERID = userid;
				shoppingcarPresenter.toShopCarCollection(userid);
			}
		}).start();
	}

	private void implementsOnclick() {
		shopping_car_back.setOnClickListener(this);
		editor.setOnClickListener(this);
		shopcar_settlement.setOnClickListener(this);
		shopping_car_allcheck.setOnClickListener(this);
	}

	private void initView() {
		shopping_car_back = (LinearLayout) findViewById(R.id.shopping_car_back);
		shopping_car_list = (NoScrollGridView) findViewById(R.id.shopping_car_list);
		editor = (RelativeLayout) findViewById(R.id.editor);
		sum = (LinearLayout) findViewById(R.id.sum);
		editor_tx = (TextView) findViewById(R.id.editor_tx);
		shopcar_settlement = (Button) findViewById(R.id.shopcar_settlement);
		shopping_car_allcheck = (CheckBox) findViewById(R.id.shopping_car_allcheck);
		sum_total = (TextView) findViewById(R.id.sum_total);
		no_data_img = (ImageView) findViewById(R.id.no_data_img);
		shopcar_set = (RelativeLayout) findViewById(R.id.shopcar_set);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopping_car_back:
			finish();
			break;
		case R.id.editor:
			if (edit) {
				sum.setVisibility(View.GONE);
				edit = false;
				editor_tx.setText("完成");
				shopcar_settlement.setText("删除");
			} else {
				sum.setVisibility(View.VISIBLE);
				edit = true;
				editor_tx.setText("编辑");
				shopcar_settlement.setText("结算");
			}
			break;
		case R.id.shopping_car_allcheck:
			// When the box is checked, every item in every group is marked and quantity times
			// price is summed, so items 2 × 15.5 and 1 × 9 give 40.0, shown as "￥40.0". When it is
			// unchecked, every flag is cleared and the total stays 0.
			double amount2 = 0;
			if (shopcar_list.size() >= 0) {
				if (shopping_car_allcheck.isChecked()) {
					for (int i = 0; i < shopcar_list.size(); i++) {
						for (int j = 0; j < shopcar_list.get(i).getList().size(); j++) {
							shopcar_list.get(i).getList().get(j).setIscheck(true);
							double price = shopcar_list.get(i).getList().get(j).getPrice();
							amount2 += shopcar_list.get(i).getList().get(j).getNum() * price;
						}
					}
				} else {
					for (int i = 0; i < shopcar_list.size(); i++) {
						for (int j = 0; j < shopcar_list.get(i).getList().size(); j++) {
							shopcar_list.get(i).getList().get(j).setIscheck(false);
						}
					}
				}
				sum_total.setText("￥" + amount2);
				Constant.CART_SUM_AMOUNT = amount2;
				if (shopcar_list.size() == 0) {
					shopcar_set.setVisibility(View.GONE);
				} else {
					shopcar_set.setVisibility(View.VISIBLE);
				}
				// Before the first load there is no adapter, so only the flags and the total
				// change.
				if (shoppingCarAdapter != null)
					shoppingCarAdapter.notifyDataSetChanged();
			}

			break;
		case R.id.shopcar_settlement:
			createProgressBar();
			// Both strings restart empty on each press, then collect the checked items' ids in
			// list order, joined by commas; checked products 12 and 30 give "12,30".
			productsid = "";
			cartid = "";
			for (int i = 0; i < shopcar_list.size(); i++) {
				for (int j = 0; j < shopcar_list.get(i).getList().size(); j++) {
					if (shopcar_list.get(i).getList().get(j).ischeck()) {
						productsid += (productsid == "" ? "" + shopcar_list.get(i).getList().get(j).getProductid() : ","
								+ shopcar_list.get(i).getList().get(j).getProductid());
						cartid += (cartid == "" ? "" + shopcar_list.get(i).getList().get(j).getCartid() : ","
								+ shopcar_list.get(i).getList().get(j).getCartid());
					}
				}
			}
			if (!!edit) {
				Intent intent = new Intent(ShoppingCarActivity.this, MakeSureOrderActivity.class);

				Bundle bundle = new Bundle();
				// Settling is gated on the displayed text, not on the flags: "￥" is stripped and
				// the rest parsed, so a total of 0 only shows a toast and hides the bar.
				if (Double.valueOf(sum_total.getText().toString().replace("￥", "")) == 0) {
					Toast.makeText(ShoppingCarActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
					mProBar.setVisibility(View.GONE);
				} else {
					// Only the cart ids travel to the order screen, and this screen then finishes.
					bundle.putString("cartid", "" + cartid);
					intent.putExtras(bundle);
					cartid.split(",");
					startActivity(intent);

					finish();
				}

			} else {
				// Deletion uses the product ids and the memberid saved by the last toShoppingCar.
				// The box is set to checked so the performClick below flips it to unchecked,
				// leaving no item selected and a total of 0.
				shoppingcarPresenter.deleteShopCarCollection(productsid, memberid);
				shopping_car_allcheck.setChecked(true);
			}

			// After a delete, performClick toggles the box and reruns the select-all case, so
			// selections and the total are recomputed from its new state.
			if (!edit)
				shopping_car_allcheck.performClick();
			break;

		default:
			break;
		}

	}

	@Override
	public void toShoppingCar(ShoppingCar shoppingCar) {
		// A null cart and an empty one both lead to code 4, the empty-cart view.
		if (shoppingCar != null) {
			Log.i("amount", "amount:" + shoppingCar.getAmount());
			this.shoppingCar = shoppingCar;
			memberid = shoppingCar.getMemberid();
			amount = shoppingCar.getAmount();
			shopcar_list = shoppingCar.getList();
			if (shopcar_list.size() == 0) {
				refreshHandler.sendEmptyMessage(4);
			} else {
				refreshHandler.sendEmptyMessage(0);
			}
		} else {
			refreshHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public void deleteShoppingCar(Success success) {
		// Any non-null reply goes to code 2, where Constant.SUCCESS and Constant.MSG decide the
		// outcome; a null reply goes to code 1, the network toast.
		if (success != null) {
			refreshHandler.sendEmptyMessage(2);
		} else {
			refreshHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * The codes are 0 for a loaded cart, 1 for a network error, 2 for a delete result and 4 for an
	 * empty cart. The handler is created during construction with no looper argument, so it runs
	 * its messages on the main thread.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				shopcar_set.setVisibility(View.VISIBLE);
				mProBar.setVisibility(View.GONE);
				shoppingCarAdapter = new ShoppingCarAdapter(ShoppingCarActivity.this, shopcar_list);
				shopping_car_list.setAdapter(shoppingCarAdapter);
				shoppingCarAdapter.notifyDataSetChanged();

				no_data_img.setVisibility(View.GONE);
				shopping_car_list.setVisibility(View.VISIBLE);
				break;
			case 1:
				mProBar.setVisibility(View.GONE);
				Toast.makeText(ShoppingCarActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if (Constant.SUCCESS) {
					mProBar.setVisibility(View.GONE);
					// A successful delete reloads the whole cart from the server through init,
					// which adds another progress bar.
					init();
					Toast.makeText(ShoppingCarActivity.this, Constant.MSG, Toast.LENGTH_SHORT).show();
				} else {
					mProBar.setVisibility(View.GONE);
					Toast.makeText(ShoppingCarActivity.this, Constant.MSG, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				shopcar_set.setVisibility(View.GONE);
				mProBar.setVisibility(View.GONE);
				shopping_car_list.setVisibility(View.GONE);
				no_data_img.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	private void createProgressBar() {
		// The bar is added centred on top of the content FrameLayout; mProBar tracks only the
		// latest one created.
		FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		mProBar = new ProgressBar(this);
		mProBar.setLayoutParams(layoutParams);
		mProBar.setVisibility(View.VISIBLE);
		layout.addView(mProBar);
	}

}
