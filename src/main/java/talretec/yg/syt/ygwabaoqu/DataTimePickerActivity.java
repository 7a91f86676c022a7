/*
 * Loads the shooting_time_activity layout and sets a fixed header title. The declared pickers are
 * never looked up, and nothing else happens.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

public class DataTimePickerActivity extends SellerBase2Activity {


    private DatePicker datepicker;
    private TimePicker timepicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.shooting_time_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("此界面暂时无用");
    }

}
