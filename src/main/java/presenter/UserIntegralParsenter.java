/*
 * Fetches a user's integral records through the data layer on a background thread and hands them
 * to the view. Each call starts a fresh thread, so repeated calls run concurrently and may report
 * in any order.
 */
package presenter;

import model.IUserIntegralDAL;
import model.impl.UserIntegralDAL;

import view.IUserIntegralView;

public class UserIntegralParsenter {

    private IUserIntegralDAL iUserIntegralDAL;

    private IUserIntegralView iUserIntegralView;

    public UserIntegralParsenter(IUserIntegralView iUserIntegralView) {
        this.iUserIntegralDAL = new UserIntegralDAL();
        this.iUserIntegralView = iUserIntegralView;
    }

    public void GetUserIntegrals(final long userid) {
        new Thread() {
            @Override
            public void run() {
                iUserIntegralView.GetUserIntegrals(iUserIntegralDAL.getUserIntegrals(userid));
            }
        }.start();
    }
}
