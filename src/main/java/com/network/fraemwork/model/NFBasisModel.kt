/*
 * Serializable response envelope holding a string code, message and typed data. The helpers parse
 * the code as an integer and test it against fixed code sets, while logout is a plain string
 * comparison.
 */
package com.network.fraemwork.model

import com.flyco.tablayout.utils.SearchUtils

import java.io.Serializable

class NFBasisModel<T> : Serializable {

    var code: String? = null
    var message: String? = null
    var data: T? = null

    private val successCodes = intArrayOf(4, 5)
    private val ridOfErrorCodes = intArrayOf(3, 4, 5)

    /**
     * A null or non-numeric code matches no list and returns false.
     */
    fun success(): Boolean {
        // A code such as "4" parses to 4 and is then looked up in successCodes.
        val value = code?.toIntOrNull() ?: return false
        return SearchUtils.binarySearch(successCodes, value)
    }

    fun unexistError(): Boolean {
        val value = code?.toIntOrNull() ?: return false
        return SearchUtils.binarySearch(ridOfErrorCodes, value)
    }

    fun isLogout(): Boolean {
        // Compared as a string, so " 2" or "02" do not count as logout.
        return "2" == code
    }

    override fun toString(): String {
        return "BaseModel{" +
                "code='" + code + '\''.toString() +
                ", msg='" + message + '\''.toString() +
                ", data=" + data +
                '}'.toString()
    }
}
