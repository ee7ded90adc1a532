/*
 * Repository-level ContentEntryParentChildJoinDao that forwards every call to the local dao. Each
 * call is wrapped in RepositoryHelper.withTableChange or withTableChangeAsync, tagged with the
 * ContentEntryParentChildJoin table name. Only the DatabaseRepository and the delegate dao are
 * kept as fields; the other constructor arguments are not stored.
 */
package com.mineza.core.db.dao

import com.mineza.door.DatabaseRepository
import com.mineza.door.database.JdbcDatabase
import com.mineza.serializers.clazz.ContentEntryParentChildJoin
import io.ktor.client.HttpClient

class ContentEntryParentChildJoinDao_Repo(
        db: JdbcDatabase,
        private val _db: DatabaseRepository,
		val dao: ContentEntryParentChildJoinDao,
        _client: HttpClient,
        _clientId: Long,
        _baseUrl: String
): ContentEntryParentChildJoinDao() {

    override suspend fun updateParentUid(parentContentEntryUid: Long, childJoinUids: List<Long>,
            changeTime: Long) {
        com.mineza.door.ext.RepositoryHelper.withTableChangeAsync(_db, "ContentEntryParentChildJoin") {
            dao.updateParentUid(parentContentEntryUid, childJoinUids, changeTime)
        }
    }

    override suspend fun updateDeleted(childJoinUid: List<Long>, deactivateVal: Boolean,
            changedTime: Long) {
        com.mineza.door.ext.RepositoryHelper.withTableChangeAsync(_db, "ContentEntryParentChildJoin") {
            dao.updateDeleted(childJoinUid, deactivateVal, changedTime)
        }
    }

    override suspend fun insertAsync(entity: ContentEntryParentChildJoin): Long {
        // The block's value, the key from the delegate insert, is passed back through the helper
        // and returned unchanged.
        val _result = com.mineza.door.ext.RepositoryHelper.withTableChangeAsync(_db, "ContentEntryParentChildJoin") {
            dao.insertAsync(entity)
        }
        return _result
    }

    override fun insert(entity: ContentEntryParentChildJoin): Long {
        // This insert does not suspend, so it uses the blocking withTableChange rather than the
        // async helper.
        val _result = com.mineza.door.ext.RepositoryHelper.withTableChange(_db, "ContentEntryParentChildJoin") {
            dao.insert(entity)
        }
        return _result
    }
}
