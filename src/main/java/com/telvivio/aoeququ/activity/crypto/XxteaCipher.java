/*
 * Implements the XXTEA block cipher over byte arrays with a one-byte length header. encrypt puts a
 * count of trailing zero pad bytes in front of the data, packs the bytes little-endian into 32-bit
 * words and runs the rounds. decrypt runs the rounds in reverse, unpacks the words, and uses the
 * header byte to strip the header and the padding. Keys shorter than 16 bytes are zero-padded to
 * four words.
 */
package com.telvivio.aoeququ.activity.crypto;

public final class XxteaCipher {

	public static byte[] encrypt(byte[] plainText, byte[] key) {
		if (plainText.length == 0) {
			return plainText;
		}
		// The extra byte at index 0 holds the pad count, so decrypt can recover the exact length.
		byte[] encrypted = new byte[plainText.length + 1];

		int n;
		if ((encrypted.length & 3) == 0) {
			n = encrypted.length >>> 2;
		} else {
			n = (encrypted.length >>> 2) + 1;
		}
		// Pad bytes needed to fill the last word, 0 to 3. For example, 5 plaintext bytes give
		// length 6, n = 2, and pad = 8 - 6 = 2.
		encrypted[0] = (byte)(n * 4 - encrypted.length);
		for (int i = 0; i < plainText.length; i++) {
			encrypted[i + 1] = plainText[i];
		}
		int[] buffer = new int[n];
		for (int i = 0, l = encrypted.length; i < l; i++) {
			buffer[i >>> 2] |= (encrypted[i] & 0x000000FF) << ((i & 3) << 3);
		}

		int[] keyWords = toInts(key);
		n = buffer.length - 1;
		// With a single word (plaintext of at most 3 bytes) no rounds run, so the output gets only
		// the header and padding.
		if (n > 0) {
			if (keyWords.length < 4) {
				int[] padded = new int[4];
				System.arraycopy(keyWords, 0, padded, 0, keyWords.length);
				keyWords = padded;
			}
			int z = buffer[n];
			int sum = 0;
			int e;
			int y;
			int p;
			// The round count is 6 + 52 / words, so short inputs get more rounds; 2 words give 32.
			for (int q = 6 + 52 / (n + 1); q-- > 0;) {
				sum += 0x9E3779B9;
				e = (sum >>> 2) & 3;
				for (p = 0; p < n; p++) {
					y = buffer[p + 1];
					buffer[p] += (z ^ keyWords[(p&3)^e]) + (y ^ sum) ^ ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4));
					z = buffer[p];
				}
				y = buffer[0];
				z = buffer[n] += (z ^ keyWords[(p&3)^e]) + (y ^ sum) ^ ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4));
			}
		}

		return toBytes(buffer);
	}

	private static byte[] toBytes(int[] data) {
		byte[] buffer = new byte[data.length << 2];
		for (int i = 0, l = buffer.length; i < l; i++) {
			buffer[i] = (byte)((data[i >>> 2] >>> ((i & 3) << 3)) & 0XFF);
		}
		return buffer;
	}

	private static int[] toInts(byte[] buffer) {
		int[] data = new int[((buffer.length & 3) == 0) ? (buffer.length >>> 2) : ((buffer.length >>> 2) + 1)];
		for (int i = 0, l = buffer.length; i < l; i++) {
			data[i >>> 2] |= (buffer[i] & 0x000000FF) << ((i & 3) << 3);
		}
		return data;
	}

	public static byte[] decrypt(byte[] encryptedData, byte[] key) {
		if (encryptedData.length == 0 || key == null) {
			return encryptedData;
		}

		int[] buffer = toInts(encryptedData);
		int[] keyWords = toInts(key);

		int n = buffer.length - 1;
		if (n > 0) {
			if (keyWords.length < 4) {
				int[] padded = new int[4];
				System.arraycopy(keyWords, 0, padded, 0, keyWords.length);
				keyWords = padded;
			}
			int z;
			int y = buffer[0];
			int sum;
			int e;
			int p;
			int q = 6 + 52 / (n + 1);
			// sum starts at the total that encrypt reaches after q rounds, using the same delta
			// written as a signed decimal, and steps back to zero.
			for (sum = q * -1640531527; sum != 0; sum -= -1640531527) {
				e = (sum >>> 2) & 3;
				for (p = n; p > 0; p--) {
					z = buffer[p - 1];
					buffer[p] -= ((y ^ sum) + (z ^ keyWords[(p & 3) ^ e]) ^ ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)));
					y = buffer[p];
				}
				z = buffer[n];
				y = buffer[0] -= ((y ^ sum) + (z ^ keyWords[(p & 3) ^ e]) ^ ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)));
			}
		}

		byte[]  buff = toBytes(buffer);
		int pad = buff[0];
		// A pad outside 0..3, or one longer than the data, yields an empty array.
		if (pad < 0 || pad > 3 || buff.length - pad - 1 < 0) {
			return new byte[0];
		}
		byte[] buffs = new byte[buff.length - pad - 1];
		for (int i = 0; i < buffs.length; i ++) {
			buffs[i] = buff[i + 1];
		}
		return buffs;
	}

}
