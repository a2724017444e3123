package com.teldalix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The account checks of the login and register screens: mainland mobiles, Hong Kong mobiles
 * entered with the 00852 zone, e-mail addresses, and phone-book numbers with a country prefix.
 */
public class RegexUtilsTest {

    @Test
    public void accountFormats() {
        assertTrue(RegexUtils.checkMobile("13800000001"));
        assertFalse(RegexUtils.checkMobile("1380000000"));
        assertTrue(RegexUtils.checkHKMobile("0085291234567"));
        assertFalse(RegexUtils.checkHKMobile("0085221234567"));
        assertTrue(RegexUtils.checkEmail("li.ming@example.com"));
        assertFalse(RegexUtils.checkEmail("li.ming@example"));
        assertTrue(RegexUtils.isPhoneLegal("+86 138-0000-0001"));
    }
}
