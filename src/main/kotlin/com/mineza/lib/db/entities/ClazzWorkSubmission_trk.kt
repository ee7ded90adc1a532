/*
 * A Room table holding csn, rx, reqId and ts per epk and clientId pair.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = arrayOf(
        Index(value = ["clientId", "epk", "csn"]),
        Index(value = ["epk", "clientId"], unique = true)
))
/**
 * A pk left at 0 is assigned by SQLite on insert.
 */
data class ClazzWorkSubmission_trk (
    @PrimaryKey(autoGenerate = true)
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)
