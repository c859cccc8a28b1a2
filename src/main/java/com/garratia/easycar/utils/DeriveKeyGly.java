/*
 * Derives a key of a requested length from an initial key and a salt by repeated HMAC-SHA1. Each
 * 20-byte block is the XOR of a chain of HMACs seeded by the salt plus a big-endian block number,
 * and the blocks are joined, with the last one cut short.
 */
package com.garratia.easycar.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DeriveKeyGly
{

	public static byte[] execute(int i_iKeyLen, byte[] i_btInitKey, int i_iInitKeyLen, byte[] i_btSalt, int i_iSaltLen, int i_iIterationCount) throws InvalidKeyException, NoSuchAlgorithmException
	{
		// Null comes back for a non-positive key length or a missing key or salt. Bad key or salt
		// lengths below fall back to the whole array, and a non-positive iteration count falls
		// back to 2048.
		if ((i_iKeyLen <= 0) || (i_btInitKey == null) || (i_btSalt == null))
		{
			return null;
		}
		if ((i_iInitKeyLen <= 0) || (i_iInitKeyLen > i_btInitKey.length))
		{
			i_iInitKeyLen = i_btInitKey.length;
		}

		if ((i_iSaltLen <= 0) || (i_iSaltLen > i_btSalt.length))
		{
			i_iSaltLen = i_btSalt.length;
		}

		if (i_iIterationCount <= 0)
		{
			i_iIterationCount = 2048;
		}

		byte[] l_btRst = new byte[i_iKeyLen];

		// 20 is the length of the HmacSHA1's result
		int l_iLoop = i_iKeyLen / 20;
		// For a 45-byte key this gives 3 blocks, the last contributing 5 bytes. For 40 bytes it
		// gives 2 full blocks, with l_iRemain set to 20.
		int l_iRemain = i_iKeyLen % 20;
		int l_iCount;
		if (l_iRemain != 0)
		{
			l_iLoop++;
		}
		else
		{
			l_iRemain = 20;
		}

		int mm = 0;
		SecretKeySpec l_oKey = new SecretKeySpec(i_btInitKey, 0, i_iInitKeyLen, "HmacSHA1");
		Mac l_oMac = Mac.getInstance("HmacSHA1");

		l_oMac.init(l_oKey);

		for (int ii = 1; ii <= l_iLoop; ++ii)
		{
			l_oMac.update(i_btSalt, 0, i_iSaltLen);

			// The block number is fed in last, after the salt, as 4 big-endian bytes from
			// IntToByteArray.
			byte[] l_btTmp0 = l_oMac.doFinal(IntToByteArray(ii));
			byte[] l_btTmp1 = l_btTmp0;

			for (int jj = 1; jj < i_iIterationCount; ++jj)
			{
				l_btTmp1 = l_oMac.doFinal(l_btTmp1);
				for (int kk = 0; kk < 20; ++kk)
				{
					l_btTmp0[kk] ^= l_btTmp1[kk];
				}
			}

			if (ii < l_iLoop)
			{
				l_iCount = 20;
			}
			else
			{
				l_iCount = l_iRemain;
			}
			for (int jj = 0; jj < l_iCount; ++jj)
			{
				l_btRst[mm++] = l_btTmp0[jj];
			}
			l_oMac.reset();
		}
		return l_btRst;
	}

	private static byte[] IntToByteArray(final int i_iValye)
	{
		byte[] l_btByteArray = { (byte) ((i_iValye >> 24) & 0xFF), (byte) ((i_iValye >> 16) & 0xFF), (byte) ((i_iValye >> 8) & 0xFF), (byte) (i_iValye & 0xFF) };
		return l_btByteArray;
	}

	private DeriveKeyGly()
	{
	}

}
