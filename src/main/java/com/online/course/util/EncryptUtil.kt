/*
 * Hashes text with MD5 into a hex string.
 */
package com.online.course.util

import java.security.MessageDigest

object EncryptUtil {

    /**
     * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
     */
    fun md5Digest(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // "%02x" on a Byte gives its unsigned value in two digits, so -1 becomes "ff".
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
