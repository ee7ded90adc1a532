/*
 * Room entity for one PersonPicture row describing a person's picture file by URI, MIME type,
 * size, md5 and timestamp; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the PersonPicture table.
 */
@Entity
@Serializable
open class PersonPicture {

    @PrimaryKey(autoGenerate = true)
    var personPictureUid: Long = 0L

    /**
     * An Int, so values above 2147483647 cannot be stored.
     */
    var fileSize: Int = 0

    var mimeType: String? = null

    var personPictureActive: Boolean = false

    var personPictureLastChangedBy: Int = 0

    var personPictureLct: Long = 0L

    var personPictureLocalCsn: Long = 0L

    var personPictureMasterCsn: Long = 0L

    var personPictureMd5: String? = null

    var personPicturePersonUid: Long = 0L

    var personPictureUri: String? = null

    var picTimestamp: Long = 0L
}
