package com.lanvalix.net.handler;

import com.lanvalix.net.utils.BaseResult;

import java.util.List;

/**
 * Result event carrying member uids. The list is stored as given and may be null.
 */
public class WealthInfoSimpleHandler$Result extends BaseResult {

    public List<Long> memberUserUids;

    public WealthInfoSimpleHandler$Result(Object tag, boolean isSuccess, int errorCode, List<Long> memberUserUids) {
        super(tag, isSuccess, errorCode);
        this.memberUserUids = memberUserUids;
    }
}
