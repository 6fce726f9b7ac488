package com.game.sys.filter;

import app.pref.GameAssistPref;
import app.util.ObjectUtils;

import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Checks chat text against the forbid-config words (GameAssistPref, a JSON array) and keeps,
 * for the open chat, which received messages are flagged and which conversations or messages the
 * user chose to ignore.
 */
public class TextFilter {

    private static final Map<String, Boolean> sensitiveMsgCache = new HashMap<>();
    private static final Set<String> removedMsgIds = new HashSet<>();
    private static final Set<Long> ignoredConvIds = new HashSet<>();

    private static ArrayList<String> loadWords() {
        return loadWords(GameAssistPref.getForbidConfig());
    }

    private static ArrayList<String> loadWords(String forbidConfig) {
        ArrayList<String> words = new ArrayList<>();
        if (ObjectUtils.isBlank(forbidConfig)) {
            return words;
        }
        try {
            JSONArray array = new JSONArray(forbidConfig);
            for (int i = 0; i < array.length(); i++) {
                String word = array.optString(i, "").toLowerCase();
                if (ObjectUtils.isNotBlank(word)) {
                    words.add(word);
                }
            }
        } catch (Throwable ignored) {
        }
        return words;
    }

    /**
     * Lowercased text without spaces, digits, punctuation and symbols, as the matching ignores
     * them.
     */
    private static String strip(String text) {
        return text.toLowerCase().replaceAll("[\\s\\p{P}\\p{S}\\p{N}]", "");
    }

    /**
     * The forbid words found anywhere in the text, space separated, or null when none is found.
     */
    public static String matchSensitive(String text) {
        if (ObjectUtils.isBlank(text)) {
            return null;
        }
        String stripped = strip(text);
        StringBuilder builder = new StringBuilder();
        for (String word : loadWords()) {
            String strippedWord = strip(word);
            if (strippedWord.length() > 0 && stripped.contains(strippedWord)) {
                builder.append(word).append(' ');
            }
        }
        return builder.length() == 0 ? null : builder.toString();
    }

    public static String filter(String text) {
        return matchSensitive(text);
    }

    /**
     * The forbid words that stand as whole words of the text, space separated, or null.
     */
    public static String perfectMatchSensitive(String text) {
        if (ObjectUtils.isBlank(text)) {
            return null;
        }
        Set<String> tokens = new HashSet<>(Arrays.asList(text.toLowerCase().trim().split("\\s+")));
        StringBuilder builder = new StringBuilder();
        for (String word : loadWords()) {
            if (tokens.contains(word)) {
                builder.append(word).append(' ');
            }
        }
        return builder.length() == 0 ? null : builder.toString();
    }

    /**
     * The allowed words of the forbid white list (GameAssistPref, a JSON array) that hold the given
     * forbid word, which SensitiveWordFilter spares.
     */
    public static ArrayList<String> splitWords(String word) {
        ArrayList<String> allowed = new ArrayList<>();
        if (ObjectUtils.isBlank(word)) {
            return allowed;
        }
        for (String white : loadWords(GameAssistPref.getForbidWhiteConfig())) {
            if (white.contains(word)) {
                allowed.add(white);
            }
        }
        return allowed;
    }

    /**
     * Whether a received text message is flagged: its text holds a forbid word and neither the
     * message nor its conversation was ignored.
     */
    public static synchronized boolean isSensitive(String msgId) {
        if (ObjectUtils.isNull(msgId) || removedMsgIds.contains(msgId)) {
            return false;
        }
        Boolean cached = sensitiveMsgCache.get(msgId);
        if (ObjectUtils.isNotNull(cached)) {
            return cached;
        }
        MsgEntity entity = NewMessageService.getInstance().getMsgEntity(msgId);
        boolean sensitive = ObjectUtils.isNotNull(entity)
                && ChatDirection.RECV == entity.direction
                && entity.extensionData instanceof MsgTextEntity
                && !ignoredConvIds.contains(entity.convId)
                && !HashSetPref.isCloseReceiveSensitiveCheck(entity.convId)
                && ObjectUtils.isNotBlank(matchSensitive(((MsgTextEntity) entity.extensionData).content));
        sensitiveMsgCache.put(msgId, sensitive);
        return sensitive;
    }

    /**
     * The user kept chatting: no message of this conversation is flagged any more.
     */
    public static synchronized void markRead(long convId, ConvType convType) {
        ignoredConvIds.add(convId);
        sensitiveMsgCache.clear();
    }

    public static void removeSensitiveInfo(long convId, ConvType convType) {
        markRead(convId, convType);
    }

    public static synchronized void remove(String msgId) {
        removedMsgIds.add(msgId);
        sensitiveMsgCache.remove(msgId);
    }

    public static synchronized void reset() {
        sensitiveMsgCache.clear();
        removedMsgIds.clear();
        ignoredConvIds.clear();
    }
}
