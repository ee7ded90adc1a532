package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The container uid is the primary key, so each container is listed at most once.
 */
@Entity
@Serializable
class LocallyAvailableContainer(
    /**
     * The container that is available from this device
     */
    @PrimaryKey
    val laContainerUid: Long = 0L
)
