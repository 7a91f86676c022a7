/*
 * Reports the Success result of a find-password request to the view.
 */
package view;

import enty.Success;

public interface IFindpasswordView {
    void toFindpassword(Success success);
}
