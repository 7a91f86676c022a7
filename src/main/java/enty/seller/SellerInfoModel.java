/*
 * Collects a seller's profile: user, seller and shop ids, two level values, the shop name, picture
 * and code image, an address id and address text, the deposit, main business text and ids, a
 * service phone, a note, and today's count and amount. Fields are public except todaycount and
 * todaymoney, which are private and reached only through their accessors. No method computes or
 * checks any value.
 */
package enty.seller;

import java.util.List;

public class SellerInfoModel {
    public long userid;//用户id
    public long sellerid;//联系人id
    public long shopid;//店铺id
    /**
     * sellerlevel and shoplevel are two independent long fields; setting one leaves the other
     * unchanged, so they can hold different values.
     */
    public long sellerlevel;//店铺等级
    public String shopname;//店铺名称
    public long shoplevel;//店铺等级
    public String shoppic;//店铺头像
    public String shopercode;//二维码
    /**
     * Addressid and Address are set separately, and nothing keeps the id and the address text
     * pointing at the same record.
     */
    public long Addressid;//地址id
    public double deposit;//押金
    public String Address;//店铺详细地址信息
    /**
     * maincore is one string while maincoreid is a list of ids. Nothing splits the text into ids
     * or joins the ids into text, so the two can fall out of step.
     */
    public String maincore;//核心经营
    public List<Long> maincoreid;//核心经营id
    public String kfphone;//客服电话
    public String shopnote;//店铺备注
    /**
     * todaycount is an int and todaymoney is a double; both start at 0 until their setters run.
     */
    private int todaycount;//今日新倒货量
    private double todaymoney;//今日新倒货钱数

    public int getTodaycount() {
        return todaycount;
    }

    public void setTodaycount(int todaycount) {
        this.todaycount = todaycount;
    }

    public double getTodaymoney() {
        return todaymoney;
    }

    public void setTodaymoney(double todaymoney) {
        this.todaymoney = todaymoney;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getSellerid() {
        return sellerid;
    }

    public void setSellerid(long sellerid) {
        this.sellerid = sellerid;
    }

    public long getShopid() {
        return shopid;
    }

    public void setShopid(long shopid) {
        this.shopid = shopid;
    }

    public long getSellerlevel() {
        return sellerlevel;
    }

    public void setSellerlevel(long sellerlevel) {
        this.sellerlevel = sellerlevel;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public long getShoplevel() {
        return shoplevel;
    }

    public void setShoplevel(long shoplevel) {
        this.shoplevel = shoplevel;
    }

    public String getShoppic() {
        return shoppic;
    }

    public void setShoppic(String shoppic) {
        this.shoppic = shoppic;
    }

    public String getShopercode() {
        return shopercode;
    }

    public void setShopercode(String shopercode) {
        this.shopercode = shopercode;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public long getAddressid() {
        return Addressid;
    }

    public void setAddressid(long addressid) {
        Addressid = addressid;
    }

    public String getMaincore() {
        return maincore;
    }

    public void setMaincore(String maincore) {
        this.maincore = maincore;
    }

    public List<Long> getMaincoreid() {
        return maincoreid;
    }

    public void setMaincoreid(List<Long> maincoreid) {
        this.maincoreid = maincoreid;
    }

    public String getKfphone() {
        return kfphone;
    }

    public void setKfphone(String kfphone) {
        this.kfphone = kfphone;
    }

    public String getShopnote() {
        return shopnote;
    }

    public void setShopnote(String shopnote) {
        this.shopnote = shopnote;
    }
}
