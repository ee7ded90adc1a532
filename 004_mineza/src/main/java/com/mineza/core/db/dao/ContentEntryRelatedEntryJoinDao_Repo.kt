/*
 * Wraps a ContentEntryRelatedEntryJoinDao so that queries go straight to the wrapped local DAO,
 * while inserts and updates run inside the repository's change monitor under the name
 * "ContentEntryRelatedEntryJoin".
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLangName
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage

import io.ktor.client.HttpClient

class ContentEntryRelatedEntryJoinDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContentEntryRelatedEntryJoinDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String,
) : ContentEntryRelatedEntryJoinDao() {

    /**
     * Plain delegation to _dao; no repository or HTTP call is involved in reads.
     */
    override fun publicContentEntryRelatedEntryJoins(): List<ContentEntryRelatedEntryJoin>  {
        return _dao.publicContentEntryRelatedEntryJoins()
    }

    override fun findPrimaryByTranslation(contentEntryUid: Long): ContentEntryRelatedEntryJoin?  {
        return _dao.findPrimaryByTranslation(contentEntryUid)
    }

    override suspend fun findAllTranslationsForContentEntryAsync(contentEntryUid: Long):
            List<ContentEntryRelatedEntryJoinWithLangName>?  {
        return _dao.findAllTranslationsForContentEntryAsync(contentEntryUid)
    }

    /**
     * The DAO's PagingSource is returned unchanged, so paging and invalidation follow the DAO's
     * own behaviour.
     */
    override fun findAllTranslationsWithContentEntryUid(contentEntryUid: Long):
            PagingSource<Int, ContentEntryRelatedEntryJoinWithLanguage>  {
        return _dao.findAllTranslationsWithContentEntryUid(contentEntryUid)
    }
    /**
     * Each write is wrapped in withRepoChangeMonitor keyed by the entity name, so _repo sees the
     * change around the DAO call.
     */
    override fun update(entity: ContentEntryRelatedEntryJoin) {
        _repo.withRepoChangeMonitor("ContentEntryRelatedEntryJoin") {
            _dao.update(entity)
        }

    }
    /**
     * The monitor block's value is returned, so the DAO's insert result reaches the caller.
     */
    override fun insert(entity: ContentEntryRelatedEntryJoin): Long {
        return _repo.withRepoChangeMonitor("ContentEntryRelatedEntryJoin") {
            _dao.insert(entity)
        }

    }
    /**
     * The async monitor variant lets the suspending DAO call run inside the monitored block.
     */
    override suspend  fun insertAsync(entity: ContentEntryRelatedEntryJoin): Long {
        return _repo.withRepoChangeMonitorAsync("ContentEntryRelatedEntryJoin") {
            _dao.insertAsync(entity)
        }
    }

    /**
     * The whole list is inserted within one monitored block, not one block per entity.
     */
    override fun insertList(entityList: List<ContentEntryRelatedEntryJoin>) {
        _repo.withRepoChangeMonitor("ContentEntryRelatedEntryJoin") {
            _dao.insertList(entityList)
        }
    }
}
