package com.lanvalix.model.vo.thirdpartypay;

import java.io.Serializable;

/**
 * The server's answer to a recharge: for whom, which order, its outcome and the new balance.
 */
public class PayResultNotifyEntity implements Serializable {
    public long uid;
    public String orderId;
    public int orderResult;
    public long coinCurrentNum;

    @Override
    public String toString() {
        return "PayResultNotifyEntity{uid=" + uid + ", orderId='" + orderId + "', orderResult=" + orderResult
                + ", coinCurrentNum=" + coinCurrentNum + '}';
    }
}
