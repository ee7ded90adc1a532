/*
 * Room entity for download state: total size, bytes so far, status code, speed, local availability
 * and invalidated and leaf flags. Its only key is cesUid, and no column names a content entry.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContentEntryStatus table.
 */
@Entity
@Serializable
open class ContentEntryStatus {

    @PrimaryKey(autoGenerate = true)
    var cesUid: Long = 0L

    var totalSize: Long = 0L

    var bytesDownloadSoFar: Long = 0L

    var downloadStatus: Int = 0

    var locallyAvailable: Boolean = false

    var downloadSpeed: Int = 0

    var invalidated: Boolean = false

    var cesLeaf: Boolean = false
}
