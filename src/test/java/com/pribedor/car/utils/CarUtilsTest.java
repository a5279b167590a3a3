/*
 * Tests for three static CarUtils helpers: enstr, which turns a parameter map into a signature
 * string; isMobile, which checks phone-number strings; and formaterNumble, which formats amount
 * strings. Each test feeds fixed inputs and compares the returned strings or booleans, so the
 * tests share no state and need no call order.
 */
package com.pribedor.car.utils;

import org.junit.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * 接口签名、手机号校验、金额格式: 登录、注册、发布等都靠它们
 */
public class CarUtilsTest {

    /**
     * Builds a new HashMap of the four request fields in which only the password varies. HashMap
     * defines no iteration order, so the signature checks below must not depend on how the map is
     * walked.
     */
    private static Map<String, String> login(String passwd) {
        Map<String, String> map = new HashMap<>();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("phone", "13800000001");
        map.put("passwd", passwd);
        map.put("timestamp", "1500000000");
        return map;
    }

    @Test
    public void enstrSignsSortedParamsWithMd5() {
        // md5("appkey=YOUR_APP_KEY&passwd=123456&phone=13800000001&timestamp=1500000000")
        assertEquals("db5798d7878c751954d2505819ba95a2", CarUtils.enstr(login("123456")));

        // Holds the same four entries inserted in descending key order, which LinkedHashMap keeps
        // when iterating. An equal signature therefore shows that enstr orders the keys itself
        // rather than following the map's iteration order.
        Map<String, String> reversed = new LinkedHashMap<>();
        reversed.put("timestamp", "1500000000");
        reversed.put("phone", "13800000001");
        reversed.put("passwd", "123456");
        reversed.put("appkey", "YOUR_APP_KEY");
        assertEquals(CarUtils.enstr(login("123456")), CarUtils.enstr(reversed));

        // Changing only the password must change the signature, so the values, not just the keys,
        // feed into it.
        assertNotEquals(CarUtils.enstr(login("123456")), CarUtils.enstr(login("654321")));
    }

    @Test
    public void isMobileTakesElevenDigitsFrom13To19() {
        assertTrue(CarUtils.isMobile("13800000001"));
        assertTrue(CarUtils.isMobile("19912345678"));
        // These inputs are rejected in turn: a second digit of 2 (below the 3–9 range), ten
        // digits, twelve digits, a letter in the last place, and the empty string, which must give
        // false rather than throw.
        assertFalse(CarUtils.isMobile("12800000001"));
        assertFalse(CarUtils.isMobile("1380000000"));
        assertFalse(CarUtils.isMobile("138000000012"));
        assertFalse(CarUtils.isMobile("1380000000a"));
        assertFalse(CarUtils.isMobile(""));
    }

    @Test
    public void formaterNumbleKeepsTwoDecimalsWithoutTrailingZeros() {
        // The trailing zero after the decimal point is dropped, so "12.50" becomes "12.5".
        assertEquals("12.5", CarUtils.formaterNumble("12.50"));
        // 12.5 * 10000 concatenates as "125000.0", so a whole number loses its ".0" as well.
        assertEquals("125000", CarUtils.formaterNumble("" + 12.5 * 10000));
        // 1000.0 * 10000 concatenates as "1.0E7" because Double.toString switches to exponent form
        // at 10^7. The helper must therefore accept that form and write it out as plain digits.
        assertEquals("10000000", CarUtils.formaterNumble("" + 1000.0 * 10000));
        // 0.1 + 0.2 concatenates as "0.30000000000000004". Cutting it to two decimals and then
        // dropping trailing zeros leaves "0.3".
        assertEquals("0.3", CarUtils.formaterNumble("" + (0.1 + 0.2)));
        // The expected "12.35" means that a third decimal of 5 in the written digits rounds up.
        assertEquals("12.35", CarUtils.formaterNumble("12.345"));
        // An all-zero amount comes out as "0", not "0." or "".
        assertEquals("0", CarUtils.formaterNumble("0.00"));
        // Text that is not a number is returned unchanged instead of raising an error.
        assertEquals("电议", CarUtils.formaterNumble("电议"));
    }
}
