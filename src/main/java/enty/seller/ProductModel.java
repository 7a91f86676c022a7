/*
 * Holds a seller's product while it is edited and published, as plain fields, each with a getter
 * and setter. Each id is paired with a name field (category, shop type, freight), and the two are
 * set separately, so nothing here keeps a name in step with its id. The two image maps and the
 * spec list are stored and returned as the same objects, not copies, so changes made through a
 * getter show up here.
 */
package enty.seller;

import java.util.List;
import java.util.Map;

/**
 * A seller's product as edited and published. pics and zpdb map an image slot to its path.
 */
public class ProductModel {
    /**
     * productid and shopid are long, while categoryid and typeid are int.
     */
    private long productid;
    private long shopid;
    private String productname;
    private double price;
    /**
     * An int, and 0 until set.
     */
    private int stock;
    // 单位
    private String unit;
    // 平台分类
    private int categoryid;
    /**
     * Set on its own, apart from categoryid, so the two can disagree.
     */
    private String categotyName;
    // 店铺分类
    private int typeid;
    private String typeName;
    /**
     * freightid and freightName are set separately, like the category pair.
     */
    private long freightid;
    private String freightName;
    /**
     * A single string; any splitting into separate labels is left to the caller.
     */
    private String labels;
    // 描述
    private String infos;
    // 1 = 可定制
    private int iscustom;
    // 交期（天）
    private int jq;
    /**
     * null until set; the getter returns this same map, so adding a slot through it changes this
     * product.
     */
    private Map<Integer, String> pics;
    // 正品多宝
    private Map<Integer, String> zpdb;
    /**
     * null until set, and returned as this same list, not a copy.
     */
    private List<SpecificationsModel> spec;

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public long getShopid() {
        return shopid;
    }

    public void setShopid(long shopid) {
        this.shopid = shopid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategotyName() {
        return categotyName;
    }

    public void setCategotyName(String categotyName) {
        this.categotyName = categotyName;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getFreightid() {
        return freightid;
    }

    public void setFreightid(long freightid) {
        this.freightid = freightid;
    }

    public String getFreightName() {
        return freightName;
    }

    public void setFreightName(String freightName) {
        this.freightName = freightName;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    public int getIscustom() {
        return iscustom;
    }

    public void setIscustom(int iscustom) {
        this.iscustom = iscustom;
    }

    public int getJq() {
        return jq;
    }

    public void setJq(int jq) {
        this.jq = jq;
    }

    public Map<Integer, String> getPics() {
        return pics;
    }

    public void setPics(Map<Integer, String> pics) {
        this.pics = pics;
    }

    public Map<Integer, String> getZpdb() {
        return zpdb;
    }

    public void setZpdb(Map<Integer, String> zpdb) {
        this.zpdb = zpdb;
    }

    public List<SpecificationsModel> getSpec() {
        return spec;
    }

    public void setSpec(List<SpecificationsModel> spec) {
        this.spec = spec;
    }
}
