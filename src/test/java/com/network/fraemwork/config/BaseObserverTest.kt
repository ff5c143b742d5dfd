/*
 * Feeds single prepared responses and errors through SchedulerProvider.applySchedulers and a
 * BaseObserver. It records which callback fires and with what values, which pins down how each
 * server code is sorted. request subscribes, waits until some callback has added to results, and
 * returns that single entry. JUnit makes a new instance for each test, so results starts empty
 * every time.
 */
package com.network.fraemwork.config

import com.network.fraemwork.model.NFBasisModel
import com.zalrelin.contact.time.host.AppHost
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.zalrelin.contact.time.host.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ConnectException

/** The server's codes as the app's requests see them: SchedulerProvider.applySchedulers, then BaseObserver. */
@RunWith(AppTestRunner::class)
class BaseObserverTest {

    /**
     * Each callback appends one line naming itself and its values. request expects exactly one
     * such line.
     */
    private val results = ArrayList<String>()

    private fun model(code: String, message: String, data: String?) =
            NFBasisModel<String>().apply { this.code = code; this.message = message; this.data = data }

    /**
     * otherCode records onCodeByOther into results. When otherCode is false, BaseObserver's own
     * handling is left in place.
     */
    private fun request(source: Observable<NFBasisModel<String>>, otherCode: Boolean = false): String {
        source.compose(SchedulerProvider.applySchedulers()).subscribe(object : BaseObserver<String>(RuntimeEnvironment.getApplication()) {
            override fun onSuccees(t: NFBasisModel<String>) {
                results.add("success ${t.data}")
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                results.add("failure $message $isNetWorkError")
            }

            override fun onCodeByOther(t: NFBasisModel<String>) {
                if (otherCode) results.add("other ${t.code}") else super.onCodeByOther(t)
            }
        })
        AppHost.await { results.isNotEmpty() }
        // single fails if no callback arrived, and also if more than one did.
        return results.single()
    }

    @Test
    fun successCodesReachOnSuccees() {
        // Code 4 counts as success, and its data is passed through.
        assertEquals("success 1", request(Observable.just(model("4", "", "1"))))
    }

    @Test
    fun loggedOutCodeIsAFailureWithTheLoginMessage() {
        // Code 2 yields the app's own login message rather than the server's empty one, with
        // isNetWorkError false.
        assertEquals("failure 登录已失效，请重新登录 false", request(Observable.just(model("2", "", null))))
    }

    @Test
    fun errorCodeIsAFailureWithTheServerMessage() {
        assertEquals("failure 密码错误 false", request(Observable.just(model("0", "密码错误", null))))
    }

    @Test
    fun nonNumericCodeIsAFailureWithTheServerMessage() {
        // A code that is not a number is still a failure, and carries the server's message.
        assertEquals("failure 系统繁忙 false", request(Observable.just(model("busy", "系统繁忙", null))))
    }

    @Test
    fun codeThreeGoesToOnCodeByOther() {
        assertEquals("other 3", request(Observable.just(model("3", "未认证", null)), otherCode = true))
    }

    @Test
    fun connectionErrorIsANetworkFailure() {
        // A ConnectException reaches onFailure with its own message and isNetWorkError true.
        assertEquals("failure refused true", request(Observable.error(ConnectException("refused"))))
    }
}
