/*
 * Shows the shop's article categories, reading them first from ClassCache under
 * "api/artice/class". Only when the cache returns nothing does it ask ClassPersenter on a worker
 * thread. Its GetAllCategorites callback stores a non-empty list and sends message 1, so the
 * handler fills the ListView and writes the list back to the cache with a lifetime of 1440*7*60.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.Class.ClassAdapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import enty.Class.ClassEntity;

import java.util.ArrayList;
import java.util.List;

import presenter.ClassPersenter;

import util.Cache.ClassCache;

import view.IClassView;

public class AdvertArticeClassActivity extends SellerBase2Activity implements IClassView{
private ListView classification_list;
private ClassPersenter classPersenter;
private List<ClassEntity> list = new ArrayList<ClassEntity>();

private ClassCache cache;
private View view;
private ClassAdapter classAdapter;

private Handler handler = new Handler(){
	public void handleMessage(android.os.Message msg) {
		switch(msg.what)
		{
		case 1:
			Log.i("size",""+list.size());
			setAdapter();
			cache.PutCache(AdvertArticeClassActivity.this, "api/artice/class", list, 1440*7*60);
			break;
		}
	};
};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.artice_class_activity);
		super.onCreate(savedInstanceState);
		initView();

		cache = new ClassCache();
		FromCache();
	}

	

	

	private void initView() {
		classification_list = (ListView) findViewById(R.id.classification_list);
		
	}



	@Override
	public void GetAllCategorites(List<ClassEntity> list) {
		// An empty result sends message 0, which the handler's switch has no case for, so the list
		// stays blank.
		if(list.size()!=0)
		{
			this.list = list;
			handler.sendEmptyMessage(1);
		}
		else
		{
			handler.sendEmptyMessage(0);

		}
		
	}



	

	@Override
	public void GetReportClass(List<ClassEntity> list) {
		
	}
	
	
	private void FromCache()
	{
		List<ClassEntity> data = cache.GetCache(this, "api/artice/class");
		if(data.size()!=0)
		{
			list = data;
			setAdapter();
		}
		else
		{
			classPersenter = new ClassPersenter(this);
			SharedPreferences perfe = getSharedPreferences("buyeraccount",
                MODE_PRIVATE);
        String userID = perfe.getString("shopid","");
        // The shop id is kept as a string; a stored value that is not a decimal number, including
        // the default when none is stored, makes Long.valueOf throw.
        final long shopid = Long.valueOf(""+userID);
			new Thread(){
				public void run() {
					classPersenter.GetShopCategorys(shopid);
				};
			}.start();
		}
	}



	private void setAdapter() {
		classAdapter = new ClassAdapter(this,list);
		classification_list.setAdapter(classAdapter);
		classAdapter.notifyDataSetChanged();

	}

	

}
