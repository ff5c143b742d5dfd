/*
 * Sends address list, edit, delete and default-setting requests and passes each outcome to a
 * callback that the caller supplies. Each request method gets the service from
 * OrderApiReq.connOnKotlin and applies the shared scheduler transform. It then subscribes a
 * BaseObserver whose hooks pass the loading choice, the data, completion and error messages to the
 * callback for that one operation. Callers register callbacks through the setters before they make
 * requests. The observers read the callback field each time an event arrives, so if the callback
 * is swapped while a request is in flight, the new one gets the remaining events.
 */
package com.ixvinix.orders.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.ixvinix.orders.http.OrderApiReq
import com.ixvinix.orders.listener.AddressReqInterf
import com.ixvinix.orders.model.Address
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

class AddressReqImpl : AddressReqInterf {
    /**
     * Each operation has one callback slot, and a later setter call replaces the earlier one, so
     * only the latest callback hears that operation's events.
     */
    private var loadAddressListCallback: InterfacesCallback<ArrayList<Address>>? = null
    private var editAddressCallback: InterfacesCallback<Address>? = null
    private var deleteAddressCallback: InterfacesCallback<String>? = null
    private var defaultAddressSetCallback: InterfacesCallback<String>? = null

    fun setLoadAddressListCallback(loadAddressListCallback: InterfacesCallback<ArrayList<Address>>?) {
        this.loadAddressListCallback = loadAddressListCallback
    }

    fun setEditAddressCallback(editAddressCallback: InterfacesCallback<Address>?) {
        this.editAddressCallback = editAddressCallback
    }

    fun setDeleteAddressCallback(deleteAddressCallback: InterfacesCallback<String>?) {
        this.deleteAddressCallback = deleteAddressCallback
    }

    fun setDefaultAddressSetCallback(defaultAddressSetCallback: InterfacesCallback<String>?) {
        this.defaultAddressSetCallback = defaultAddressSetCallback
    }

    /**
     * If connOnKotlin returns null, the safe-call chain stops there: no request is sent and the
     * callback receives nothing, not even an error.
     */
    override fun onLoadAddressList(context: Context, userId: String) {
        OrderApiReq.connOnKotlin(context)?.onLoadAddress(userId)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<ArrayList<Address>>(context) {
                    // A registered callback decides whether the loading indicator is shown; if no
                    // callback is set, BaseObserver's own default applies.
                    override fun isShowLoading(): Boolean =
                            loadAddressListCallback?._showLoading() ?: super.isShowLoading()

                    // Only the payload of the response envelope is passed on, not the envelope
                    // itself.
                    override fun onSuccees(t: NFBasisModel<ArrayList<Address>>) {
                        loadAddressListCallback?._onNext(t.data)
                    }

                    override fun onComplete() {
                        // Base completion handling runs first, and then the callback's own
                        // completion hook.
                        super.onComplete()
                        loadAddressListCallback?._onComplete()
                    }

                    // Only the message is forwarded; the network-error flag stays inside this
                    // observer.
                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        loadAddressListCallback?._onError(message)
                    }
                })
    }

    /**
     * The map entries are sent unchanged as form fields, and the Address in the reply goes to
     * editAddressCallback.
     */
    override fun onEditAddress(context: Context, params: HashMap<String, String>) {
        OrderApiReq.connOnKotlin(context)?.onEditAddress(params)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<Address>(context) {
                    override fun isShowLoading(): Boolean =
                            editAddressCallback?._showLoading() ?: super.isShowLoading()

                    override fun onSuccees(t: NFBasisModel<Address>) {
                        editAddressCallback?._onNext(t.data)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        editAddressCallback?._onComplete()
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        editAddressCallback?._onError(message)
                    }
                })
    }

    /**
     * Deletes by user id and address id, then passes the String payload of the reply on unchanged.
     */
    override fun onDeleteAddress(context: Context, userId: String, addressId: String) {
        OrderApiReq.connOnKotlin(context)?.onDeleteAddress(userId, addressId)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<String>(context) {
                    override fun isShowLoading(): Boolean =
                            deleteAddressCallback?._showLoading() ?: super.isShowLoading()

                    override fun onSuccees(t: NFBasisModel<String>) {
                        deleteAddressCallback?._onNext(t.data)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        deleteAddressCallback?._onComplete()
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        deleteAddressCallback?._onError(message)
                    }
                })
    }

    /**
     * defaultAddress is sent as text, where "0" means no and "1" means yes according to the
     * service's own documentation; the result goes to defaultAddressSetCallback.
     */
    override fun onDefaultSet(context: Context, userId: String, addressId: String, defaultAddress: String) {
        OrderApiReq.connOnKotlin(context)?.onDefaultSet(userId, addressId, defaultAddress)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<String>(context) {
                    override fun isShowLoading(): Boolean =
                            defaultAddressSetCallback?._showLoading() ?: super.isShowLoading()

                    override fun onSuccees(t: NFBasisModel<String>) {
                        defaultAddressSetCallback?._onNext(t.data)
                    }

                    override fun onComplete() {
                        // The order here matches the other three requests: base completion first,
                        // then the callback.
                        super.onComplete()
                        defaultAddressSetCallback?._onComplete()
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        // As in the other requests, an unset callback means the failure is
                        // silently dropped.
                        defaultAddressSetCallback?._onError(message)
                    }
                })
    }
}
