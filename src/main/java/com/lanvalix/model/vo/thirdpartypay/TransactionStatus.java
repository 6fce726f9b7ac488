package com.lanvalix.model.vo.thirdpartypay;

/**
 * The outcome of a recharge order on the server.
 */
public enum TransactionStatus {
    Unknown(0),
    AllSuccess(1);

    public final int value;

    TransactionStatus(int value) {
        this.value = value;
    }
}
