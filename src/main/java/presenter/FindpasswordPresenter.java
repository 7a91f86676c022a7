package presenter;

import model.IFindpasswordModel;
import model.impl.FindpasswordModel;
import view.IFindpasswordView;

/**
 * 找回密码. The result reaches the view on a background thread; each call starts its own request.
 */
public class FindpasswordPresenter {

    private IFindpasswordView iFindpasswordView;

    private IFindpasswordModel findpasswordModel;

    public FindpasswordPresenter(IFindpasswordView iFindpasswordView) {
        this.iFindpasswordView = iFindpasswordView;
        findpasswordModel = new FindpasswordModel();
    }

    public void toFindpassword(final String telephone, final String newpwd, final String code) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iFindpasswordView.toFindpassword(findpasswordModel.findpassword(telephone, newpwd, code));
            }
        }.start();
    }
}
