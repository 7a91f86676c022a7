// Stand-in for the payment kit's WeChat PayService (payway.wx), which no registry serves. No billing
// service is built in: every Pay answers not paid, with the failure toast the order screen uses.
package payway.wx;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PayService {
    private final Context context;

    public PayService(Context context) {
        this.context = context;
    }

    public void Pay(long payId, long userId) {
        Log.i("PayService", "pay " + payId + " for user " + userId + ": no billing service, not paid");
        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
    }
}
