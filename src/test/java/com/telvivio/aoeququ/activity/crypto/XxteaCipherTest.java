/*
 * Encrypts a pipe-joined number string with the password's MD5 digest as key and checks that
 * decrypting with the same key returns every byte.
 */
package com.telvivio.aoeququ.activity.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

/** The login authenticator's cipher: what one side encrypts the other decrypts with the same key. */
public class XxteaCipherTest {

    @Test
    public void roundTripWithPasswordDigestKey() {
        byte[] key = Md5Utils.md5Bytes("secret1");
        byte[] plain = "13800000000|1700000000".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = XxteaCipher.encrypt(plain, key);
        // XXTEA works on 32-bit words, so the output length is a multiple of 4 even though the
        // 22-byte input is not.
        assertEquals(0, sealed.length % 4);
        assertFalse(Arrays.equals(plain, Arrays.copyOf(sealed, plain.length)));
        assertArrayEquals(plain, XxteaCipher.decrypt(sealed, key));
    }
}
