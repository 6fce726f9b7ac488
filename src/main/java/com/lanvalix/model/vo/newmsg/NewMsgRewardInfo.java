/*
 * Converts a reward message's payload between a protobuf ReceiveGoodsInfo and plain public fields,
 * and keeps the Base64 text of the encoded bytes in pbContent. The two constructors decode a
 * payload: one takes raw protobuf bytes, and the other takes a stored message whose extension
 * string is Base64 text. toExtensionJson goes the other way. It rebuilds the protobuf from the
 * fields, wraps text in a Text message and packs the three image URLs into a JSON string through
 * toImageJson. All three catch and log errors, so a failed parse leaves the affected fields at
 * their Java defaults.
 */
package com.lanvalix.model.vo.newmsg;

import core.app.json.JsonBuilder;
import android.util.Base64;

import base.common.logger.AppLogger;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import com.google.protobuf.ByteString;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.protobuf.PbMessage;

import java.util.List;

public class NewMsgRewardInfo extends MsgExtensionData {

    public int type;
    public long bid;
    public List<PbMessage.ReceiveReward> receiveRewardList;
    public String link;
    public String text;
    public String btnText;
    public boolean hasGotIt;

    //圖片
    public String bgImage;
    public String boxOpenImage;
    public String boxCloseImage;

    /**
     * Base64 form of the payload last decoded or encoded; toExtensionJson returns it as the
     * extension string.
     */
    private String pbContent;

    @Override
    public String toExtensionJson() {
        try {
            // A null text is sent as an empty string, and the text travels as UTF-8 bytes inside a
            // nested Text message.
            PbMessage.Text t = PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8(ObjectUtils.nullToEmpty(text))).build();
            PbMessage.ReceiveGoodsInfo info = PbMessage.ReceiveGoodsInfo.newBuilder()
                    .setType(type)
                    .setBid(bid)
                    .addAllReward(receiveRewardList)
                    .setLink(ObjectUtils.nullToEmpty(link))
                    .setText(t)
                    .setButtonText(btnText)
                    .setHasGotIt(hasGotIt)
                    .setImageJson(toImageJson())
                    .build();
            // Base64.DEFAULT output can contain line breaks; the MessagePO constructor decodes
            // with the same flag, so the two round-trip.
            pbContent = Base64.encodeToString(info.toByteString().toByteArray(), Base64.DEFAULT);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        // If building threw, pbContent keeps whatever value it had before, which is null for an
        // object built from null content.
        return pbContent;
    }

    /**
     * With null content the constructor returns at once, so every field keeps its default and
     * pbContent stays null.
     */
    public NewMsgRewardInfo(ByteString content) {
        if (ObjectUtils.isNull(content)) {
            return;
        }
        try {
            // The Base64 copy is taken before parsing, so pbContent is set even when parseFrom
            // then fails.
            pbContent = Base64.encodeToString(content.toByteArray(), Base64.DEFAULT);
            PbMessage.ReceiveGoodsInfo info = PbMessage.ReceiveGoodsInfo.parseFrom(content);
            type = info.getType();
            bid = info.getBid();
            receiveRewardList = info.getRewardList();
            btnText = info.getButtonText();
            hasGotIt = info.getHasGotIt();
            link = info.getLink();

            PbMessage.Text textInfo = info.getText();
            if (ObjectUtils.isNotNull(textInfo)) {
                text = textInfo.getContent().toStringUtf8();
            }

            String imageJsonStr = info.getImageJson();
            // A separate try means malformed image JSON leaves only the three image fields unset,
            // while the fields already read are kept.
            try {
                JsonObjectWrapper images = new JsonObjectWrapper(imageJsonStr);
                bgImage = images.getString("bgImage");
                boxOpenImage = images.getString("boxOpenImage");
                boxCloseImage = images.getString("boxCloseImage");
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Builds a flat JSON object with keys bgImage, boxOpenImage and boxCloseImage, which the
     * constructors read back under the same keys.
     */
    public String toImageJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put("bgImage", bgImage);
        builder.put("boxOpenImage", boxOpenImage);
        builder.put("boxCloseImage", boxCloseImage);
        builder.finish();
        return builder.toString();
    }

    @Override
    public String toString() {
        return "NewMsgRewardInfo{" +
                "type=" + type +
                ", bid=" + bid +
                ", receiveRewardList=" + receiveRewardList +
                ", link='" + link + '\'' +
                ", text='" + text + '\'' +
                ", btnText='" + btnText + '\'' +
                ", hasGotIt=" + hasGotIt +
                ", pbContent='" + pbContent + '\'' +
                '}';
    }

    /**
     * The extension data must be Base64 of a serialized ReceiveGoodsInfo; a decode or parse
     * failure is logged and leaves the fields unset.
     */
    public NewMsgRewardInfo(MessagePO po) {
        super(po);

        try {
            pbContent = po.getExtensionData();
            PbMessage.ReceiveGoodsInfo info = PbMessage.ReceiveGoodsInfo.parseFrom(ByteString.copyFrom(Base64.decode(pbContent, Base64.DEFAULT)));
            type = info.getType();
            bid = info.getBid();
            receiveRewardList = info.getRewardList();
            btnText = info.getButtonText();
            hasGotIt = info.getHasGotIt();
            link = info.getLink();
            PbMessage.Text textInfo = info.getText();
            if (ObjectUtils.isNotNull(textInfo)) {
                text = textInfo.getContent().toStringUtf8();
            }
            String imagesJsonStr = info.getImageJson();
            try {
                JsonObjectWrapper images = new JsonObjectWrapper(imagesJsonStr);
                bgImage = images.getString("bgImage");
                boxOpenImage = images.getString("boxOpenImage");
                boxCloseImage = images.getString("boxCloseImage");
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
}
