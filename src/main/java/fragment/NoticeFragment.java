/*
 * Shows the announcement list. onCreateView finds the views, then asks the presenter to load. The
 * presenter answers through getNoticceView, which stores the list and sends a message to
 * refreshHandler. The handler then shows the list with a new adapter, or shows the empty text. The
 * list field is shared by that callback, the handler and the click listener, so a tap always opens
 * the item the current adapter shows.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import enty.NoticeModel;

import java.util.ArrayList;
import java.util.List;

import presenter.MNoticePresenter;

import view.INoticeView;

import talretec.yg.syt.ygwabaoqu.NoticeDetailActivity;
import talretec.yg.syt.ygwabaoqu.R;

/**
 * 平台公告列表
 * Loads the platform announcements through MNoticePresenter; a tap opens NoticeDetailActivity
 * with the NoticeModel as the Serializable extra "obj".
 */
public class NoticeFragment extends Fragment implements INoticeView {
    /**
     * The acts value that selects the platform announcements at GET /api/v1/System.
     */
    private static final String ACTS = "notice";

    /**
     * Kept so initView can look up child views after inflation.
     */
    private View view;
    private ListView notice_list;
    private TextView no_data_text;
    /**
     * Starts empty and is replaced as a whole by the presenter's list; the click listener reads
     * whatever list is current.
     */
    private List<NoticeModel> list = new ArrayList<NoticeModel>();
    private NoticeAdapter noticeAdapter;
    private MNoticePresenter mNoticePresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        view = inflater.inflate(R.layout.notice_fragment, container, false);
        // The views must be found before init starts the load, since the handler uses them when
        // the answer arrives.
        initView();
        init();
        return view;
    }

    private void initView() {
        notice_list = (ListView) view.findViewById(R.id.notice_list);
        no_data_text = (TextView) view.findViewById(R.id.no_data_text);
        notice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes the field list, which is the same list the current adapter was
                // built from, so it matches the tapped row.
                bundle.putSerializable("obj", list.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The presenter loads on its own worker thread and answers through getNoticceView.
     */
    private void init() {
        // The presenter is made once per fragment object and reused if the view is created again;
        // the load itself runs each time.
        if (mNoticePresenter == null) {
            mNoticePresenter = new MNoticePresenter(this);
        }
        mNoticePresenter.getNoticeView(ACTS);
    }

    @Override
    public void getNoticceView(List<NoticeModel> list) {
        // Called on the worker thread: only stores the list and posts to the main thread.
        if (list != null && list.size() != 0) {
            // Only a non-empty list replaces the field, so an empty or null answer leaves the
            // previous list in place.
            this.list = list;
            // what 0 means show the list and what 1 means show the empty text.
            refreshHandler.sendEmptyMessage(0);
        } else {
            refreshHandler.sendEmptyMessage(1);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage touches views on that thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A new adapter is built from the current list each time, so the shown rows
                    // always match the list the click listener reads.
                    noticeAdapter = new NoticeAdapter(getActivity(), list);
                    notice_list.setAdapter(noticeAdapter);
                    noticeAdapter.notifyDataSetChanged();
                    no_data_text.setVisibility(View.GONE);
                    notice_list.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // The list is hidden so no stale rows stay visible behind the empty text.
                    no_data_text.setVisibility(View.VISIBLE);
                    notice_list.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 公告列表适配器: title and time of each announcement.
     */
    class NoticeAdapter extends BaseAdapter {
        private Context context;
        private List<NoticeModel> list;

        public NoticeAdapter(Context context, List<NoticeModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // This adapter is only built for a non-empty list, so it never starts with zero rows.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in the tag, so the child views are looked up
            // only once per row view.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.notice_list_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.notice_title = (TextView) convertView.findViewById(R.id.notice_title);
                viewHolder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.notice_title.setText(list.get(position).getArticeTitle());
            // ArticeTime may come as "yyyy-MM-ddTHH:mm:ss"; the T is shown as a space.
            String time = list.get(position).getArticeTime();
            // A null time shows as empty text; replace swaps every T, not only the first.
            viewHolder.notice_time.setText(time == null ? "" : time.replace("T", " "));
            return convertView;
        }

        /**
         * Caches the two text views of one row.
         */
        private class ViewHolder {
            TextView notice_title, notice_time;
        }
    }
}
