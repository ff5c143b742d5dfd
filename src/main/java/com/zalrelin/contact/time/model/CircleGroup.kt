package com.zalrelin.contact.time.model

import java.io.Serializable

/**
 * 圈子信息
 */
class CircleGroup : Serializable {
    //  圈子主键id
    var xuCircleId: String? = null

    //  圈子用户头像
    var userHead: String? = null

    //  圈子用户昵称
    var userName: String? = null

    // 圈子创建人id
    var xuCreateUser: String? = null

    // 圈子介绍
    var xuDetail: String? = null

    // 圈子名称
    var xuTitle: String? = null

    // 圈子上线状态
    var xuStatus: String? = null

    // 圈子种类
    var xuType: String? = null

    // 圈子用户人数
    var userNumber: String? = null
}
