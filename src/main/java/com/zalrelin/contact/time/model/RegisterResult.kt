/*
 * Holds the token from a registration response, which is null when the key is absent.
 */
package com.zalrelin.contact.time.model

import java.io.Serializable

class RegisterResult : Serializable {
    var token: String? = null
}
