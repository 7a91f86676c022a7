/*
 * Registers a user from a registration type, phone number, password and code by calling the
 * register model on a new thread and passing its result to the view.
 */
package presenter;

import model.impl.RegisterModel;

import view.IRegisterView;

public class RegisterPresenter {

    private IRegisterView iRegisterView;

    private RegisterModel registerModel;

    public RegisterPresenter(IRegisterView iRegisterView){
        this.iRegisterView=iRegisterView;
        registerModel=new RegisterModel();
    }


    public void toRegisterCollection(final int regtype,final String telephone,final String password,final String code){
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iRegisterView.toRegister(registerModel.register(regtype,telephone,password,code));
            }
        }.start();
    }
}
