/*
 * Room table pairing each epk with a clientId and csn; Room generates pk.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index(value = ["clientId", "epk", "csn"]),
    Index(value = ["epk", "clientId"], unique = true)])
data class ContentEntryContentCategoryJoin_trk(
        @PrimaryKey(autoGenerate = true)
        val pk: Long = 0L,
        val epk: Long = 0L,
        val clientId: Int = 0,
        val csn: Int = 0,
        val rx: Boolean = false,
        val reqId: Int = 0,
        val ts: Long = 0
)
