package model;

import enty.Class.ClassEntity;

import java.util.List;

/**
 * 分类DAL接口
 */
public interface IClassDAL extends IInterface<ClassEntity> {
    /***
     * 获取所有分类
     * @return
     */
    public List<ClassEntity> GetAllCategory();

    /***
     * 获取二级分类
     * @param parentid
     * @return
     */
    public List<ClassEntity> GetPtCategory(long parentid);

    /***
     * 获取店铺一级分类
     * @param shopId
     * @return
     */
    public List<ClassEntity> GetShopAllCategory(long shopId);
    /**
     * 获取分类列表
     * @return
     */
    public List<ClassEntity> GetArticeClasses();
    /***
     * 获取举报类型
     * @return
     */
    public List<ClassEntity> GetReportClass();

}
