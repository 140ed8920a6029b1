package com.ab;

/**
 * Ab框架资源索引类
 */

public final class R {

	public static final class drawable {
		public static final int icon=0x7f020055;
	}
}
