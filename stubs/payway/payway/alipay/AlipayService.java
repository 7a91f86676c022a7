// Stand-in for the payment kit's AlipayService (payway.alipay), which no registry serves. No billing
// service is built in: every Pay answers "cancelled, not paid" on the caller's handler, in Alipay's string form.
package payway.alipay;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class AlipayService {
    /** Status of a payment the user did not complete (PaymentOrderActivity counts it as failed). */
    private static final String STATUS_CANCELLED = "6001";

    private final Context context;
    private final Handler handler;
    private final int what;

    public AlipayService(Context context, Handler handler, int what) {
        this.context = context;
        this.handler = handler;
        this.what = what;
    }

    /** Answers on handler with msg.what = the code given above and msg.obj = the result string. */
    public void Pay(String subject, String payId, String amount) {
        Log.i("AlipayService", "pay " + payId + " " + amount + " (" + subject + "): no billing service, not paid");
        String raw = "resultStatus={" + STATUS_CANCELLED + "};memo={支付未完成：未接入支付服务};result={}";
        handler.obtainMessage(what, raw).sendToTarget();
    }
}
