/*
 * Turns system connectivity and Wi-Fi state broadcasts into a single online or offline decision
 * that connects or disconnects the IM client. Both broadcast branches end in networkChange. When
 * online, it connects only if a stored user info JSON exists, passing that user's id to
 * IMClient.conn. When offline, it disconnects unconditionally. Neither branch tracks the previous
 * state, so repeated broadcasts repeat the connect or disconnect call.
 */
package com.ixvinix.im.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.util.Log
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.ixvinix.im.conn.IMClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class NetworkConnectChangedReceiver : BroadcastReceiver() {

    val TAG: String = "Network"

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {

            ConnectivityManager.CONNECTIVITY_ACTION -> {

                val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
                val activeNetwork = (manager as ConnectivityManager).activeNetworkInfo
                if (activeNetwork != null) { // an active network exists
                    if (activeNetwork.isConnected) {
                        // A connected network that is neither Wi-Fi nor mobile matches neither
                        // branch, so neither connect nor disconnect is called.
                        if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                            Log.e(TAG, "当前WiFi连接可用 ")
                            networkChange(context, true)
                        } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                            Log.e(TAG, "当前移动网络连接可用 ")
                            networkChange(context, true)
                        }
                    } else {
                        Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ")
                        networkChange(context, false)
                    }
                } else {   // not connected to the internet
                    Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ")
                    networkChange(context, false)
                }
            }

            // The Wi-Fi branch also counts as online when the system's active network is
            // connected. For example, Wi-Fi dropping while mobile data is up still calls
            // networkChange with true.
            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                val parcelableExtra = intent?.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)

                // A broadcast without the network info extra is ignored and leaves the IM
                // connection as it was.
                if (null != parcelableExtra) {
                    //获取联网状态的NetWorkInfo对象
                    val networkInfo = parcelableExtra
                    //获取的State对象则代表着连接成功与否等状态
                    val state = networkInfo.state
                    //判断网络是否已经连接
                    val isConnected = state == NetworkInfo.State.CONNECTED ||
                            (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                                ?.activeNetworkInfo?.isConnected == true

                    networkChange(context, isConnected)
                }
            }
        }
    }
    /**
     * On the connect path a null context throws before any IM call. The disconnect path passes the
     * context to IMClient.init even when it is null.
     */
    private fun networkChange(context: Context?,isConnect:Boolean){
        if(isConnect){
            Log.e(TAG,"===>Wifi连接")
            if(null ==context)throw NullPointerException()
            //已登录时连接IM
            if(BSPUtils.getUserInfo(context)!=null&&!TextUtils.isEmpty(BSPUtils.getUserInfo(context))){
                val mUserInfo = Gson().fromJson<UserInfo>(BSPUtils.getUserInfo(context),object : TypeToken<UserInfo>(){}.type)

                // A user info without an id still connects, using an empty string as the id.
                IMClient.init(context)?.conn(mUserInfo?.id?:"",500)
            }
        }else{
            Log.e(TAG,"===>Wifi未连接")
            IMClient.init(context)?.disconn()
        }
    }
}
