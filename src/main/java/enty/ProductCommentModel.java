package enty;

/**
 * The comment of one sub-order product as sent (in JSON) with the order's comment.
 */
public class ProductCommentModel {
    private int suborderid;
    private String content;
    private int star;

    public int getSuborderid() {
        return suborderid;
    }

    public void setSuborderid(int suborderid) {
        this.suborderid = suborderid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
