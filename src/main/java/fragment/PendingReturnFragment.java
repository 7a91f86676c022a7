package fragment;

/**
 * 卖家 待处理退款列表的片断
 * Refund requests of the logged-in shop still waiting for the seller (show type 1): the list of
 * ReturnRefundFragment, whose rows can be refused (with a reason) or agreed to.
 */
public class PendingReturnFragment extends ReturnRefundFragment
{
    public PendingReturnFragment()
    {
        ShowType=1;
    }
}
