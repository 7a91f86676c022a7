/*
 * Sends two account-security actions from a view to the member-safety data layer: changing the
 * login password and setting the pay password. Each call starts its own thread, runs the
 * data-layer call there and passes the return value to the matching view method on that same
 * thread.
 */
package presenter;

import model.IMemberSafeDAL;
import model.impl.MemberSafeDAL;

import view.IMemberSafeView;

public class MemberSafeParsenter {

    private IMemberSafeDAL iMemberSafeDAL;

    private IMemberSafeView iMemberSafeView;

    public MemberSafeParsenter(IMemberSafeView iMemberSafeView) {

        iMemberSafeDAL=new MemberSafeDAL();

        this.iMemberSafeView = iMemberSafeView;
    }

    /**
     * The old and new passwords go to the data layer unchanged; if that call throws, the worker
     * thread ends and the view is never called.
     */
    public void PutLoginPwd(final long userid, final String oldpassword, final String password) {
        new Thread() {
            @Override
            public void run() {
                iMemberSafeView.PutLoginPwd(iMemberSafeDAL.PutLoginPwd(userid, oldpassword, password));
            }
        }.start();
    }

    public void PostPayPwd(final long userid, final String paypwd) {
        new Thread() {
            @Override
            public void run() {
                iMemberSafeView.PostPayPwd(iMemberSafeDAL.PostPayPwd(userid, paypwd));
            }
        }.start();
    }

}
