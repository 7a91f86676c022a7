package model;

import enty.Comments;
import enty.MyComments;

import java.util.List;

/**
 * Reads product reviews and one user's reviews, both filtered by the same level codes.
 */
public interface IDCommentsModel {
    /**
     * 获取产品评价
     * @param pid
     * @param level //1 好评 2 中评 3 差评
     * @return
     */
    public List<Comments> getProductComments(int pid,int level);

    /**
     * 获取 我的评价
     * @param pid
     * @param level //1 好评 2 中评 3 差评
     * @return
     */
    public List<MyComments> getMyComments(long userId, int pid, int level, boolean isHome);
}
