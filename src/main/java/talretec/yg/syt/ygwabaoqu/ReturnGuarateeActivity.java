/*
 * Shows a static layout whose only handled control, return_guarantee_back, closes the screen.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class ReturnGuarateeActivity extends Activity implements View.OnClickListener{

    LinearLayout return_guarantee_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_guarantee_activity);
        initView();
        // Runs after initView, because the listener is set on the view that initView looks up.
        implementsOnclick();
    }

    private void implementsOnclick() {
        return_guarantee_back.setOnClickListener(this);
    }

    /**
     * 初始化控件对象
     */
    private void initView() {
        return_guarantee_back = (LinearLayout) findViewById(R.id.return_guarantee_back);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_guarantee_back:
                finish();
                break;
        }
    }


}
