/*
 * Room and kotlinx.serialization model of one scrape queue row; its key sqiUid is an Int rather
 * than a Long, and Room generates it on insert while it is 0.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ScrapeQueueItem table.
 */
@Entity
@Serializable
open class ScrapeQueueItem {

    @PrimaryKey(autoGenerate = true)
    var sqiUid: Int = 0

    var contentType: String? = null

    var destDir: String? = null

    var errorCode: Int = 0

    var itemType: Int = 0

    var overrideEntry: Boolean = false

    var priority: Int = 0

    var runId: Int = 0

    var scrapeUrl: String? = null

    var sqiContentEntryParentUid: Long = 0L

    var sqiContentEntryUid: Long = 0L

    var status: Int = 0

    /**
     * The three time columns stay at 0L until they are set.
     */
    var timeAdded: Long = 0L

    var timeFinished: Long = 0L

    var timeStarted: Long = 0L
}
