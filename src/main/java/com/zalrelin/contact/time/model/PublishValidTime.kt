/*
 * Describes one selectable period option with a title, a description and a type, and isSelected
 * starts false.
 */
package com.zalrelin.contact.time.model

import java.io.Serializable

class PublishValidTime : Serializable {

    var timeTitle: String? = null
    var timeDesc: String? = null
    var timeStampType: String? = null
    var isSelected: Boolean = false
}
