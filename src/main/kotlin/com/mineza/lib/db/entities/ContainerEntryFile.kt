/*
 * Room entity for one stored file, with its MD5 string, path, full and compressed sizes,
 * compression code and modification time.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContainerEntryFile table.
 */
@Entity
@Serializable
open class ContainerEntryFile {

    @PrimaryKey(autoGenerate = true)
    var cefUid: Long = 0L

    var cefMd5: String? = null

    var cefPath: String? = null

    var ceTotalSize: Long = 0L

    var ceCompressedSize: Long = 0L

    var compression: Int = 0

    /**
     * This shares the name lastModified with ContentEntry, so a POJO embedding both without a
     * prefix would hold a duplicate column, which Room rejects.
     */
    var lastModified: Long = 0L
}
