/*
 * Relays WebSocket callbacks to a Handler as Messages with numeric what codes, so they are handled
 * on the thread of that Handler's Looper; only text messages carry a payload, placed in obj.
 */
package com.ixvinix.im.listener

import android.os.Handler
import android.util.Log
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFrame

class WebSocketListener(handler: Handler?) : WebSocketAdapter() {

    /**
     * May stay null; each callback then does nothing beyond its super call and logging, because
     * obtainMessage and sendToTarget are both reached through safe calls.
     */
    private var handler: Handler? = null

    init {
        this.handler = handler
    }

    override fun onTextMessage(websocket: WebSocket, text: String) {
        // 6: text message received
        val message = handler?.obtainMessage(6, text)
        message?.sendToTarget()
    }

    override fun onConnected(
        websocket: WebSocket,
        headers: Map<String, List<String>>
    ) {
        super.onConnected(websocket, headers)
        // 2: connected
        val message = handler?.obtainMessage(2)
        message?.sendToTarget()
    }

    override fun onConnectError(websocket: WebSocket, exception: WebSocketException) {
        super.onConnectError(websocket, exception)
        // The exception text is only logged; the Handler receives the bare code 4 with no detail
        // about the failure.
        Log.e("IMClient", "===>" + exception.message)
        // 4: connection failed
        val message = handler?.obtainMessage(4)
        message?.sendToTarget()
    }

    override fun onDisconnected(
        websocket: WebSocket,
        serverCloseFrame: WebSocketFrame?,
        clientCloseFrame: WebSocketFrame?,
        closedByServer: Boolean
    ) {
        super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer)
        // 1: disconnected
        val message = handler?.obtainMessage(1)
        message?.sendToTarget()

    }
}
