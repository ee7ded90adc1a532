/*
 * Defines a Room table that pairs each statement key (epk) with a client and a change sequence
 * number, plus mappers that build its rows or EntityAck values from statements.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.mineza.door.EntityAck

/**
 * The unique index allows at most one row per epk and clientId pair.
 */
@Entity(indices = arrayOf(Index(value = arrayOf("clientId", "epk", "csn")),
        Index(value = arrayOf("epk", "clientId"), unique = true)))
data class StatementEntity_trk(
    @PrimaryKey(autoGenerate = true)
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * csn takes the master number if primary is true, else the local one, narrowed to Int.
 */
fun List<StatementEntity>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0)
    = map {
        StatementEntity_trk(
            epk = it.statementUid,
            clientId = clientId,
            csn = (if(primary) it.statementMasterChangeSeqNum else it.statementLocalChangeSeqNum).toInt()
            )
        }

fun List<StatementEntity>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.statementUid,
            (if(primary) it.statementMasterChangeSeqNum else it.statementLocalChangeSeqNum).toInt())
}
