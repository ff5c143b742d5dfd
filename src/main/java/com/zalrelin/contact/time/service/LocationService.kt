/*
 * Wraps a Baidu LocationClient built from the given context. The constructor applies a
 * high-accuracy option that asks for the address. Listeners added with registerListener receive
 * the fix that start() requests, and stop() ends the request.
 */
package com.zalrelin.contact.time.service

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * 百度定位的封装：注册监听后start()，定位结果（含城市）回调到监听
 */
class LocationService(context: Context) {

    private val client: LocationClient = LocationClient(context)

    init {
        // Set before any start(), so the first request already uses these settings.
        client.locOption = defaultOption()
    }

    private fun defaultOption(): LocationClientOption {
        val option = LocationClientOption()
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        // Results come in Baidu's bd09ll latitude and longitude.
        option.setCoorType("bd09ll")
        // 只定位一次
        option.setScanSpan(0)
        // 需要地址（省市区）
        option.setIsNeedAddress(true)
        option.setOpenGps(true)
        return option
    }

    fun registerListener(listener: BDAbstractLocationListener?): Boolean {
        // A null listener is not registered and is reported as false.
        if (listener == null) return false
        client.registerLocationListener(listener)
        return true
    }

    fun unregisterListener(listener: BDAbstractLocationListener?) {
        if (listener != null) client.unRegisterLocationListener(listener)
    }

    /**
     * Synchronized together with the isStarted check, so concurrent start or stop calls neither
     * start twice nor stop a stopped client.
     */
    @Synchronized
    fun start() {
        if (!client.isStarted) client.start()
    }

    @Synchronized
    fun stop() {
        if (client.isStarted) client.stop()
    }
}
