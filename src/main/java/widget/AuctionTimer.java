/*
 * A CountDownTimer that, on each tick, splits the remaining milliseconds into hours, minutes,
 * seconds and milliseconds and builds zero-padded strings for each. The caller supplies the total
 * duration and the tick interval through the constructor.
 */
package widget;

import android.os.CountDownTimer;
import android.os.Handler;

public class AuctionTimer extends CountDownTimer {
	public AuctionTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

			}
		}, 5000);
	}

	@Override
	public void onTick(long millisUntilFinished) {

		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;

		// minute is the remainder after hours: 3,725,000 ms gives hour 1,
		// minute 2, second 5, milliSecond 0.
		long hour = (millisUntilFinished) / hh;
		long minute = (millisUntilFinished - hour * hh) / mi;
		long second = (millisUntilFinished - hour * hh - minute * mi) / ss;
		long milliSecond = millisUntilFinished - hour * hh - minute * mi - second * ss;


		// Each value is padded to at least two digits: hour 5 gives "05" and 12 stays "12".
		// Milliseconds gain a zero only below 10, so 7 gives "07" while 250 stays "250".
		String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
		String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
		String strSecond = second < 10 ? "0" + second : "" + second;//秒
		String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒

	}
}
