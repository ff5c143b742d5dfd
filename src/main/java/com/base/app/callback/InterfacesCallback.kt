package com.base.app.callback

import com.network.fraemwork.model.NFBasisModel

/**
 * 与服务器交互标准接口
 */

abstract class InterfacesCallback<T> {
    /**
     * 服务器请求成功
     */
    open fun _onNext(data: T?) {}

    /**
     * 服务器请求失败
     */
    open fun _onError(message: String) {}

    /**
     * 其他状态
     */
    open fun _onOtherCode(t: NFBasisModel<T>?) {}

    /**
     * 请求完成
     */
    open fun _onComplete() {}

    /**
     * 显示加载框
     */
    open fun _showLoading(): Boolean = true
}
