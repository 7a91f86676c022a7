/*
 * Shows a dialog with a date picker above a time picker and writes the chosen moment as text into
 * a TextView. dateTimePicKDialog builds both pickers, seeds them through init, then shows the
 * dialog. Each later change of either picker runs onDateChanged, which reads both pickers,
 * rebuilds dateTime and puts it in the title. onDateChanged calls ad.setTitle, so it may run only
 * once ad is assigned. That is why the time listener is added after init and the first explicit
 * call comes after show.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框：日期 + 时间两个选择器，确定后把 "yyyy年M月d日 HH:mm" 写到传入的 TextView
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    /**
     * Used both to parse initDateTime and to format the result, so text this dialog writes can be
     * passed back in as initDateTime. Month and day are unpadded; hour and minute are two-digit
     * 24-hour values.
     */
    private static final String FORMAT = "yyyy年M月d日 HH:mm";
    private final Activity activity;
    private final String initDateTime;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog ad;
    private String dateTime;

    /**
     * @param initDateTime 初始时间，如 "2013年9月3日 14:44"；为空或格式不对时取当前时间
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    private void init() {
        Calendar calendar = Calendar.getInstance();
        // On empty or unparsable input the calendar keeps the current time.
        if (initDateTime != null && !"".equals(initDateTime)) {
            try {
                calendar.setTime(new SimpleDateFormat(FORMAT).parse(initDateTime));
            } catch (ParseException e) {
                Log.e("DateTimePickDialogUtil", "bad init time: " + initDateTime);
            }
        }
        // Calendar.MONTH is zero-based like DatePicker's month, so it passes through unchanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        // The 24-hour view matches the HH in FORMAT.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * 弹出对话框，确定时把选中的时间写入 inputDate，取消时不改
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(activity);
        timePicker = new TimePicker(activity);
        layout.addView(datePicker);
        layout.addView(timePicker);
        init();
        timePicker.setOnTimeChangedListener(this);

        ad = new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Recomputes from the pickers so the written text matches what is shown,
                        // even if no change callback has fired.
                        onDateChanged(null, 0, 0, 0);
                        inputDate.setText(dateTime);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * 任一选择器变化时重算 dateTime 并显示在标题上（参数不用，直接读两个选择器）
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        dateTime = new SimpleDateFormat(FORMAT).format(calendar.getTime());
        ad.setTitle(dateTime);
    }
}
