/*
 * Fetches one page of the video list for a project detail view and passes the list container, or a
 * failure message, to videoListOnProjectDetailCallback. The request runs with SchedulerProvider's
 * schedulers. The callback also decides whether loading is shown, and the base observer's default
 * applies when no callback is set.
 */
package com.zalrelin.contact.time.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.interfaces.VideoListOnProjectDetailReqInterf
import com.zalrelin.contact.time.model.ProjectDetail
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel

class VideoListOnProjectDetailReqImpl : VideoListOnProjectDetailReqInterf {

    var videoListOnProjectDetailCallback: InterfacesCallback<NFBasisMeasureListContainer<ProjectDetail>>? = null

    override fun onVideoList(
        context: Context,
        productionId: String,
        num: String,
        formalUserid: String,
        type: String,
        searchText: String,
        circleId: String,
        page: Int
    ) {
        // All seven arguments go to the API in the order received and are passed straight through
        // without checks here, so empty strings reach the request as they are; page is the only
        // numeric one.
        ApiReq.connOnKotlin(context)?.onVideoList(
            productionId,
            num,
            formalUserid,
            type,
            searchText,
            circleId,
            page
        )
            ?.compose(SchedulerProvider.applySchedulers())?.subscribe(

                object : BaseObserver<NFBasisMeasureListContainer<ProjectDetail>>(context) {

                    override fun isShowLoading(): Boolean {
                        return videoListOnProjectDetailCallback?._showLoading() ?: super.isShowLoading()
                    }

                    override fun onComplete() {
                        // The base completion handling runs first, then the callback is told.
                        super.onComplete()
                        videoListOnProjectDetailCallback?._onComplete()
                    }

                    override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<ProjectDetail>>) {
                        // The whole container is forwarded as the server returned it, without
                        // unpacking the list, and the callback may receive null data.
                        videoListOnProjectDetailCallback?._onNext(t.data)
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        videoListOnProjectDetailCallback?._onError(message)
                    }
                }
            )
    }
}
