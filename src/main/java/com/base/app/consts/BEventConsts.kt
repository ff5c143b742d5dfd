/*
 * Names in-app events as string constants in a stateless companion object, and a poster and a
 * listener match an event only through the same string.
 */
package com.base.app.consts

class BEventConsts {
    /**
     * PUBLISH_VALID_TIME has the same text as the BConsts key of that name, and ADDRESS_EDIT
     * shares its name with an ARouterConsts route that has a different value.
     */
    companion object {
        //选择集市圈
        const val PUBLISH_SELECT_MARKET_CIRCLE = "publish_select_market_circle"

        //选择推送时间
        const val PUBLISH_VALID_TIME = "publish_valid_time"

        //有人关注我了
        const val ATTENTION = "attention"
        //有人操作了我的宝具
        const val TREASURE_OPERATOR = "treasure_operator"
        //地址修改
        const val ADDRESS_EDIT = "address_edit"

        //修改电话号码
        const val MODIFY_PHONE = "modify_phone"
        //绑定新电话号码
        const val BIND_PHONE = "bind_phone"
        //快递公司
        const val EXPRESS_COMPANY = "express_company"
        //刷新订单
        const val ORDER_REFRESH = "order_refresh"
        //圈子群组有人进群或者退群了
        const val CIRCLE_GROUP_REFRESH = "circle_group_refresh"
        //在线状态
        const val LINE_STATUS = "line_status"
        //隐藏面板并清除数据
        const val HIDDEN_PANEL_CLEAR_DATA = "hidden_panel_clear_data"
    }
}
