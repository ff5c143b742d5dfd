package com.ixvinix.wallet.entity

import com.base.app.model.UserInfo
import java.io.Serializable

/**
 * Description:钱包服务的UserInfo
 */
class WalletUserInfoParent : UserInfo(), Serializable
