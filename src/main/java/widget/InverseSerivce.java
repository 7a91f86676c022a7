/*
 * Counts down from 60 and broadcasts each value. startInverse starts the service with the
 * countdown action. onHandleIntent runs Inverse on the IntentService worker thread, which posts
 * one message per second to handler, and handler turns each message into an
 * ACTION_INTENT_BROADCAST carrying num as a string. num is instance state shared by the loop and
 * handler.
 */
package widget;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * An {@link IntentService} subclass that counts down and broadcasts the
 * remaining number on a separate handler thread.
 */
public class InverseSerivce extends IntentService {
	private int num=60;
	public static final String ACTION_INTENT_BROADCAST = "inverse_broadcast";
	public static final String ACTION_INTENT_RECEIVER_INVERSE = "recever_inverse";// 动作：倒计时
	public static final String INVERSE_NUM = "inverse_num";
	/**
	 * The handler is created while the service is constructed, so it is bound to that thread's
	 * looper. Because dispatchMessage is overridden, every message, whatever its what, becomes one
	 * broadcast of num as it stands at dispatch time.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void dispatchMessage(Message msg) {
						Intent intent = new Intent(ACTION_INTENT_BROADCAST);
						intent.putExtra(INVERSE_NUM, (num+""));
						sendBroadcast(intent);
		}
	};

	public InverseSerivce() {
		super("InverseSerivce");
	}

	/**
	 * 启动倒计时
	 *
	 * @param context
	 */
	public static void startInverse(Context context) {
		Intent intent = new Intent(context, InverseSerivce.class);
		intent.setAction(ACTION_INTENT_RECEIVER_INVERSE);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			// Intents with any other action are ignored.
			if (ACTION_INTENT_RECEIVER_INVERSE.equals(action)) {
				Inverse();
			}
		}
	}




	private void Inverse() {

			while (true)
			{
				// The message is sent before the check, so broadcasts run from 60 down to 0 and
				// then -1 before the loop stops. A later request on the same instance finds num
				// already at -1 and broadcasts once.
				handler.sendEmptyMessage(0);
				if(num==-1)
				{
					break;
				}
				try {

					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				num--;
			}

		}
	}
