/*
 * Binds a list of ChatEntity messages to rows of a chat list, reusing inflated rows through a
 * holder stored as the row's tag. Each call to getView first picks the row's layout side and
 * bubble background from getIsSelf, then chooses between the text view and the voice layout from
 * getMsgType. The holder saves the text view's first background, so rows where getIsSelf is not 0
 * can get it back after a recycled row had it replaced.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import enty.ChatEntity;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * The list is shared with the caller, so changes to it show up only after the owner tells the list
 * view to refresh.
 */
public class ChatAdapter extends BaseAdapter {
	private List<ChatEntity> list;
	private Context context;
	
	public ChatAdapter(Context context, List<ChatEntity> list) {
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
		// The position is the id, so ids are stable only while the list order stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.chat_message_adapter, null);
			viewHodler = new ViewHodler();
			viewHodler.image_content = (ImageButton) convertView.findViewById(R.id.image_content);
			viewHodler.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			viewHodler.userimage = (ImageView) convertView.findViewById(R.id.image); 
			viewHodler.voice_layout = (LinearLayout) convertView.findViewById(R.id.voice_layout);
			viewHodler.voice_time = (TextView) convertView.findViewById(R.id.voice_time);
			// Saves the background from the layout file before any row changes it; branch 78 puts
			// it back.
			viewHodler.txt_background = viewHodler.txt_content.getBackground();
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// A getIsSelf of 0 anchors the avatar to the left and places the text and voice views to
		// its right, with a different bubble background. Rules added here stay on the layout
		// params of a recycled row.
		if(list.get(position).getIsSelf() == 0){
			RelativeLayout.LayoutParams lp 
			= (RelativeLayout.LayoutParams) viewHodler.userimage.getLayoutParams();//获得布局参数
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//添加对其规则
			viewHodler.userimage.setLayoutParams(lp);//设定布局参数
			
			RelativeLayout.LayoutParams voicelp 
			= (RelativeLayout.LayoutParams) viewHodler.txt_content.getLayoutParams();//获得布局参数
			voicelp.addRule(RelativeLayout.RIGHT_OF, R.id.image);//添加对其规则
			viewHodler.txt_content.setLayoutParams(voicelp);//设定布局参数
			viewHodler.txt_content.setBackgroundResource(R.drawable.chatfrom_bg_voice_downloading);
			
			RelativeLayout.LayoutParams voicebackgroundlp 
			= (RelativeLayout.LayoutParams) viewHodler.voice_layout.getLayoutParams();//获得布局参数
			voicebackgroundlp.addRule(RelativeLayout.RIGHT_OF, R.id.image);//添加对其规则
			viewHodler.voice_layout.setLayoutParams(voicebackgroundlp);//设定布局参数
		}else{
			viewHodler.txt_content.setBackgroundDrawable(viewHodler.txt_background);
		}
		viewHodler.userimage.setBackgroundResource(R.mipmap.cont_t_01);
		// A getMsgType of 1 shows only the text; any other type shows the voice layout, and type 2
		// also hides the duration label (for example, type 3 shows it).
		if(list.get(position).getMsgType() != 1){
			viewHodler.voice_layout.setVisibility(View.VISIBLE);
			viewHodler.txt_content.setVisibility(View.GONE);
			if(list.get(position).getMsgType() == 2)
				viewHodler.voice_time.setVisibility(View.GONE);
			else
				viewHodler.voice_time.setVisibility(View.VISIBLE);
		}
		else{
			viewHodler.voice_layout.setVisibility(View.GONE);
			viewHodler.txt_content.setVisibility(View.VISIBLE);
			viewHodler.txt_content.setText(list.get(position).getMsg());
		}
		return convertView;
	}
	
	/**
	 * Holds the views found once when a row is inflated, so recycled rows skip findViewById.
	 */
	private class ViewHodler{
		ImageButton image_content;
		TextView txt_content;
		ImageView userimage;
		LinearLayout voice_layout;
		TextView voice_time;
		Drawable txt_background;
	}
	
}
