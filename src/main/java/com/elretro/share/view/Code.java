/*
 * Keeps one shared instance that draws a random four-char code onto a 100x40 bitmap and remembers
 * that code. A caller must call createBitmap before getCode; before the first call getCode returns
 * null.
 */
package com.elretro.share.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap 画出新的随机验证码，getCode 返回最后画出的验证码
 */
public class Code {

	/**
	 * Leaves out 0, 1, lowercase i, l, o and uppercase I, O.
	 */
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int LENGTH = 4, WIDTH = 100, HEIGHT = 40;

	private static Code code;
	private final Random random = new Random();
	private String current;

	public static Code getInstance() {
		if (code == null)
			code = new Code();
		return code;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++)
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		// Each call replaces the stored code, so only the most recently drawn picture matches
		// getCode.
		current = sb.toString();
		Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bp);
		c.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setTextSize(HEIGHT * 2 / 3);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			// Channels stay below 160, so the chars remain dark against the white fill.
			paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
			// Integer math places the chars at x = 8, 29, 50 and 71, with baselines at 26 plus a
			// random 0 to 9.
			c.drawText(String.valueOf(current.charAt(i)), 8 + i * (WIDTH - 16) / LENGTH,
					HEIGHT * 2 / 3 + random.nextInt(HEIGHT / 4), paint);
		}
		// Three random lines in any colour are drawn over the text.
		for (int i = 0; i < 3; i++) {
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			c.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bp;
	}

	public String getCode() {
		return current;
	}
}
