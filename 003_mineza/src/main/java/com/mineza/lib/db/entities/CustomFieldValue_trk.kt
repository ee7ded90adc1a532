/*
 * Room entity with at most one row per epk and clientId pair, kept by the unique index. The row
 * holds a csn value, and rx, reqId and ts default to zero or false.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index("clientId", "epk", "csn"), Index(value = ["epk", "clientId"],
        unique = true)])
/**
 * A pk of 0 lets Room autogenerate the key. The three-column index serves queries that filter by
 * clientId, then epk, then csn.
 */
data class CustomFieldValue_trk(@PrimaryKey(autoGenerate = true) val pk: Long = 0,
                               val epk: Long = 0,
                               val clientId: Int = 0,
                               val csn: Int = 0,
                               val rx: Boolean = false,
                               val reqId: Int = 0,
                               val ts: Long = 0)
