/*
 * Passes one UserCenterEntity to the implementing view through getUserCenterData.
 */
package view;

import enty.User.UserCenterEntity;

public interface IUserCenterView {
    void getUserCenterData(UserCenterEntity userCenter);
}
