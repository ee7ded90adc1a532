/*
 * Prepares School rows before handing them to a delegate SchoolDao. Each insert path picks a
 * JdbcQueryExecutor for the database's type and fills in a uid only when schoolUid is 0. It then
 * stamps schoolLastChangedTime with the current time, calls the delegate and returns the uid.
 * findByUid passes straight through.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.jdbcDbType
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.School

class SchoolDao_DoorWrapper internal constructor(db: JdbcDatabase, delegate: SchoolDao) : SchoolDao() {

    private val _db: JdbcDatabase

    private val delegate: SchoolDao

    init {
        this._db = db

        this.delegate = delegate

    }

    override suspend fun insertAsync(entity: School): Long {


        val dbType = _db!!.jdbcDbType
        val _exec = JdbcQueryExecutor.forDbType(dbType)
        // Assign a new uid (table id 164) when the entity has none yet
        if(entity.schoolUid === 0L) {
            entity.schoolUid = _exec.nextIdAsync(164)
        }

        // Set on every insert, even when the caller supplied a uid, and replaces any time already
        // on the entity.
        entity.schoolLastChangedTime = System.currentTimeMillis()
        delegate.insertAsync(entity)
        // Returns the uid held on the entity rather than the delegate's result, so a
        // caller-supplied uid comes back unchanged.
        return entity.schoolUid

    }

    override fun insert(entity: School): Long {


        val dbType = _db!!.jdbcDbType
        val _exec = JdbcQueryExecutor.forDbType(dbType)
        if (entity.schoolUid == 0L) {
            entity.schoolUid = _exec.nextId(164)
        }
        entity.schoolLastChangedTime = System.currentTimeMillis()
        delegate.insert(entity)
        return entity.schoolUid

    }

    override suspend fun findByUid(uid: Long): School? {


         return delegate.findByUid(uid)

    }

}
