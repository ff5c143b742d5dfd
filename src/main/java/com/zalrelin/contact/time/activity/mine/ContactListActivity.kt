/*
 * Shows the contacts passed in the intent and lets the user follow any of them. formatContacts
 * splits the list into not-followed and followed contacts, removes duplicates from each group by
 * userName, and puts the not-followed group first. It also sets the invite count label and the
 * empty-state view. Tapping follow updates the button at once, then contactAttention sends the
 * request and puts the button back if it fails. initView must run before initData, because
 * formatContacts fills the adapter created there.
 */
package com.zalrelin.contact.time.activity.mine

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BLoading
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.ContactListAdapter
import com.zalrelin.contact.time.impl.AttentionReqImpl
import com.zalrelin.contact.time.model.UserAttention
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.FMAnimUtils
import com.aldenex.lib.utils.StringUtil

@Route(path = "/mine/activity/contactList")
class ContactListActivity : BasisLoadingActivity() {

    /**
     * Reads the "mine_contact_list" extra again on each call and casts it; returns null when the
     * extra is missing.
     */
    private fun getContactList(): java.util.ArrayList<UserAttention>? =
            intent.getSerializableExtra("mine_contact_list") as java.util.ArrayList<UserAttention>?

    override fun getLayoutId(): Int {
        return R.layout.activity_add_contactlist;
    }

    private var contactAdapter: ContactListAdapter? = null

    private var contacts = arrayListOf<UserAttention>()

    override fun initView() {
        setBaseTitle(getString(R.string.app_setting_add_communication_friends))
        // The adapter is built on the contacts list itself, so the later addAll calls into
        // contacts are what it shows.
        contactAdapter = ContactListAdapter(this, R.layout.item_contact, contacts)
        findViewById<RecyclerView>(R.id.contact_list)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.contact_list)?.adapter = contactAdapter
        contactAdapter?.setOnViewClickListener(object : ContactListAdapter.OnViewClickListener {
            // The button is disabled before the request so repeat taps cannot send it twice;
            // contactAttention restores it on error.
            override fun onAttention(position: Int, clickView: TextView?, isAttention: Boolean) {
                FMAnimUtils.shrikAfterStretchAnimation(clickView)
                clickView?.setText(getString(R.string.app_already_attentioned))
                clickView?.setBackgroundResource(R.drawable.base_shape_btn_black_round_click)
                clickView?.isEnabled = false
                contactAttention(position, clickView)
            }
        })
    }

    override fun initData() {
        formatContacts()
    }

    private fun formatContacts() {
        val alreadyAttentionContacts = arrayListOf<UserAttention>()
        val notAttentionContacts = arrayListOf<UserAttention>()
        // Null entries are skipped. A null attentionStatus counts as "0", and StringUtil.isTrue
        // decides which group an entry joins.
        getContactList()?.indices?.forEach {
            if (getContactList()?.get(it) != null) {
                if (StringUtil.isTrue(getContactList()?.get(it)?.attentionStatus ?: "0")) {
                    alreadyAttentionContacts.add(getContactList()!![it])
                } else {
                    notAttentionContacts.add(getContactList()!![it])
                }
            }
        }


        // Marks the first not-followed contact for a wide divider only when both groups have
        // entries. Removing duplicates keeps the first occurrence, so this item still heads the
        // shown list.
        if (alreadyAttentionContacts.size > 0 && notAttentionContacts.size > 0) {
            notAttentionContacts.get(0).isShowWideDivider = true
        }

        contactAdapter?.clear()
        // Example: not followed [A, B, A] and followed [C] give contacts A, B, C.
        contacts.addAll(getUnrepeatArrayList(notAttentionContacts))
        contacts.addAll(getUnrepeatArrayList(alreadyAttentionContacts))
        contactAdapter?.notifyItemRangeInserted(contactAdapter?.getItemCount() ?: 0, contacts.size)

        // The label counts only not-followed contacts after duplicates are removed. An empty list
        // shows the warning view with the empty image and the zero-size text.
        if (contactAdapter?.getItemCount() ?: 0 > 0) {
            findViewById<TextView>(R.id.can_invite_number).let {
                if (getUnrepeatArrayList(notAttentionContacts).size > 0) {
                    it.text = getString(R.string.app_contact_list_size, getUnrepeatArrayList(notAttentionContacts).size)
                } else {
                    it.text = getString(R.string.app_contact_list_zero_size)
                }
            }
            BLoading.init()?.setWarnning(findViewById<BasisWidgetLoading>(R.id.bloading), false)
        } else {
            findViewById<TextView>(R.id.can_invite_number).let {
                it.text = getString(R.string.app_contact_list_zero_size)
            }
            BLoading.init()?.let {
                it.setWarnning(findViewById<BasisWidgetLoading>(R.id.bloading), BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_empty, getString(R.string.app_contact_list_zero_size), null);
            }
        }
    }

    /**
     * Keeps the first contact for each userName. Null names count as "", so all contacts with a
     * null name collapse into one. Each name is checked against a list, so the work grows with the
     * square of the size.
     */
    fun getUnrepeatArrayList(list: ArrayList<UserAttention>): ArrayList<UserAttention> {
        val names = arrayListOf<String>()
        val newUserAttentions = arrayListOf<UserAttention>()
        for (userAttention in list) {
            if (!names.contains(userAttention.userName ?: "")) {
                names.add(userAttention.userName ?: "")
                newUserAttentions.add(userAttention)
            }
        }
        return newUserAttentions
    }

    /**
     * position indexes contacts, the list on screen after duplicates are removed. Success only
     * sets attentionStatus to "1" in memory and does not move the row into the followed group. A
     * null target id is sent as an empty string.
     */
    private fun contactAttention(position: Int, clickView: TextView?) {
        val attentionImpl = AttentionReqImpl()
        attentionImpl.setAttentionReqCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                contacts.get(position).attentionStatus = "1"
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@ContactListActivity, message)
                clickView?.setText(getString(R.string.app_person_attention))
                clickView?.isEnabled = true
                clickView?.setBackgroundResource(R.drawable.app_shape_pobj_imme_purchase_click)
            }

            override fun _showLoading(): Boolean {
                return false
            }
        })
        attentionImpl.onAttention(this, AccountUtils.getUser()?.id ?: "", contacts.get(position).id ?: "", 1)
    }
}
