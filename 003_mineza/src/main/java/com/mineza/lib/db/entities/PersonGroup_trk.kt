package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The entity tracker is used by the synchronization system to track which clients need to
 * find out about changes to the base table.
 *
 * clientId represents the remote clientId the instance is related to
 * epk is the primary key of the tracked entity
 * csn is the change sequence number of the tracked entity
 */
@Entity(
    indices = arrayOf(
        Index("clientId", "epk", "csn"),
        Index(value = arrayOf("epk", "clientId"), unique = true)
    ))
/**
 * The unique (epk, clientId) index allows at most one tracker row per entity per client. pk 0 lets
 * Room assign the key on insert.
 */
data class PersonGroup_trk (
    @PrimaryKey(autoGenerate = true)
    val pk: Long = 0,

    val epk: Long = 0,

    val clientId: Int = 0,

    val csn: Int = 0,

    val rx: Boolean = false,

    val reqId: Int = 0,

    val ts: Long = 0
)
