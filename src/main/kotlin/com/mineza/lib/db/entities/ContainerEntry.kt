/*
 * Room entity placing a path inside a container by holding ceContainerUid and ceCefUid. No foreign
 * keys are declared, so Room checks neither value.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContainerEntry table.
 */
@Entity
@Serializable
open class ContainerEntry {

    @PrimaryKey(autoGenerate = true)
    var ceUid: Long = 0L

    var ceCefUid: Long = 0L

    var ceContainerUid: Long = 0L

    var cePath: String? = null
}
