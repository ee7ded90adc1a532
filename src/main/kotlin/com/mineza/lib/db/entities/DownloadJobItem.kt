/*
 * Room entity for one DownloadJobItem row, also kotlinx-serializable; its key and djiDjUid are
 * Int, the same type as DownloadJob's djUid, not Long.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the DownloadJobItem table.
 */
@Entity
@Serializable
open class DownloadJobItem {

    @PrimaryKey(autoGenerate = true)
    var djiUid: Int = 0

    var djiContentEntryUid: Long = 0L

    var djiDjUid: Int = 0

    var djiStatus: Int = 0
}
