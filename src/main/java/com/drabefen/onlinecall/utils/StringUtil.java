/*
 * Static string helpers for the calling feature: digit checks and parsing, character counts,
 * pinyin conversion of Chinese text, detection of Chinese characters and an empty check. The
 * pinyin methods use pinyin4j and convert text one character at a time. The class cannot be
 * instantiated.
 */
package com.drabefen.onlinecall.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtil {

	public static final int ABANDONDIALOG_MINI_COUNT = 5;

	/**
	 * Accepts digit-only text; the empty match is ruled out by the isEmpty check in isNumber.
	 */
	private static Pattern isNumberPattern = Pattern.compile("[0-9]*");


	/** 禁止类的实例化*/
	private StringUtil() {

	}

	/**
	 * 判断字符串是否为数字
	 * @param str
	 * @return
	 */
	public static boolean isNumber(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		} else {
			return isNumberPattern.matcher(str).matches();
		}
	}

	/**
	 * 如果为整数，则获取值，否则返回0
	 * @param str
	 * @return
	 */
	public static int getStringValue(String str) {
		if (isNumber(str)) {
			try {
				// Digit strings that do not fit an int, such as "3000000000", throw here and the
				// method returns 0.
				return Integer.parseInt(str);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * 获取指定字符的出现次数
	 * @param str
	 * @param strChar
	 * @return
	 */
	public static int getCharCount(String str, char strChar) {
		int count = 0;
		if(TextUtils.isEmpty(str)){
			return count;
		}
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == strChar) {
				count++;
			}
		}
		return count;
	}


	/**
	 * 将汉字转为拼音
	 * @param s
	 * @return
	 */
	public static String getPingYin(String s) {

		char[] arr = s.toCharArray();

		String[] pinyin = new String[arr.length];

		// 定义汉字拼音输出格式：大小写，声调样式，v符号
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

		String pinyinName = "";
		for (char c : arr) {
			try {
				// Only characters in the range U+4E00 to U+9FA5 are converted, using the first
				// reading for characters that have several; all other characters are lowercased
				// and kept.
				if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
					// Example: "张A" becomes "zhang" followed by "a", giving "zhanga".
					pinyinName += (PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat))[0];
				} else {
					pinyinName += Character.toString(c).toLowerCase();
				}

			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
				// On a format error it returns only what was built before the failing character.
				return pinyinName.toLowerCase(Locale.getDefault());
			}
		}

		return pinyinName;
	}

	/**
	 * 获取汉字首字母
	 * @param src
	 * @return
	 */
	public static String getPinYinHeadChar(String src){
		String convert = "";
		for (int i = 0; i < src.length(); i++) {
			char word = src.charAt(i);
			// A null result means the character has no reading, and the character is then kept
			// unchanged and not lowercased, so "李a" gives "la".
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
		}
		return convert;
	}

	/**
	 * 判断该字符串包不包含中文
	 * @param biandai
	 * @return
	 */
	public static boolean isChinese(String biandai) {
		// Returns true as soon as any character matches; an empty string gives false.
		char[] ch=biandai.toCharArray();
		for (char c : ch) {
			if(isChinese(c)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// The blocks include general punctuation and fullwidth forms, so text with only a
		// fullwidth digit or an ellipsis also counts as Chinese.
		if(ub==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub==Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub==Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub==Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub==Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	/**
	 * 判断字符串是否为空
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Does not trim, so a string of spaces is not empty.
		return str == null || "".equals(str);
	}


	public static void logDelete() {

	}

}
