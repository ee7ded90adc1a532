package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * How many entries a download has and their total size.
 */
@Serializable
open class DownloadJobSizeInfo {

    var numEntries: Int = 0

    var totalSize: Long = 0L
}
