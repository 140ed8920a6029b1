// Stands in for com.ab.util.AbStrUtil (andbase library): the empty-string test.
package com.ab.util;

public class AbStrUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
