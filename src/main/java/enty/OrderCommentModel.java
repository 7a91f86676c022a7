package enty;

import java.util.List;

/**
 * An order to comment on: the shop's three ratings and the products of the order.
 */
public class OrderCommentModel {
    // 描述相符
    private float star1;
    // 物流服务
    private float star2;
    // 服务态度
    private float star3;
    private List<SubmitComment> list;

    public float getStar1() {
        return star1;
    }

    public void setStar1(float star1) {
        this.star1 = star1;
    }

    public float getStar2() {
        return star2;
    }

    public void setStar2(float star2) {
        this.star2 = star2;
    }

    public float getStar3() {
        return star3;
    }

    public void setStar3(float star3) {
        this.star3 = star3;
    }

    public List<SubmitComment> getList() {
        return list;
    }

    public void setList(List<SubmitComment> list) {
        this.list = list;
    }
}
