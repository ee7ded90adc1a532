package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ProductPicture table: a picture of a product, the newest one shown.
 */
@Entity
@Serializable
open class ProductPicture {

    @PrimaryKey(autoGenerate = true)
    var productPictureUid: Long = 0L

    var productPictureProductUid: Long = 0L

    var productPictureTimestamp: Long = 0L

    var productPictureActive: Boolean = false

    var productPictureMasterCsn: Long = 0L

    var productPictureLocalCsn: Long = 0L

    var productPictureLastChangedBy: Int = 0
}
