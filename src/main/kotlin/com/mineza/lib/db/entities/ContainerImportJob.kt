/*
 * Room entity tracking one import into a container. It holds the source file path, mime type,
 * content length and bytes so far, conversion parameters, session id, status and a completed flag.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContainerImportJob table.
 */
@Entity
@Serializable
open class ContainerImportJob {

    @PrimaryKey(autoGenerate = true)
    var cijUid: Long = 0L

    var cijBytesSoFar: Long = 0L

    var cijContainerBaseDir: String? = null

    /**
     * Any list this carries is kept as one nullable String rather than as rows, and this class
     * does not parse it.
     */
    var cijContainerEntryFileUids: String? = null

    var cijContainerUid: Long = 0L

    var cijContentEntryUid: Long = 0L

    var cijContentLength: Long = 0L

    var cijConversionParams: String? = null

    var cijFilePath: String? = null

    var cijImportCompleted: Boolean = false

    var cijJobStatus: Int = 0

    var cijMimeType: String? = null

    var cijSessionId: String? = null
}
