/*
 * Checks only the sign Config.compareVersion returns, on three pairs: a two-digit part against a
 * one-digit part, an extra trailing part, and two equal strings, which must give exactly zero.
 */
package com.teldalix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The upgrade check compares the installed version with the stored one part by part, numbers by
 * length first, so 1.3.10 is newer than 1.3.9 and a longer version with equal parts is newer.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigVersionTest {

    @Test
    public void versionsCompareByParts() throws Exception {
        assertTrue(Config.compareVersion("1.3.9", "1.3.10") < 0);
        // The first two parts tie, so the extra third part decides and the longer version is
        // newer.
        assertTrue(Config.compareVersion("2.0.1", "2.0") > 0);
        assertEquals(0, Config.compareVersion("3.2", "3.2"));
    }
}
