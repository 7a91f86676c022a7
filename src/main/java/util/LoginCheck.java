/*
 * Reads the stored buyer account from private SharedPreferences and gates actions on login; a user
 * id that is 0 or absent means logged out.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import talretec.yg.syt.ygwabaoqu.BuyerLoginActivity;

public class LoginCheck {
    private Context context;
    private SharedPreferences sharedPreferences;
    public LoginCheck(Context context){
        this.context=context;
        sharedPreferences = context.getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
    }
    public boolean IsLogin(){
        long userid= sharedPreferences.getLong("userid", 0);
        return userid==0?false:true;
    }
    public long GetUserId(){
        return sharedPreferences.getLong("userid", 0);
    }
    public String GetShopID(){
        String s=sharedPreferences.getString("shopid","");
        // Returns an empty string when no shop id is stored.
        Log.i("s",s);
        return s;
    }
    public String GetUserName(){
        String Username=sharedPreferences.getString("username","");
        return Username;
    }

    /**
     * Runs the callback synchronously when logged in; otherwise it starts BuyerLoginActivity with
     * the extra people set to "0" and drops the callback, so the action is not resumed after
     * login.
     */
    public void CkLoginStatus(int logincode,CkLoginFunction ckLoginFunction){
        long userid= sharedPreferences.getLong("userid", 0);
        if (userid!=0){
            ckLoginFunction.doSome();
        }
        else{
            Intent intent=new Intent(context,BuyerLoginActivity.class);
            intent.putExtra("people","0");
            context.startActivity(intent);
        }
    }
}
