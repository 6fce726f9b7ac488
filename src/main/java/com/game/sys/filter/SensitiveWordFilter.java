/*
 * Masks forbidden words in a message with "***", using a word list stored as a JSON array in
 * GameAssistPref. Matching runs on a lowercased copy of the message with stop characters removed,
 * plus a map from positions in that copy back to the message. For each contained word,
 * replaceWords uses findSensitiveInfo and buildSensitiveInfo to tag separator-bounded parts and
 * record them in infoCache, and replaceMatches then masks the matches and puts the tagged parts
 * back. infoCache is shared static state keyed by the message text.
 */
package com.game.sys.filter;

import app.util.NumberParser;
import app.util.ObjectUtils;
import app.pref.GameAssistPref;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;

import app.game.net.GameUserRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class SensitiveWordFilter {
    /**
     * Keyed by message text. Filled by replaceWords and read by maskSensitive, which removes the
     * entry for its message before returning.
     */
    private static HashMap<String, List<SensitiveInfo>> infoCache = new HashMap();

    /**
     * Last tag handed out, kept so that tags stay strictly increasing within the same millisecond.
     */
    private static long lastReplaceTag;

    /**
     * Returns null when the config is blank, is not a non-empty array, nothing matches, or
     * anything throws (null content included); otherwise it returns the masked text.
     */
    public static String maskSensitive(String content) {
        FilterTimer.start();
        String result = null;
        String forbidConfig = GameAssistPref.getForbidConfig();
        boolean isNotBlank = ObjectUtils.isNotBlank(forbidConfig);
        if (isNotBlank) {
            try {
                JsonObjectWrapper jsonObject = new JsonObjectWrapper(forbidConfig);
                if (jsonObject.isArray() && !jsonObject.isEmpty()) {

                    int size = jsonObject.length();

                    Map<Integer, Integer> matchIndexs = new HashMap<>();
                    Map<Integer, Integer> mappingIndexs = new HashMap<>();
                    StringBuilder tmpBuild = new StringBuilder();
                    // characters skipped when matching; mappingIndexs maps stripped positions back to content
                    String stopCodes = "\n\r-\\/:;()$&@\u201c.,?!\u2019[]{}#%^*+=_|~<>\u20ac\u00a3\u00a5\u2022\u00b7\ufe49\u2026\"'\u2013\u20a9\uffe0`\u00d7\u00f7\u00bf\u00a1\u00b0\u25cb\u25cf\u25a1\u25a0\u2664\u2661\u25c7\u2667\u2663\u2660\u25c6\u2665\u2606\u2640\u26420123456789 \u0660\u0669\u0668\u0667\u0666\u0665\u0664\u0663\u0662\u0661:\u061b\u201e\u00ab\u00bb\u060c\u061f!'\u066a\u061c\ufdfc";
                    // Example: "Go-Bad 7" strips to "GoBad" with mappingIndexs {0→0, 1→1, 2→3,
                    // 3→4, 4→5}.
                    char[] charArray = content.toCharArray();
                    for (int a = 0; a < content.length(); a++) {
                        if (!stopCodes.contains(charArray[a] + "")) {
                            mappingIndexs.put(tmpBuild.length(), a);
                            tmpBuild.append(charArray[a]);
                        }
                    }


                    String tmpContent = tmpBuild.toString().toLowerCase();
                    FilterTimer.logElapsed("6");
                    for (int i = 0; i < size; i++) {
                        String word = jsonObject.getStringAt(i).toLowerCase();
                        boolean isContained = tmpContent.contains(word);
                        if (isContained) {
                            ArrayList<String> splitWords = TextFilter.splitWords(word);
                            // A contained word is masked only if replaceWords also confirms it,
                            // after the allowed words that hold it have been spared.
                            if (replaceWords(splitWords, word, tmpContent, content, content)) {
                                // Overlapping hits are all kept, because the search resumes one
                                // past the last start: "aa" in "aaa" gives {0→1, 1→2}. The value
                                // is an inclusive end. A later word starting at the same position
                                // overwrites the earlier span.
                                int index = tmpContent.indexOf(word);
                                while (index != -1) {
                                    matchIndexs.put(index, word.length() + index - 1);
                                    index = tmpContent.indexOf(word, ++index);
                                }
                            }
                            FilterTimer.logElapsed("9");
                        }
                    }
                    FilterTimer.logElapsed("10");
                    if (matchIndexs.size() > 0) {
                        result = replaceMatches(mappingIndexs, matchIndexs, content, "***", infoCache.get(content));
                    }
                }

            } catch (Throwable e) {
                GameLogger.error(e);
            }
        } else {
            // No masking happens for this call; the refreshed list only affects later calls.
            GameUserRequests.refreshForbidConfig(true);
        }
        // This runs on every path, so the next call for the same text starts with no recorded
        // spans.
        infoCache.remove(content);
        FilterTimer.logElapsed("11");
        return result;
    }

    /**
     * Recursive and consumes arrayList: parts are removed as they are handled, so the list ends
     * empty. While the head part has a separator-bounded occurrence, that span is recorded under
     * contentCopy and the search repeats on the tagged text. Otherwise the part is dropped.
     */
    public static boolean replaceWords(ArrayList<String> arrayList, String nonBrokenWord, String tmpContent,
                                    String content, String contentCopy) {
        if (ObjectUtils.isNotEmptyCollection(arrayList)) {
            String targetStr = arrayList.get(0);
            boolean isContains = tmpContent.contains(targetStr);
            if (isContains) {
                SensitiveInfo info = findSensitiveInfo(targetStr,content);
                // Needs a found, bounded span (indices not -1) whose tagged text differs from the
                // current text; a null or not-found result drops the part.
                if(info != null && !content.equalsIgnoreCase(info.extendText) && info.startIndex>=0 && info.endIndex>=0){
                    if(info.startIndex != -1 && info.endIndex != -1){
                        List<SensitiveInfo> sensitiveInfos = infoCache.get(contentCopy);
                        if(sensitiveInfos == null){
                            sensitiveInfos = new ArrayList<>();
                        }
                        sensitiveInfos.add(info);
                        infoCache.put(contentCopy,sensitiveInfos);
                    }

                    StringBuilder builder = new StringBuilder();
                    String stopCodes = "\n\r-\\/:;()$&@\u201c.,?!\u2019[]{}#%^*+=_|~<>\u20ac\u00a3\u00a5\u2022\u00b7\ufe49\u2026\"'\u2013\u20a9\uffe0`\u00d7\u00f7\u00bf\u00a1\u00b0\u25cb\u25cf\u25a1\u25a0\u2664\u2661\u25c7\u2667\u2663\u2660\u25c6\u2665\u2606\u2640\u26420123456789 \u0660\u0669\u0668\u0667\u0666\u0665\u0664\u0663\u0662\u0661:\u061b\u201e\u00ab\u00bb\u060c\u061f!'\u066a\u061c\ufdfc";
                    // The tag is all digits, and digits are stop characters, so the tagged span
                    // disappears from the new stripped text.
                    char[] charArray = info.extendText.toCharArray();
                    for (int a = 0; a < info.extendText.length(); a++) {
                        if (!stopCodes.contains(charArray[a] + "")) {
                            builder.append(charArray[a]);
                        }
                    }
                    // The same part stays at the head, so each bounded occurrence is tagged in
                    // turn until none is left.
                    return replaceWords(arrayList,nonBrokenWord,builder.toString().toLowerCase(),info.extendText,contentCopy);
                }
                arrayList.remove(targetStr);
                return replaceWords(arrayList,nonBrokenWord,tmpContent,content,contentCopy);
            } else {
                arrayList.remove(targetStr);
                return replaceWords(arrayList,nonBrokenWord,tmpContent,content,contentCopy);
            }
        } else {
            // The word is confirmed only if it still appears once every bounded part has been
            // removed from the stripped text.
            return tmpContent.contains(nonBrokenWord);
        }
    }

    public static SensitiveInfo findSensitiveInfo(String content,String orginContent){
        Map<Integer, Integer> matchIndexs = new HashMap<>();
        Map<Integer, Integer> mappingIndexs = new HashMap<>();
        StringBuilder tmpBuild = new StringBuilder();
        String stopCodes = "\n\r-\\/:;()$&@\u201c.,?!\u2019[]{}#%^*+=_|~<>\u20ac\u00a3\u00a5\u2022\u00b7\ufe49\u2026\"'\u2013\u20a9\uffe0`\u00d7\u00f7\u00bf\u00a1\u00b0\u25cb\u25cf\u25a1\u25a0\u2664\u2661\u25c7\u2667\u2663\u2660\u25c6\u2665\u2606\u2640\u26420123456789 \u0660\u0669\u0668\u0667\u0666\u0665\u0664\u0663\u0662\u0661:\u061b\u201e\u00ab\u00bb\u060c\u061f!'\u066a\u061c\ufdfc";
        char[] charArray = orginContent.toCharArray();
        for (int a = 0; a < orginContent.length(); a++) {
            if (!stopCodes.contains(charArray[a] + "")) {
                mappingIndexs.put(tmpBuild.length(), a);
                tmpBuild.append(charArray[a]);
            }
        }

        String tmpContent = tmpBuild.toString().toLowerCase();
        String  word = content.toLowerCase();
        int index = tmpContent.indexOf(word);
        while (index != -1) {
            matchIndexs.put(index, word.length() + index - 1);
            index = tmpContent.indexOf(word, ++index);
        }

        if (matchIndexs.size() > 0) {
           // Boundaries are checked against this shorter separator set, not the full list of stop
           // characters.
           return buildSensitiveInfo(mappingIndexs, matchIndexs, orginContent, " \n\r,.?،؟!".toCharArray());
        }
        return new SensitiveInfo(-1,-1,orginContent,"","");
    }

    public static SensitiveInfo buildSensitiveInfo(Map<Integer, Integer> mappingIndexs, Map<Integer, Integer> matchIndexs, String originStr, char[] checkValues) {
        Iterator<Map.Entry<Integer, Integer>> it = matchIndexs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> entry = it.next();
            // Example: in "go bad now", "bad" is stripped span 2..4, giving startIndex 2 and
            // endIndex 6, which are the two spaces. The span becomes substring(2, 6) = " bad".
            Integer startIndex = mappingIndexs.get(entry.getKey()) - 1;
            Integer endIndex = mappingIndexs.get(entry.getValue()) + 1;
            char[] originChars = originStr.toCharArray();

            String replaceTag = nextReplaceTag();

            // The match may touch the last character (only its start is checked) or the first one
            // (only its end is checked).
            if(originChars.length > endIndex){
                if(startIndex >= 0){
                    for (int j = 0; j < checkValues.length; j++) {
                        if(originChars[startIndex] == checkValues[j]){
                            for (int i = 0; i < checkValues.length; i++) {
                                if(originChars[endIndex] == checkValues[i]){
                                    String substring = originStr.substring(startIndex, endIndex);
                                    return new SensitiveInfo(startIndex, endIndex, NumberParser.replaceRange(originStr, startIndex, endIndex, replaceTag), replaceTag, substring);
                                }
                            }
                        }
                    }
                }else{
                    for (int i = 0; i < checkValues.length; i++) {
                        if(originChars[endIndex] == checkValues[i]){
                            String substring = originStr.substring(0, endIndex);
                            return new SensitiveInfo(0, endIndex, NumberParser.replaceRange(originStr, 0, endIndex, replaceTag), replaceTag, substring);
                        }
                    }
                }
            }else{
                if(startIndex >= 0){
                    for (int i = 0; i < checkValues.length; i++) {
                        if(originChars[startIndex] == checkValues[i]){
                            String substring = originStr.substring(startIndex, endIndex);
                            return new SensitiveInfo(startIndex, endIndex, NumberParser.replaceRange(originStr, startIndex, endIndex, replaceTag), replaceTag, substring);
                        }
                    }
                }else{
                    // The match covers the whole text: the span is the whole text and no separator
                    // is checked.
                    String substring = originStr.substring(0, originStr.length());
                    return new SensitiveInfo(0, originStr.length(), NumberParser.replaceRange(originStr, 0, originStr.length(), replaceTag), replaceTag, substring);
                }
            }


        }
        // No match entry had separators on the sides that were checked.
        return null;
    }

    /**
     * Returns the current milliseconds as a string, raised to one past the previous tag if the
     * clock has not advanced.
     */
    private static synchronized String nextReplaceTag() {
        long tag = System.currentTimeMillis();
        if (tag <= lastReplaceTag) {
            tag = lastReplaceTag + 1;
        }
        lastReplaceTag = tag;
        return tag + "";
    }

    private static String replaceMatches(
            Map<Integer, Integer> mapping,
            Map<Integer, Integer> matchIndexs,
            String content,
            String replaceWith,
            List<SensitiveInfo> sensitiveInfos
    ) {
        Iterator<Map.Entry<Integer, Integer>> it = matchIndexs.entrySet().iterator();
        String replaceResult = content;
        if(ObjectUtils.isNotEmptyCollection(sensitiveInfos)){
            // Work starts from the most recently recorded tagged text so that the tags survive
            // masking.
            replaceResult = sensitiveInfos.get(sensitiveInfos.size() - 1).extendText;
        }
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> entry = it.next();
            // Each span is cut from content with an inclusive end, so stop characters inside it
            // are masked too: {2→4} on "Go-Bad 7" cuts "Bad" and gives "Go-*** 7".
            String substring = content.substring(mapping.get(entry.getKey()), mapping.get(entry.getValue()) + 1);
            replaceResult = replaceResult.replace(substring, replaceWith);
        }
        if(ObjectUtils.isNotEmptyCollection(sensitiveInfos)){
            for(SensitiveInfo info : sensitiveInfos){
                //replaceAll 可以通过正则表达匹配
                replaceResult = replaceResult.replaceAll(info.replaceTagStr, Matcher.quoteReplacement(info.replaceOriginStr));
            }
        }
        return replaceResult;
    }

}
