/*
 * Holds one seller auction as listed for review, as plain fields, each with a getter and setter.
 * Its prices are separate doubles, and nothing here relates them, for example by checking that
 * currentMoney is at least startMoney.
 */
package enty.seller;

/**
 * One auction of a seller, as listed for review.
 */
public class AuditModel {
    private String productName;
    private String image;
    // 现价
    private double currentMoney;
    // 起拍价
    private double startMoney;
    // 加价幅度
    private double stepMoney;
    // 一口价
    private double biteMoney;
    /**
     * Both times are kept as text; nothing here checks that endTime comes after startTime.
     */
    private String startTime;
    private String endTime;
    /**
     * A plain int; this class gives no meaning to any value.
     */
    private int status;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(double currentMoney) {
        this.currentMoney = currentMoney;
    }

    public double getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(double startMoney) {
        this.startMoney = startMoney;
    }

    public double getStepMoney() {
        return stepMoney;
    }

    public void setStepMoney(double stepMoney) {
        this.stepMoney = stepMoney;
    }

    public double getBiteMoney() {
        return biteMoney;
    }

    public void setBiteMoney(double biteMoney) {
        this.biteMoney = biteMoney;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
