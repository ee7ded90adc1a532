/*
 * Room entity for one user session row, also serializable with kotlinx.serialization; every field
 * is a mutable var with a zero or null default, so both Room and the serializer can build an
 * instance with no arguments and then fill it in.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the UserSession table.
 */
@Entity
@Serializable
open class UserSession {

    /**
     * With autoGenerate set, a usUid left at 0 counts as unset on insert, and SQLite assigns the
     * next id.
     */
    @PrimaryKey(autoGenerate = true)
    var usUid: Long = 0L

    var usPcsn: Long = 0L

    var usLcsn: Long = 0L

    var usLcb: Int = 0

    var usLct: Long = 0L

    var usPersonUid: Long = 0L

    var usClientNodeId: Int = 0

    var usStartTime: Long = 0L

    var usEndTime: Long = 0L

    var usStatus: Int = 0

    var usReason: Int = 0

    var usAuth: String? = null

    var usSessionType: Int = 0
}
