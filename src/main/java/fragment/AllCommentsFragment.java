/*
 * Lists a shop's customer comments in a pull-to-refresh view and lets the seller reply to one
 * through a dialog. Loading runs SellerCommentsParsenter on a background thread. Its callbacks,
 * GetComments(List) and ReplyComments, only store the result and post a code to the local handler.
 * That handler updates the views, drives the host activity's loading indicator through handler2
 * and reloads after a successful reply. Message 4, carrying a comment id in arg1, opens the reply
 * dialog, whose send button passes the typed text to the presenter.
 */
package fragment;

import adapter.CommentsAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import enty.Comments;
import enty.Success;

import java.util.ArrayList;
import java.util.List;

import presenter.Seller.SellerCommentsParsenter;

import util.LoginCheck;

import view.seller.ICommentView;

import talretec.yg.syt.ygwabaoqu.CustomerManageMentActivity;
import talretec.yg.syt.ygwabaoqu.R;

import widget.RefreshableView;

public class AllCommentsFragment extends Fragment implements ICommentView {

	/**
	 * These are message codes for the local handler; 4 is used as a literal for opening the reply
	 * dialog.
	 */
	private static final int GET_DATA_FALIURE = 0;
	private static final int GET_DATA_SUCCESS = 1;
	private static final int REPLY_SUCCESS = 2;
	private static final int REPLY_ERROR = 3;

	private View view;
	private ListView all_comments_list;
	private Handler handler2;

	private long ShopID;
	private EditText et_search;
	private ImageView no_data_img;
	private int ShowType;

	private List<Comments> list = new ArrayList<Comments>();
	CommentsAdapter commentsAdapter;
	RefreshableView refreshableView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host must be a CustomerManageMentActivity because its handler is taken as handler2;
		// any other activity makes this cast throw.
		CustomerManageMentActivity Activity = (CustomerManageMentActivity) this
				.getActivity();
		handler2 = Activity.handler;
		// The reply dialog is built once, with the text field shown and the plain content text
		// hidden; showBuilder reuses it for every reply.
		reply_dialog = new Dialog(this.getActivity(),
				R.style.dialog_notransparent);
		reply_view = this.getActivity().getLayoutInflater()
				.inflate(R.layout.dialog_view, null);

		et_search = (EditText) reply_view.findViewById(R.id.dialog_txt);
		dialog_title = (TextView) reply_view.findViewById(R.id.dialog_title);
		dialog_content = (TextView) reply_view.findViewById(R.id.dialog_content);
		et_search.setVisibility(View.VISIBLE);
		dialog_content.setVisibility(View.GONE);
		btn_1 = (Button) reply_view.findViewById(R.id.btn_1);
		btn_2 = (Button) reply_view.findViewById(R.id.btn_2);
		reply_dialog.setContentView(reply_view);
	}

	private Dialog reply_dialog;
	private View reply_view;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.all_comments_fragment, container,
				false);
		initView();
		LoginCheck check = new LoginCheck(getActivity());
		// The shop id is passed through a string so it can be parsed as a long; a non-numeric
		// value throws NumberFormatException.
		ShopID = Long.valueOf(check.GetShopID() + "");

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The long status argument becomes an int through its string form, so a value outside
			// the int range throws; without arguments ShowType stays 0.
			ShowType = Integer
					.valueOf("" + bundle.getLong("status"));
		}
		GetComments(ShopID, ShowType);

		return view;
	}

	private void SetAdapter() {

		// The adapter is created once with the local handler; later loads only give it the new
		// list and notify it.
		if (commentsAdapter == null) {
			commentsAdapter = new CommentsAdapter(this.getActivity(), list,
					handler);
			all_comments_list.setDivider(null);
			all_comments_list.setAdapter(commentsAdapter);

		} else {
			commentsAdapter.setList(list);
			commentsAdapter.notifyDataSetChanged();

		}
	}

	private void initView() {
		all_comments_list = (ListView) view.findViewById(R.id.all_comments_list);
		refreshableView = (RefreshableView)view.findViewById(R.id.pull_to_layout);
		no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// The listener waits 2000 ms and then starts a fresh load; finishRefreshing does
				// not wait for that load's result.
				try {
					Thread.sleep(2000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				GetComments(ShopID, ShowType);
				refreshableView.finishRefreshing();
			}
		}, 0);
	}

	private SellerCommentsParsenter sellerCommentsParsenter;

	/**
	 * 获取商家评论列表
	 */
	private void GetComments(final long shopid, final int showtype) {
		// The presenter is created on the first load, which onCreateView triggers, so it exists
		// before a reply can be sent from the dialog.
		if (sellerCommentsParsenter == null)
			sellerCommentsParsenter = new SellerCommentsParsenter(this);
		// 1: 显示加载框
		handler2.sendEmptyMessage(1);
		new Thread() {
			public void run() {
				sellerCommentsParsenter.GetComments(shopid, showtype);
			}
		}.start();

	}

	/**
	 * An empty but non-null list still counts as success and shows the list rather than the empty
	 * image.
	 */
	@Override
	public void GetComments(List<Comments> list) {
		if (list != null) {
			this.list = list;
			handler.sendEmptyMessage(GET_DATA_SUCCESS);
		} else {
			handler.sendEmptyMessage(GET_DATA_FALIURE);
		}
	}

	private Success success;

	@Override
	public void ReplyComments(Success success) {
		if (success != null) {
			this.success = success;
			handler.sendEmptyMessage(REPLY_SUCCESS);
		} else {
			handler.sendEmptyMessage(REPLY_ERROR);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case GET_DATA_FALIURE:
					all_comments_list.setVisibility(View.GONE);
					no_data_img.setVisibility(View.VISIBLE);
					// 0: 关闭加载框
					handler2.sendEmptyMessage(0);
					break;

				case GET_DATA_SUCCESS:
					all_comments_list.setVisibility(View.VISIBLE);
					no_data_img.setVisibility(View.GONE);
					handler2.sendEmptyMessage(0);
					SetAdapter();
					break;

				case REPLY_SUCCESS:
					reply_dialog.dismiss();
					Toast.makeText(getActivity(), success.getMsg(),
							Toast.LENGTH_SHORT).show();
					// The result's message is always shown, but the list reloads only when the
					// reply succeeded, using the current shop and show type.
					if (success.isSuccess()) {
						GetComments(ShopID, ShowType);
					}
					break;

				case REPLY_ERROR:
					reply_dialog.dismiss();
					Toast.makeText(getActivity(), "回复失败",
							Toast.LENGTH_SHORT).show();
					break;

				// 4: 打开回复对话框，arg1 为评论ID
				case 4:

					// The comment id from arg1 is kept in CommentId for the send button.
					int commentid = msg.arg1;
					CommentId = commentid;
					showBuilder("回复评论");
					break;

			}
		}

	};

	// Dialog控件
	private TextView dialog_title;
	private Button btn_1;
	private Button btn_2;
	private TextView dialog_content;

	private int CommentId;

	/**
	 * 显示回复Dialog
	 */
	private void showBuilder(String title) {
		// Listeners are set again on each call, replacing any set before.
		dialog_title.setText(title);
		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String ReplyContent = et_search.getText() + "";
				if (ReplyContent.equals("")) {
					Toast.makeText(getActivity(), "请输入回复内容",
							Toast.LENGTH_SHORT).show();
				} else {
					// The last argument is a key built from the shop and show type; for example,
					// shop 12 with type 1 gives APP_Comments_12_1.
					sellerCommentsParsenter.ReplyComments(ShopID, CommentId,
							ReplyContent, "APP_Comments_" + ShopID + "_" + ShowType);
				}

			}
		});

		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reply_dialog.dismiss();
			}
		});

		reply_dialog.show();
	}


}
