/*
 * Loads the user-center data for a member from the data layer on a new thread and passes it to the
 * view from that thread, so the view receives it off the caller's thread.
 */
package presenter;

import model.IUserCenterDAL;
import model.impl.UserCenterDAL;

import view.IUserCenterView;

public class UserCenterPersenter {


    private IUserCenterDAL iUserCenterDAL;

    private IUserCenterView iUserCenterView;

    public UserCenterPersenter(IUserCenterView iUserCenterView){
        this.iUserCenterDAL=new UserCenterDAL();
        this.iUserCenterView=iUserCenterView;

    }

    public void getUserCenterData(final long memberid){

       new Thread(){

           @Override
           public void run() {
               iUserCenterView.getUserCenterData(iUserCenterDAL.getUserCenterData(memberid));

           }
       }.start();
    }

}
