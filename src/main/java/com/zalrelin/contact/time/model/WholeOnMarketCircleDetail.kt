/*
 * Groups a circle with its ProjectAllocation list, and total is a String that defaults to "0".
 */
package com.zalrelin.contact.time.model

import java.io.Serializable

class WholeOnMarketCircleDetail : Serializable {
    var circle: MarketCircleInfo? = null

    var videoSouce: ArrayList<ProjectAllocation>? = null

    var total: String = "0"

}
