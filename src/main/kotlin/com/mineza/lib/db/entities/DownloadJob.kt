/*
 * Room entity for one DownloadJob row, holding its times, byte counts, status, metered flag and
 * destination directory; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the DownloadJob table.
 */
@Entity
@Serializable
open class DownloadJob {

    @PrimaryKey(autoGenerate = true)
    var djUid: Int = 0

    var djDsUid: Int = 0

    var timeCreated: Long = 0L

    var timeRequested: Long = 0L

    var timeCompleted: Long = 0L

    var totalBytesToDownload: Long = 0L

    /**
     * This and totalBytesToDownload both default to 0, so any ratio of the two must check for a
     * zero divisor.
     */
    var bytesDownloadedSoFar: Long = 0L

    var djStatus: Int = 0

    var meteredNetworkAllowed: Boolean = false

    var djRootContentEntryUid: Long = 0L

    var djDestinationDir: String? = null
}
