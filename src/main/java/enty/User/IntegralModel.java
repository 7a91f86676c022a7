/*
 * Gathers three points totals together with a list of IntegralDetailModel entries. No code here
 * derives a total from the list or keeps CanUseIntegral, HistoryIntegral and UsedIntegral
 * consistent with each other, so whoever fills the object sets each value. The list starts null,
 * not empty.
 */
package enty.User;

import java.util.List;

public class IntegralModel {
    public int CanUseIntegral;
    public int HistoryIntegral;
    public int UsedIntegral;
    public List<IntegralDetailModel> list;

    public int getCanUseIntegral() {
        return CanUseIntegral;
    }

    public void setCanUseIntegral(int canUseIntegral) {
        CanUseIntegral = canUseIntegral;
    }

    public int getHistoryIntegral() {
        return HistoryIntegral;
    }

    public void setHistoryIntegral(int historyIntegral) {
        HistoryIntegral = historyIntegral;
    }

    public int getUsedIntegral() {
        return UsedIntegral;
    }

    public void setUsedIntegral(int usedIntegral) {
        UsedIntegral = usedIntegral;
    }

    public List<IntegralDetailModel> getList() {
        return list;
    }

    public void setList(List<IntegralDetailModel> list) {
        this.list = list;
    }
}
