/*
 * Reports Success results for putting the login password and posting the pay password.
 */
package view;

import enty.Success;

public interface IMemberSafeView {
    void PutLoginPwd(Success success);
    void PostPayPwd(Success success);

}
