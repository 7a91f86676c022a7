/*
 * Lists a shop's articles, lets the user select some and delete them, and opens the add screen.
 * onCreate reads the shop id and calls setData, which loads the articles on a new thread through
 * ArticleParsenter. The presenter answers through GetArticleList or DeleteArtice, which only post
 * codes to handler, and handler changes the views on the main thread. The shared list is replaced
 * on each load. Each ArticleModel's getList flag holds its row's selection: the select-all box and
 * handler code 3 write it, and the delete button reads it. A delete that returns a result posts
 * code 4, which reloads the whole list.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.Class.ClassEntity;
import enty.Success;
import enty.seller.ArticleModel;

import java.util.List;

import presenter.Seller.ArticleParsenter;

import view.seller.IArticleView;

import widget.RefreshableView;

public class ArticleManageActivity extends SellerBase2Activity implements IArticleView, View.OnClickListener {
    private RefreshableView refreshableView;
    private ListView listView;
    private ArticleAdapter articleAdapter;
    private List<ArticleModel> list;
    private ArticleParsenter articleParsenter;
    private Success success;
    /**
     * Read once in onCreate and sent with TypeID on every load.
     */
    private long ShopID;
    private boolean position = false;
    /**
     * Never changed in this class, so every load passes 0 to getArticleLists.
     */
    private int TypeID = 0;
    private CheckBox edit_allcheck;
    private Button delete_btn;
    /**
     * Copied into each ArticleAdapter when it is built, so a change only shows on screen after
     * setAdapter runs again.
     */
    public boolean isEdit = false;
    public boolean isChecked = false;
    private RelativeLayout information_edit;
    private TextView edit_submit;
    private ImageView options_menu;
    public LinearLayout ck_ll;
    private LinearLayout no_article_layout;
    private ImageButton add_article_btn;
    private CheckBox ck_artice_btn;
    private ImageButton add_btn;
    private ImageButton seller_edit;
    /**
     * Message codes: 0 shows the empty layout, 1 shows the loaded list, 3 sets row arg1 as
     * selected when arg2 is 1, 4 reloads after a delete. All view changes go through here so they run on the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CloseProgressBars();
                    no_article_layout.setVisibility(View.VISIBLE);
                    refreshableView.setVisibility(View.GONE);
                    add_btn.setVisibility(View.GONE);
                    information_edit.setVisibility(View.GONE);
                    edit_submit.setVisibility(View.GONE);
                    break;
                case 1:
                    CloseProgressBars();
                    no_article_layout.setVisibility(View.GONE);
                    refreshableView.setVisibility(View.VISIBLE);
                    setAdapter();
                    break;
                case 3:
                    int positions = msg.arg1;
                    // Selection is only ever changed here. The row listener posts code 3 on every
                    // check change, with arg2 1 for checked and 0 for unchecked.
                    list.get(positions).setList(msg.arg2 == 1);
                    break;
                case 4:
                    setData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class onCreate runs, and the inherited header_title,
        // set_options and loginCheck2 are used only after that call.
        setContentView(R.layout.article_activity_layout);
        super.onCreate(savedInstanceState);
        header_title.setText("资讯管理");
        // The shop id goes through its string form, so text that is not a whole number makes
        // Long.valueOf throw.
        ShopID = Long.valueOf(loginCheck2.GetShopID() + "");
        set_options.setClickable(false);
        listView = findViewById(R.id.listview);
        refreshableView = findViewById(R.id.refresh_list);
        no_article_layout = findViewById(R.id.no_article_layout);
        information_edit = findViewById(R.id.information_edit);
        add_btn = findViewById(R.id.add_btn);
        add_article_btn = findViewById(R.id.add_article_btn);
        edit_submit = findViewById(R.id.edit_submit);
        options_menu = findViewById(R.id.options_menu);
        edit_allcheck = findViewById(R.id.edit_allcheck);
        delete_btn = findViewById(R.id.delete_btn);
        delete_btn.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        edit_submit.setOnClickListener(this);
        options_menu.setOnClickListener(this);
        add_article_btn.setOnClickListener(this);
        edit_allcheck.setOnClickListener(this);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Waits two seconds, then setData only starts the load thread and returns, so
                    // finishRefreshing is called before the new list arrives; the rows update
                    // later through handler code 1.
                    Thread.sleep(2000);
                    setData();
                    refreshableView.finishRefreshing();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, 0);
        // Shows the edit toggle and hides the options menu; the progress bar stays up until
        // handler code 0 or 1 closes it.
        edit_submit.setVisibility(View.VISIBLE);
        options_menu.setVisibility(View.GONE);
        ShowProgressBars();
        setData();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_article_btn:
                Intent addIntent = new Intent(ArticleManageActivity.this, AddArticeActivity.class);
                startActivity(addIntent);
                break;
            case R.id.add_btn:
                Intent addIntent1 = new Intent(ArticleManageActivity.this, AddArticeActivity.class);
                startActivity(addIntent1);
                break;
            case R.id.edit_allcheck:
                // Writes the same flag into every item and then rebinds the rows; getView detaches
                // each checkbox listener before setting its state, so this rebind does not post
                // code 3 for each row.
                if (edit_allcheck.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setList(true);
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setList(false);
                    }
                }
                articleAdapter.notifyDataSetChanged();
                break;
            case R.id.delete_btn:
                String ids = "";
                // Joins the ids of the selected items with commas. For example, selected ids 5 and
                // 9 give "5,9,", which the trim below turns into "5,9".
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getList()) {
                        ids += list.get(i).getId() + ",";
                    }
                }
                // drop the trailing comma
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                // With nothing selected, a short toast is shown and no request is sent.
                if (ids.equals("")) {
                    Toast.makeText(this, "未选中项", Toast.LENGTH_SHORT).show();
                } else {
                    final String deleteIds = ids;
                    // The delete runs off the main thread, and its result comes back through
                    // DeleteArtice.
                    new Thread() {
                        public void run() {
                            articleParsenter.DeleteArtice(deleteIds);
                        }
                    }.start();
                }
                break;
            case R.id.edit_submit:
                Log.i("edit", isEdit + "");
                // Toggles edit mode. Edit mode hides the add button and shows the bar that holds
                // select-all and delete; leaving edit mode reverses both.
                if (isEdit == false) {
                    add_btn.setVisibility(View.GONE);
                    information_edit.setVisibility(View.VISIBLE);
                    isEdit = true;
                } else {
                    add_btn.setVisibility(View.VISIBLE);
                    information_edit.setVisibility(View.GONE);
                    isEdit = false;
                }
                // A new adapter is needed because ArticleAdapter copies isEdit when it is built;
                // notifyDataSetChanged alone would keep the old checkbox visibility.
                setAdapter();
                break;
        }
    }

    private void setData() {
        // The presenter is created on the first load and reused for later loads and deletes.
        // onCreate calls this method before any click, so the presenter exists by the time
        // delete_btn uses it.
        if (articleParsenter == null) {
            articleParsenter = new ArticleParsenter(this);
        }
        new Thread() {
            public void run() {
                articleParsenter.getArticleLists(ShopID, TypeID);
            }
        }.start();
    }

    private void setAdapter() {
        // The adapter keeps the same list object, so selection flags written here or in the
        // adapter are seen by both.
        articleAdapter = new ArticleAdapter(this, list, isEdit, isChecked, handler);
        listView.setAdapter(articleAdapter);
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public void GetArticleList(List<ArticleModel> articleList) {
        // A null result shows the empty layout (code 0). Any non-null list, even an empty one,
        // replaces list and shows the list view (code 1).
        if (articleList != null) {
            list = articleList;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void EditArticle(Success success) {
    }

    @Override
    public void GetClassList(List<ClassEntity> list) {
    }

    @Override
    public void DeleteArtice(Success success) {
        // A null result does nothing, so the list is not reloaded. Otherwise the result is kept
        // and code 4 reloads the articles.
        if (success != null) {
            this.success = success;
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Binds one row per ArticleModel: image, title, time, two counters and a selection checkbox
     * that is visible only in edit mode.
     */
    class ArticleAdapter extends BaseAdapter {
        private Context context;
        private boolean isEdit;
        private boolean isChecked;
        private List<ArticleModel> list;
        private Handler handler;

        public ArticleAdapter(Context context, List<ArticleModel> lists, boolean IsEdit, boolean IsChecked, Handler handler) {
            this.context = context;
            this.list = lists;
            this.isEdit = IsEdit;
            this.isChecked = IsChecked;
            this.handler = handler;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {

            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position also serves as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHodler viewHodler;
            // Row views are inflated once and then recycled. The holder stored in the tag keeps
            // their child views, so findViewById runs only when a row is inflated.
            if (view == null) {
                viewHodler = new ViewHodler();
                view = View.inflate(context, R.layout.article_activity_adapter_layout, null);
                viewHodler.article_layout_image = view.findViewById(R.id.article_layout_image);
                viewHodler.article_layout_title = view.findViewById(R.id.article_layout_title);
                viewHodler.article_time = view.findViewById(R.id.article_time);
                viewHodler.text_1 = view.findViewById(R.id.text_1);
                viewHodler.text_2 = view.findViewById(R.id.text_2);
                viewHodler.ck_artice_btn = view.findViewById(R.id.ck_artice_btn);
                view.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) view.getTag();
            }
            if (isEdit == true) {
                viewHodler.ck_artice_btn.setVisibility(View.VISIBLE);
            } else {
                viewHodler.ck_artice_btn.setVisibility(View.GONE);
            }
            // A recycled row still carries the listener bound to its previous position. Clearing
            // it before setChecked stops the state restore from posting code 3 for the wrong item.
            viewHodler.ck_artice_btn.setOnCheckedChangeListener(null);
            if (list.get(position).getList()) {
                viewHodler.ck_artice_btn.setChecked(true);
            } else {
                viewHodler.ck_artice_btn.setChecked(false);
            }
            viewHodler.text_1.setText(list.get(position).getClike() + "");
            viewHodler.text_2.setText(list.get(position).getVist() + "");
            Glide.with(context).load(list.get(position).getImage()).into(viewHodler.article_layout_image);
            // Replaces each "T" in the time text with a space, so text shaped like
            // yyyy-MM-ddTHH:mm:ss shows as a date and a time.
            viewHodler.article_time.setText((list.get(position).getAddtime()).replace("T", " "));
            viewHodler.article_layout_title.setText(list.get(position).getName());
            // Each listener captures its own position and reports the new state to handler code 3
            // instead of writing to the model here.
            viewHodler.ck_artice_btn.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Message ms = Message.obtain();
                    ms.what = 3;
                    ms.arg1 = position;
                    ms.arg2 = b ? 1 : 0;
                    handler.sendMessage(ms);
                }
            });
            return view;
        }

        /**
         * Caches a row's child views between bindings.
         */
        private class ViewHodler {
            private Button delete_btn;
            private CheckBox edit_allcheck;
            private TextView text_1;
            private TextView text_2;
            private ImageView article_layout_image;
            private TextView article_layout_title;
            private TextView article_time;
            private CheckBox ck_artice_btn;
        }
    }
}
