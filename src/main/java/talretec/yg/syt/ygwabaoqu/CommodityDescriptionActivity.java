/*
 * Lets a seller type a product description and returns it to the caller. On confirm, the text goes
 * into the info extra of a result intent with RESULT_OK and the activity finishes. The back area
 * just finishes. initView must run before implementsOnclick, because the listeners are attached to
 * the views it looks up.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * 快速发布-商品描述
 */
public class CommodityDescriptionActivity extends Activity implements View.OnClickListener{
    private LinearLayout commodity_management_back;
    private RelativeLayout cancel;
    private PopupWindow pop;
    /**
     * Source of the text returned on confirm.
     */
    private EditText commodity_description_content;
    private ImageButton add_content;
    private Button btn_ok;
    private RelativeLayout add_text;//添加文本
    private RelativeLayout add_pic;//添加图片
    private RelativeLayout add_product;//添加商品
    private RelativeLayout add_video;//添加视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_description_activity);
        initView();
        implementsOnclick();
    }

    private void implementsOnclick() {
        commodity_management_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    private void initView() {
        commodity_management_back=(LinearLayout)findViewById(R.id.commodity_management_back);
        btn_ok=(Button)findViewById(R.id.btn_ok);
        commodity_description_content=(EditText)findViewById(R.id.commodity_description_content);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                pop.dismiss();
                break;
            case R.id.commodity_management_back:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.btn_ok:
                // The class named in this intent plays no part in delivery; setResult hands the
                // intent back to whichever activity started this one for a result.
                Intent intent2=new Intent(CommodityDescriptionActivity.this,QuickReleaseActivity.class);
                Bundle b=new Bundle();
                // Appending an empty string turns the Editable into a String, so an empty field
                // gives an empty string rather than null.
                String info=commodity_description_content.getText()+"";
                Log.i("info",info);
                b.putString("info", info);
                intent2.putExtras(b);
                setResult(RESULT_OK,intent2);
                finish();
                break;
        }
    }

    private PopupWindow cp_info_createPop() {
        PopupWindow mPopupWindow = null;
        if (mPopupWindow == null) {// 创建PopupWindow

            View tempView = View.inflate(CommodityDescriptionActivity.this,
                    R.layout.pop, null);

            // 初始化控件
            add_text = (RelativeLayout) tempView.findViewById(R.id.add_text);

            add_pic = (RelativeLayout)tempView.findViewById(R.id.add_pic);

            add_product = (RelativeLayout)tempView.findViewById(R.id.add_product);

            add_video = (RelativeLayout)tempView.findViewById(R.id.add_video);

            cancel = (RelativeLayout)tempView.findViewById(R.id.cancel);
            // 设置点击事件
            cancel.setOnClickListener(this);
            // 创建一个PopuWidow对象
            mPopupWindow = new PopupWindow(tempView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // 设置背景
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            //设置可触摸
            mPopupWindow.setTouchable(true);
            // 设置允许在外点击消失
            mPopupWindow.setOutsideTouchable(true);
            //弹出视图的高度
            int height1 = tempView.getHeight();
            //选择框的高度
            int height=getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);
            //计算位置
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            //手机屏幕高度
            int height2=display.getHeight();
            int height3=height2-height-height;
            mPopupWindow.showAtLocation(tempView, Gravity.BOTTOM,0,height3);

        }
        return mPopupWindow;
    }

}
