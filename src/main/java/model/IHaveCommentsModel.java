package model;

import enty.MyComments;

import java.util.List;

/**
 * 买家版 待追加评价 Model接口层
 */
public interface IHaveCommentsModel {
    /**
     * 获取待追加评论
     * @param page
     * @param userid
     * @return
     */
    public List<MyComments> getMyHaveComments(int page,long userid);
}
