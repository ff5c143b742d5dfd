/*
 * Holds a user's profile decoded from JSON by Gson, with SerializedName mapping JSON keys onto
 * renamed properties. Every field is a nullable string defaulting to null, with three exceptions:
 * the two Long timestamps default to 0, and the default withdrawal account is a nested
 * DefaultAliAccount. Serializable lets the whole object, nested account included, go through Java
 * serialization.
 */
package com.base.app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Declared open, so other model classes may extend it and inherit every field and JSON mapping.
 */
open class UserInfo : Serializable {

    /**
     * 用户ID
     */
    var userId: String? = null
    /**
     * 用户所有者名称
     *
     */
    var userName: String? = null
    /**
     * 用户所有者性别
     *
     */
    var userSex: String? = null
    /**
     * 用户所有者绑定电话号码
     *
     */
    var userCellphone: String? = null

    /**
     * Separate from userId; its JSON key is "id", since no SerializedName renames it.
     */
    var id: String? = null
    /**
     * 用户身份类型：0：学生 、1：老师、2：校领导
     *
     */
    var userIdType: String? = null
    /**
     * 用户所有者出现次数
     *
     */
    var userFrequency: String? = null
    /**
     * 用户证明所有者身份的微信号
     *
     */
    var userProofWeixin: String? = null
    /**
     * 用户证明所有者身份的QQ号
     *
     */
    var userProofQq: String? = null
    /**
     * 用户证明所有者身份的微博号
     *
     */
    var userProofWeibo: String? = null
    /**
     * 用户所有者签名
     *
     */
    @SerializedName("userAutograph")
    var userSignal: String? = null
    /**
     * 用户所有者唯一签章
     *
     */
    var userSeal: String? = null
    /**
     * 用户所有者头像
     *
     */
    @SerializedName("userHead")
    var userAvatar: String? = null
    /**
     * 用户所有者信用
     *
     */
    @SerializedName("quality")
    var userCredit: String? = null
    /**
     * 用户所有者关注他人总数
     *
     */
    @SerializedName("myattention")
    var userAttention: String? = null
    /**
     * 用户所有者被关注总数
     *
     */
    @SerializedName("follower")
    var userFans: String? = null
    /**
     * 用户所有者购买数
     *
     */
    @SerializedName("purchase")
    var userBuyTreasure: String? = null
    /**
     * 用户所有者出售数
     *
     */
    @SerializedName("sell")
    var userSellTreasure: String? = null
    /**
     * 用户所有者是否存在交易密码
     *
     */
    @SerializedName("pass")
    var userExistPwd: String? = null

    /**
     * 用户所有者交易密码的类型：0私密1公开
     *
     */
    @SerializedName("tuser_passtype")
    var userPwdExistType: String? = null

    /**
     * 用户是否关注
     *
     */
    @SerializedName("follow")
    var isAttention: String? = null

    /**
     * 用户添加支付账号
     *
     */
    @SerializedName("tWithdrawDeposit")
    var userExistAlipayAcclunt: String? = null

    /**
     * Read from the JSON key "defaulttWithdrawDeposit"; it stays null when that key is absent.
     */
    @SerializedName("defaulttWithdrawDeposit")
    var defaultAlipayAccount: DefaultAliAccount? = null
    /**
     * 账户创建时间
     *
     */
    var createTime: Long = 0
    /**
     * 上次登录时间
     *
     */
    var loginTime: Long = 0

    /**
     * Declared inner, so each instance keeps a reference to an enclosing UserInfo. That enclosing
     * object must itself be Serializable for this account to be serialized, which UserInfo is.
     */
    inner class DefaultAliAccount : Serializable {
        /**
         * id
         */
        var id: String? = null
        /**
         * 用户id
         */
        var userId: String? = null

        /**
         * 提现账号
         */
        var withdrawDepositAccount: String? = null

        /**
         * 真实姓名
         */
        var realName: String? = null

        /**
         * 是否默认 0 默认
         */
        var defaultType: String? = null
    }

}
