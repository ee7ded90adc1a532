/*
 * Room entity for one container of a content entry, with its size, mime type, entry count and
 * modification time. It is embedded as mostRecentContainer beside ContentEntry columns. There the
 * cnt prefix keeps names such as cntLastModified apart from ContentEntry.lastModified.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Container table.
 */
@Entity
@Serializable
open class Container {

    @PrimaryKey(autoGenerate = true)
    var containerUid: Long = 0L

    var cntLocalCsn: Long = 0L

    var cntMasterCsn: Long = 0L

    var cntLastModBy: Int = 0

    var cntLct: Long = 0L

    var fileSize: Long = 0L

    var containerContentEntryUid: Long = 0L

    var cntLastModified: Long = 0L

    var mimeType: String? = null

    var remarks: String? = null

    var mobileOptimized: Boolean = false

    var cntNumEntries: Int = 0
}
