/*
 * Display model for one conversation row. Its setters turn raw values from the message layer into
 * view-ready fields: a view type, a message state, a formatted date and a last-message line.
 * setConvLastDataForStranger reads convLastMsg, so setConvLastMsg must run first, and calling it
 * twice adds the name prefix twice. setRemind reads conversation settings for a uid and keeps the
 * previous flag when none are found.
 */
package com.lanvalix.data.model;

import app.util.ObjectUtils;

import com.lanvalix.model.service.ConvSettingService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ConvSettings;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.utils.ReadableTimeUtils;

/**
 * 会话信息
 */
public class MDConvInfo extends MDBaseUser {

    private long convId;

    private String convName;

    private MDConvViewType convViewType;

    private int unreadCount;

    /**
     * Starts at NONE so a row still has a state when setConvMsgStateType(ChatStatus) matches no
     * branch.
     */
    private MDConvMsgStateType convMsgStateType = MDConvMsgStateType.NONE;

    private String convLastMsg;

    private String convLastDate;

    /**
     * Defaults to false, so isNotRemind is true until setRemind finds settings saying otherwise.
     */
    private boolean isRemind;

    public long getConvId() {
        return convId;
    }

    public String getConvLastDate() {
        return convLastDate;
    }

    public String getConvLastMsg() {
        return convLastMsg;
    }

    public MDConvMsgStateType getConvMsgStateType() {
        return convMsgStateType;
    }

    public String getConvName() {
        return convName;
    }

    public MDConvViewType getConvViewType() {
        return convViewType;
    }

    public boolean isNotRemind() {
        return !isRemind;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * STRANGER_SINGLE maps to a single stranger row and STRANGER to the collapsed stranger
     * collection. Every other type, null included, maps to an ordinary conversation row.
     */
    public void prepareConvViewType(ConvType convType) {
        if (ConvType.STRANGER_SINGLE == convType) {
            convViewType = MDConvViewType.CONV_VIEW_TYPE_STRANGER;
        } else if (ConvType.STRANGER == convType) {
            convViewType = MDConvViewType.CONV_VIEW_TYPE_STRANGER_COLLECTION;
        } else {
            convViewType = MDConvViewType.CONV_VIEW_TYPE_CONV;
        }
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    /**
     * Builds "name:message". With fromName "Guest" and convLastMsg "hi" the result is "Guest:hi".
     * A blank name leaves just "hi", and when both are blank the message becomes "".
     */
    public void setConvLastDataForStranger(String fromName) {

        StringBuilder builder = new StringBuilder();
        if (!ObjectUtils.isBlank(fromName)) {
            builder.append(fromName);
            builder.append(":");
        }

        if (!ObjectUtils.isBlank(convLastMsg)) {
            builder.append(convLastMsg);
        }
        convLastMsg = builder.toString();
    }

    public void setConvLastDate(long convTimestamp) {
        // Zero means no timestamp, so the row shows empty text instead of a formatted epoch time.
        if (ObjectUtils.isZeroLong(convTimestamp)) {
            convLastDate = "";
        } else {
            convLastDate = ReadableTimeUtils.readableChatTime(convTimestamp);
        }
    }

    public void setConvLastMsg(String convLastMsg) {
        this.convLastMsg = convLastMsg;
    }

    public void setConvMsgStateType(MDConvMsgStateType msgStateType) {
        this.convMsgStateType = msgStateType;
    }

    public void setConvName(String convName) {
        this.convName = convName;
    }

    public void setConvViewType(MDConvViewType viewType) {
        this.convViewType = viewType;
    }

    public void setRemind(long uid) {
        ConvSettings convSettings = ConvSettingService.getConvSettings(uid);

        if (!ObjectUtils.isNull(convSettings)) {
            isRemind = convSettings.isRemind();
        }
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Maps each of these ChatStatus values to the MDConvMsgStateType of the same name. Any other
     * status, or null, leaves the current state unchanged.
     */
    public void setConvMsgStateType(ChatStatus chatStatus) {
        if (ChatStatus.RECV_UNREADED == chatStatus) {
            setConvMsgStateType(MDConvMsgStateType.RECV_UNREADED);
        } else if (ChatStatus.SENDING == chatStatus) {
            setConvMsgStateType(MDConvMsgStateType.SENDING);
        } else if (ChatStatus.SEND_READED == chatStatus) {
            setConvMsgStateType(MDConvMsgStateType.SEND_READED);
        } else if (ChatStatus.SEND_FAIL == chatStatus) {
            setConvMsgStateType(MDConvMsgStateType.SEND_FAIL);
        } else if (ChatStatus.SEND_SUCC == chatStatus) {
            setConvMsgStateType(MDConvMsgStateType.SEND_SUCC);
        } else if (ChatStatus.RECV_READED == chatStatus) {
            setConvMsgStateType(MDConvMsgStateType.RECV_READED);
        }
    }

}
