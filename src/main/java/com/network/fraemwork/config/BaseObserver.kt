/*
 * Base RxJava observer for NFBasisModel responses. onSubscribe shows a loading dialog when the
 * context is a live Activity, and onNext sends a successful code to onSuccees and anything else to
 * onCodeByOther, which by default reports failure. onError maps the throwable to an ApiException,
 * reports it through onFailure and then calls onComplete, so the dialog is dismissed on both the
 * success path and the error path.
 */
package com.network.fraemwork.config

import android.app.Activity
import android.content.Context
import com.network.fraemwork.exception.ApiException
import com.network.fraemwork.exception.ReqException
import com.network.fraemwork.model.NFBasisModel
import com.network.fraemwork.util.NFLoadDialog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 统一处理服务器返回：成功码交给onSuccees，其他码交给onCodeByOther，异常与登录失效交给onFailure
 */
abstract class BaseObserver<T>(private val context: Context?, private val loadingText: String) : Observer<NFBasisModel<T>> {

    /**
     * This constructor uses the default loading text.
     */
    constructor(context: Context?) : this(context, "加载中...")

    private var loadDialog: NFLoadDialog? = null

    abstract fun onSuccees(t: NFBasisModel<T>)

    abstract fun onFailure(message: String, isNetWorkError: Boolean)

    /**
     * 是否显示加载框
     */
    open fun isShowLoading(): Boolean = true

    /**
     * 非成功码（如未认证、登录失效），默认按失败处理
     */
    open fun onCodeByOther(t: NFBasisModel<T>) {
        // A logged-out model always reports LOGOUT_MESSAGE. Otherwise the server message is used,
        // or "" when it is null.
        onFailure(if (t.isLogout()) LOGOUT_MESSAGE else t.message ?: "", false)
    }

    override fun onSubscribe(d: Disposable) {
        // The dialog is skipped for non-Activity contexts, a null context and an activity that is
        // finishing.
        if (isShowLoading() && context is Activity && !context.isFinishing) {
            loadDialog = NFLoadDialog(context)
            loadDialog?.show(loadingText)
        }
    }

    override fun onNext(t: NFBasisModel<T>) {
        // A null code never reaches success() and goes to onCodeByOther instead.
        if (t.code != null && t.success()) onSuccees(t) else onCodeByOther(t)
    }

    override fun onError(e: Throwable) {
        // ApiException is used as it is. Any other throwable is converted by
        // ReqException.handleException.
        val ex = e as? ApiException ?: ReqException.handleException(e)
        // Code 2 always shows the logout message, whatever displayMessage holds.
        val message = if (ex.code == LOGOUT_CODE) LOGOUT_MESSAGE else ex.displayMessage ?: ""
        onFailure(message, ex.code == ReqException.NETWORK_ERROR)
        // RxJava does not call onComplete after onError, so the dialog is dismissed here instead.
        onComplete()
    }

    override fun onComplete() {
        // Clearing the field makes a second dismiss call a no-op.
        loadDialog?.dismiss()
        loadDialog = null
    }
}

/**
 * 登录失效（NFBasisModel.isLogout）
 */
private const val LOGOUT_CODE = 2
/**
 * This message is used both for ApiException code 2 in onError and for models whose isLogout() is
 * true in onCodeByOther.
 */
private const val LOGOUT_MESSAGE = "登录已失效，请重新登录"

