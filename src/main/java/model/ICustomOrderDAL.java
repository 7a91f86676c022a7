/*
 * Declares fetching custom orders filtered by an int status code.
 */
package model;

import enty.User.UserCustonOrderModel;

import java.util.List;

public interface ICustomOrderDAL {
    public List<UserCustonOrderModel> GetCustomOrderList(int status);
}
