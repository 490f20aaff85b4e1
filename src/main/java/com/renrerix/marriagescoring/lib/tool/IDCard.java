package com.renrerix.marriagescoring.lib.tool;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Check of a mainland resident identity card number.
 */
public class IDCard {
	private static final List<String> AREAS = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23", "31",
			"32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61",
			"62", "63", "64", "65", "71", "81", "82", "91");
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * "" for a valid 15- or 18-character number (an upper-case X as check character), else the
	 * reason it is invalid.
	 */
	public static String IDCardValidate(String id) {
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		// A 15-digit number is the 18-digit form without the century and the check character.
		String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
		if (!body.matches("\\d{17}") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
			return "身份证号码除最后一位外都应为数字";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Date birth = format.parse(body.substring(6, 14), new ParsePosition(0));
		if (birth == null || birth.after(new Date()) || body.substring(6, 10).compareTo("1900") < 0) {
			return "身份证生日无效";
		}
		if (!AREAS.contains(body.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
