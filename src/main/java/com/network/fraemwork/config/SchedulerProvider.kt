/*
 * Collects RxJava scheduler accessors and thread-switching transformers for NFBasisModel streams
 * of each RxJava type. Only applySchedulers also inspects the payload. After moving subscription
 * to IO and delivery to the main thread, it flatMaps each model through ResponseFunction, which
 * passes the model on when unexistError() holds and otherwise emits an ApiException. The Maybe,
 * Single and Flowable variants and toMainThread only switch threads, while toIoThread keeps
 * delivery on the IO pool. unsubscribe disposes a handle unless it is null or already disposed.
 */
package com.network.fraemwork.config

import com.network.fraemwork.exception.ApiException
import com.network.fraemwork.exception.ReqException
import com.network.fraemwork.model.NFBasisModel
import io.reactivex.FlowableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class SchedulerProvider {

    companion object {

        fun computation(): Scheduler {
            return Schedulers.computation()
        }

        fun io(): Scheduler {
            return Schedulers.io()
        }

        fun ui(): Scheduler {
            return AndroidSchedulers.mainThread()
        }

        /**
         * Because flatMap comes after observeOn, ResponseFunction runs on the main thread. An
         * ApiException from it ends the stream through onError there, and successful models reach
         * subscribers whole.
         */
        fun <T> applySchedulers(): ObservableTransformer<NFBasisModel<T>, NFBasisModel<T>> {
            return ObservableTransformer { observable ->
                observable.subscribeOn(
                    io()
                )
                    .observeOn(ui())
                    .flatMap(ResponseFunction())
            }
        }

        fun unsubscribe(disposable: Disposable?) {
            // Both checks make repeated calls harmless: after the first dispose, isDisposed is
            // true and later calls do nothing.
            if (disposable != null&&!disposable.isDisposed) {
                disposable.dispose()
            }
        }

        /**
         * This variant and the Single and Flowable ones below do no response checking, so models
         * that unexistError() would reject still arrive as normal values.
         */
        fun <T> applyMaybeSchedulers(): MaybeTransformer<NFBasisModel<T>, NFBasisModel<T>> {
            return MaybeTransformer { observable ->
                observable.subscribeOn(
                    Schedulers.io()
                )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
            }
        }

        fun <T> applySingleSchedulers(): SingleTransformer<NFBasisModel<T>, NFBasisModel<T>> {
            return SingleTransformer { observable ->
                observable
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
            }
        }

        fun <T> applyFlowableSchedulers(): FlowableTransformer<NFBasisModel<T>, NFBasisModel<T>> {
            return FlowableTransformer { observable ->
                observable
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
            }
        }

        /**
         * 获取TransFormer：切换线程 消息返回到主线程
         */
        fun <T> toMainThread(): ObservableTransformer<NFBasisModel<T>, NFBasisModel<T>> {
            return ObservableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * 获取TransFormer：切换线程 消息返回到IO线程
         */
        fun <T> toIoThread(): ObservableTransformer<NFBasisModel<T>, NFBasisModel<T>> {
            // Subscription and delivery both stay on the IO pool, so subscribers must not touch
            // views from these callbacks.
            return ObservableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
            }
        }

        private class ErrorResumeFunction<T : Any> :
            Function<Throwable, ObservableSource<out NFBasisModel<T>>> {
            /**
             * The throwable is replaced by whatever ReqException.handleException returns, emitted
             * as an error stream with the same element type as the success path.
             */
            @Throws(Exception::class)
            override fun apply(throwable: Throwable): ObservableSource<NFBasisModel<T>> {
                return Observable.error(
                    ReqException.handleException(
                        throwable
                    )
                )
            }
        }

        /**
         * Unlike the ResponseTransformer version, this keeps the whole model on success instead of
         * unwrapping its data. A model with code "500" and a null message fails with
         * ApiException(500, "").
         */
        internal class ResponseFunction<T> :
            Function<NFBasisModel<T>, ObservableSource<NFBasisModel<T>>> {
            @Throws(Exception::class)
            override fun apply(tResponse: NFBasisModel<T>): ObservableSource<NFBasisModel<T>> =
                if (tResponse.unexistError())
                Observable.just(tResponse)
                else{
                    val code = tResponse.code
                    val message = tResponse.message
                    // A missing or non-numeric code maps to 6 here, while ResponseTransformer's
                    // ResponseFunction uses 0. Code matching must account for both.
                    Observable.error(
                        ApiException(
                            code?.toIntOrNull() ?: 6,
                            message ?: ""
                        )
                    )
                }
        }

    }

}
