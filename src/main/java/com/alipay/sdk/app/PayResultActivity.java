package com.alipay.sdk.app;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.CloseableKt;

/**
 * Not Alipay code: the app's own hash helpers and the Kotlin library calls that its code reaches
 * under this name, and two WeChat SDK internals as small stand-ins.
 */
public final class PayResultActivity {
	private PayResultActivity() {
	}

	public static final class b {
		private b() {
		}

		public static int a(Comparable first, Comparable second) {
			return ComparisonsKt.compareValues(first, second);
		}

		public static void a(List list, Comparator comparator) {
			CollectionsKt.sortWith(list, comparator);
		}

		public static void b(List<String> list) {
			Collections.sort(list);
		}

		public static <T> boolean a(Collection<? super T> collection, T[] items) {
			return CollectionsKt.addAll(collection, items);
		}

		public static <T> List<T> c(T[] items) {
			return ArraysKt.toMutableList(items);
		}

		public static <T> List<T> c(T item) {
			return CollectionsKt.mutableListOf(item);
		}

		public static int c(int expectedSize) {
			return MapsKt.mapCapacity(expectedSize);
		}

		public static void a(Closeable closeable, Throwable cause) {
			CloseableKt.closeFinally(closeable, cause);
		}

		/** The md5 of the bytes as 32 lower-case hex digits (the mask of the defaulted length is ignored). */
		public static String a(byte[] data, int length, int mask) {
			return md5(data, (mask & 1) != 0 ? 32 : length);
		}

		/** The request signature: the md5 hex of the text, its middle 16 digits when length is 16. */
		public static String a(String text, int length) {
			return md5(text.getBytes(StandardCharsets.UTF_8), length);
		}

		/** WeChat SDK stand-in: the signature check answers whether the package is installed (no signature is compared). */
		public static boolean a(Context context, String packageName, boolean checkSignature) {
			try {
				context.getPackageManager().getPackageInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		/** WeChat SDK stand-in: the message checksum, the md5 bytes of the content, the SDK version and the package joined. */
		public static byte[] a(String content, int sdkVersion, String packageName) {
			try {
				return MessageDigest.getInstance("MD5").digest((content + sdkVersion + packageName).getBytes(StandardCharsets.UTF_8));
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}

		private static String md5(byte[] data, int length) {
			try {
				byte[] digest = MessageDigest.getInstance("MD5").digest(data);
				StringBuilder hex = new StringBuilder();
				for (byte value : digest) {
					hex.append(String.format("%02x", value & 0xff));
				}
				return length == 16 ? hex.substring(8, 24) : hex.toString();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
