/*
 * Base Activity for screens that need a full-screen popup. CreatePopupWindow inflates the given
 * layout, ties its close button to the pop field, and builds a popup that can be touched outside.
 * It shows the popup at once, raised from the bottom by a derived offset, and dismisses it on any
 * touch of its root view. The shared fields pop and close are open to subclasses.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

public class BaseActivity extends Activity {
    protected PopupWindow pop;
    public ImageButton close;

    public PopupWindow CreatePopupWindow(Context mContext,int id) {
        PopupWindow mPopupWindow=null;
        if (mPopupWindow==null) {
            View po = View.inflate(mContext,id, null);
            // The inflated layout must contain a view with id close; otherwise findViewById
            // returns null and the next call throws.
            close= (ImageButton) po.findViewById(R.id.close);
            /**
             * 窗口事件
             */
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Acts on the pop field and not on the window built here, so a subclass must
                   // store the returned window in pop for this button to close it.
                   pop.dismiss();
                }
            });

            mPopupWindow = new PopupWindow(po, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable lets the popup react to outside touches and dismiss on them.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            int i = po.getHeight();
            int popHeight = getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            int windowHeight = display.getHeight();
            // The offset is the window height minus twice the dimension; for example, 1920 - 300 -
            // 300 gives 1320 pixels up from the bottom.
            int height = windowHeight - popHeight - popHeight;

            mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, height);
            final PopupWindow finalMPopupWindow = mPopupWindow;
            po.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the root view closes the popup; returning false leaves the
                    // event unconsumed.
                    finalMPopupWindow.dismiss();
                    return false;
                }
            });

        }
        return mPopupWindow;
    }

}
