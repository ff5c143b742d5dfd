/*
 * Carries a market circle chosen on the publish screen between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel mirror each other field by field, and CREATOR rebuilds
 * instances through that constructor. Gson maps the JSON key circleId onto marketCircleId.
 */
package com.zalrelin.contact.time.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

/**
 * 发布.集市圈选中实体(中转站)
 */
class MarketCircleOnPublish() : Parcelable {
    // 圈子id
    @SerializedName("circleId")
    var marketCircleId: String? = null

    var tStatic: String? = null

    // 圈子id
    var id: String? = null

    // 圈子title
    var xuTitle: String? = null

    // 创建圈子的时间戳
    var xuCreateTime: String? = null

    // 创建圈子者id
    var xuCreateUser: String? = null

    // 圈子类型
    var xuType: String? = null

    // 圈子状态
    var xuStatus: String? = null

    // 圈子详情描述
    var xuDetail: String? = null

    var xuOne: String? = null

    var xuTwo: String? = null

    // 当前圈子是否存在 false:不存在, true:存在,默认true
    var isExist: Boolean = true

    /**
     * Reads must follow writeToParcel's exact order of eleven strings and then one byte; adding,
     * removing or reordering a field in only one place shifts every later value.
     */
    constructor(dest: Parcel) : this() {
        marketCircleId = dest.readString()
        tStatic = dest.readString()
        id = dest.readString()
        xuTitle = dest.readString()
        xuCreateTime = dest.readString()
        xuCreateUser = dest.readString()
        xuType = dest.readString()
        xuStatus = dest.readString()
        xuDetail = dest.readString()
        xuOne = dest.readString()
        xuTwo = dest.readString()
        // Any non-zero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        isExist = dest.readByte() != 0.toByte()
    }

    /**
     * With a null dest nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(marketCircleId)
        dest?.writeString(tStatic)
        dest?.writeString(id)
        dest?.writeString(xuTitle)
        dest?.writeString(xuCreateTime)
        dest?.writeString(xuCreateUser)
        dest?.writeString(xuType)
        dest?.writeString(xuStatus)
        dest?.writeString(xuDetail)
        dest?.writeString(xuOne)
        dest?.writeString(xuTwo)
        dest?.writeByte(if (isExist) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketCircleOnPublish> = object : Parcelable.Creator<MarketCircleOnPublish> {
            override fun createFromParcel(dest: Parcel): MarketCircleOnPublish {
                return MarketCircleOnPublish(dest)
            }

            override fun newArray(size: Int): Array<MarketCircleOnPublish?> {
                return arrayOfNulls(size)
            }
        }
    }
}
