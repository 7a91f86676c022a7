package enty;

/**
 * One sub-order product of an order to comment on. evaluationContent and evaluationRank are filled
 * in on the comment screen before sending.
 */
public class SubmitComment {
    // 子订单id
    private long id;
    private String name;
    private String image;
    // 评论内容
    private String evaluationContent;
    // 评分
    private int evaluationRank;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEvaluationContent() {
        return evaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }

    public int getEvaluationRank() {
        return evaluationRank;
    }

    public void setEvaluationRank(int evaluationRank) {
        this.evaluationRank = evaluationRank;
    }
}
