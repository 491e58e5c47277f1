/*
 * RC4 stream cipher. crypt first shuffles a 256-entry permutation with the key, then XORs each
 * data byte with the next keystream byte, so encrypting and decrypting are the same operation.
 */
package com.tencent.android.tpush.stat.a;

import android.util.Base64;

public class Rc4 {

    static byte[] defaultKey() {
        return Base64.decode("", Base64.DEFAULT);
    }

    public static byte[] encrypt(byte[] data) {
        return crypt(data, defaultKey());
    }

    static byte[] crypt(byte[] data, byte[] key) {

        int[] iS = new int[256];
        int[] iK = new int[256];

        int iLen = key.length;

        // Keys outside 1 to 256 bytes are rejected. Shorter keys repeat to fill iK: with a 3-byte
        // key, iK[3] is key[0] and iK[4] is key[1].
        if (iLen < 1 || iLen > 256) {
            throw new IllegalArgumentException("key must be between 1 and 256 bytes");
        } else {
            for (int i = 0; i < 256; i++) {
                iS[i] = i;
                iK[i] = key[i % iLen];
            }
            int j = 0;

            for (int i = 0; i < 256; i++) {
                j = (j + iS[i] + iK[i]) & 255;
                int tmp = iS[i];
                iS[i] = iS[j];
                iS[j] = tmp;
            }
            int i = 0;
            j = 0;
            // The output is always as long as the input, so an empty array gives an empty result.
            byte[] cipherByte = new byte[data.length];
            for (int y = 0; y < data.length; y++) {
                i = (i + 1) & 255;
                j = (j + iS[i]) & 255;
                int tmp = iS[i];
                iS[i] = iS[j];
                iS[j] = tmp;
                int rand = iS[(iS[i] + iS[j]) & 255];
                cipherByte[y] = (byte) (data[y] ^ rand);
            }
            return cipherByte;
        }
    }

    public static byte[] decrypt(byte[] data) {
        return decrypt(data, defaultKey());
    }

    static byte[] decrypt(byte[] data, byte[] key) {
        return crypt(data, key);
    }
}
