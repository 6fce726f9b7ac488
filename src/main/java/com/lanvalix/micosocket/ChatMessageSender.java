/*
 * Builds outgoing chat messages, and the status reports that answer received ones, then hands them
 * to the socket layer. Each send method first calls buildMsgEntity to get an envelope stamped with
 * the sender uid, conversation id, seq, a random local id and the relation status.
 * MsgEntityFactory then fills the type-specific payload. The entity is then either serialized and
 * sent through a GenericSendTarget, or given to an upload target for pictures and voice. Read
 * receipts go through a ChatReadHandler, which picks the message to acknowledge and receives the
 * send callbacks, while received-status reports go straight to the connection manager. One shared
 * instance is created lazily.
 */
package com.lanvalix.micosocket;

import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.image.BitmapInfo;
import com.lanvalix.common.logger.SocketLog;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.protobuf.convert.JavaBean2Pb;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RandomNumberGenerator;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.info.GameGuardInfo;
import com.lanvalix.model.vo.info.GameReward;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.PicType;
import com.lanvalix.model.vo.message.VoiceType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.NewMsgRewardInfo;
import com.lanvalix.model.vo.newmsg.TalkType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import core.common.file.DirUtils;
import com.lanvalix.micosocket.target.GenericSendTarget;
import com.lanvalix.micosocket.target.PicUploadTarget;
import com.lanvalix.micosocket.target.VoiceUploadTarget;
import com.lanvalix.utils.BasicStatsLogger;
import syncbox.micosocket.ConnectionsManager;

public class ChatMessageSender implements MessageSender {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ChatMessageSender instance;
    /**
     * Starts empty with room for three ids; addPending keeps blank and duplicate ids out of it,
     * and getPendingIds returns this live list rather than a copy.
     */
    private volatile ArrayList<String> pendingIds;
    /**
     * The ids of the messages the open chat shows.
     */
    private volatile List<String> uiMsgIds;

    /**
     * Synchronized together with getPendingIds, so the contains-then-add check cannot interleave
     * with another caller adding the same id.
     */
    public synchronized void addPending(String msgId, ConvType convType) {
        if (ObjectUtils.isBlank(msgId) || pendingIds.contains(msgId)) {
            return;
        }
        pendingIds.add(msgId);
    }

    private ChatMessageSender() {
        pendingIds = new ArrayList<>(3);
    }

    /**
     * Reads the volatile field once into a local and locks the class only when it is null,
     * checking again under the lock, so concurrent first calls still create a single instance.
     */
    public static ChatMessageSender getInstance() {
        ChatMessageSender localInstance = instance;
        if (localInstance == null) {
            synchronized (ChatMessageSender.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new ChatMessageSender();
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    /**
     * Supplies the local id of each new message; createMsgEntity uses it as the message id as
     * well.
     */
    private int nextRandomInt() {
        return RandomNumberGenerator.getInstance().nextInt();
    }

    /**
     * Starts a request with command 265 and no payload or listener on the shared connection
     * manager.
     */
    public void startConnection() {
        ConnectionsManager.getInstance()
                .with(265)
                .start();
    }

    public void setUiMsgIds(List<String> uiMsgIds) {
        this.uiMsgIds = uiMsgIds;
    }

    public synchronized ArrayList<String> getPendingIds() {
        return pendingIds;
    }

    /**
     * Plain text takes the at-text path with null translation content and a null mention list.
     */
    public void sendTextMsg(final TalkType talkType, final long convId,
                            final String content, boolean isSensitiveText) {
        sendAtTextMsg(talkType, convId, content, null, null, isSensitiveText);
    }

    public void sendAtTextMsg(final TalkType talkType, final long convId,
                              final String content, final String translateContent,
                              final List<PbMessage.AtUserInfo> atUserList, boolean isSensitiveText) {
        // The envelope must exist before the factory can fill in the text payload.
        final MsgEntity entity = buildMsgEntity(convId, talkType);
        MsgEntityFactory.fillTextEntity(entity, content, translateContent, atUserList, isSensitiveText);
        deliverEntity(new GenericSendTarget(entity), entity);
    }

    /**
     * Pictures are not serialized here: the entity goes to PicUploadTarget with the file id, and
     * the width, height, size and id come from the local file.
     */
    public void sendPicMsg(final TalkType talkType, final long convId, final String localPath,
                           final PicType picType) {
        final BitmapInfo info = BitmapHelper.getBitmapInfo(localPath);
        final long fileSize = DirUtils.getFileSize(localPath);
        final String fileId = DirUtils.getFileId(localPath);
        final MsgEntity entity = buildMsgEntity(convId, talkType);
        // The file size is narrowed from long to int before it is stored in the picture payload.
        MsgEntityFactory.fillPictureEntity(entity, localPath, picType, info.width, info.height, (int) fileSize, fileId);
        new PicUploadTarget(entity).upload(fileId);
    }

    /**
     * 发送已读回执
     *
     * @param entity      已读的消息
     * @param readHandler 回执处理器
     */
    public void sendReadReport(MsgEntity entity, ChatReadHandler readHandler) {
        // A read receipt is a status report with report type 25, sent through the handler so that
        // its callbacks fire.
        sendStatusReport(entity, 25, readHandler);
    }

    public void sendStickerMsg(final TalkType talkType, final long convId, final PasterType pasterType,
                               final String packId, final String pasterId,
                               final String pasterFid, final String convFid) {
        final MsgEntity entity = buildMsgEntity(convId, talkType);
        // Stickers sent from here always carry the NORMAL extend type.
        MsgEntityFactory.fillStickerEntity(entity, pasterType, packId, pasterId, pasterFid, convFid, StickerExtendType.NORMAL);
        deliverEntity(new GenericSendTarget(entity), entity);

        //贴图使用统计
        BasicStatsLogger.logBasicEventWithResult("STICKER_USE", packId);
    }

    /**
     * The size comes from File.length, which gives 0 for a missing file; the codec is always AMR,
     * and VoiceUploadTarget gets the local path.
     */
    public void sendVoiceMsg(TalkType talkType, long convId, String localPath, String voiceFid, int duration) {
        final long fileSize = new File(localPath).length();
        final MsgEntity entity = buildMsgEntity(convId, talkType);
        MsgEntityFactory.fillVoiceEntity(entity, voiceFid, VoiceType.AMR.value(), duration, fileSize);
        new VoiceUploadTarget(entity).upload(localPath);
    }

    /**
     * 已读回执
     */
    public void sendReadReceipts(final List<String> msgIds) {
        // A new handler is made for each call because it stores the chosen entity for its later
        // callbacks; a shared one would let concurrent receipts overwrite each other.
        ChatReadHandler readHandler = new ChatReadHandler();
        final MsgEntity readMsg = readHandler.findUnreadMsg(msgIds);
        // No received unread message was found, or a read one came first, so nothing is reported.
        if (readMsg == null) {
            return;
        }
        sendReadReport(readMsg, readHandler);
    }

    public void sendStatusReport(MsgEntity entity, final int reportType, ChatReadHandler readHandler) {
        // The report is addressed to entity.fromId, the sender of the message being acknowledged.
        readHandler.sendReadReceipt(JavaBean2Pb.toRrportStatsusPb(entity, reportType, entity.fromId).toByteArray());
    }

    /**
     * Unlike sendStatusReport, the recipient is given explicitly and no listener is attached, so
     * the outcome of this report is not observed.
     */
    public void reportReceivedStatus(MsgEntity entity, final int reportType, long to) {//收到消息时上报
        com.google.protobuf.MessageLite statsusPbMessage = JavaBean2Pb.toRrportStatsusPb(entity, reportType, to);
        SocketLog.d("收到消息时上报状态：" + entity.toString());
        ConnectionsManager.getInstance()
                .with(1287)
                .buffer(statsusPbMessage.toByteArray())
                .start();
    }

    public void sendGameRewardMsg(TalkType talkType, ChatType chatType, long convId,
                                  ConvType convType, GameReward gameRewardInfo) {
        final MsgEntity entity = buildMsgEntity(convId, talkType);
        MsgEntityFactory.fillGameRewardEntity(entity, chatType, gameRewardInfo);
        sendEntity(entity);
    }

    public void sendRewardMsg(TalkType talkType, ChatType chatType, long convId,
                              ConvType convType, NewMsgRewardInfo newMsgRewardInfo) {
        // Unlike the game reward path, the reward object is stored as given, with no protobuf
        // building in the factory.
        final MsgEntity entity = buildMsgEntity(convId, talkType);
        entity.msgType = chatType;
        entity.extensionData = newMsgRewardInfo;
        sendEntity(entity);
    }

    public void sendWealthMsg(TalkType talkType, ChatType chatType, long convId, ConvType convType,
                              long bid, String text) {
        final MsgEntity entity = buildMsgEntity(convId, talkType);
        MsgEntityFactory.fillWealthEntity(entity, chatType, bid, text);
        sendEntity(entity);
    }

    public void sendGuardMsg(final TalkType talkType, final ChatType chatType, long convId,
                             ConvType convType, GameGuardInfo gameGuardInfo) {
        final MsgEntity entity = buildMsgEntity(convId, talkType);
        MsgEntityFactory.fillGuardEntity(entity, chatType, gameGuardInfo);
        sendEntity(entity);
    }

    public void sendInviteCheckingMsg(TalkType talkType, long convId) {
        final MsgEntity entity = buildMsgEntity(convId, talkType);
        MsgEntityFactory.fillInviteCheckingEntity(entity, ChatType.INVITE_CHECKING);
        sendEntity(entity);
    }

    /**
     * Takes the seq from NewMessageService with ConvType.SINGLE whatever the talk type is. The
     * relation status is passed as its protobuf number, and createMsgEntity turns it back into the
     * enum.
     */
    public MsgEntity buildMsgEntity(final long convId, final TalkType talkType) {
        int seq = NewMessageService.getInstance().getLastSeq(convId, ConvType.SINGLE);
        final long fromUid = MeService.getMeUid();
        return MsgEntityFactory.createMsgEntity(fromUid, convId, talkType, seq, nextRandomInt(),
                RelationService.getGameBuddyRelationStatus(convId).getNumber());
    }

    /**
     * Shared by the reward, wealth, guard and invite-checking paths, which all send through a
     * GenericSendTarget.
     */
    private void sendEntity(final MsgEntity entity) {
        deliverEntity(new GenericSendTarget(entity), entity);
    }

    /**
     * Serializes the entity to protobuf bytes for the target; if conversion returns null, the
     * message is only logged and the caller gets no signal.
     */
    private void deliverEntity(SendTarget sendTarget, MsgEntity entity) {
        final com.google.protobuf.MessageLite msg = JavaBean2Pb.toMsgPb(entity, "");
        if (msg != null) {
            sendTarget.send(msg.toByteArray());
        } else {
            AppLogger.d("sendTarget is null....");
        }
    }

}
