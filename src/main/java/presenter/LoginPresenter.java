package presenter;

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
}
