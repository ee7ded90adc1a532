/*
 * Prepares ScopedGrant entities before passing them to the wrapped DAO. An insert fills in a
 * generated uid when the uid is zero and stamps lastChangedTime with the current wall-clock
 * millis. The permission queries go straight through to the delegate. Each insert call gets a
 * fresh uid provider from the wrapped database.
 */
package com.mineza.core.db.dao

import com.door.database.ext.wrapDatabase
import com.mineza.door.ext.JdbcQueryExecutor
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.model.db.entities.ScopedGrant
import kotlinx.coroutines.flow.Flow

class ScopedGrantDao_DoorWrapper(private val database: JdbcDatabase, private val delegate: ScopedGrantDao): ScopedGrantDao() {
    override suspend fun insert(entity: ScopedGrant): Long {
        val _db = database.wrapDatabase()
        val _uidProvider = JdbcQueryExecutor.uidProviderFor(_db)

        if (entity.uid == 0L){
            // no UID was supplied, so generate one
            entity.uid = _uidProvider.nextUid(48)
        }
        // This is stamped on every insert, even when a uid was supplied, so the stored change time
        // is always the time of this call.
        entity.lastChangedTime = System.currentTimeMillis()

        delegate.insert(entity)
        // The entity's uid is returned instead of a delegate result, so a caller that passed uid 0
        // gets back the newly generated value.
        return entity.uid
    }

    override suspend fun insertAll(entities: List<ScopedGrant>) {
        val _db = database.wrapDatabase()
        val _uidProvider = JdbcQueryExecutor.uidProviderFor(_db)
        val _newUidList = mutableListOf<Long>()

        entities.forEach {
            if(it.uid == 0L) {
                it.uid = _uidProvider.nextUid(48)
                _newUidList += it.uid
            }
            it.lastChangedTime = System.currentTimeMillis()
        }

        delegate.insertAll(entities)
    }

    override fun userHasPermissionFlow(accountPersonUid: Long, permission: Long): Flow<Boolean> {
        return (delegate.userHasPermissionFlow(accountPersonUid, permission))
    }

    override fun getPermissionFlow(personUid: Long): Flow<Boolean> {
        return (delegate.getPermissionFlow(personUid))
    }

    override suspend fun userHasSystemLevelPermission(accountPersonUid: Long, permission: Long): Boolean {
        
        return delegate.userHasSystemLevelPermission(accountPersonUid, permission)
    }

}
