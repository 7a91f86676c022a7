/*
 * Holds one auction lot's detail view: the core record in detail, image count and path, type name,
 * and the bid list in offer. Every member is a public field with a plain getter and setter, so
 * callers may use either.
 */
package enty.Auction;

import java.util.List;

public class AuctionDetailEntity {

    /**
     * Core lot record; nothing here creates it, so it stays null until assigned.
     */
    public AuctionInfoEntity detail;
    /**
     * 图片数量
     */
    public int ImageCount;
    /**
     * 图片路径
     */
    public String ImagePath;
    /**
     * 商品类型名称
     */
    public String TypeName;
    /**
     * 出价记录
     */
    public List<OfferEntity> offer;

    public AuctionInfoEntity getDetail() {
        return detail;
    }

    public void setDetail(AuctionInfoEntity detail) {
        this.detail = detail;
    }

    public int getImageCount() {
        return ImageCount;
    }

    public void setImageCount(int imageCount) {
        ImageCount = imageCount;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public List<OfferEntity> getOffer() {
        return offer;
    }

    public void setOffer(List<OfferEntity> offer) {
        this.offer = offer;
    }
}
