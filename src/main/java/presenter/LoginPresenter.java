package presenter;

import java.util.HashMap;
import java.util.Map;

import util.RemotingService;

import model.ILoginModel;
import model.impl.LoginModel;

import view.ILoginView;

/**
 * 登录 presenter. Each call starts its own request on a new thread, and the answer reaches the
 * view on that thread: buyers through toLogin, sellers through toSellerLogin.
 */
public class LoginPresenter {

    private ILoginView iLoginView;

    private ILoginModel loginModel;

    public LoginPresenter(ILoginView iLoginView){
        this.iLoginView=iLoginView;
        loginModel=new LoginModel();
    }

    /**
     * 买家登录
     */
    public void toLogin(final String username,final String password){
        new Thread() {
            @Override
            public void run() {
                iLoginView.toLogin(loginModel.login(username,password));
            }
        }.start();
    }

    /**
     * 卖家登录, logintype is sent as the "logintype" parameter.
     */
    public void toSellerLogin(final String username,final String password,final int logintype){
        new Thread() {
            @Override
            public void run() {
                iLoginView.toSellerLogin(loginModel.login(username,password,logintype));
            }
        }.start();
    }

    /**
     * 店铺概要 of a seller's shop (enty.seller.SellerInfoModel JSON), "" when it can't be had.
     */
    public String GetSellerInfo(long shopid){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("shopid", shopid);
        return RemotingService.getJson(RemotingService.getInputToken("/api/v1/seller/sellers", map, "GET"));
    }
}
