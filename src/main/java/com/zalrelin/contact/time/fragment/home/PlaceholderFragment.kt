/*
 * Routed home-tab fragment that only inflates the fragment_placeholder layout and has no logic of
 * its own.
 */
package com.zalrelin.contact.time.fragment.home

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.fragment.BLazyFragment
import com.zalrelin.contact.time.R

@Route(path = "/app/home/fragment/placeholder")
class PlaceholderFragment : BLazyFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_placeholder
    }
}
