/*
 * Provides string helpers: a reversible character-shifting encoding wrapped in three random
 * padding characters on each side, gzip decompression of a stream into a UTF-8 string, and a mask
 * that turns a password into asterisks.
 */
package pw.mirivia.engine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Random;
import java.util.zip.GZIPInputStream;

public final class Crypter {

	private Crypter() {
	}

	/**
	 * Output is six characters longer than the input, and the same input gives different output on
	 * each call because the padding is random.
	 */
	public static String crypt(String str) {
		
		if (str.length() == 0)
			return "";
		
		Random r = new SecureRandom();
		
		StringBuilder sb = new StringBuilder(str.length() + 6);

		// Prefix characters are drawn from the input itself.
		sb.append(str.charAt(r.nextInt(str.length())));
		sb.append(str.charAt(r.nextInt(str.length())));
		sb.append(str.charAt(r.nextInt(str.length())));
		
		for (int i = 0; i < str.length(); i++) {
			char cur = str.charAt(i);

			// Even indexes shift by +3, odd multiples of 3 (3, 9, 15...) by -4 and other odd
			// indexes by +7; "ab" becomes "di" (0x61+3, 0x62+7). Compound assignment on char wraps
			// modulo 65536.
			if ((i % 2) == 0) {
				cur += 3;
			} else if ((i % 3) == 0) {
				cur -= 4;
			} else {
				cur += 7;
			}
			
			// Shifted values 0x1C to 0x20 are moved to other code points; decrypt reverses this
			// table before undoing the shift.
			if (cur == 0x1C) {
				cur = 0x20;
			} else if (cur == 0x1D) {
				cur = 0x25CB;
			} else if (cur == 0x1E) {
				cur = 0x25D9;
			} else if (cur == 0x1F) {
				cur = 0x266A;
			} else if (cur == 0x20) {
				cur = 0x263A;
			}
			
			sb.append(cur);
		}
		
		// Suffix characters are picked from the builder so far, which already holds the prefix and
		// the encoded text.
		sb.append(sb.charAt(r.nextInt(sb.length())));
		sb.append(sb.charAt(r.nextInt(sb.length())));
		sb.append(sb.charAt(r.nextInt(sb.length())));
		
		return sb.toString();
	}
	
	/**
	 * Expects output of crypt on a non-empty string, since it removes three characters from each
	 * end without checking the length.
	 */
	public static String decrypt(String str) {
		
		StringBuilder sb = new StringBuilder(str.length() - 6);
		
		str = str.substring(3, str.length() - 3);
		
		for (int i = 0; i < str.length(); i++) {
			char cur = str.charAt(i);
			
			// The table is reversed before the shift, the opposite order to crypt.
			if (cur == 0x20) {
				cur = 0x1C;
			} else if (cur == 0x25CB) {
				cur = 0x1D;
			} else if (cur == 0x25D9) {
				cur = 0x1E;
			} else if (cur == 0x266A) {
				cur = 0x1F;
			} else if (cur == 0x263A) {
				cur = 0x20;
			}
			
			if ((i % 2) == 0) {
				cur -= 3;
			} else if ((i % 3) == 0) {
				cur += 4;
			} else {
				cur -= 7;
			}
			
			sb.append(cur);
		}
		
		return sb.toString();
	}

	/**
	 * Returns null for a null stream; otherwise it reads the stream to the end, closes the gzip
	 * stream (which also closes source) and decodes the bytes as UTF-8.
	 */
	public static String decompressGzip(InputStream source) throws IOException {

		if (source == null)
			return null;

		GZIPInputStream zis = new GZIPInputStream(source);

		// collect all bytes first so multi-byte characters are not split between reads
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
		byte[] buf = new byte[1024];

		int len;
		while ((len = zis.read(buf)) > 0) {
			bytes.write(buf, 0, len);
		}

		zis.close();

		return new String(bytes.toByteArray(), "UTF-8");
	}

	public static String hidePassword(CharSequence password){

		// The mask is capped at 10 asterisks: a 14-character password gives "**********" and "abc"
		// gives "***".
		if (password.length() > 0){

			StringBuilder sb = new StringBuilder(10);

			for (int i = 0; i < password.length() && i < 10; i++)
				sb.append("*");

			return sb.toString();
		}

		return "";
	}

}
