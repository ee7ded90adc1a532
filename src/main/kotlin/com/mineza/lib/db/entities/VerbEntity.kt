/*
 * Room entity for one verb row, serializable with kotlinx.serialization; defaults of zero, false
 * or null let an instance be built empty and then filled.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the VerbEntity table.
 */
@Entity
@Serializable
open class VerbEntity {

    /**
     * A verbUid of 0 counts as unset on insert, so the database assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    var verbUid: Long = 0L

    var urlId: String? = null

    var verbMasterChangeSeqNum: Long = 0L

    var verbLocalChangeSeqNum: Long = 0L

    var verbLastChangedBy: Int = 0

    var verbInActive: Boolean = false

    var verbLct: Long = 0L
}
