/*
 * Serializable paged-list holder whose counts are kept as strings defaulting to "0".
 */
package com.network.fraemwork.model

import android.support.annotation.Nullable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NFBasisMeasureListContainer<T> : Serializable {
    /**
     * Gson fills rows from a JSON key named either rows or list.
     */
    @SerializedName(value = "rows", alternate = ["list"])
    var rows: ArrayList<T>? = null
    var total = "0"
    var num = "0"

    /**用于分页的总数据集合*/
    @Nullable
    var totalLoadRows: ArrayList<T>? =
            ArrayList()

    /**评论分页的专用属性*/
    @Nullable
    var totalComment = "0"

}
