package com.network.fraemwork.model

import com.flyco.tablayout.utils.SearchUtils

import java.io.Serializable

class NFBasisModel<T> : Serializable {

    var code: String? = null
    var message: String? = null
    var data: T? = null

    /**
     * Kept in ascending order, as a binary search requires.
     */
    private val successCodes = intArrayOf(4, 5)
    private val ridOfErrorCodes = intArrayOf(3, 4, 5)

    /**
     * Integer.parseInt throws when code is null or not a number.
     */
    fun success(): Boolean {
        return SearchUtils.binarySearch(successCodes, Integer.parseInt(code))
    }

    fun unexistError(): Boolean {
        return SearchUtils.binarySearch(ridOfErrorCodes, Integer.parseInt(code))
    }

    /**
     * Compares strings, so a null code returns false without throwing.
     */
    fun isLogout(): Boolean {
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
