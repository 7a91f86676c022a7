/*
 * Holds five values for one payment entry, four strings and one int, all supplied at construction
 * and changeable later through setters.
 */
package enty;

public class DPay {
    private String dpay_time;
    private String allamount_number;
    private String dpay_objectnumber;
    /**
     * Arguments come in a different order from the field declarations: time, then the int pic,
     * then amount, object number and dpay_zhuangtai; those last three are all strings, so swapping
     * them still compiles.
     */
    public DPay(String dpay_time, int dpay_pic, String allamount_number,String dpay_objectnumber,String dpay_zhuangtai) {
        super();
        this.dpay_objectnumber=dpay_objectnumber;
        this.dpay_time = dpay_time;
        this.allamount_number = allamount_number;
        this.dpay_pic = dpay_pic;
        this.dpay_zhuangtai=dpay_zhuangtai;
    }
    /**
     * Declared after the constructor; Java still assigns it there before any getter can read it.
     */
    private int dpay_pic;
    private String dpay_zhuangtai;
    public String getDpay_time() {
        return dpay_time;
    }
    public void setDpay_time(String dpay_time) {
        this.dpay_time = dpay_time;
    }
    public int getDpay_pic() {
        return dpay_pic;
    }
    public void setDpay_pic(int dpay_pic) {
        this.dpay_pic = dpay_pic;
    }
    public String getAllamount_number() {
        return allamount_number;
    }
    public void setAllamount_number(String allamount_number) {
        this.allamount_number = allamount_number;
    }
    public String getDpay_objectnumber() {
        return dpay_objectnumber;
    }
    public void setDpay_objectnumber(String dpay_objectnumber) {
        this.dpay_objectnumber = dpay_objectnumber;
    }
    public String getDpay_zhuangtai() {
        return dpay_zhuangtai;
    }
    public void setDpay_zhuangtai(String dpay_zhuangtai) {
        this.dpay_zhuangtai = dpay_zhuangtai;
    }
}
