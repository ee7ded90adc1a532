/*
 * Wraps another `ContainerDao` and prepares each `Container` before passing it on. A zero
 * `containerUid` gets a key from the root database's primary key manager, and `cntLastModified` is
 * set to the current time. The wrapper then returns the entity's uid.
 */
package com.mineza.core.db.dao

import com.database.support.ext.DatabaseUnwrapper
import com.mineza.door.ext.JdbcQueryExecutor
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.Container

class ContainerDao_DoorWrapper(private val _db: JdbcDatabase, private val _dao: ContainerDao): ContainerDao() {

    override suspend fun insertAsync(container: Container): Long {
        val _syncHelper = JdbcQueryExecutor.primaryKeyManager(DatabaseUnwrapper.rootDatabase(_db))
        // Zero marks the uid as unassigned, and only then is a key drawn (passing 51). A non-zero
        // uid supplied by the caller is kept.
        if(container.containerUid == 0L)
            container.containerUid = _syncHelper.nextIdAsync(51)
        container.cntLastModified = System.currentTimeMillis()
        // `_dao`'s return value is discarded; the uid on the entity, possibly assigned above, is
        // what callers receive.
        _dao.insertAsync(container)

        return container.containerUid
    }

    override fun insert(container: Container): Long {
        val _syncHelper = JdbcQueryExecutor.primaryKeyManager(DatabaseUnwrapper.rootDatabase(_db))
        if(container.containerUid == 0L)
            container.containerUid = _syncHelper.nextId(51)
        container.cntLastModified = System.currentTimeMillis()
        _dao.insert(container)

        return container.containerUid
    }

}
