/*
 * Reports login as a Success and seller login as a LoginModel.
 */
package view;

import enty.Success;
import enty.seller.LoginModel;

public interface ILoginView {

    public void toLogin(Success success);

    void toSellerLogin(LoginModel loginModel);
}
