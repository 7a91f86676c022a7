/*
 * Passes one BalanceEntity to the implementing view in a single call.
 */
package view;

import enty.Balance.BalanceEntity;

public interface IBalanceView {
    void GetBalances(BalanceEntity balance);
}
