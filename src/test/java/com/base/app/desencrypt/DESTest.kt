/*
 * Round-trips the pay password through DES with an eight-character key, and checks that the cipher
 * text is Base64.
 */
package com.base.app.desencrypt

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.zalrelin.contact.time.host.AppTestRunner

/** The pay password travels DES-encrypted and Base64-encoded. */
@RunWith(AppTestRunner::class)
class DESTest {

    @Test
    fun encryptedTextDecryptsBackWithTheSameKey() {
        val secret = DES.encryptDES("123456", "12345678")
        assertNotEquals("123456", secret)
        // Decoding and re-encoding returns the same string, so the cipher text is well-formed
        // Base64.
        assertEquals(secret, Base64.encode(Base64.decode(secret)))
        assertEquals("123456", DES.decryptDES(secret, "12345678"))
    }
}
