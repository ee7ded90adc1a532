package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Sync tracker for Language entities. Records, per client, the change sequence
 * number (csn) of an entity (identified by epk).
 */
@Entity(indices = [Index(value = arrayOf("clientId", "epk", "csn")),
    Index(value = arrayOf("epk", "clientId"), unique = true)])
/**
 * The unique index on (epk, clientId) allows only one tracker row per entity per client. pk 0 lets
 * Room generate the key.
 */
data class Language_trk(
        @PrimaryKey(autoGenerate = true)
        val pk: Long = 0,
        val epk: Long = 0,
        val clientId: Int = 0,
        val csn: Int = 0,
        val rx: Boolean = false,
        val reqId: Int = 0,
        val ts: Long = 0)
