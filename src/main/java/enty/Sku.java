/*
 * Groups the color, size and version option lists for one product. Each getter returns the same
 * list its setter received, so adding to a returned list changes what this Sku holds. A list that
 * was never set is null.
 */
package enty;

public class Sku {
    private java.util.List<SkuColor> skuColor;
    private java.util.List<SkuSize> skuSize;
    private java.util.List<Skuversion> skuversion;

    public java.util.List<SkuColor> getSkuColor() {
        return skuColor;
    }

    public void setSkuColor(java.util.List<SkuColor> skuColor) {
        this.skuColor = skuColor;
    }

    public java.util.List<SkuSize> getSkuSize() {
        return skuSize;
    }

    public void setSkuSize(java.util.List<SkuSize> skuSize) {
        this.skuSize = skuSize;
    }

    public java.util.List<Skuversion> getSkuversion() {
        return skuversion;
    }

    public void setSkuversion(java.util.List<Skuversion> skuversion) {
        this.skuversion = skuversion;
    }
}
