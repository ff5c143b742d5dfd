/*
 * Holds the screen route paths as compile-time String constants in one companion object, so a
 * screen's registration and every navigation call can refer to the same symbol instead of
 * repeating a literal. Each path starts with a slash and a group name such as app, order or mine,
 * and later segments mark whether the target is an activity or a fragment, followed by the page
 * name. The class keeps no state, and nothing here depends on the order of calls.
 */
package com.base.app.consts

/**
 *APP路由配置
 */
class ARouterConsts {
    /**
     * Because these are const val members of a companion object, callers read them as
     * ARouterConsts.NAME with no instance, and the values can appear in annotation arguments. The
     * compiler inlines each value where it is used, so after a path changes, every module that
     * uses it must be rebuilt or it keeps the old string. Adding a route means adding one new
     * const here whose value differs from every existing one.
     */
    companion object {
        //启动页
        const val APP_WELCOME = "/app/home/activity/welcome"

        //主页
        const val APP_MAIN = "/app/home/activity/main"

        //首页
        const val APP_HOME_INDEX = "/app/home/fragment/index"

        //关注
        const val APP_HOME_ATTENTION = "/app/home/fragment/attention"

        //占位页
        const val APP_HOME_PLACEHOLDER = "/app/home/fragment/placeholder"

        //动态消息
        const val APP_HOME_MESSAGE = "/app/home/fragment/message"

        //我的
        const val APP_HOME_MINE = "/app/home/fragment/mine"

        //发现
        const val INDEX_DISCOVER = "/app/index/fragment/discover"

        //同城
        const val INDEX_SAME_CITY = "/app/index/fragment/sameCity"

        //同城 - 推荐
        const val INDEX_SAME_CITY_RECOMMAND = "/app/index/fragment/sameCityRecommand"

        //宝贝详情
        const val APP_DETAIL_PROJECT = "/app/detail/activity/projectDetail"

        //宝贝详情 - 二维码
        const val APP_DETAIL_PROJECT2 = "/app/detail/activity/projectDetail2"

        //宝具列表点击跳转到宝具详情
        const val APP_PROJECT_DETAIL_ON_LIST = "/app/activity/projectDetailOnList"

        //宝具列表点击跳转到宝具详情 从聊天室点击的宝具跳过来的样式（QQ）
        const val APP_PROJECT_DETAIL_ON_LIST2 = "/app/activity/projectDetailOnList2"

        //宝具列表点击跳转到宝具详情 从宝贝上新的样式(微信)
        const val APP_PROJECT_DETAIL_ON_LIST3 = "/app/activity/projectDetailOnList3"

        //宝具列表点击跳转到宝具详情-----fragment
        const val APP_PROJECT_DETAIL_ON_LIST_FRAGMENT = "/app/fragment/projectDetailOnListFragment"

        //宝具列表点击跳转到宝具详情-----宝具类型（音频，视频，图片）
        const val APP_PROJECT_MEDIA_LIST_CONTAINER = "/app/activity/projectMediaListContainer"

        //图片播放
        const val MEDIA_PLAYER = "/media/activity/mediaPlayer"

        //图片播放 QQ
        const val MEDIA_PLAYER2 = "/media/activity/mediaPlayer2"

        //图片播放 微信
        const val MEDIA_PLAYER3 = "/media/activity/mediaPlayer3"

        //集市
        const val MARKET_CIRCLE_DETAIL = "/market/activity/marketCircleDetail"

        //搜索
        const val SEARCH_PAGE = "/app/search/activity/search"

        //搜索集市圈
        const val SEARCH_MARKET_CIRCLE = "/app/search/fragment/marketCircleOnSearch"

        //搜索用户
        const val SEARCH_USER = "/app/search/fragment/User"

        //搜索宝具
        const val SEARCH_TREASURE = "/app/search/fragment/treasure"

        //搜索结果
        const val SEARCH_RESULT = "/app/search/activity/searchResult"
        //发布集市圈信息
        const val PUBLISH_CREATE_MARKET_CIRCLE = "/publish/activity/createMarketCircle"
        //选择需要搜索集市圈
        const val PUBLISH_SEARCH_MARKET_CIRCLE = "/publish/activity/searchMarketCircle"
        //选择需要推送多媒体的时间
        const val PUBLISH_SELECTED_VALID_TIME = "/publish/activity/selectValidTime"
        //发布多媒体
        const val PUBLISH_MULTI_MEDIA = "/publish/activity/publishMultimedia"
        //发布多媒体成功
        const val PUBLISH_MULTI_MEDIA_SUCCESS = "/publish/activity/publishMultimediaSuccess"
        //IM主程序
        const val IM_CLENT = "/im/activity/IMClient"
        //IM聊天室
        const val IM_ACTIVITY_CHAT_ROOM = "/im/activity/chatRoomActivity"
        //IM聊天室——fragment
        const val IM_FRAGMENT_CHAT_ROOM = "/im/fragment/chatRoomFragment"
        //IM聊天服务
        const val IM_CLENT_SERVICE = "/im/activity/IMClientService"

        //登录页
        const val OPERATOR_LOGIN = "/operator/fragment/login"
        //注册页
        const val OPERATOR_REGISTER = "/operator/fragment/register"
        //设置密码页
        const val OPERATOR_SET_PASSWORD = "/operator/activity/setPassword"
        //手机号验证页
        const val OPERATOR_VERTIFY_CALL = "/operator/activity/vertifyCall"
        //完善资料页面
        const val OPERATOR_COMLETE_PERSON = "/operator/activity/completePerson"
        //修改用户信息页面
        const val OPERATOR_UPDATE_USERINFO = "/operator/activity/updateUserInfo"
        //消息-我关注的人，关注我的人，黑名单
        const val OPERATOR_PAGE = "/operator/activity/page"
        //我的关注
        const val OPERATOR_ATTENTION = "/operator/activity/attention"
        //我的粉丝
        const val OPERATOR_FANS = "/operator/activity/fans"

        //我的-设置
        const val MINE_SETTING = "/mine/activity/setting"

        //我的-账号安全管理
        const val MINE_ACCOUNT_MANAGE = "/mine/activity/accountSafeManage"

        //我的-意见反馈
        const val MINE_FEEDBACK = "/mine/activity/feedback"

        //我的-关于APP
        const val MINE_ABOUT_APP = "/mine/activity/aboutApp"

        //我的-联系人列表
        const val MINE_CONTACT_LIST = "/mine/activity/contactList"

        //我的-所创建的圈子群组
        const val MINE_CIRCLE_GROUP = "/mine/activity/circleGroup"

        //我的-所创建的圈子群组
        const val MINE_CIRCLE_GROUP_THAT_SOMEONE_CREATED = "/mine/fragment/createdCircleGroupFragment"

        //我的-所加入的圈子群组
        const val MINE_CIRCLE_GROUP_THAT_SOMEONE_JOINED = "/mine/fragment/joinedCircleGroupFragment"

        //我的-圈子群组成员
        const val MINE_CIRCLE_GROUP_MEMBERS = "/mine/activity/circleGroupMembers"

        //我的-个人主页
        const val MINE_PERSONAL_HOMEPAGE = "/mine/activity/homepage"

        //我的-个人主页-fragment
        const val MINE_PERSONAL_HOMEPAGE_FRAGMENT = "/mine/fragment/homepageFragment"

        //我的-我发布的宝具
        const val MINE_PUBLISHED_TREASURE = "/mine/activity/publishedTreasure"
        //我的-我在线-宝具管理
        const val MINE_PUBLISHED_TREASURE_ONLINE = "/mine/fragment/publishedTreasureOnline"
        //我的-我已下线-宝具管理
        const val MINE_PUBLISHED_TREASURE_OFFLINE = "/mine/fragment/publishedTreasureOfline"

        //H5加载页面
        const val WEB_LOAD_HTML = "/web/activity/loadWebHtml"

        /**
         * 订单
         */
        //订单主页
        const val ORDER_CONFIRM = "/order/activity/orderConfirm"
        //买家订单
        const val ORDER_BUYER = "/order/activity/buyerOrder"
        //订单主页-fragment
        const val ORDER_DETAIL_FRAGMENT = "/order/fragment/orderDetailFragment"
        //买家订单-fragment
        const val ORDER_BUYER_FRAGMENT = "/order/fragment/buyerOrderFragment"
        //支付成功
        const val ORDER_PAY_SUCCESS = "/order/activity/paySuccess"
        //卖家订单
        const val ORDER_SELLER = "/order/activity/sellerOrder"
        //卖家订单-fragment
        const val ORDER_SELLER_FRAGMENT = "/order/fragment/sellerOrderFragment"
        //发货-选择快递公司
        const val ORDER_EXPRESS_COMPANY = "/order/activity/expressCompany"
        //发货-发货地址
        const val ORDER_SEND_ADDRESS = "/order/activity/sendAddress"
        //发货-物流信息
        const val ORDER_LOGISTICS_INFO = "/order/activity/logisticsInfo"
        //订单详情
        const val ORDER_DETAIL = "/order/activity/orderDetail"
        //卖家申请退款
        const val ORDER_APPLIED_REFUND = "/order/activity/appliedRefund"
        //卖家拒绝退款
        const val ORDER_DENIAL_REFUND = "/order/activity/denialRefund"
        //退款详情
        const val ORDER_REFUND_DETAIL = "/order/activity/refundDetail"
        //卖家发货
        const val ORDER_DELIVERY = "/order/activity/delivery"
        //订单商家评价
        const val ORDER_BUSINESS_EVALUTE = "/order/activity/businessEvalute"
        //修改订单价格
        const val ORDER_MODIFY_PRICE = "/order/activity/modifyPrice"

        /**
         * 地址
         */
        //地址管理
        const val ADDRESS_MANAGE = "/address/activity/manageAddress"
        //地址编辑
        const val ADDRESS_EDIT = "/address/activity/edit"

        /**
         * 系统
         */
        //系统维护
        const val APP_SYSTEM_MAINTAIN = "/app/activity/systemMaintain"
    }
}
