/*
 * Turns passwords into hex ciphertext and back with AES in CBC mode. Both directions build a fresh
 * Cipher from one cached 32-byte block, which keyAndIv derives once through DeriveKeyGly and then
 * splits into key and IV. decrypt parses the hex itself before deciphering.
 */
package com.garratia.easycar.utils;

import com.android.base.utils.StringUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES/CBC/PKCS5Padding，密钥和 IV 由 DeriveKeyGly 从口令和盐导出（固定），
 * 因此同一明文总得到同一密文。密文以小写十六进制表示，明文为 UTF-8。
 */
public class AESCipher {

	private static final String PASSPHRASE = "easycar-password-key";

	private static final String SALT = "easycar-password-salt";

	private static final int ITERATIONS = 1000;

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static byte[] mKeyAndIv;

	public static String encrypt(String plain) throws Exception {
		// For example, the six UTF-8 bytes of abc123 pad to one 16-byte block, which gives 32 hex
		// characters.
		byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
		return StringUtil.toHexString(out);
	}

	public static String decrypt(String hex) throws Exception {
		// Each byte takes two hex digits, so an odd length cannot be ciphertext. Non-hex digits
		// fail later in parseInt with NumberFormatException.
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("bad cipher text");
		}
		byte[] in = new byte[hex.length() / 2];
		for (int i = 0; i < in.length; i++) {
			// For example, "0a1b" gives the bytes 0x0a and 0x1b. Upper-case digits parse as well.
			in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] keyAndIv = keyAndIv();
		// A new Cipher is made per call because a Cipher instance carries state between init and
		// doFinal.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(keyAndIv, 0, 16, "AES"), new IvParameterSpec(keyAndIv, 16, 16));
		return cipher;
	}

	/** 前 16 字节为密钥，后 16 字节为 IV */
	private static synchronized byte[] keyAndIv() throws Exception {
		// The derivation runs once under the class lock, and every later call returns the same
		// array, which callers must not modify.
		if (mKeyAndIv == null) {
			byte[] pass = PASSPHRASE.getBytes("UTF-8");
			byte[] salt = SALT.getBytes("UTF-8");
			mKeyAndIv = DeriveKeyGly.execute(32, pass, pass.length, salt, salt.length, ITERATIONS);
		}
		return mKeyAndIv;
	}

	private AESCipher() {
	}
}
