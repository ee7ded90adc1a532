/*
 * Room entity for one DownloadJobItemParentChildJoin row, pairing a parent and a child Int item
 * uid with a Long djiCepcjUid; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the DownloadJobItemParentChildJoin table.
 */
@Entity
@Serializable
open class DownloadJobItemParentChildJoin {

    @PrimaryKey(autoGenerate = true)
    var djiPcjUid: Int = 0

    var djiCepcjUid: Long = 0L

    var djiChildDjiUid: Int = 0

    var djiParentDjiUid: Int = 0
}
