/*
 * Passes VerbLangMapEntry reads straight to the wrapped DAO, while list upserts run inside the
 * repository's change monitor for the "VerbLangMapEntry" table.
 */
package com.mineza.core.db.dao.xapi

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.xapi.VerbLangMapEntry

import io.ktor.client.HttpClient

class VerbLangMapEntryDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: VerbLangMapEntryDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : VerbLangMapEntryDao() {
    override suspend fun upsertList(list: List<VerbLangMapEntry>) {
        _repo.withRepoChangeMonitorAsync("VerbLangMapEntry") { _dao.upsertList(list) }
    }

    /**
     * Reads skip the change monitor, so only upsertList goes through the repository hook.
     */
    override suspend fun findByVerbUidAsync(verbUid: Long): List<VerbLangMapEntry> = _dao.findByVerbUidAsync(verbUid)
}
