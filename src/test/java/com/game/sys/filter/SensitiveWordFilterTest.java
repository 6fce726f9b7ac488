package com.game.sys.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.pref.GameAssistPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordFilterTest {

    /** The forbid list and its white list as the config handlers save them from the server. */
    @Test
    public void forbiddenWordIsMaskedAloneButSparedInsideAnAllowedWord() {
        GameAssistPref.saveForbidConfig("[\"bad\"]");
        GameAssistPref.saveForbidWhiteConfig("[\"badminton\"]");

        assertEquals("you *** guy", SensitiveWordFilter.maskSensitive("you bad guy"));
        assertNull(SensitiveWordFilter.maskSensitive("badminton tonight"));
        assertEquals("*** badminton", SensitiveWordFilter.maskSensitive("bad badminton"));
    }

    /** Two allowed words in one message are each put back as they were written. */
    @Test
    public void twoAllowedWordsInOneMessageKeepTheirOwnText() {
        GameAssistPref.saveForbidConfig("[\"bad\"]");
        GameAssistPref.saveForbidWhiteConfig("[\"badminton\", \"badge\"]");

        assertEquals("*** badminton badge", SensitiveWordFilter.maskSensitive("bad badminton badge"));
    }
}
