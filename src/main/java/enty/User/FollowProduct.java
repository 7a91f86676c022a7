/*
 * Holds one followed product. Its fields are public, so they can be read or written directly as
 * well as through the getters and setters.
 */
package enty.User;

/**
 * A product the user follows.
 */
public class FollowProduct {
    /**
     * A long, and 0 when unset.
     */
    public long ProductId;
    public String ProductName;
    public String Image;

    public long getProductId() {
        return ProductId;
    }

    public void setProductId(long productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
