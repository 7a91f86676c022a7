/*
 * Merchant registration screen whose back row finishes the activity. On creation it inflates
 * register_box into a full-screen PopupWindow and shows it once the window is attached. Any touch
 * on the popup's content dismisses it.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

//商家注册登录
public class SellerRegisterActivity extends Activity implements View.OnClickListener {
    private LinearLayout forget_password_back;
    public ImageButton close;
    protected PopupWindow pop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_register_activity);
        initView();
        implementsOnclick();
        Log.i("t", "2");
        // Builds the popup and also schedules its display; pop keeps the reference.
        pop = CreatePopupWindow(this, R.layout.register_box);
    }

    private void implementsOnclick() {
        forget_password_back.setOnClickListener(this);
    }

    private void initView() {
        forget_password_back = (LinearLayout) findViewById(R.id.forget_password_back);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //返回
            case R.id.forget_password_back:
                finish();
                break;
        }
    }


    /**
     * Builds the popup for the given layout, posts its showAtLocation to the decor view and wires
     * a touch on the content to dismiss it. It returns the window before it is shown.
     */
    public PopupWindow CreatePopupWindow(Context context, int layout) {
        PopupWindow mPopupWindow = null;
        if (mPopupWindow == null) {
            View po = View.inflate(context, layout, null);
            mPopupWindow = new PopupWindow(po, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // A background drawable together with setOutsideTouchable lets touches outside the
            // popup dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            int h = po.getHeight();
            int popHeight = (int) getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);
            Display d =  getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            int windowY = d.getHeight();
            // The offset is screen height minus twice popup_upload_height, measured up from the
            // bottom by Gravity.BOTTOM. For example, 1920 - 300 - 300 = 1320 px.
            final int y = windowY - popHeight - popHeight;
            final PopupWindow finalMPopupWindow = mPopupWindow;
            // shown once the window is attached: in onCreate it has no token yet
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    finalMPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, y);
                }
            });
            po.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    finalMPopupWindow.dismiss();
                    // Returning false does not consume the touch, so it still goes on to the
                    // content view after the dismiss.
                    return false;
                }
            });

        }
        return mPopupWindow;
    }
}
