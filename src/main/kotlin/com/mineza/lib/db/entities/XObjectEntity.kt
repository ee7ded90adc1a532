/*
 * Room entity for one object row, serializable with kotlinx.serialization; its string columns are
 * nullable and its numeric columns default to zero, so an instance can be created empty and filled
 * field by field.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the XObjectEntity table.
 */
@Entity
@Serializable
open class XObjectEntity {

    /**
     * With autoGenerate set, leaving xObjectUid at 0 makes the database pick the key when the row
     * is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    var xObjectUid: Long = 0L

    var objectType: String? = null

    var objectId: String? = null

    var definitionType: String? = null

    var interactionType: String? = null

    var correctResponsePattern: String? = null

    var objectContentEntryUid: Long = 0L

    var xObjectMasterChangeSeqNum: Long = 0L

    var xObjectocalChangeSeqNum: Long = 0L

    var xObjectLastChangedBy: Int = 0

    var xObjectLct: Long = 0L
}
