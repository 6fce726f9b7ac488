/*
 * Client for buddy relations over the socket channel: each method builds a PbGameBuddy protobuf
 * request, serializes it and sends it through RequestSender.sendRequest with a command id and a
 * handler for the reply. Requests of one kind share one command id, so relation reads, relation
 * changes, the buddy list, the apply list, game invites and game status each map to a single id.
 * Most requests use MeService.getMeUid() as the sender. The handlers are given extra context, such
 * as messages, check types or goods ids, that never goes into the request. Several relation-change
 * variants funnel into modifyRelationWithMessage or modifyRelationWithApplySource.
 */
package app.game.net;

import app.pref.TimestampPref;

import base.common.logger.AppLogger;

import com.game.model.user.ApplyUser;
import com.game.net.handler.GameStatusGetHandler;
import com.game.net.handler.NewRelationFriendsListHandler;
import com.game.net.handler.RelationGetHandler;
import com.game.net.handler.RelationInviteGameHandler;
import com.game.net.handler.RelationInviteUserHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.net.handler.RelationPageRequestFriendsListApplyHandler;
import com.game.ui.util.event.GameRelationCheckType;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;

import java.util.List;

public class RelationApi extends RequestSender {

    /**
     * Sends the same request as getRelation but uses the handler constructor whose arguments are
     * msg null, false, contact null and isNotifyMsg last. getRelationWithContact instead puts
     * isNotifyMsg fourth, so the two methods can pass the same flag to different parameters.
     */
    public static void getRelationNotify(final Object tag, final long userId, final boolean isNotifyMsg) {
        PbGameBuddy.GameBuddyGetBuddyRelationReq req = PbGameBuddy.GameBuddyGetBuddyRelationReq.newBuilder()
                .setUin(MeService.getMeUid())
                .setToUin(userId).build();
        sendRequest(2293763, req.toByteArray(), new RelationGetHandler(tag, userId, null, false, null, isNotifyMsg));
    }

    public static void getRelation(final Object tag, final long userId) {
        // Plain relation read, with no message, no notify flag and no contact name.
        getRelationWithContact(tag, userId, null, false, null);
    }

    public static void getRelationWithContact(final Object tag,
                                              final long userId,
                                              final String msg,
                                              final boolean isNotifyMsg,
                                              final String contactUserName) {
        AppLogger.d("relationGet:" + userId + ",isNotifyMsg:" + isNotifyMsg + ",contactUserName:" + contactUserName);
        PbGameBuddy.GameBuddyGetBuddyRelationReq req = PbGameBuddy.GameBuddyGetBuddyRelationReq.newBuilder()
                .setUin(MeService.getMeUid())
                .setToUin(userId)
                .build();
        // msg and contactUserName are not sent; they reach only the handler, which receives them
        // alongside the reply.
        sendRequest(2293763, req.toByteArray(),
                new RelationGetHandler(tag, userId, msg, isNotifyMsg, contactUserName));
    }

    public static void getRelationWithCheck(final Object tag,
                                            final long userId,
                                            final boolean isNotifyMsg,
                                            final GameRelationCheckType gameRelationCheckType,
                                            final Object extendsInfo) {
        AppLogger.d("relationGet:" + userId + ",isNotifyMsg:" + isNotifyMsg + ",gameRelationCheckType:" + gameRelationCheckType + ",extendsInfo:" + extendsInfo);
        PbGameBuddy.GameBuddyGetBuddyRelationReq req = PbGameBuddy.GameBuddyGetBuddyRelationReq.newBuilder()
                .setUin(MeService.getMeUid())
                .setToUin(userId).build();
        // The request matches getRelation exactly; gameRelationCheckType and extendsInfo travel
        // only to the handler, so callers differ only in what the handler is given.
        sendRequest(2293763, req.toByteArray(),
                new RelationGetHandler(tag, userId, isNotifyMsg, gameRelationCheckType, extendsInfo));
    }

    public static void unfriend(final Object tag,
                                final long userId) {
        AppLogger.d("relationModify:" + userId);
        // The opt is fixed to kUnbuddy and the reason to kUnbuddyReasonSensitiveWord for every
        // caller; the same pair is passed to the handler, with an empty msg.
        PbGameBuddy.GameBuddyRelationOptReq req = PbGameBuddy.GameBuddyRelationOptReq.newBuilder()
                .setFromUin(MeService.getMeUid())
                .setToUin(userId)
                .setUnbuddyReason(PbGameBuddy.GameBuddyUnbuddyReason.kUnbuddyReasonSensitiveWord)
                .setOpt(PbGameBuddy.GameBuddyRelationOpt.kUnbuddy).build();
        String msg = "";
        sendRequest(2293761, req.toByteArray(), new RelationModifyHandler(tag, userId, msg,
                PbGameBuddy.GameBuddyRelationOpt.kUnbuddy, PbGameBuddy.GameBuddyUnbuddyReason.kUnbuddyReasonSensitiveWord));
    }

    public static void modifyRelationWithGoods(final Object tag,
                                               final long userId,
                                               final PbGameBuddy.GameBuddyRelationOpt opt,
                                               final PbGameBuddy.GameBuddySource source,
                                               final String sourceExtra,
                                               final long goodsId) {
        // Protobuf builder setters reject null, so source and sourceExtra must be non-null or a
        // NullPointerException is thrown before anything is sent.
        PbGameBuddy.GameBuddySourceInfo buddySourceInfo = PbGameBuddy.GameBuddySourceInfo.newBuilder()
                .setSource(source).setSourceExtra(sourceExtra).build();
        AppLogger.d("relationModify:" + userId);
        PbGameBuddy.GameBuddyRelationOptReq req = PbGameBuddy.GameBuddyRelationOptReq.newBuilder()
                .setFromUin(MeService.getMeUid())
                .setToUin(userId)
                .setOpt(opt).setGoodsid((int) goodsId).setBuddySource(buddySourceInfo).build();
        String msg = "";
        // Unlike the other opt variants, this one attaches both a source and a goods id. The
        // request carries goodsId cast to int, which keeps only the low 32 bits of larger values,
        // while the handler receives the full long.
        sendRequest(2293761, req.toByteArray(), new RelationModifyHandler(tag, userId, msg, opt, goodsId));
    }

    public static void modifyRelationWithSource(final Object tag,
                                                final long userId,
                                                final PbGameBuddy.GameBuddyRelationOpt opt,
                                                final PbGameBuddy.GameBuddySource source,
                                                final String sourceExtra) {
        AppLogger.d("relationModify:" + userId);
        // Only kApply keeps the source: it goes to modifyRelationWithApplySource, and every other
        // opt goes to modifyRelationWithMessage, which ignores source and sourceExtra. Both paths
        // pass an empty msg.
        if (PbGameBuddy.GameBuddyRelationOpt.kApply.getNumber() == opt.getNumber()) {
            String msg = "";
            modifyRelationWithApplySource(tag, userId, opt, msg, source, sourceExtra);
        } else {
            String msg = "";
            modifyRelationWithMessage(tag, userId, opt, msg);
        }
    }

    public static void modifyRelationWithApplySource(final Object tag,
                                                     final long userId,
                                                     final PbGameBuddy.GameBuddyRelationOpt opt,
                                                     final String msg,
                                                     final PbGameBuddy.GameBuddySource source,
                                                     final String sourceExtra) {
        // The opt is checked again here, so a direct call with a non-apply opt gets a request
        // without any source info, and source and sourceExtra are then unused.
        if (PbGameBuddy.GameBuddyRelationOpt.kApply.getNumber() == opt.getNumber()) {
            PbGameBuddy.GameBuddySourceInfo buddySourceInfo = PbGameBuddy.GameBuddySourceInfo.newBuilder()
                    .setSource(source).setSourceExtra(sourceExtra).build();
            AppLogger.d("relationModify:" + userId);
            PbGameBuddy.GameBuddyRelationOptReq req = PbGameBuddy.GameBuddyRelationOptReq.newBuilder()
                    .setFromUin(MeService.getMeUid())
                    .setToUin(userId)
                    .setOpt(opt).setBuddySource(buddySourceInfo).build();
            sendRequest(2293761, req.toByteArray(), new RelationModifyHandler(tag, userId, msg, opt));
        } else {
            AppLogger.d("relationModify:" + userId);
            PbGameBuddy.GameBuddyRelationOptReq req = PbGameBuddy.GameBuddyRelationOptReq.newBuilder()
                    .setFromUin(MeService.getMeUid())
                    .setToUin(userId)
                    .setOpt(opt).build();
            sendRequest(2293761, req.toByteArray(), new RelationModifyHandler(tag, userId, msg, opt));
        }
    }

    public static void modifyRelation(final Object tag,
                                      final long userId,
                                      final PbGameBuddy.GameBuddyRelationOpt opt) {
        // Shortcut for modifyRelationWithMessage with an empty msg.
        AppLogger.d("relationModify:" + userId);
        String msg = "";
        modifyRelationWithMessage(tag, userId, opt, msg);
    }

    public static void applyRelation(final Object tag, final long userId, final String content) {
        AppLogger.d("relationModify:" + userId);
        // content is the only text placed in the request, and a null content makes setContent
        // throw NullPointerException. The handler gets an empty msg rather than the content.
        PbGameBuddy.GameBuddyRelationOptReq reqData = PbGameBuddy.GameBuddyRelationOptReq.newBuilder()
                .setFromUin(MeService.getMeUid())
                .setToUin(userId)
                .setContent(content)
                .setOpt(PbGameBuddy.GameBuddyRelationOpt.kApply).build();
        String msg = "";
        sendRequest(2293761, reqData.toByteArray(), new RelationModifyHandler(tag, userId, msg, PbGameBuddy.GameBuddyRelationOpt.kApply));
    }

    /**
     * Base change request carrying just sender, target and opt; msg is not sent and only reaches
     * the handler.
     */
    public static void modifyRelationWithMessage(final Object tag,
                                                 final long userId,
                                                 final PbGameBuddy.GameBuddyRelationOpt opt,
                                                 final String msg) {
        AppLogger.d("relationModify:" + userId);
        PbGameBuddy.GameBuddyRelationOptReq reqData = PbGameBuddy.GameBuddyRelationOptReq.newBuilder()
                .setFromUin(MeService.getMeUid())
                .setToUin(userId)
                .setOpt(opt).build();
        sendRequest(2293761, reqData.toByteArray(), new RelationModifyHandler(tag, userId, msg, opt));
    }

    /**
     * Builds the same request as modifyRelationWithMessage; the only difference is that the
     * handler also receives isNotifyMsg.
     */
    public static void modifyRelationNotify(final Object tag,
                                            final long userId,
                                            final PbGameBuddy.GameBuddyRelationOpt opt,
                                            final String msg,
                                            final boolean isNotifyMsg) {
        AppLogger.d("relationModify:" + userId);
        PbGameBuddy.GameBuddyRelationOptReq reqData = PbGameBuddy.GameBuddyRelationOptReq.newBuilder()
                .setFromUin(MeService.getMeUid())
                .setToUin(userId)
                .setOpt(opt).build();
        sendRequest(2293761, reqData.toByteArray(), new RelationModifyHandler(tag, userId, msg, opt, isNotifyMsg));
    }

    /**
     * Reads the stored TimestampPref value without updating it; getLorneNo is always requested.
     */
    public static void getBuddyList(final Object tag, final boolean isInvite) {
        long timestamp = TimestampPref.getTimestamp();
        AppLogger.d("newRelationFriendsList:" + timestamp);
        PbGameBuddy.GameBuddyGetBuddyListReq req = PbGameBuddy.GameBuddyGetBuddyListReq.newBuilder()
                .setTimestamp(timestamp)
                .setUin(MeService.getMeUid())
                .setGetLorneNo(true)
                .setIsInvite(isInvite)
                .build();
        // isInvite is sent as given; the handler only gets the tag.
        sendRequest(2293779, req.toByteArray(), new NewRelationFriendsListHandler(tag));
    }

    /**
     * seq must be non-null: setSeq takes a primitive, so unboxing a null Long throws
     * NullPointerException before the request is sent. The filters are fixed to received applies,
     * not all of them, with status kStatusNone. isRefresh, seq and applyUsers go to the handler.
     */
    public static void getApplyListWithUsers(final Object tag, final Long seq, boolean isRefresh, List<ApplyUser> applyUsers) {
        AppLogger.d("seq: " + seq);
        PbGameBuddy.GameBuddyGetApplyListInfoReq req = PbGameBuddy.GameBuddyGetApplyListInfoReq.newBuilder()
                .setUin(MeService.getMeUid())
                .setType(PbGameBuddy.GameBuddyApplyInfoType.kRecv)
                .setIsAll(false)
                .setStatus(PbGameBuddy.GameBuddyApplyStatus.kStatusNone)
                .setSeq(seq)
                .build();
        sendRequest(2293781, req.toByteArray(), new RelationPageRequestFriendsListApplyHandler(tag, isRefresh, seq, applyUsers));
    }

    public static void getApplyList(final Object tag, final Long seq, boolean isRefresh) {
        // Same as getApplyListWithUsers with no existing user list, so the handler receives null
        // for applyUsers.
        getApplyListWithUsers(tag, seq, isRefresh, null);
    }

    public static void inviteToGame(final Object tag,
                                    final long friendId,
                                    final int gameId,
                                    final long roomId) {
        AppLogger.d("relationInviteGame:" + friendId + ",gameId:" + gameId + ",roomId:" + roomId);
        // The game id and room id are sent with the invite; the handler gets only the tag.
        PbGameBuddy.GameBuddyGameInviteReq req = PbGameBuddy.GameBuddyGameInviteReq.newBuilder()
                .setUin(MeService.getMeUid())
                .setToUin(friendId)
                .setGameid(gameId)
                .setRoomid(roomId)
                .build();
        sendRequest(2293769, req.toByteArray(), new RelationInviteGameHandler(tag));
    }

    public static void applyFromUser(final Object tag,
                                     final long fromUid,
                                     final long userId,
                                     final PbGameBuddy.GameBuddySourceInfo buddySourceInfo) {
        AppLogger.d("relationApply邀请者, fromUid:" + fromUid + ",toUid:" + userId);
        // Unlike the other change requests, fromUin is the supplied fromUid rather than
        // MeService.getMeUid(), so the apply is sent as coming from fromUid. buddySourceInfo must
        // be non-null for the protobuf setter. The reply goes to RelationInviteUserHandler with
        // both uids.
        PbGameBuddy.GameBuddyRelationOptReq reqData = PbGameBuddy.GameBuddyRelationOptReq.newBuilder()
                .setFromUin(fromUid)
                .setToUin(userId)
                .setBuddySource(buddySourceInfo)
                .setOpt(PbGameBuddy.GameBuddyRelationOpt.kApply).build();
        sendRequest(2293761, reqData.toByteArray(), new RelationInviteUserHandler(tag, fromUid, userId));
    }

    /**
     * Only the target uid is sent; the handler defaults to lorneNo false and
     * GameType.NotSupport.
     */
    public static void getGameStatus(final Object tag, final long userId) {
        AppLogger.d("gameStatusGet:" + userId);
        // Here uin is the target userId, not MeService.getMeUid() as in the other requests.
        PbGameBuddy.GameBuddyGetBuddyGameStatusReq req = PbGameBuddy.GameBuddyGetBuddyGameStatusReq.newBuilder().setUin(userId).build();
        sendRequest(2293771, req.toByteArray(), new GameStatusGetHandler(tag, userId, false, GameType.NotSupport));
    }

    public static void getGameStatusDetail(final Object tag,
                                           final long userId,
                                           final boolean lorneNo,
                                           final GameType gameType) {
        // lorneNo and gameType are not sent; they only reach the handler.
        AppLogger.d("gameStatusGet:" + userId + ",isLorneNo:" + lorneNo + ",gameType:" + gameType);
        PbGameBuddy.GameBuddyGetBuddyGameStatusReq req = PbGameBuddy.GameBuddyGetBuddyGameStatusReq.newBuilder().setUin(userId).build();
        sendRequest(2293771, req.toByteArray(), new GameStatusGetHandler(tag, userId, lorneNo, gameType));
    }
}
