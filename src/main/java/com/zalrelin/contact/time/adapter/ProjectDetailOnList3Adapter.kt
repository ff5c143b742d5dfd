/*
 * Binds each ProjectDetail to a list row that shows a video cover, a PLVideoTextureView player,
 * seller info, price and postage, and a buy button whose state follows sellType. A full bind
 * stores the video and cover paths on the holder, then separateUpdateControl fills the text,
 * visibility and click handlers; a bind with payloads reruns only separateUpdateControl. Row
 * clicks either go to OnViewClickedListener or open a screen through BARouter. Playback is driven
 * from outside: the caller picks a row with setCurViewHolder, then calls start, resume, pause or
 * stop, and player events go back through OnMediaPlayListener.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BARouter
import com.base.app.util.BGlide
import com.base.app.util.CreditGradeAlerts
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.ProjectDetail
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.DialogProductionDesc
import com.zalrelin.contact.time.util.FMAnimUtils
import com.zalrelin.contact.time.util.GradeUtils
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.ql.media.util.PLVideoUtils
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.widget.MeasureMoreTextView

class ProjectDetailOnList3Adapter(context: Context, datas: List<ProjectDetail>) : RecyclerView.Adapter<ProjectDetailOnList3Adapter.ViewHolder>() {

    /**
     * The only holder the playback methods act on; only setCurViewHolder changes it, so after
     * recycling it plays whatever videoPath the latest bind stored.
     */
    var mCurViewHolder: ProjectDetailOnList3Adapter.ViewHolder? = null
    private var mediaListener: ProjectDetailOnList3Adapter.OnMediaPlayListener? = null
    private var mContext: Context? = context

    /**
     * The list is held by reference and read on every bind and count, so the caller must send
     * notify calls after changing it.
     */
    private var datas: List<ProjectDetail>? = datas
    private var listener: OnViewClickedListener? = null
    /**
     * Created on the first description tap and then shared by every row; setDesc runs after show,
     * so the dialog shows the latest tapped row's text.
     */
    private var descDialog: DialogProductionDesc? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_project_detail_on_list3, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows.
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The root's tag holds the bound position; it is only refreshed by this full bind, not by
        // a payload bind.
        holder?.holderRootView?.tag = position
        val detail = datas?.get(position)
        // The path is only stored here; nothing plays until startCurVideoView reads it.
        holder?.videoPath = detail?.videoSource?.videoUrl
        holder?.coverPath = detail?.videoSource?.videoSurface
        if (holder?.coverImage != null) BGlide.getInstance().loadImage(mContext!!, holder.coverImage, holder.coverPath
                ?: "")
        // The cover id is loaded again inside separateUpdateControl, so the payload path refreshes
        // it too.
        separateUpdateControl(holder, datas?.get(position), position)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind; otherwise the video and cover paths are kept
        // and only the controls are refreshed.
        if (payloads != null && payloads.isEmpty()) {
            this.onBindViewHolder(holder, position)
        } else {
            Log.e("BasisRecyclerAdapter", "payload = " + payloads?.get(0).toString())
            separateUpdateControl(holder, datas?.get(position), position)
        }
    }

    /**
     * Every call builds new click listeners that capture this detail and position, so a moved row
     * acts on stale data until it is rebound.
     */
    private fun separateUpdateControl(holder: ViewHolder?, detail: ProjectDetail?, position: Int) {
        holder?.setImageUrl(R.id.pobj_player_cover, detail?.videoSource?.videoSurface
                ?: "")/*封面*/

        // Chat is hidden when the viewer's id equals the seller's; TextUtils.equals treats two
        // nulls as equal, so it is also hidden when both ids are null.
        holder?.setVisible(R.id.pobj_user_chat_layout, !TextUtils.equals(AccountUtils.getUser()?.id, detail?.videoSource?.userId))
        // The follow icon shows only when attention is set, is not true, and the viewer is not the
        // seller; a null attention hides it.
        holder?.setVisible(R.id.pobj_user_attention, if (detail?.attention != null && !StringUtil.isTrue(detail?.attention)) !TextUtils.equals(AccountUtils.getUser()?.id, detail?.videoSource?.userId) else false)/*设置关注icon显示*/

        holder?.setText(R.id.market_circle_name, detail?.marketCircleName ?: "")
        // A null userName prints as "@null".
        holder?.setText(R.id.pobj_user_name, "@" + detail?.userName)
        val textDesc = holder?.getView(R.id.pobj_desc) as MeasureMoreTextView?
        textDesc?.text = detail?.videoSource?.desc ?: ""
        textDesc?.visibility = if (!TextUtils.isEmpty(detail?.videoSource?.desc)) View.VISIBLE else View.GONE
        textDesc?.setOnViewClickedListener(object : MeasureMoreTextView.OnViewClickedListener {
            override fun onClick() {
                if (descDialog == null) descDialog = DialogProductionDesc(mContext!!)
                descDialog?.show()
                descDialog?.setDesc(detail?.videoSource?.desc ?: "")
            }
        })
        holder?.setImageUrl(R.id.pobj_user_avatar, detail?.videoSource?.userHead ?: "", true)
        /*头像*/

        holder?.setImageUrl(R.id.pobj_user_avatar, detail?.userHead ?: "", true)

        /*地址*/
        holder?.setText(R.id.pobj_publish_location, mContext?.getString(R.string.app_publish_city, detail?.videoSource?.userCity)
                ?: "")
        /*价格*/
        holder?.setText(R.id.pobj_price, StringUtil.exePriceByServer(detail?.videoSource?.videoPrice
                ?: ""))
        /*邮费*/
        val postage = StringUtil.emptyExtra(detail?.videoSource?.videoFreight, "0")
        // Postage defaults to "0" when empty and must parse as a number: "12" gives "邮费" plus the
        // formatted price plus "元", while "0" gives "免邮". A non-numeric value throws.
        holder?.setText(R.id.pobj_postage, if (postage.toDouble() > 0) "邮费" + StringUtil.exePriceByServer(StringUtil.emptyExtra(postage, "0")) + "元" else "免邮")

        val buyBtn = holder?.getView(R.id.detail_operator_btn) as TextView?
        val videoSell = detail?.sellType
        // Only "0", "1", "2" and "4" are handled; an empty or other sellType leaves the sign and
        // button as the recycled view last had them.
        if (!TextUtils.isEmpty(videoSell))
            when (videoSell) {
                "0" -> {
                    holder?.setVisible(R.id.pobj_buyed_signal, false)
                    // On sale, the button is hidden for the seller's own item and shown for
                    // others.
                    holder?.setVisible(R.id.detail_operator_btn, !TextUtils.equals(AccountUtils.getUser()?.id, detail?.videoSource?.userId))
                    holder?.setText(R.id.detail_operator_btn, mContext?.getString(R.string.app_production_buy_imme) ?: "")
                    buyBtn?.text = mContext?.getString(R.string.app_production_buy_imme)
                    buyBtn?.setTextColor(mContext!!.resources.getColor(R.color.white))
                    buyBtn?.isEnabled = true/*允许交易*/
                }
                "1" -> {
                    holder?.setVisible(R.id.pobj_buyed_signal, true)
                    holder?.setImageResource(R.id.pobj_buyed_signal, R.drawable.fm_pobj_buyed_signal)/*已售出*/

                    // Sold: the sold sign shows and the button is hidden and disabled.
                    buyBtn?.visibility = View.GONE
                    buyBtn?.isEnabled = false/*不可交易*/
                }
                "2" -> {
                    holder?.setVisible(R.id.pobj_buyed_signal, false)
                    buyBtn?.visibility = View.VISIBLE
                    // Locked: the button stays visible with the lock label and the disabled text
                    // color but takes no taps.
                    buyBtn?.text = mContext?.getString(R.string.app_production_lock_label)
                    buyBtn?.setTextColor(mContext!!.resources.getColor(R.color.app_pobj_btn_not_enable_text))
                    buyBtn?.isEnabled = false/*不可交易*/
                }
                "4" -> {
                    holder?.setVisible(R.id.pobj_buyed_signal, true)/*下架*/
                    // Off shelf: the same sign view shows the timeout image instead of the sold
                    // one.
                    holder?.setImageResource(R.id.pobj_buyed_signal, R.drawable.fm_pobj_timeout_signal)
                    buyBtn?.visibility = View.GONE
                    buyBtn?.isEnabled = false/*不可交易*/
                }
            }
        buyBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps act only while sellType is "0" and call the three-argument onChat with
                // showNotice true.
                if (detail?.sellType.equals("0"))/*待售*/
                    listener?.onChat(v, position, true)
            }
        })

        /**
         * 关注
         */
        holder?.setOnClickListener(R.id.pobj_user_attention, object : View.OnClickListener {
            override fun onClick(v: View) {
                // Follow acts only when not yet followed and AccountUtils.line() returns true; the
                // shrink animation plays before the listener is told.
                if (detail != null && !StringUtil.isTrue(detail.attention))
                    if (AccountUtils.line()) {
                        FMAnimUtils.shrikAnimation(holder?.getView(R.id.pobj_user_attention))
                        listener?.onAttention(v, position)
                    }
            }
        })

        /**
         * 打开用户详情
         */
        holder?.setOnClickListener(R.id.pobj_user_avatar, object : View.OnClickListener {
            override fun onClick(v: View) {
                // Avatar and name both open the seller's homepage; a null seller id is sent as an
                // empty string.
                BARouter.build("/mine/activity/homepage").withString("person_uid", detail?.videoSource?.userId
                        ?: "").navigation()
            }
        })
        holder?.setOnClickListener(R.id.pobj_user_name, object : View.OnClickListener {
            override fun onClick(v: View) {
                BARouter.build("/mine/activity/homepage").withString("person_uid", detail?.videoSource?.userId
                        ?: "").navigation()
            }
        })

        holder?.setOnClickListener(R.id.market_circle_layout, object : View.OnClickListener {
            override fun onClick(v: View) {
                // The circle id and name are passed as they are, null included.
                BARouter.build("/market/activity/marketCircleDetail")
                        .withString("market_circle_id", detail?.marketCircleId)
                        .withString("market_circle_name", detail?.marketCircleName)
                        .navigation()
            }
        })

        /**
         * 查看等级
         */
        holder?.setOnClickListener(R.id.pobj_user_credit_layout, object : View.OnClickListener {
            override fun onClick(v: View) {
                val alert = CreditGradeAlerts.getAlertDialog(mContext!!)
                alert.shows()
                alert.setGrade(detail?.userCredit)
                // A missing credit becomes "0" and is parsed as a float for the grade text; a
                // non-numeric value throws.
                val grade = StringUtil.emptyExtra(detail?.userCredit, "0").toFloat()
                alert.setGradeText(GradeUtils.grade(grade, ""))
            }
        })

        /**
         * 聊天，询问，以物换物
         */
        holder?.setOnClickListener(R.id.pobj_user_chat_layout, object : View.OnClickListener {
            override fun onClick(v: View) {
                // The two-argument onChat is used here; the buy button uses the overload with
                // showNotice.
                listener?.onChat(v, position)
            }
        })
        holder?.setOnClickListener(R.id.pobj_share_layout, object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onShare(v, position)
            }
        })
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        // The first-frame handler hides the cover, so re-attaching shows it again until the next
        // first frame.
        holder?.coverImage?.visibility = View.VISIBLE
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        // A row that leaves the screen stops playback; the next start has to reload the path.
        holder?.videoView?.stopPlayback()
    }

    fun setCurViewHolder(viewHolder: ViewHolder) {
        this.mCurViewHolder = viewHolder
    }

    fun startCurVideoView() {
        if (mCurViewHolder == null) return
        // Returns early while already playing, so repeated calls do not reload the stream.
        if (mCurViewHolder?.videoView?.isPlaying!!) return
        mediaListener?.onPlayerPause(false)
        // Start always reloads from the stored videoPath, so it plays the video of the current
        // bind.
        mCurViewHolder?.videoView?.setVideoPath(mCurViewHolder?.videoPath)
        mCurViewHolder?.videoView?.start()
    }

    fun resumeCurVideoView() {
        if (mCurViewHolder == null) return
        if (mCurViewHolder?.videoView?.isPlaying!!) return
        // Resume calls start without setting a path, so it continues the loaded stream; the
        // listener is told after start, not before.
        mCurViewHolder?.videoView?.start()
        mediaListener?.onPlayerPause(false)
    }

    fun pauseCurVideoView() {
        mCurViewHolder?.videoView?.pause()
    }

    fun stopCurVideoView() {
        mCurViewHolder?.videoView?.stopPlayback()
    }

    /**
     * set the listener
     * ================================================================================================
     */
    fun setOnViewClickedListener(listener: OnViewClickedListener?) {
        this.listener = listener
    }

    fun setOnMediaPlayListener(mediaListener: OnMediaPlayListener?) {
        this.mediaListener = mediaListener
    }

    /**
     * callback when the view has any change.
     * ================================================================================================
     */

    interface OnViewClickedListener {
        /**
         * Each callback gets the clicked view and the bound position of its row.
         */
        fun onAttention(view: View, position: Int)
        fun onChat(view: View, position: Int)
        fun onChat(view: View, position: Int, showNotice: Boolean)
        fun onShare(view: View, position: Int)
    }

    interface OnMediaPlayListener {
        fun onError(errCode: Int)
        /**
         * Only wired after the first frame renders; before that, this listener does nothing for
         * the network layout.
         */
        fun onClickNetLayoutPlay(view: PLVideoTextureView)
        fun onClickBtnPlay(view: PLVideoTextureView)
        fun onPlayerPause(isPause: Boolean)
    }


    /**
     * An inner class, so its handlers can reach the adapter's mediaListener.
     */
    inner class ViewHolder(itemView: View) : BasisViewHolder(itemView) {
        var holderRootView: View? = null
        var videoView: PLVideoTextureView
        var coverImage: ImageView
        var netLayout: LinearLayout
        var mediaPlayerBtn: ImageView


        var videoPath: String? = null
        var coverPath: String? = null

        init {
            holderRootView = itemView
            videoView = itemView.findViewById(R.id.video_texture_view)
            coverImage = itemView.findViewById(R.id.pobj_player_cover)
            netLayout = itemView.findViewById(R.id.pobj_net_play_layout)
            mediaPlayerBtn = itemView.findViewById(R.id.pobj_media_play_btn)
            // The player is set up once per holder and loops, so a recycled holder keeps these
            // settings for every video it plays.
            videoView.setAVOptions(PLVideoUtils.createAVOptions())
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT)
            videoView.isLooping = true
            videoView.setOnInfoListener(object : PLOnInfoListener {
                override fun onInfo(what: Int, arg: Int) {
                    // Info code 3 is the one the code marks as first-frame rendering; other codes
                    // are ignored.
                    if (what == 3) { /**首帧渲染 */
                        FMAnimUtils.alphaOfMediaCover(coverImage, false)
                        // The cover is hidden 200 ms after the first alphaOfMediaCover call, then
                        // the call is made again with true, so a later reshow in
                        // onViewAttachedToWindow starts from that state.
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                coverImage.visibility = View.GONE
                                FMAnimUtils.alphaOfMediaCover(coverImage, true)
                            }
                        }, 200)
                        netLayout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mediaListener?.onClickNetLayoutPlay(videoView)
                            }
                        })
                    }
                }
            })

            // Play button taps pass this holder's player to the listener, which decides what to
            // do.
            mediaPlayerBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mediaListener?.onClickBtnPlay(videoView)
                }
            })


            videoView.setOnErrorListener(object : PLOnErrorListener {
                override fun onError(errCode: Int): Boolean {
                    mediaListener?.onError(errCode)
                    // Returning true reports the error as handled after forwarding the code.
                    return true
                }
            })
        }
    }
}
