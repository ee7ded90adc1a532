/*
 * Runs both `Container` inserts through one `ContainerInsertAdapter`, so the plain insert SQL
 * applies and the id comes from the adapter.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.Container

class ContainerDao_JdbcImpl(private val _db: JdbcDatabase) : ContainerDao() {

    private val _insertAdapterContainer_: EntityInsertionAdapter<Container> = ContainerInsertAdapter(_db)

    init {
        // the upsert adapter is built but not kept
        ContainerUpsertInsertAdapter(_db)
    }


    /**
     * Returns the id produced by the adapter's `insertAndReturnIdAsync`.
     */
    override suspend fun insertAsync(container: Container): Long {
        return _insertAdapterContainer_.insertAndReturnIdAsync(container)
    }

    override fun insert(container: Container): Long {
        return _insertAdapterContainer_.insertAndReturnId(container)
    }


}
