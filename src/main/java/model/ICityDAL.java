package model;

/**
 * MODEL 层  城市信息
 */
public interface ICityDAL {
    //获取城市列表
    public String GetCityJsonStr();
}
