/*
 * Room entity laid out like ScheduledCheck_trk, where pk is generated on insert and the unique
 * index keeps one row per epk and clientId pair.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index covers lookups filtering by clientId, then epk, then csn.
 */
@Entity(indices = arrayOf(
        Index(value = arrayOf("clientId", "epk", "csn")),
        Index(value = arrayOf("epk", "clientId"), unique = true)))
data class SchoolMember_trk (
    @PrimaryKey(autoGenerate = true)
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)
