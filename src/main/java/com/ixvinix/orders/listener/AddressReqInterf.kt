/*
 * Declares a user's address-book operations: loading the list, editing from a field map, deleting,
 * and setting a default by address id.
 */
package com.ixvinix.orders.listener

import android.content.Context
import java.util.HashMap

interface AddressReqInterf {
    fun onLoadAddressList(context: Context, userId: String)
    fun onEditAddress(context: Context, params: HashMap<String, String>)
    fun onDeleteAddress(context: Context, userId: String, addressId: String)
    fun onDefaultSet(context: Context, userId: String, addressId: String, defaultAddress: String)
}
