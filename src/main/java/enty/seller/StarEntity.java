/*
 * Gathers a shop's qualification status: several int flags, a Desipot amount, a YaoYueInfos string
 * and four lists of picture paths. Every field is private, so the getters and setters are the only
 * way in, and the flags start at 0 until set.
 */
package enty.seller;

import java.util.List;

public class StarEntity {
    private String YaoYueInfos;//是否有邀月资格
    private int IsCredit;//是否资质认证，1有，0无
    private int IsLand;//是否有地皮
    private int IsDesipot;//地产押金
    private double Desipot;//押金
    /**
     * Each picture field holds a List of strings and starts null, not empty, so iterating one
     * before its setter runs throws NullPointerException.
     */
    private List<String> RealPics;// 营业执照路径,多个以|分割；
    private List<String> CertPics;// 三证图路径,多个以|分割；
    private List<String> CreditPics;// 资质认请函路径,多个以|分割；
    private List<String> LandPics;// 平板地皮图路径,多个以|分割；
    private int IsReal;

    public int getIsReal() {
        return IsReal;
    }

    public void setIsReal(int isReal) {
        IsReal = isReal;
    }

    public int getIsCert() {
        return isCert;
    }

    public void setIsCert(int isCert) {
        this.isCert = isCert;
    }

    /**
     * isCert is declared after its accessors and starts with a lowercase letter, unlike the fields
     * around it. Java allows either, and the setter uses this. because the parameter hides the
     * field.
     */
    private int isCert;//是否三证全，1有，0无


    public int getIsCredit() {
        return IsCredit;
    }

    public void setIsCredit(int isCredit) {
        IsCredit = isCredit;
    }

    public int getIsLand() {
        return IsLand;
    }

    public void setIsLand(int isLand) {
        IsLand = isLand;
    }

    public int getIsDesipot() {
        return IsDesipot;
    }

    public void setIsDesipot(int isDesipot) {
        IsDesipot = isDesipot;
    }

    public List<String> getRealPics() {
        return RealPics;
    }

    public void setRealPics(List<String> realPics) {
        RealPics = realPics;
    }

    public List<String> getCertPics() {
        return CertPics;
    }

    public void setCertPics(List<String> certPics) {
        CertPics = certPics;
    }

    public List<String> getCreditPics() {
        return CreditPics;
    }

    public void setCreditPics(List<String> creditPics) {
        CreditPics = creditPics;
    }

    public List<String> getLandPics() {
        return LandPics;
    }

    public void setLandPics(List<String> landPics) {
        LandPics = landPics;
    }

    public double getDesipot() {
        return Desipot;
    }

    public void setDesipot(double desipot) {
        Desipot = desipot;
    }



    /**
     * YaoYueInfos is a String rather than an int flag like the others, so it holds whatever text
     * the caller sets.
     */
    public String getYaoYueInfos() {
        return YaoYueInfos;
    }

    public void setYaoYueInfos(String yaoYueInfos) {
        YaoYueInfos = yaoYueInfos;
    }
}
