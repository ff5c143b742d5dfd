/*
 * Holds a single valicode string parsed from a response, which is null if absent.
 */
package com.zalrelin.contact.time.model

import java.io.Serializable

class Vertification : Serializable {
    var valicode: String? = null
}
