package com.zalrelin.contact.time.util

/**
 * Soft placeholder colours for images that are still loading or failed (BGlide picks one of the
 * first six at random). Each entry is a "#RRGGBB" string for Color.parseColor.
 */
object ColorDrawableUtil {

    @JvmField
    val colors = arrayOf(
            "#E8E3DE",
            "#DDE3E8",
            "#E3E8DD",
            "#E8DDE3",
            "#E0DDE8",
            "#E8E6DA"
    )
}
