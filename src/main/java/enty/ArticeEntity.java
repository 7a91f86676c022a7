/*
 * Holds one article record as public fields with matching getters and setters, covering title,
 * time, image, points, like and visit counts, shop and product text. It implements Serializable,
 * so Java serialization writes all of these fields, each of which is a primitive or a String.
 */
package enty;

import java.io.Serializable;

public class ArticeEntity implements Serializable {

    public int ArticeId ;//文章id

    public int getArticeId() {
        return ArticeId;
    }

    public void setArticeId(int articeId) {
        ArticeId = articeId;
    }

    public String ArticeTitle ;//文章标题

    public String getArticeTitle() {
        return ArticeTitle;
    }

    public void setArticeTitle(String articeTitle) {
        ArticeTitle = articeTitle;
    }

    /**
     * Kept as text, so no date parsing or ordering happens here.
     */
    public String ArticeTime;

    public String getArticeTime() {
        return ArticeTime;
    }

    public void setArticeTime(String articeTime) {
        ArticeTime = articeTime;
    }

    public String Image ;//图片

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int Integral;//所需积分

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }

    public int Clike;//点赞
    public int getClike() {
        return Clike;
    }

    public void setClike(int clike) {
        Clike = clike;
    }


    public int Visit;//点击量

    public int getVisit() {
        return Visit;
    }

    public void setVisit(int visit) {
        Visit = visit;
    }

    /**
     * A long here, while NoticeModel keeps its ShopId as an int, so copying from this class to
     * that one needs a narrowing cast.
     */
    public long ShopId;

    public long getShopId() {
        return ShopId;
    }

    public void setShopId(long shopId) {
        ShopId = shopId;
    }

    public String ShopName ;//商店名称

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String ProductInfo ;

    public String getProductInfo() {
        return ProductInfo;
    }

    public void setProductInfo(String productInfo) {
        ProductInfo = productInfo;
    }



    /**
     * Stored as an int, not a boolean; this class gives its values no meaning.
     */
    public int IsAdvert;

    public int getIsAdvert() {
        return IsAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        IsAdvert = isAdvert;
    }
}
