/*
 * Checks that AES encryption and decryption through Base64 round-trip both ASCII and Chinese text,
 * and that decrypting a non-cipher returns null.
 */
package com.galvolin.clzy;

import static org.junit.Assert.*;

import com.galvolin.clzy.util.AES;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesTest {
    @Test public void roundTripAndNonCipher() {
        AES aes = AES.getInstance();
        // The Chinese string checks that multi-byte UTF-8 characters survive the round trip.
        for (String t : new String[]{"user=42&t=1", "推送消息：你好"}) {
            assertEquals(t, aes.decryptAESBase64(aes.encryptAESBase64(t)));
        }
        // Plain text is not valid Base64 ciphertext; decryptAESBase64 must answer null rather than
        // throw.
        assertNull(aes.decryptAESBase64("not a cipher"));
    }
}
