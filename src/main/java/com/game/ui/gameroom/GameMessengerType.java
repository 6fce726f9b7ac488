/*
 * Maps each kind of game-room message, such as requests, their results, lifecycle notices and
 * single-chat events, to a fixed integer code and back. value() turns a constant into its code.
 * valueOf(int) turns a received code back into a constant and falls back to Unknown for any code
 * not listed. Each constant's code is fixed when the enum is built and never changes.
 */
package com.game.ui.gameroom;

/**
 * Codes are not contiguous (16, 25 to 29 and 32 are among the gaps), and ordinal() does not match
 * the code: ONCREATE_CODE has ordinal 0 but code 11. Always convert through value() and
 * valueOf(int).
 */
public enum GameMessengerType {
    /**
     * A new constant needs a code that no other constant uses, because valueOf(int) returns the
     * first match in declaration order and a duplicate would hide the later constant.
     */
    ONCREATE_CODE(11),
    sendMsg(12),
    sendGameSeatOnOffReq(13),
    sendGameRoomMicOnOffReq(14),
    HEART(15),
    sendGameRoomLastMsgReq(17),
    sendGameRoomInReq(18),
    sendGameViewersReq(19),
    sendFriendsListRequest(20),
    sendFriendsGameInviteRequest(21),
    sendUserInfoRequest(22),
    sendUserRelationRequest(23),
    sendUserRelationModifyRequest(24),
    onGameRoomSeatOnOffResult(30),
    onGameRoomMicOnOffResult(31),
    onGameRoomInResult(33),
    onReceiveMsgBroadcast(34),
    onGameViewersResult(35),
    onFriendsListResult(36),
    onUserInfoResult(37),
    onUserRelationResult(38),
    onUserRelationModifyResult(39),
    liveSendMsgSucc(41),
    receivedLiveMsg(42),
    liveZegoPlayStreamInfos(43),
    liveZegoStreamAdd(44),
    liveZegoStreamDelete(45),
    liveSendMsgError(46),
    socketConnectStatusChange(47),
    loadPageBackEvent(48),
    ignoreVoiceTip(49),
    gameChangeRoomFinish(50),
    GameRoomActivityOnResume(51),
    GameRoomActivityOnPause(52),
    GameRoomActivityOnStop(53),
    onMsgCheckSensitiveResult(60),
    onRemoveFriendApplyCount(61),
    onLorneNoCloseRoom(62),
    onBlockUserReq(63),
    gameRoomIsReportTip(64),
    gameRoomVideoTag(65),
    sendgameRoomUserSocialStatusRequest(66),
    sendgameRoomUserSocialStatusResult(67),
    sendKickOutPeopleRequest(68),
    sendKickOutPeopleResult(69),
    sendPayProductListRequest(70),
    sendPayProductResult(71),
    sendPayStart(72),
    UploadLog(73),
    sendPayOrderCreateResult(74),
    sendPayRechargeRequest(75),
    sendPayRechargeResult(76),
    sendUserCoinChange(78),
    sendPaySuccessRequest(80),
    sendPaySuccessResult(81),
    sendShowDialogRequest(82),
    sendRamadanConfigRequest(83),
    ramadanConfigResult(84),
    gameRoomLanternBalanceRequest(85),
    gameRoomLanternBalanceResult(86),
    /**
     * The matching result is 90, not 88, because codes 88 and 89 belong to the sprinkle-gift pair
     * declared in between.
     */
    gameRoomPurchaseLanternRequest(87),
    gameRoomSprinkleGiftResult(88),
    gameRoomSprinkleGiftRequest(89),
    gameRoomPurchaseLanternResult(90),
    gameRoomSnatchGiftRequest(91),
    gameRoomSnatchGiftResult(92),
    gameLanternChangeRoomFinish(99),
    gameRoomSprinkleGiftEndRequest(100),
    gameRoomSprinkleGiftEndResult(101),
    sendLog(102),
    gameGiftDownloadResult(103),
    gameRoomEquipmentShieldRequest(104),
    gameRoomEquipmentShieldResult(105),
    gameRoomBuyAndGiveRequest(106),
    gameRoomBuyAndGiveResult(107),
    gameRoomGuardListRequest(108),
    gameRoomGuardListResult(109),
    gameRoomBeingKickOutByRebound(110),
    userUpdateProfileRequest(111),
    userUpdateProfileResult(112),
    buyTimeThiefOrStrengthenInGameRoomRequest(113),
    buyTimeThiefOrStrengthenInGameRoomResult(114),
    requestBlackStreetMsgInGameRoomRequest(115),
    requestBlackStreetMsgInGameRoomResult(116),
    propTicketRequest(117),
    propTicketResult(118),
    propPurchaseRequest(120),
    propPurchaseResult(121),
    propCountRequest(122),
    propCountResult(123),
    propSelectRequest(124),
    oilListMsgRequest(129),
    oilListMsgResult(130),
    addOilInRoomRequest(131),
    addOilInRoomResult(132),
    garageTipsHasShowResult(133),
    gameRoomFlowerGuideRequest(134),
    gameRoomFlowerGuideResult(135),
    gameRoomReportShowFlowerGuideRequest(136),
    roomFirstIntoRoomAfterLevel3(137),
    queryPropTicketRequest(138),
    queryPropTicketResult(139),
    queryPropChargeGearPositionRequest(140),
    queryPropChargeGearPositionResult(141),
    propTicketRefundRequest(142),
    propTicketRefundResult(143),
    propTicketCountRequest(144),
    propTicketCountResult(145),
    requestShieldInGameRoomRequest(146),
    requestShieldInGameRoomResult(147),
    gameRoomRequestFlowerRequest(148),
    gameRoomRequestFlowerResult(149),
    gameRoomGiveFlowerRequest(150),
    gameRoomGiveFlowerResult(151),
    rechargeListRequest(152),
    rechargeListResult(153),
    setHeadframeRequest(154),
    setHeadframeResult(155),
    rechargeVipRequest(156),
    rechargeVipResult(157),
    sendWelcomeMsg(158),
    sendRoomDialogOutStat(159),
    gameChangeRoomFinishAfterReceiveChangeRoomNotice(160),
    gameRoomAcceptFriendRequestRequest(161),
    gameRoomAcceptFriendRequestResult(162),
    sendFriendRequest(163),
    gameRoomTopshowRewardRequest(164),
    gameRoomTopshowRewardResult(165),
    gameRoomtopshowGiftResultRequest(166),
    gameRoomtopshowGiftResultResult(167),
    sendUserRelationInListRequest(168),
    queryPropTicketCountRequest(169),
    queryPropTicketCountResult(170),
    GameInitSuccessReq(171),
    queryRamadanGoodsListRequest(172),
    queryRamadanGoodsListResult(173),
    purchaseRamadanGoodsRequest(174),
    purchaseRamadanGoodsResult(175),
    queryRemainPresentationSweetCountRequest(176),
    queryRemainPresentationSweetCountResult(177),
    presentSweetRequest(178),
    presentSweetResult(179),
    useRamadanFirecrackerRequest(180),
    useRamadanFirecrackerResult(181),
    sendApplyFriendWithRamadanRequest(182),
    sendApplyFriendWithRamadanResult(183),
    sendPayProductListWithRamadanRequest(184),
    sendPayProductListWithRamadanResult(185),
    doPurchaseWithRamadanRequest(186),
    doPurchaseWithRamadanResult(187),
    /**
     * Here the result (188) is numbered before its request (189), the reverse of the usual order.
     */
    addOilInRoom1Result(188),
    addOilInRoom1Request(189),
    /**
     * Codes jump from 189 to 301 here, starting the block of single-chat and conversation
     * messages.
     */
    sendTextMsg(301),
    onChattingEvent(302),
    loadConvList(303),
    loadConvListResult(304),
    gameRoomSingleChatOnResume(305),
    gameRoomSingleChatOnPause(306),
    gameRoomSingleChatLoadMsg(307),
    gameRoomSingleChatLoadMsgResult(308),
    gameRoomSingleChatLoadHistoryMsg(309),
    gameRoomSingleChatLoadHistoryMsgResult(310),
    gameRoomSingleChatMsgRefresh(311),
    gameRoomSingleChatMsgRefreshResult(312),
    gameRoomSingleChatMsgResend(313),
    gameRoomSingleUnReadMsgCountUpdate(314),
    SensitiveInfoChange(315),
    gameRoomSingleChatMsgCheckHasSensitiveOpt(316),
    gameRoomSingChatCheckMsgHasSensitive(317),
    gameRoomSingChatCheckMsgHasSensitiveOpt(318),

    gameRoomSingleChatUpdateUser(319),
    gameRoomCreateSingleChatRoom(320),
    gameRoomQueryOfficialMsg(321),
    gameRoomReturnOfficialMsg(322),
    inviteChecking(323),
    /**
     * Unknown uses code 0, which no other constant has, so valueOf(0) and any unlisted code both
     * return it; callers should test for Unknown, not null.
     */
    Unknown(0);

    /**
     * Final and set once in the constructor.
     */
    private final int code;

    GameMessengerType(int code)
    {
        this.code = code;
    }

    public int value()
    {
        return code;
    }

    /**
     * Overloads the built-in valueOf(String) by taking the numeric code instead. It scans values()
     * linearly, which copies the constants array on each call, and returns the first constant
     * whose code equals the argument. For example, valueOf(34) returns onReceiveMsgBroadcast,
     * while valueOf(16) finds no match and returns Unknown. It never returns null.
     */
    public static GameMessengerType valueOf(int code)
    {
        GameMessengerType[] types = GameMessengerType.values();
        for (GameMessengerType verifyType : types) {
            if (code == verifyType.code) {
                return verifyType;
            }
        }
        return Unknown;
    }
}
