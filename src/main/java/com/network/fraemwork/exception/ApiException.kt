/*
 * An exception that carries a numeric error code plus text meant for display.
 */
package com.network.fraemwork.exception

class ApiException : Exception {
    var code: Int
    var displayMessage: String? = null

    constructor(code: Int, message: String, displayMessage: String) : super(message) {
        this.code = code
        this.displayMessage = displayMessage
    }

    /**
     * Calls the no-argument superclass constructor, so the exception message stays null.
     */
    constructor(code: Int, displayMessage: String) {
        this.code = code
        this.displayMessage = displayMessage
    }
}
