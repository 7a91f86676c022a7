/*
 * Gives the implementing view a list of HistoricalReturn records for refunds.
 */
package view;

import enty.HistoricalReturn;

import java.util.List;

public interface IBuyerRefundsView {
    void GetRefundsList(List<HistoricalReturn> historicalReturnList);
}
