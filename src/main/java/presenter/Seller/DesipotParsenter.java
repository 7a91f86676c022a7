/*
 * Reads and submits shop deposits through DesipotDAL. Each call runs on a fresh thread, and the
 * outcome is reported back to the matching IDesipotView method from that thread.
 */
package presenter.Seller;

import model.Seller.IDesipotDAL;
import model.impl.Seller.DesipotDAL;

import view.seller.IDesipotView;

public class DesipotParsenter {

    private IDesipotDAL iDesipotDAL = new DesipotDAL();
    private IDesipotView iDesipotView;

    public DesipotParsenter(IDesipotView iDesipotView) {
        this.iDesipotView = iDesipotView;
    }
    public void GetDesipots(final long shopid,final long userid)
    {
     new Thread(){
         public  void run(){
             iDesipotView.GetDesipots(iDesipotDAL.GetShopDesipots(shopid,userid));
         }
     }.start();
    }

    /**
     * money is a long, so no fractional amount can be sent from here. The payment password, user
     * id and shop id are forwarded unchanged to PostDesipots.
     */
    public void  PostDesipot(final long money,final String pwd,final long userid,final long shopid){
        new Thread(){
            public  void run(){
                iDesipotView.PostDesipot(iDesipotDAL.PostDesipots(money,pwd,userid,shopid));
            }
        }.start();
}}
