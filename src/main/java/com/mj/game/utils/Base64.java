package com.mj.game.utils;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text; an empty or unreadable input decodes to "".
 */
public class Base64 {
	public static String encode(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String text) {
		try {
			return new String(java.util.Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
