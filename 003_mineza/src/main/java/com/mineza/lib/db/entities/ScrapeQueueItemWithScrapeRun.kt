package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * This class includes fields of ScrapeQueueItem plus all fields of ScrapeRun
 */
@Serializable
class ScrapeQueueItemWithScrapeRun : ScrapeQueueItem(){


    /**
     * Room fills this from the same query row; null when all its columns are null.
     */
    @Embedded
    var scrapeRun : ScrapeRun? = null

}
