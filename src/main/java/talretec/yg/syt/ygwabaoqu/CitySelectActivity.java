/*
 * Lets the user pick a city from a cached region list, filtered as they type, and hands the choice
 * back to the caller. onCreate reads CityCache; an empty result starts CityPersenter. Its
 * GetCityJson callback stores the text and posts to the handler, which parses it, caches it and
 * draws the rows. ShowCitys rebuilds two parallel lists: the row texts and the City2 behind each
 * row. The tap handler depends on these lists keeping the same length and order.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import city.select.City2;
import city.select.CityEntity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import presenter.CityPersenter;

import util.Cache.CityCache;
import util.CacheKey;
import util.ICache;

import view.ICityView;

/**
 * 选择城市. Lists the regions cached under "api/v1/regions" (fetched and cached on a miss), grouped
 * by their letter, with a filter by name. A tap returns "result" = the name and "code" = the
 * numeric region id as text, with RESULT_OK.
 */
public class CitySelectActivity extends UserBaseActivity implements ICityView {

    private ListView listview;
    private EditText search_city;
    private TextView no_data_text;
    private ICache<CityEntity> cache;
    private CityPersenter cityPersenter;
    private List<CityEntity> list = new ArrayList<CityEntity>();
    /**
     * One row per letter and per city; the city is null on a letter row.
     */
    private List<String> rows = new ArrayList<String>();
    /**
     * Shares its index with rows: rowCitys.get(n) is the city drawn at row n.
     */
    private List<City2> rowCitys = new ArrayList<City2>();
    /**
     * Set on the presenter's thread before message 1 is posted, and parsed only in the handler.
     */
    private String JsonStr;

    /**
     * 0 no regions, 1 parses and caches the fetched JSON text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ShowCitys("");
                    break;
                case 1:
                    // The parsed list replaces the empty list that was read from the cache.
                    list = JSON.parseArray(JsonStr, CityEntity.class);
                    cache.PutCache(CitySelectActivity.this, CacheKey.CITY_KEY, list, 43200000);
                    // Uses whatever was typed while the request ran, so that filter is kept.
                    ShowCitys("" + search_city.getText());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city_select);
        super.onCreate(savedInstanceState);
        header_title.setText("选择城市");
        listview = (ListView) findViewById(R.id.listview);
        search_city = (EditText) findViewById(R.id.search_city);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        search_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters again on every edit; clearing the box shows all cities again.
                ShowCitys(s + "");
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City2 city = rowCitys.get(position);
                // Letter rows carry null and ignore taps.
                if (city == null)
                    return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", city.getName());
                // The id goes back as text, so 110 becomes "110".
                bundle.putString("code", city.getId() + "");
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        cache = new CityCache();
        list = cache.GetCache(this, CacheKey.CITY_KEY);
        // Size 0 counts as a cache miss and starts the download.
        if (list.size() != 0) {
            ShowCitys("");
        } else {
            cityPersenter = new CityPersenter(this);
            cityPersenter.GetCityJsonStr();
        }
    }

    //按名称过滤并显示城市
    private void ShowCitys(String key) {
        // The key is trimmed, so spaces alone show every city.
        key = key.trim();
        rows = new ArrayList<String>();
        rowCitys = new ArrayList<City2>();
        for (CityEntity e : list) {
            // A group without a city list gets no row at all.
            if (e.getData() == null)
                continue;
            boolean header = false;
            for (City2 c : e.getData()) {
                // Matching is a plain substring test on the name, so the key "an" keeps "Xian". A
                // city with no name is skipped even when the key is empty.
                if (c.getName() == null || (!key.equals("") && !c.getName().contains(key)))
                    continue;
                // The letter row is added only before the first matching city, so a letter with no
                // match after filtering disappears.
                if (!header) {
                    rows.add(e.getAsi() == null ? "" : e.getAsi());
                    rowCitys.add(null);
                    header = true;
                }
                rows.add("    " + c.getName());
                rowCitys.add(c);
            }
        }
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        // The empty text shows when no city matches or when no regions were loaded.
        no_data_text.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void GetCityJson(String jsonStr) {
        // Runs on the presenter's thread. null or "" leads to message 0, which draws the empty
        // list.
        if (jsonStr != null && !jsonStr.equals("")) {
            JsonStr = jsonStr;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }
}
