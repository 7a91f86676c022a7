/*
 * Passes one IntegralModel to the implementing view via GetUserIntegrals.
 */
package view;

import enty.User.IntegralModel;

public interface IUserIntegralView {
    void GetUserIntegrals(IntegralModel integralModel);
}
