package com.zalrelin.contact.time.model

import java.io.Serializable

/**
 * 已发布的视频详情
 */
class PublishedTreasure : ProjectAllocation(), Serializable
