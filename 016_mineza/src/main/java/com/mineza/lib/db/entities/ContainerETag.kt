package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * This stores the last etag that has been used for a particular ContainerUid.
 *
 */
@Serializable
@Entity
class ContainerETag {

    /**
     * The primary key allows at most one row, and so one etag, per container uid.
     */
    @PrimaryKey
    var ceContainerUid: Long = 0

    /**
     * Last known etag for the container with the key ceContainerUid. This can be null.
     */
    var cetag: String? = null


    constructor()

    /**
     * Leaves cetag null when no etag is known yet.
     */
    constructor(containerUid: Long) {
        this.ceContainerUid = containerUid
    }

    constructor(containerUid: Long, eTag: String) {
        this.ceContainerUid = containerUid
        this.cetag = eTag
    }
}
