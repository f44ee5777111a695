/*
 * Hashes bytes, or text as UTF-8, with MD5 and writes each of the 16 digest bytes as two
 * lower-case hex digits.
 */
package com.evroro.model;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 as lower-case hex digits: the key of files, photos and crashes, and the request signature. */
public final class Md5 {
	private Md5() {
	}

	/** The md5 of the bytes as 32 hex digits. */
	public static String hex(byte[] data) {
		return hex(data, 32);
	}

	/** The md5 of the text's UTF-8 bytes: its middle 16 digits when length is 16, else all 32. */
	public static String hex(String text, int length) {
		return hex(text.getBytes(StandardCharsets.UTF_8), length);
	}

	private static String hex(byte[] data, int length) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder hex = new StringBuilder();
			for (byte value : digest) {
				// & 0xff turns a negative byte such as -1 into 255, so it prints "ff" and not a
				// sign-extended value.
				hex.append(String.format("%02x", value & 0xff));
			}
			// substring(8, 24) keeps digest bytes 4 to 11; any length other than 16 returns all 32
			// digits.
			return length == 16 ? hex.substring(8, 24) : hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
