/*
 * Names of the preferences files and the keys inside them, as used by BSPUtils. Each file constant
 * pairs with its key constants, such as USER_INFO with USER_INFO_PARAMS, so renaming one leaves
 * already stored data unreachable.
 */
package com.base.app.sharedperfer

/**
 * SP配置封装类
 *
 *
 * 实现功能：保存SP通用操作key
 */
open class BasisSPConsts {
    companion object {
        const val USER_INFO: String = "user_info"
        const val EXPRESS_COMPANY_SAVE_TIME: Long = 432000L
        const val USER_INFO_PARAMS: String = "user_info_params"
        const val DATABASE_NAME: String = "database_name"
        const val DATABASE_NAME_PARAMS: String = "database_name_params"
        const val EXPRESS_COMPANY_SAVE_TIMESTAMP: String = "express_company_save_timestamp"
        const val EXPRESS_COMPANY_INFO_PARAMS: String = "express_company_info_params"
        const val EXPRESS_COMPANY: String = "express_company"
    }
}
