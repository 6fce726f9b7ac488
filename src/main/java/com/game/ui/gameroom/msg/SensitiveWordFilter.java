/*
 * Holds process-wide static state for sensitive-word handling: a set of conversation ids to
 * ignore, stored as strings, plus lists of blocked and watched words. All lookups are exact
 * matches through contains. Callers load the ignore set from GameSensitiveInfo and refill the word
 * lists through clearWordLists and the add methods. Lists keep duplicates, but the set does not.
 */
package com.game.ui.gameroom.msg;

import app.util.ObjectUtils;
import com.game.model.room.GameSensitiveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SensitiveWordFilter {

	// key为convId组成
	public static HashSet<String> ignoredConvIds = new HashSet<String>();
	// 敏感词库
	public static List<String> blockedWords = new ArrayList<String>();
	// 敏感词监听库
	public static List<String> watchedWords = new ArrayList<String>();

	// convId是否在忽略列表中
	public static boolean isIgnoredConvId(long convId) {
		// The long is turned into its decimal string, so ids added through addIgnoredConvId or
		// loadIgnoredConvIds must use that same form to match.
		return ignoredConvIds.contains(String.valueOf(convId));
	}

	// 是否添加在敏感词库
	public static boolean isBlockedWord(String word) {
		return blockedWords.contains(word);
	}

	// 是否添加在敏感监听词库
	public static boolean isWatchedWord(String word) {
		return watchedWords.contains(word);
	}

	// 从忽略列表里面删掉
	public static void removeIgnoredConvId(String key) {
		if (ObjectUtils.isBlank(key)) {
			return;
		}
		ignoredConvIds.remove(key);
	}

	public static void addIgnoredConvId(String key) {
		if (ObjectUtils.isBlank(key)) {
			return;
		}
		ignoredConvIds.add(key);
	}

	public static void loadIgnoredConvIds(GameSensitiveInfo gameSensitiveInfo) {
		// init sensitive ignor convIds
		if (ObjectUtils.isNull(gameSensitiveInfo) || ObjectUtils.isEmptyCollection(gameSensitiveInfo.ignorReveiveSensitiveConvIds)) {
			return;
		}
		// Adds to any ids already in the set and never removes them, so reloading does not drop
		// earlier ignores.
		ignoredConvIds.addAll(gameSensitiveInfo.ignorReveiveSensitiveConvIds);

	}

	public static void clearWordLists() {
		// init sensitive detect words
		blockedWords.clear();
		watchedWords.clear();
	}

	public static void addBlockedWords(List<String> words) {
		if (ObjectUtils.isEmptyCollection(words)) {
			return;
		}
		blockedWords.addAll(words);
	}

	public static void addWatchedWord(String word) {
		if (ObjectUtils.isBlank(word)) {
			return;
		}
		watchedWords.add(word);
	}

	public static boolean sensitiveEnabled;
	public static boolean notifyEnabled;
	public static long lastCheckedUid;
}
