/*
 * Activity subclass that only keeps the Context given to its constructor.
 */
package util;

import android.app.Activity;
import android.content.Context;

public class CarmeUtil extends Activity {
    private Context context;
    public CarmeUtil(Context context){
        this.context=context;
    }
}
