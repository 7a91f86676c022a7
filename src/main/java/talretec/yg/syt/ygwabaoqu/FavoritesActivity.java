/*
 * Shows the signed-in user's favorites and lets the user enter an edit mode, select entries and
 * delete them on the server. onCreate wires the views, then init starts a worker thread that asks
 * FavoritePresenter for the list. The presenter answers through the IFavoreiteView callbacks,
 * which store results in fields and post codes to refreshHandler, so every view change happens on
 * the main thread. A successful delete clears the selected ids and calls init again to reload. The
 * selected ids and the delete bar are static fields, cleared in onCreate and onDestroy.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.FavoritesAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import enty.Favorites;
import enty.Success;

import java.util.ArrayList;
import java.util.List;

import presenter.FavoritePresenter;

import util.Constant;

import view.IFavoreiteView;

public class FavoritesActivity extends Activity implements View.OnClickListener,IFavoreiteView {
	private LinearLayout favorites_back;
	private ListView favorites_list;
	private LinearLayout favorites_edit;
	private FavoritesAdapter favoritesadapter;
	/**
	 * Replaced as a whole by setFavoriteAdapter. The select-all listener and the edit button read
	 * it, and an empty list makes the edit button do nothing.
	 */
	private List<Favorites> list=new ArrayList<Favorites>();
	/**
	 * Product ids chosen for deletion. Being static, it is shared by every instance and outlives
	 * the activity, so onCreate, onDestroy and a successful delete each clear it. The delete
	 * button joins it into a comma-separated string.
	 */
	public static List<Long> ids=new ArrayList<Long>();
	/**
	 * Static handle to the delete bar; onDestroy clears it only when it still belongs to this
	 * instance.
	 */
	public static RelativeLayout favorites_delete;
	private RelativeLayout favorites_delete_btn;
	private TextView favorites_edit_text;
	private ImageView no_data_img;
	private CheckBox check_all;
	private FavoritePresenter favoritePresenter;
	private ProgressBar mProBar;
	/**
	 * Results handed from the presenter callbacks to refreshHandler; each is written before its
	 * message is posted.
	 */
	private Success delsuc,success2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared before anything loads, so ids left over from an earlier instance are not sent in
		// a delete.
		ids.clear();
		setContentView(R.layout.favorites_activity);
		createProgressBar();
		init();
		initView();
	}
	/**
	 * Adds a centred, initially hidden spinner on top of the window's content frame; handler cases
	 * 0 and 1 hide it.
	 */
	private void createProgressBar() {
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, 
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(this);
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.GONE);
        layout.addView(mProBar);
	}
	private void init() {
		favoritePresenter=new FavoritePresenter(FavoritesActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Falls back to 0 when no user id has been stored; the id is also copied into the
				// shared Constant.USERID.
				long USERID = getSharedPreferences("buyeraccount", MODE_PRIVATE).getLong("userid",0);
				Constant.USERID=USERID;
				favoritePresenter.getFavoriteList(USERID, "GET");
			}
		}).start();
	}
	public void AddToShopCart(long productid, long userid, long num, String attrs) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The context check keeps a newer instance's delete bar and selections intact when an
		// older instance is destroyed after it.
		if(favorites_delete!=null&&favorites_delete.getContext()==this){
			favorites_delete=null;
			ids.clear();
		}
	}

	private void initView() {
		favorites_back=(LinearLayout)findViewById(R.id.favorites_back);
		favorites_list=(ListView)findViewById(R.id.favorites_list);
		favorites_edit=(LinearLayout)findViewById(R.id.favorites_edit);
		favorites_delete=(RelativeLayout)findViewById(R.id.favorites_delete);
		favorites_delete_btn=(RelativeLayout)findViewById(R.id.favorites_delete_btn);
		favorites_edit_text=(TextView)findViewById(R.id.favorites_edit_text);
		no_data_img=(ImageView)findViewById(R.id.no_data_img);
		check_all=(CheckBox)findViewById(R.id.check_all);
		favorites_back.setOnClickListener(this);
		favorites_edit.setOnClickListener(this);
		favorites_delete_btn.setOnClickListener(this);
		// Select-all first resets the background to the unticked circle and switches it to the
		// ticked one when checked. It then sets the same flag on every entry and redraws the list.
		check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				boolean bo=false;
				check_all.setBackgroundResource(R.mipmap.cont_ic_circle_01);
				if(isChecked){
					bo=true;
					check_all.setBackgroundResource(R.mipmap.cont_ic_circle_01_tick);
				}
				for (Favorites f : list) {
					f.setIscheck(bo);
				}
				favoritesadapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favorites_back:
			finish();
			break;
		case R.id.favorites_edit:
			if(list.size()==0)
				break;
			// The label text doubles as the mode flag. 编辑 means not yet editing, so the bar is
			// shown, the adapter's edit flag is set to false and select-all is unticked; the other
			// branch reverses this.
			if(favorites_edit_text.getText().equals("编辑")){
				favorites_edit_text.setText("完成");
				favorites_delete.setVisibility(View.VISIBLE);
				favoritesadapter.edit=false;
				check_all.setChecked(false);
			}else{
				favorites_edit_text.setText("编辑");
				favorites_delete.setVisibility(View.GONE);
				favoritesadapter.edit=true;
			}
			favoritesadapter.notifyDataSetChanged();
			break;
		case R.id.favorites_delete_btn:
			if(ids.size()==0){
				Toast.makeText(FavoritesActivity.this, "没有选中项！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The network call runs off the main thread; its outcome arrives through
			// DeleteFavorite.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// comma-separated list of the selected product ids
					String dproductids="";
					for (long c: ids) {
						dproductids+=c+",";
					}
					// Drops the trailing comma, which is safe because ids is non-empty here. For
					// ids 5 and 9 the loop builds "5,9," and this cut leaves "5,9".
					dproductids=dproductids.substring(0,dproductids.length()-1);
					long USERID = getSharedPreferences("buyeraccount", MODE_PRIVATE).getLong("userid",0);
					favoritePresenter.DeleteFavorites(dproductids,USERID);
				}
			}).start();
			break;

		default:
			break;
		}
	}
	@Override
	public void setFavoriteAdapter(List<Favorites> list) {
		// A null list is treated as a failed load and shows the empty image; a non-null list, even
		// an empty one, is shown through code 0.
		if(	list!=null){
			this.list=list;
			refreshHandler.sendEmptyMessage(0);
		}else{
			refreshHandler.sendEmptyMessage(1);
		}
	}
	@Override
	public void DeleteFavorite(Success suc) {
		if (suc!=null) {
			delsuc=suc;
			refreshHandler.sendEmptyMessage(2);
		}else{
			refreshHandler.sendEmptyMessage(1);
		}
	}
	@Override
	public void AddToShopCart(Success succ) {
		if(succ!=null){
			success2=succ;
			refreshHandler.sendEmptyMessage(3);
		}else{
			refreshHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * Created on the main thread, so messages sent from worker threads are handled there. Codes: 0
	 * means the list loaded, 1 means no data, 2 carries the delete result.
	 */
	private Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mProBar.setVisibility(View.GONE);
				// A new adapter is built for each load because setFavoriteAdapter replaces the
				// list object.
				favoritesadapter = new FavoritesAdapter(FavoritesActivity.this,list);
				favorites_list.setAdapter(favoritesadapter);
				favoritesadapter.notifyDataSetChanged();
				no_data_img.setVisibility(View.GONE);
				favorites_list.setVisibility(View.VISIBLE);
				break;
			case 1:
				mProBar.setVisibility(View.GONE);
				no_data_img.setVisibility(View.VISIBLE);
				favorites_list.setVisibility(View.GONE);
				Toast.makeText(FavoritesActivity.this, "未获取到数据", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if(delsuc.isSuccess()){
					Toast.makeText(FavoritesActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					ids.clear();
					// Reloads the list from the server so deleted entries disappear.
					init();
				}else{
					Toast.makeText(FavoritesActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
}
