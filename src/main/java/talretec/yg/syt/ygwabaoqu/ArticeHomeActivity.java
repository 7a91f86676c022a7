/*
 * Shows a searchable list of article titles for one category, which stays 0 when no "categoryid"
 * extra is given. onCreate wires the views and asks HomeArticePresenter for the list with an empty
 * keyword, and the search button asks again with the trimmed keyword. The presenter answers on its
 * own thread through GetArticeAndAdvert, which only posts to the handler. The handler, on the main
 * thread, hides the spinner, swaps in the new list and rebuilds the adapter from the titles. The
 * list field must stay in step with the adapter, because a tap reads the article at the same
 * position.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import enty.ArticeEntity;

import java.util.ArrayList;
import java.util.List;

import presenter.HomeArticePresenter;

import view.IHomeArticeView;

/**
 * 文章列表. Opened from the home wheel without extras (all categories) or from the article
 * categories with an int "categoryid". Articles can be searched by keyword; a tap opens
 * ArticeDetailActivity with the article as "obj".
 */
public class ArticeHomeActivity extends UserBaseActivity implements IHomeArticeView {

    private ListView listview;
    private TextView no_data_text, search_btn, artice_category;
    private EditText search_text;
    private HomeArticePresenter homeArticePresenter;
    /**
     * Stays 0 unless the extras carry "categoryid", and is sent unchanged with every request, so a
     * keyword search stays inside the opened category.
     */
    private int CategoryId = 0;
    /**
     * Holds the articles behind the rows on screen and is replaced only in message 1, so row n
     * maps to list.get(n).
     */
    private List<ArticeEntity> list = new ArrayList<ArticeEntity>();

    /**
     * 0 no articles, 1 shows the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every answer, whether empty or not, ends the wait, so the spinner shown by GetData
            // is hidden in both cases.
            CloseProgressBars();
            switch (msg.what) {
                case 0:
                    no_data_text.setVisibility(View.VISIBLE);
                    // The previous list stays in the field, but the hidden ListView can't be
                    // tapped, so it is never read.
                    listview.setVisibility(View.GONE);
                    break;
                case 1:
                    // The cast is unchecked; GetArticeAndAdvert posts what 1 only with a non-empty
                    // List<ArticeEntity>.
                    list = (List<ArticeEntity>) msg.obj;
                    List<String> titles = new ArrayList<String>();
                    for (ArticeEntity e : list) {
                        titles.add(e.getArticeTitle());
                    }
                    // Titles are added in list order, so adapter position and list index match;
                    // for example, a tap on the third row opens list.get(2).
                    listview.setAdapter(new ArrayAdapter<String>(ArticeHomeActivity.this,
                            android.R.layout.simple_list_item_1, titles));
                    no_data_text.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_artice_home);
        // header_title comes from UserBaseActivity and is used only after super.onCreate has run.
        super.onCreate(savedInstanceState);
        header_title.setText("资讯");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            CategoryId = bundle.getInt("categoryid", 0);
        }
        listview = (ListView) findViewById(R.id.listview);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        search_text = (EditText) findViewById(R.id.search_text);
        search_btn = (TextView) findViewById(R.id.search_btn);
        artice_category = (TextView) findViewById(R.id.artice_category);
        search_btn.setOnClickListener(this);
        artice_category.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ArticeHomeActivity.this, ArticeDetailActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("obj", list.get(position));
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        homeArticePresenter = new HomeArticePresenter(this);
        GetData("");
    }

    private void GetData(String keywords) {
        ShowProgressBars();
        homeArticePresenter.GetArticeAndAdvert(CategoryId, keywords);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Prefixing "" turns the Editable into a String. After trimming, input of spaces
                // alone searches with an empty keyword, the same as the first load.
                GetData(("" + search_text.getText()).trim());
                break;
            case R.id.artice_category:
                startActivity(new Intent(ArticeHomeActivity.this, HomeArticeCategoryActivity.class));
                break;
        }
    }

    @Override
    public void GetArticeAndAdvert(List<ArticeEntity> ArticeEntityList) {
        // This runs on the presenter's worker thread, so no view is touched here; null and an
        // empty list both lead to message 0.
        if (ArticeEntityList != null && ArticeEntityList.size() != 0) {
            handler.obtainMessage(1, ArticeEntityList).sendToTarget();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    private ProgressBar mProBars;

    private void ShowProgressBars() {
        // The spinner is created once, centered over the content frame; later calls only make it
        // visible again.
        if (mProBars == null) {
            FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
            FrameLayout.LayoutParams flps = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flps.gravity = Gravity.CENTER;
            mProBars = new ProgressBar(this);
            mProBars.setLayoutParams(flps);
            layout.addView(mProBars);
        }
        mProBars.setVisibility(View.VISIBLE);
    }

    private void CloseProgressBars() {
        // The field is null until ShowProgressBars has run once.
        if (mProBars != null) {
            mProBars.setVisibility(View.GONE);
        }
    }
}
