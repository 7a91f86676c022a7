/*
 * Holds an order's invoice request: an integer type code, the title and the content text, with no
 * check on any of them.
 */
package enty;

/**
 * The invoice asked for with an order.
 */
public class Invoice {
    // 发票类型
    private int type;
    // 发票抬头
    private String title;
    // 发票内容
    private String content;

    /**
     * Type code is 0 until set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
