/*
 * Holds one freight rule of a template: ids, area text in two forms, a first-unit count and price,
 * an accumulation-unit count and price, and a default flag. It does no freight arithmetic, so
 * callers combine the numbers themselves. Money fields are float and unit counts are int.
 */
package enty.seller;

public class FreightContentModel {
    public long Id;
    /**
     * FreightTemplateId links the rule to its template by id only; no object reference is held.
     */
    public long FreightTemplateId;
    public String AreaContent;
    public String AreaContentCN;
    public int FirstUnit;//首计量单位：下单的件数
    /**
     * The field is spelled FirstUnitMonry, and its accessors follow that spelling.
     */
    public float FirstUnitMonry;
    public int AccumulationUnit;//累计单位：累计多件
    public float AccumulationUnitMoney;
    /**
     * IsDefault is a Boolean wrapper, so it starts null; unboxing it into a boolean without a null
     * check throws NullPointerException.
     */
    public Boolean IsDefault;

    public int getAccumulationUnit() {
        return AccumulationUnit;
    }

    public void setAccumulationUnit(int accumulationUnit) {
        AccumulationUnit = accumulationUnit;
    }

    public float getAccumulationUnitMoney() {
        return AccumulationUnitMoney;
    }

    public void setAccumulationUnitMoney(float accumulationUnitMoney) {
        AccumulationUnitMoney = accumulationUnitMoney;
    }

    public String getAreaContent() {
        return AreaContent;
    }

    public void setAreaContent(String areaContent) {
        AreaContent = areaContent;
    }

    public String getAreaContentCN() {
        return AreaContentCN;
    }

    public void setAreaContentCN(String areaContentCN) {
        AreaContentCN = areaContentCN;
    }

    public int getFirstUnit() {
        return FirstUnit;
    }

    public void setFirstUnit(int firstUnit) {
        FirstUnit = firstUnit;
    }

    public float getFirstUnitMonry() {
        return FirstUnitMonry;
    }

    public void setFirstUnitMonry(float firstUnitMonry) {
        FirstUnitMonry = firstUnitMonry;
    }

    public long getFreightTemplateId() {
        return FreightTemplateId;
    }

    public void setFreightTemplateId(long freightTemplateId) {
        FreightTemplateId = freightTemplateId;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    /**
     * The accessors are named getDefault and setDefault rather than after the field, so bean-style
     * property lookup sees a property called default, not IsDefault.
     */
    public Boolean getDefault() {
        return IsDefault;
    }

    public void setDefault(Boolean aDefault) {
        IsDefault = aDefault;
    }
}
