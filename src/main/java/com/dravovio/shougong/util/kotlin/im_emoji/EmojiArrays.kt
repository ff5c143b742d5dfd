/*
 * Holds fixed lookup tables for the chat emoji panel: drawable ids for the emoji images, drawable
 * ids for the panel's tab icons, and bracketed text keys. IMWidgetEmoji reads emojiTabs to build
 * its tabs and pages; the other two arrays are only declared here.
 */
package com.dravovio.shougong.util.kotlin.im_emoji

import com.ixvinix.im.R

class EmojiArrays {

    companion object {
        @JvmField
        val emojis: Array<Int> = arrayOf(
                R.drawable.im_emoji_kiss,
                R.drawable.im_emoji_sick,
                R.drawable.im_emoji_proud,
                R.drawable.im_emoji_embarrassment,
                R.drawable.im_emoji_cutely,
                R.drawable.im_emoji_cold_sweat,
                R.drawable.im_emoji_naughty,
                R.drawable.im_emoji_mischief,
                R.drawable.im_emoji_throw_kiss,
                R.drawable.im_emoji_sticking_tongue,
                R.drawable.im_emoji_giggle,
                R.drawable.im_emoji_smile,
                R.drawable.im_emoji_happy,
                R.drawable.im_emoji_solemnity,
                R.drawable.im_emoji_suspirious,
                R.drawable.im_emoji_lasciviousness,
                R.drawable.im_emoji_stupefaction,
                R.drawable.im_emoji_sadness,
                R.drawable.im_emoji_lacrimation,
                R.drawable.im_emoji_smile_to_cry,
                R.drawable.im_emoji_angry,
                R.drawable.im_emoji_speechless,
                R.drawable.im_emoji_cry,
                R.drawable.im_emoji_stagnate,
                R.drawable.im_emoji_entanglement
        )

        /**
         * Its single entry yields exactly one tab and one page in IMWidgetEmoji, which also uses
         * this length as the ViewPager offscreen limit.
         */
        @JvmField
        val emojiTabs: Array<Int> = arrayOf(
                R.drawable.im_emoji_tab_smile_checked
        )

        @JvmField
        val keys: Array<String> = arrayOf(
                "[亲亲]",
                "[生病]",
                "[得意]",
                "[尴尬]",
                "[可爱]",
                "[流汗]",
                "[调皮]",
                "[淘气]",
                "[飞吻]",
                "[吐舌]",
                "[憨笑]",
                "[微笑]",
                "[愉快]",
                "[严肃]",
                "[叹气]",
                "[色色]",
                "[惊呆]",
                "[难受]",
                "[哭]",
                "[笑哭]",
                "[生气]",
                "[无语]",
                "[大哭]",
                "[呆滞]",
                "[纠结]"
        )
    }
}
