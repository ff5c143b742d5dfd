/*
 * Shows a user's homepage as one RecyclerView made of vlayout sections: a profile header, a block
 * with the works total and the first two works in a two-column grid, a two-column staggered list
 * of the remaining works, and a load-more footer. Loading runs as a chain: a pull-to-refresh,
 * which initData starts automatically, resets paging and requests the profile. A successful
 * profile response fills the header, binds its click handlers and only then requests the first
 * page of works, while reaching the list tail requests later pages. The section adapters store
 * their bound holders in fields, and header and count updates go through those holders. Whose page
 * is shown comes from userId, falling back to the logged-in account when it is null.
 */
package com.zalrelin.contact.time.fragment.mine

import android.graphics.Typeface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.base.app.R
import com.base.app.callback.InterfacesCallback
import com.base.app.fragment.BasisLoadingFragment
import com.base.app.holder.BasisViewHolder
import com.base.app.model.UserInfo
import com.base.app.util.BARouter
import com.base.app.util.BLoading
import com.base.app.util.CreditGradeAlerts
import com.base.app.widget.BasisWidgetHorizontalMenu
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.im.conn.IMClient
import com.zalrelin.contact.time.adapter.LoadingMoreViewAdapter
import com.zalrelin.contact.time.adapter.PersonalProductionVlayoutAdapter
import com.zalrelin.contact.time.adapter.PersonalSuspensionProductionAdapter
import com.zalrelin.contact.time.adapter.PersonalSuspensionVlayoutAdapter
import com.zalrelin.contact.time.adapter.VLayoutBaseAdapterViewAdapter
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.AttentionReqImpl
import com.zalrelin.contact.time.interfaces.UserInfoReqImpl
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.FMAnimUtils
import com.zalrelin.contact.time.util.GradeUtils
import com.zalrelin.contact.time.util.TextAndImageSpan
import com.zalrelin.contact.time.widget.WidgetLoadMore
import com.teltavel.share.utils.Share
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.ql.media.interf.QLMediaPlayInterf
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailOnScrollListener
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.LinkedList

@Route(path = "/mine/fragment/homepageFragment")
class PersonalHomepageFragment : BasisLoadingFragment(), QLMediaPlayInterf {

    /**
     * Loading/warning overlay, switched off after the profile arrives and shown by loadFail when
     * the works list is empty.
     */
    var bloading: BasisWidgetLoading? = null
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * Found in findView, so it stays null until then; initVLayoutAdapter and the scroll listener
     * reach it through safe calls.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Filled by the ARouter syringe from the "person_uid" argument when initView calls
     * BARouter.inject; null means the logged-in user's own page.
     */
    @JvmField
    @Autowired(name = "person_uid")
    var userId: String? = null
    /** 个人用户Adapter **/
    private var userInfoAdapter: VLayoutBaseAdapterViewAdapter? = null
    /**
     * Stays null until the header section is first bound; every header update uses a safe call, so
     * updates made before binding are silently skipped.
     */
    var userInfoViewHolder: BasisViewHolder? = null
    /** 个人所有藏品Adapter **/
    private var listOnVLayoutViewAdapter: PersonalSuspensionVlayoutAdapter? = null
    /**
     * Holder of the works-total block, captured on bind; the total text and its visibility are
     * written through it after each works page.
     */
    var suspendViewHolder: BasisViewHolder? = null
    /**
     * Backing list handed to suspendTreasureAdapter; on the first page it receives at most two
     * works, removed from personalProducations.
     */
    private var suspendTreasures: ArrayList<ProjectAllocation> = ArrayList()
    var suspendTreasureAdapter: PersonalSuspensionProductionAdapter? = null

    /** 个人作品列表Adapter **/
    var loadMoreViewHolder: BasisViewHolder? = null
    /**
     * Adapter of the staggered works section; it shares the personalProducations list instance, so
     * changes to the list must be followed by notify calls on it.
     */
    var personalProductionAdapter: PersonalProductionVlayoutAdapter? = null
    var personalProducations: ArrayList<ProjectAllocation> = ArrayList()

    /**
     * Created in initVLayoutAdapter; initAdapterView reads it, so the two must run in that order.
     */
    private lateinit var delegateAdapter: DelegateAdapter
    /**
     * Reused for every profile request; each onLoadUserInfo call installs a fresh callback before
     * firing the request.
     */
    private var personRespImpl = UserInfoReqImpl()
    /**
     * Follow requests; attentionCallback must install the callback before onAttention is called.
     */
    private var attentionImpl = AttentionReqImpl()

    /**
     * Last profile received; the follow button, chat link, credit dialog and share action all read
     * it and do nothing useful while it is null.
     */
    var personInfo: UserInfo? = null

    /**
     * Required overrides with empty bodies: this page takes no action on these back-press,
     * lifecycle or media events.
     */
    override fun onBackPressed() {}
    override fun onActivityResume() {}
    override fun onActivityPause() {}
    override fun onActivityDestroy() {}
    override fun onFragmentResume() {}
    override fun onFragmentPause() {}

    override fun getLayoutId(): Int = com.zalrelin.contact.time.R.layout.base_list_include_titlebar

    override fun findView() {
        super.findView()
        // The view ids come from the base library's R while the layout comes from this module's R,
        // so these views must exist in base_list_include_titlebar.
        bloading = findId(R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(R.id.recyclerView) as RecyclerView?
    }

    /**
     * Sets up the vlayout machinery: one VirtualLayoutManager and a DelegateAdapter that later
     * receives the section adapters.
     */
    private fun initVLayoutAdapter() {
        // 创建VirtualLayoutManager对象
        val layoutManager = VirtualLayoutManager(context!!)
        // Recycle offset 0 means views are recycled as soon as they leave the screen, with no
        // extra margin kept alive.
        layoutManager.setRecycleOffset(0)
        recyclerView?.layoutManager = layoutManager
        if (recyclerView != null) {
            // Change animations are first turned off and then the animator is removed entirely, so
            // notify calls rebind holders in place without cross-fades; the cast assumes the
            // default animator is a SimpleItemAnimator.
            val itemAnimator = recyclerView!!.itemAnimator
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recyclerView!!.itemAnimator = null
        }
        //设置复用池大小
        val viewPool = RecyclerView.RecycledViewPool()
        // A dedicated pool is installed before its limit is set; the limit applies to view type 0
        // only and keeps at most 3 spare views of it.
        recyclerView?.setRecycledViewPool(viewPool)
        viewPool.setMaxRecycledViews(0, 3)
        delegateAdapter = DelegateAdapter(layoutManager)
        recyclerView?.adapter = delegateAdapter
    }

    /**
     * Builds the sections in display order: the list order passed to setAdapters is the
     * top-to-bottom order on screen.
     */
    private fun initAdapterView() {
        val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
        // All four section flags are constant true in the companion, so every section is always
        // added.
        if (PERSON_USERINFO) {
            // The 1 passed here gives the header section a single item.
            userInfoAdapter = object : VLayoutBaseAdapterViewAdapter(context!!, LinearLayoutHelper(), 1) {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
                    val view = LayoutInflater.from(this@PersonalHomepageFragment.context).inflate(com.zalrelin.contact.time.R.layout.item_vlayout_person_homepage_userinfo, parent, false)
                    return BasisViewHolder(view)
                }

                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    // Capturing the holder on every bind keeps the field pointing at the view
                    // currently on screen after recycling.
                    userInfoViewHolder = holder
                }
            }
            adapters.add(userInfoAdapter!!)
        }
        if (PERSON_SUSPENSION_PUBLISH_NUM) {
            listOnVLayoutViewAdapter = object : PersonalSuspensionVlayoutAdapter(context!!) {
                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    suspendViewHolder = holder
                }
            }
            // The block hosts its own two-column grid for the first two works of page one.
            listOnVLayoutViewAdapter?.setChildLayoutManager(GridLayoutManager(context!!, 2))
            suspendTreasureAdapter = PersonalSuspensionProductionAdapter(requireContext(), com.zalrelin.contact.time.R.layout.item_project_allocation, suspendTreasures)
            // Both work adapters get the same list-type value "5".
            suspendTreasureAdapter?.setProductionMediaListType("5")
            listOnVLayoutViewAdapter?.setChildAdapter(suspendTreasureAdapter)
            adapters.add(listOnVLayoutViewAdapter!!)
        }
        if (PERSON_TREASURE) {
            // 作品列表：两列瀑布流
            val staggeredGridLayoutHelper = StaggeredGridLayoutHelper(2)
            // 3dp between columns and 3dp above the first row, converted to pixels for this
            // device.
            staggeredGridLayoutHelper.setGap(LibDevice.dp2px(context, 3f))
            staggeredGridLayoutHelper.setPaddingTop(LibDevice.dp2px(context, 3f))
            personalProductionAdapter = PersonalProductionVlayoutAdapter(requireContext(), staggeredGridLayoutHelper, this.personalProducations)
            personalProductionAdapter?.setProductionMediaListType("5")
            adapters.add(personalProductionAdapter!!)
        }

        // Footer section with one item whose holder is what WidgetLoadMore updates for loading,
        // finished and failed states.
        if (LOAD_MORE_LAYOUT) {
            adapters.add(object : LoadingMoreViewAdapter(context!!, LinearLayoutHelper(), 1) {
                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    loadMoreViewHolder = holder
                }
            })
        }
        delegateAdapter.setAdapters(adapters)
    }

    override fun initView() {
        // Must run first so userId is filled from the arguments before any request uses it.
        BARouter.inject(this)
        val appPersonHomepage = resources.getString(com.zalrelin.contact.time.R.string.app_person_homepage)
        setBaseTitle(appPersonHomepage)
        setLazyLoad(false)
        // Hands the refresh layout to the base class, which viewRefresh later uses to end the
        // refresh.
        this.setRefreshViewLayout(refreshLayout)
        initVLayoutAdapter()
        initAdapterView()
        // A refresh resets the paging state and reloads the profile; the works list is reloaded
        // later by the profile success path, not here.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                initPage()
                initCurrentAllLoadCount()
                onLoadUserInfo()
            }

        })
        recyclerView?.addOnScrollListener(object : RecyclerViewTailOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                // At the tail: if the base paging state says there is no next page and loading is
                // finished, the footer shows the finished state; otherwise a page is loaded unless
                // a refresh is in progress, so a tail load never runs alongside a refresh.
                if (!hasNextPage() && isLoadFinish()) {
                    WidgetLoadMore.init(requireContext())?.loadFinish(loadMoreViewHolder)
                } else if (refreshLayout != null && !refreshLayout!!.isRefreshing) {
                    WidgetLoadMore.init(requireContext())?.loadInit(loadMoreViewHolder)
                    onLoadPersonProduction()
                }
            }
        })
    }

    override fun initData() {
        // Starts the first load by triggering the refresh listener set in initView.
        refreshLayout?.autoRefresh()
    }

    /**
     * Requests the profile of userId, or of the logged-in account when userId is null, and on
     * success fills the header and chains into the first works page.
     */
    private fun onLoadUserInfo() {
        personRespImpl.setUserInfoCallback(object : InterfacesCallback<UserInfo>() {
            // No dialog: progress is shown by the refresh layout instead.
            override fun _showLoading(): Boolean = false

            override fun _onComplete() {
                super._onComplete()
                // Ends the pull-to-refresh animation once the request completes.
                viewRefresh(refreshLayout)
            }

            override fun _onNext(bean: UserInfo?) {
                super._onNext(bean)
                if (bean != null) {
                    personInfo = bean
                    val tv_name = userInfoViewHolder?.getView<TextView>(com.zalrelin.contact.time.R.id.pobj_user_name)
                    var spannableString = SpannableString(getString(com.zalrelin.contact.time.R.string.app_userinfo_name, bean.userName
                            ?: "", bean.userId ?: ""))
                    // True only when viewing someone else: with userId null the right side becomes
                    // the logged-in id, both sides match, and no chat icon is added. Clicking the
                    // icon starts a private chat only when AccountUtils.line() holds.
                    if (AccountUtils.getUser()?.id != (userId ?: AccountUtils.getUser()?.id)) {
                        spannableString = TextAndImageSpan.replaceEmojiToTextSpan(requireContext(), com.zalrelin.contact.time.R.drawable.fm_personal_chat,
                                spannableString.toString(), View.OnClickListener {
                            if (AccountUtils.line()) {
                                val client = IMClient.init(context)
                                client?.startPrivateChat(personInfo?.id, personInfo?.userAvatar, personInfo?.userName, personInfo?.userId)
                            }
                        })
                    }
                    // The length of the label string for the name alone is the split point: text
                    // before it is bold, and the rest of the formatted string, which also carries
                    // the user id, is drawn at 13dp.
                    spannableString.setSpan(AbsoluteSizeSpan(13, true), getString(com.zalrelin.contact.time.R.string.app_userinfo_name_label, bean.userName
                            ?: "").length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, getString(com.zalrelin.contact.time.R.string.app_userinfo_name_label, bean.userName
                            ?: "").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    tv_name?.text = spannableString
                    // LinkMovementMethod is needed for the chat icon's click span to receive taps.
                    tv_name?.movementMethod = LinkMovementMethod.getInstance()
                    // 关注按钮显示
                    userInfoViewHolder?.setVisible(com.zalrelin.contact.time.R.id.pobj_user_attention, (!TextUtils.equals(AccountUtils.getUser()?.id, bean.id) && !StringUtil.isTrue(bean.isAttention)))
                    // Picks the "my" or "his" business wording by the same own-page test as the
                    // chat icon.
                    val tv_bus_label = "${getString(com.zalrelin.contact.time.R.string.app_person_homepage_business_label, getString(if (TextUtils.equals(AccountUtils.getUser()?.id, userId ?: AccountUtils.getUser()?.id)) com.zalrelin.contact.time.R.string.app_person_homepage_my_business else com.zalrelin.contact.time.R.string.app_person_homepage_his_business))}"
                    userInfoViewHolder?.setText(com.zalrelin.contact.time.R.id.business_label, tv_bus_label)
                    // 头像
                    userInfoViewHolder?.setImageUrl(com.zalrelin.contact.time.R.id.pobj_user_pic, bean.userAvatar ?: "", true)
                    // 签名
                    userInfoViewHolder?.setText(com.zalrelin.contact.time.R.id.pobj_user_signal, bean.userSignal ?: "")
                    // 粉丝
                    userInfoViewHolder?.setText(com.zalrelin.contact.time.R.id.person_fans, if (StringUtil.isEmpty(bean.userFans)) getString(com.zalrelin.contact.time.R.string.app_person_fans) else getString(com.zalrelin.contact.time.R.string.app_person_fans_num, bean.userFans))
                    // 关注
                    userInfoViewHolder?.setText(com.zalrelin.contact.time.R.id.person_attention, if (StringUtil.isEmpty(bean.userAttention)) getString(com.zalrelin.contact.time.R.string.app_person_attention) else getString(com.zalrelin.contact.time.R.string.app_person_attention_num, bean.userAttention))
                    // 信用等级
                    val menu = userInfoViewHolder?.getView<BasisWidgetHorizontalMenu>(com.zalrelin.contact.time.R.id.person_credit)
                    // A null or empty credit falls back to "0.0", so the grade is computed from
                    // 0.0.
                    menu?.setCreditText(GradeUtils.grade((bean.userCredit?.takeIf { it.isNotEmpty() } ?: "0.0").toFloat()))
                    // 购买藏品总量
                    userInfoViewHolder?.setText(com.zalrelin.contact.time.R.id.business_buyed_treasure, bean.userBuyTreasure ?: "0")
                    // 出售藏品总量
                    userInfoViewHolder?.setText(com.zalrelin.contact.time.R.id.business_selled_treasure, bean.userSellTreasure ?: "0")
                    // 绑定点击事件
                    onClickUserInfo()
                    // 加载用户作品
                    onLoadPersonProduction()
                    // 关闭加载框
                    BLoading.init()?.setWarnning(bloading, false)
                } else {
                    // A success with no body is treated as a failure, showing the warning only if
                    // the works list is empty.
                    loadFail(getString(com.zalrelin.contact.time.R.string.network_data_error))
                }
            }

            override fun _onError(last: String) {
                super._onError(last)
                // Ends the refresh in its failed state, then shows the base error state and, with
                // an empty list, the warning overlay.
                viewRefresh(refreshLayout, false)
                loadError()
                loadFail(last)
            }
        })
        // An empty string is sent when neither userId nor a logged-in account id exists.
        personRespImpl.onUserInfo(requireContext(), userId ?: AccountUtils.getUser()?.id ?: "", AccountUtils.getUser()?.id ?: "")
    }

    // 加载用户作品列表
    fun onLoadPersonProduction() {
        // Requests the page given by pagePlus() for userId or the logged-in id, with results
        // delivered through SchedulerProvider's schedulers.
        ApiReq.connOnKotlin(context)?.onLoadPersonProduction(userId ?: AccountUtils.getUser()?.id ?: "", pagePlus())?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<ProjectAllocation>>(requireContext()) {
            override fun onSuccees(bean: NFBasisModel<NFBasisMeasureListContainer<ProjectAllocation>>) {
                // A first page replaces the list: it is cleared and the adapter told before new
                // rows are added.
                if (isFirstPage()) {
                    personalProducations?.clear()
                    personalProductionAdapter?.notifyDataSetChanged()
                }
                // Records where new rows begin so only the appended range is announced afterwards.
                val start = personalProducations?.size ?: 0
                personalProducations?.addAll(bean.data?.rows!!)
                // Example: a first page of 5 rows adds all 5, then moves rows 0 and 1 to the
                // suspended grid, leaving 3 in the list; start is 0, so 3 inserted items are
                // announced. Later pages keep all their rows.
                if (isFirstPage()) {
                    suspendTreasureAdapter?.clear()
                    // 取前两个作品显示在悬浮布局中
                    if ((bean.data?.rows?.size ?: 0) > 0) {
                        suspendTreasureAdapter?.add(bean.data?.rows?.get(0)!!)
                        personalProducations?.remove(bean.data?.rows?.get(0)!!)
                    }
                    if ((bean.data?.rows?.size ?: 0) > 1) {
                        suspendTreasureAdapter?.add(bean.data?.rows?.get(1)!!)
                        personalProducations?.remove(bean.data?.rows?.get(1)!!)
                    }
                }
                if (personalProductionAdapter != null) personalProductionAdapter!!.notifyItemRangeInserted(start, (personalProducations?.size ?: 0) - start)
                // A null total counts as 0; the count passed on is the full row count, including
                // the two rows moved to the grid.
                loadFinish(if (bean.data?.total != null) Integer.parseInt(bean.data?.total) else 0, bean.data?.rows?.size ?: 0)
                // 悬浮的总数量
                val treasureTotal = getString(com.zalrelin.contact.time.R.string.app_person_cumulative_treasure, bean.data?.total
                        ?: "0")
                suspendViewHolder?.setText(com.zalrelin.contact.time.R.id.treasure_total, treasureTotal)
                // The total line is hidden when the total is 0.
                suspendViewHolder?.setVisible(com.zalrelin.contact.time.R.id.treasure_total, Integer.parseInt(StringUtil.emptyExtra(bean.data?.total ?: "0", "0")) > 0)
            }

            override fun isShowLoading(): Boolean {
                return false
            }

            override fun onFailure(errorMsg: String, isNetWorkError: Boolean) {
                // The footer shows a failed state whose click resets it to loading and retries the
                // same call.
                WidgetLoadMore.init(requireContext())?.loadFail(loadMoreViewHolder, View.OnClickListener {
                    WidgetLoadMore.init(requireContext())?.loadInit(loadMoreViewHolder)
                    onLoadPersonProduction()
                })
                // Called after a failure to undo the pagePlus() step taken when the request was
                // built.
                pageDecrease()
            }
        })
    }

    /**
     * Binds the header's click targets; called after each successful profile load, replacing
     * earlier listeners.
     */
    fun onClickUserInfo() {
        userInfoViewHolder?.setOnClickListener(com.zalrelin.contact.time.R.id.pobj_user_attention, View.OnClickListener {
            // Follows only when the profile is loaded, not already followed, and
            // AccountUtils.line() holds; the shrink animation plays before the request is sent.
            if (personInfo != null && !StringUtil.isTrue(personInfo?.isAttention) && AccountUtils.line()) {
                FMAnimUtils.shrikAnimation(userInfoViewHolder?.getView(com.zalrelin.contact.time.R.id.pobj_user_attention))
                attentionCallback()
                attentionImpl.onAttention(requireContext(), AccountUtils.getUser()?.id
                        ?: "", personInfo?.id ?: "", 1)
            }
        })
        userInfoViewHolder?.setOnClickListener(com.zalrelin.contact.time.R.id.person_fans, View.OnClickListener {
            // Fans and following screens get userId as passed, which is null on the viewer's own
            // page.
            BARouter.build("/operator/activity/fans")?.withString("person_uid", userId)?.navigation()
        })
        userInfoViewHolder?.setOnClickListener(com.zalrelin.contact.time.R.id.person_attention, View.OnClickListener {
            BARouter.build("/operator/activity/attention")?.withString("person_uid", userId)?.navigation()
        })
        val credit = userInfoViewHolder?.getView<BasisWidgetHorizontalMenu>(com.zalrelin.contact.time.R.id.person_credit)

        credit?.setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener{
            override fun onViewClicked(view: View) {
                val alertDialog = CreditGradeAlerts.getAlertDialog(requireContext())
                alertDialog.shows()
                // The dialog gets the raw credit, and its text is graded with the same "0.0"
                // fallback as the header.
                alertDialog.setGrade(personInfo?.userCredit)
                alertDialog.setGradeText(GradeUtils.grade((personInfo?.userCredit?.takeIf { it.isNotEmpty() }
                        ?: "0.0").toFloat(), ""))
            }
        })
    }

    /**
     * Shows a full-page warning with a reload button only when the works adapter has no items;
     * otherwise failures leave the list as it is.
     */
    fun loadFail(message: String) {
        if ((personalProductionAdapter?.itemCount
                        ?: 0) <= 0) BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN, com.zalrelin.contact.time.R.drawable.base_warnning_net, message, false, object : BasisWidgetLoading.OnReloadClickListener() {
            override fun onReload(view: View) {
                // Reload repeats the same reset-and-load chain as a pull-to-refresh.
                initPage()
                initCurrentAllLoadCount()
                onLoadUserInfo()
            }
        })
    }

    /**
     * 分页加载完成后调用
     *
     * @param total 总数量
     * @param loadCount 本次加载的数量
     */
    protected fun loadFinish(total: Int, loadCount: Int) {
        // Stores the server total, adds this page's count to the loaded count, and then sets the
        // footer from the base isLoadFinish() check.
        allLoadCount = total
        setCurrentAllLoadCount(loadCount)
        if (!isLoadFinish()) {
            WidgetLoadMore.init(requireContext())?.loadInit(loadMoreViewHolder)
        } else {
            WidgetLoadMore.init(requireContext())?.loadFinish(loadMoreViewHolder)
        }
    }

    /**
     * Installs the follow result handler; must be called before attentionImpl.onAttention so the
     * response reaches it.
     */
    private fun attentionCallback() {// 关注
        attentionImpl.setAttentionReqCallback(object : InterfacesCallback<String>() {
            override fun _onNext(s: String?) {
                super._onNext(s)
                // Marks the cached profile as followed so later taps are ignored, then posts the
                // "attention" string event on the default EventBus.
                personInfo?.isAttention = "1"
                EventBus.getDefault().post("attention")
            }

            override fun _showLoading(): Boolean = false

            override fun _onError(last: String) {
                super._onError(last)
            }
        })
    }

    /**
     * Switches for each section built in initAdapterView; all are constant true.
     */
    companion object {

        /** 是否显示个人用户信息布局 **/
        private val PERSON_USERINFO = true
        /** 是否显示悬停的标题 累积上链的 数量显示布局 **/
        private val PERSON_SUSPENSION_PUBLISH_NUM = true
        /** 是否需要显示收藏的作品布局 **/
        private val PERSON_TREASURE = true
        /** 加载更多参数 **/
        private val LOAD_MORE_LAYOUT = true
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clears existing items so the share menu is not added twice when the menu is rebuilt.
        menu?.clear()
        inflater?.inflate(com.zalrelin.contact.time.R.menu.fm_menu_share_white, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        // Sharing works only once a profile has loaded; title, image and target link all come from
        // personInfo.
        if (id == com.zalrelin.contact.time.R.id.action_share && personInfo != null) {
            Share().setTitle(getString(com.zalrelin.contact.time.R.string.share_default_card_title, personInfo?.userName))?.setImageUrl(personInfo?.userAvatar)?.setText(getString(com.zalrelin.contact.time.R.string.share_default_card_text))?.setTargetUrl(String.format("http://m.app.example/wfz/user_detail.html?id=%s", personInfo?.id))?.share(context)
        }
        return super.onOptionsItemSelected(item)
    }
}
