/*
 * Room table storing csn, rx, reqId and ts for each epk and clientId pair.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique epk, clientId index forbids a second row for the same pair.
 */
@Entity(
    indices = [Index(value = ["clientId", "epk", "csn"]),
        Index(unique = true, value = ["epk", "clientId"])]
)
data class ClazzWorkQuestion_trk(
    @PrimaryKey(autoGenerate = true)
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0) {
}
