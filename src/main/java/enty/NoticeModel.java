/*
 * Holds one record with the same fields as ArticeEntity plus an acts string, but keeps every field
 * private so only the accessors reach them. It implements Serializable, and all twelve fields are
 * primitives or strings.
 */
package enty;

import java.io.Serializable;

public class NoticeModel  implements Serializable{
    private int ArticeId ;//文章id
    public int getArticeId() {
        return ArticeId;
    }
    public void setArticeId(int articeId) {
        ArticeId = articeId;
    }
    private String ArticeTitle ;//文章标题
    public String getArticeTitle() {
        return ArticeTitle;
    }
    public void setArticeTitle(String articeTitle) {
        ArticeTitle = articeTitle;
    }
    /**
     * Kept as a string, so its format is whatever the caller supplies.
     */
    private String ArticeTime;
    public String getArticeTime() {
        return ArticeTime;
    }
    public void setArticeTime(String articeTime) {
        ArticeTime = articeTime;
    }
    private String Image ;//图片
    public String getImage() {
        return Image;
    }
    public void setImage(String image) {
        Image = image;
    }
    private int Integral;//所需积分
    public int getIntegral() {
        return Integral;
    }
    public void setIntegral(int integral) {
        Integral = integral;
    }
    private int Clike;//点赞
    public int getClike() {
        return Clike;
    }
    public void setClike(int clike) {
        Clike = clike;
    }
    private int Visit;//点击量
    public int getVisit() {
        return Visit;
    }
    public void setVisit(int visit) {
        Visit = visit;
    }
    /**
     * An int here, whereas ArticeEntity uses a long, so a shop id above 2147483647 cannot be
     * carried over without loss.
     */
    private int ShopId;
    public int getShopId() {
        return ShopId;
    }
    public void setShopId(int shopId) {
        ShopId = shopId;
    }
    private String ShopName ;//商店名称
    public String getShopName() {
        return ShopName;
    }
    public void setShopName(String shopName) {
        ShopName = shopName;
    }
    private String ProductInfo ;
    public String getProductInfo() {
        return ProductInfo;
    }
    public void setProductInfo(String productInfo) {
        ProductInfo = productInfo;
    }
    
    private int IsAdvert;
   
	public int getIsAdvert() {
		return IsAdvert;
	}
	public void setIsAdvert(int isAdvert) {
		IsAdvert = isAdvert;
	}
	/**
	 * The only field not shared with ArticeEntity; it starts null and no other member reads it.
	 */
	private String acts;

	public String getActs() {
		return acts;
	}

	public void setActs(String acts) {
		this.acts = acts;
	}
   
    
    
}
