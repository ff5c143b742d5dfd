/*
 * Supplies RxJava helpers for responses wrapped in NFBasisModel: accessors for the IO pool and the
 * Android main thread, and a transformer that subscribes upstream on IO and delivers on the main
 * thread. Two private function classes handle the payload side. One turns any throwable into an
 * error stream built by ReqException.handleException. The other unwraps a successful model into
 * its data or fails with an ApiException. handleResult only switches threads and applies neither
 * function.
 */
package com.network.fraemwork.config

import com.network.fraemwork.exception.ApiException
import com.network.fraemwork.exception.ReqException
import com.network.fraemwork.model.NFBasisModel
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ResponseTransformer {
    companion object {
        fun io(): Scheduler {
            return Schedulers.io()
        }

        fun ui(): Scheduler {
            return AndroidSchedulers.mainThread()
        }

        /**
         * The element type is unchanged, so failed models still reach subscribers as ordinary
         * values. Threads come from SchedulerProvider rather than this companion's own accessors,
         * though both return the same IO and main-thread schedulers.
         */
        fun <T : Any> handleResult(): ObservableTransformer<NFBasisModel<T>, NFBasisModel<T>> {
            return ObservableTransformer { upstream ->
                upstream.subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.ui())
            }
        }

        private class ErrorResumeFunction<T : Any> :
            Function<Throwable, ObservableSource<out NFBasisModel<T>>> {
            @Throws(Exception::class)
            override fun apply(throwable: Throwable): ObservableSource<NFBasisModel<T>> {
                return Observable.error(
                    ReqException.handleException(
                        throwable
                    )
                )
            }
        }

        private class ResponseFunction<T : Any> :
            Function<NFBasisModel<T>, ObservableSource<T>> {
            @Throws(Exception::class)
            override fun apply(tResponse: NFBasisModel<T>): ObservableSource<T> =
                if (tResponse.success())
                    Observable.just(tResponse.data)
                else {
                    val code = tResponse.code
                    val message = tResponse.message
                    // A missing or non-numeric code becomes 0 and a missing message becomes an empty
                    // string.
                    Observable.error(
                        ApiException(
                            code?.toIntOrNull() ?: 0,
                            message ?: ""
                        )
                    )
                }
        }
    }
}
