/*
 * Room entity for one DownloadJobItemHistory row recording a url, byte count, success flag and
 * start and end times; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the DownloadJobItemHistory table.
 */
@Entity
@Serializable
open class DownloadJobItemHistory {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var url: String? = null

    var networkNode: Long = 0L

    /**
     * An Int, the same type as DownloadJobItem.djiUid, so that key fits here without conversion.
     */
    var downloadJobItemId: Int = 0

    var mode: Int = 0

    var numBytes: Long = 0L

    var successful: Boolean = false

    var startTime: Long = 0L

    var endTime: Long = 0L
}
