/*
 * Defines a vlayout section for ProjectAllocation items by giving RecyclerViewOnVLayoutViewAdapter
 * a new LinearLayoutHelper and the value 1, typed with PersonalSuspensionProductionAdapter.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.ProjectAllocation

/**
 * 描述：个人累计宝物
 */
open class PersonalSuspensionVlayoutAdapter(context: Context)
            :RecyclerViewOnVLayoutViewAdapter<ProjectAllocation, PersonalSuspensionProductionAdapter>(context, LinearLayoutHelper(), 1){
    /**
     * Ignores viewType and inflates the same layout for every holder without attaching it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
        val layout = LayoutInflater.from(mContext).inflate(R.layout.item_vlayout_person_cumulative_treasure, parent, false)
        return BasisViewHolder(layout)
    }
}
