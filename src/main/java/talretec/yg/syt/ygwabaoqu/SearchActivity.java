/*
 * Keeps a history of search terms in SearchCache under "search_key" and opens PaintActivity for a
 * new or past term. SetData rebuilds the list from the cached text on create and on every resume,
 * so terms saved before leaving show on return. Submitting a term stores it unless it is already
 * present, then starts PaintActivity. Tapping a history row starts it the same way, and the clear
 * button removes the key through ACache.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import util.ACache;
import util.Cache.SearchCache;
import util.Constant;

public class SearchActivity extends Activity implements View.OnClickListener {
    private ListView search_listview;
    private SearchAdapter searchAdapter;
    private List<String> list = new ArrayList<>();
    private SearchCache searchCache;

    private LinearLayout layout_back;//返回
    private EditText txt_serach;//输入框
    private Button edit_submit, clear_cache_search;//搜索

    /**
     * Stays 0 when the shopid extra is missing or not a number.
     */
    private int ShopID = 0;
    private int Stype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serach_activity);
        searchCache = new SearchCache();
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        txt_serach = (EditText) findViewById(R.id.txt_serach);
        edit_submit = (Button) findViewById(R.id.edit_submit);
        search_listview = (ListView) findViewById(R.id.search_listview);
        clear_cache_search = (Button) findViewById(R.id.clear_cache_search);
        txt_serach.clearFocus();
        //注册监听
        layout_back.setOnClickListener(this);
        edit_submit.setOnClickListener(this);
        clear_cache_search.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle throws here, and the exception is swallowed, leaving Stype at 0.
        try {
            Stype = bundle.getInt("stype");
        } catch (Exception e) {
        }
        try {
            // getStringExtra returns null when the extra is absent, and Integer.valueOf then
            // throws NumberFormatException, which is caught.
            ShopID = Integer.valueOf(getIntent().getStringExtra("shopid"));
        } catch (Exception e) {
        }
        // Publishes the shop id through the static Constant.PAINSHOPID, as 0 when none was given.
        Constant.PAINSHOPID = ShopID;
        SetData();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onCreate also calls SetData, so on first start the list is built twice.
        SetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.edit_submit:
                // Concatenation turns the Editable into a String.
                String searchText = txt_serach.getText() + "";
                if (searchText.equals("")) {
                    Toast.makeText(this, "\u8bf7\u8f93\u5165\u5173\u952e\u5b57", Toast.LENGTH_SHORT).show();
                } else {
                    //先保存至缓存
                    boolean isReadly = false;
                    // The cached text is split on commas and compared entry by entry; with
                    // "red,blue" cached, searching "blue" sets isReadly and nothing is stored.
                    if (searchCache.GetCache(this, "search_key") != null) {
                        String cache = searchCache.GetCache(this, "search_key");
                        String[] cacheVal = cache.split(",");
                        for (String item : cacheVal) {
                            if (item.equals(searchText)) {
                                isReadly = true;
                            }
                        }
                    }
                    if (!isReadly) {
                        searchCache.PutCache(this, "search_key", searchText, 3600);
                    }
                    Intent intent = new Intent(SearchActivity.this, PaintActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends classid 0 with the term as both classname and search_text; history
                    // rows launch the same extras.
                    bundle.putLong("classid", 0);
                    bundle.putString("classname", searchText);
                    bundle.putString("search_text", searchText);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
                break;
            case R.id.clear_cache_search:
                ACache.get(this).remove("search_key");
                // Rebuilds the list from the cache after the key is removed.
                SetData();
                break;
        }
    }

    /**
     * Adapter over the history terms; each row opens PaintActivity with its own term.
     */
    class SearchAdapter extends BaseAdapter {
        private List<String> list;
        private Context context;

        public SearchAdapter(Context context, List<String> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.search_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.txt_serach2 = (TextView) convertView.findViewById(R.id.txt_serach);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.txt_serach2.setText(list.get(position));
            // A new listener is set on every bind, so a recycled row opens the term at its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, PaintActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("classid", 0);
                    bundle.putString("classname", list.get(position));
                    bundle.putString("search_text", list.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView txt_serach2;
        }
    }

    private void SetData() {
        if (searchCache.GetCache(this, "search_key") != null) {
            list = new ArrayList<>();
            String cache = searchCache.GetCache(this, "search_key");
            // Empty pieces are dropped, so ",a,,b" yields a and b.
            String[] cacheVal = cache.split(",");
            //去掉空值
            for (String item : cacheVal) {
                if (!item.equals("")) {
                    list.add(item);
                }
            }
            searchAdapter = new SearchAdapter(this, list);
            search_listview.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
        }
    }
}
