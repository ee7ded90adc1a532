/*
 * Room table storing a csn, rx flag, reqId and ts for each epk and clientId pair.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows only one row per epk and clientId pair.
 */
@Entity(
    indices = arrayOf(Index(value = ["clientId", "epk", "csn"]),
        Index(unique = true, value = ["epk", "clientId"])))
data class ClazzWorkQuestionResponse_trk(
    @PrimaryKey(autoGenerate = true)
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0) {
}
