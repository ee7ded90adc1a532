/*
 * Room entity pairing a clazz work uid with a content uid and the date the pair was added. No
 * unique index is declared, so duplicate pairs can be stored.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzWorkContentJoin table.
 */
@Entity
@Serializable
open class ClazzWorkContentJoin {

    @PrimaryKey(autoGenerate = true)
    var clazzWorkContentJoinUid: Long = 0L

    var clazzWorkContentJoinClazzWorkUid: Long = 0L

    var clazzWorkContentJoinContentUid: Long = 0L

    var clazzWorkContentJoinDateAdded: Long = 0L

    /**
     * The flag is named in the negative, so its false default leaves a new join not marked
     * inactive.
     */
    var clazzWorkContentJoinInactive: Boolean = false

    var clazzWorkContentJoinLCB: Int = 0

    var clazzWorkContentJoinLCSN: Long = 0L

    var clazzWorkContentJoinLct: Long = 0L

    var clazzWorkContentJoinMCSN: Long = 0L
}
