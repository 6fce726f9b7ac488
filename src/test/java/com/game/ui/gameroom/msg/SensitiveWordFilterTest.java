/*
 * Checks the sensitive word filter's two static lookups: conversation ids from the server's info
 * whose messages skip the filter, and the blocked word list. The ids arrive as strings and are
 * queried as longs, so "42" matches 42L but not 43L. A blocked word matches only as given, as the
 * asserts show: "bad word" is not itself blocked.
 */
package com.game.ui.gameroom.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.model.room.GameSensitiveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordFilterTest {

    @Test
    public void serverInfoMarksConversationsThatSkipTheFilter() {
        GameSensitiveInfo info = new GameSensitiveInfo();
        info.ignorReveiveSensitiveConvIds = Arrays.asList("42");
        SensitiveWordFilter.loadIgnoredConvIds(info);
        assertTrue(SensitiveWordFilter.isIgnoredConvId(42L));
        assertFalse(SensitiveWordFilter.isIgnoredConvId(43L));

        SensitiveWordFilter.addBlockedWords(Arrays.asList("bad"));
        assertTrue(SensitiveWordFilter.isBlockedWord("bad"));
        assertFalse(SensitiveWordFilter.isBlockedWord("bad word"));
    }
}
