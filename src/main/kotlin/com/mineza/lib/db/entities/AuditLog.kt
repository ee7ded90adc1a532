/*
 * An AuditLog table row whose key Room generates when it is inserted as 0. Notes is its only
 * nullable column, and every other column starts at zero.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the AuditLog table.
 */
@Entity
@Serializable
open class AuditLog {

    @PrimaryKey(autoGenerate = true)
    var auditLogUid: Long = 0L

    var auditLogMasterChangeSeqNum: Long = 0L

    var auditLogLocalChangeSeqNum: Long = 0L

    var auditLogLastChangedBy: Int = 0

    var auditLogActorPersonUid: Long = 0L

    var auditLogTableUid: Int = 0

    var auditLogEntityUid: Long = 0L

    var auditLogDate: Long = 0L

    var notes: String? = null

    var auditLogLct: Long = 0L
}
