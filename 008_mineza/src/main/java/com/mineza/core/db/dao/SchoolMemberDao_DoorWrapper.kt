/*
 * Prepares SchoolMember rows before handing them to a delegate SchoolMemberDao. Both insert paths
 * pick a JdbcQueryExecutor for the database type and take a fresh id only when schoolMemberUid is
 * 0. They then stamp schoolMemberLastChangedTime with the current time, call the delegate and
 * return the entity's uid.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.jdbcDbType
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.SchoolMember

class SchoolMemberDao_DoorWrapper internal constructor(db: JdbcDatabase, delegate: SchoolMemberDao) : SchoolMemberDao() {

    private val _db: JdbcDatabase

    private val delegate: SchoolMemberDao

    init {
        this._db = db

        this.delegate = delegate

    }

    override suspend fun insertAsync(entity: SchoolMember): Long {


        val dbType = _db!!.jdbcDbType
        val _exec = JdbcQueryExecutor.forDbType(dbType)
        // Assign a new uid (table id 200) when the entity has none yet
        if(entity.schoolMemberUid === 0L) {
            entity.schoolMemberUid = _exec.nextIdAsync(200)
        }

        entity.schoolMemberLastChangedTime = System.currentTimeMillis()
        delegate.insertAsync(entity)
        return entity.schoolMemberUid

    }

    override fun insert(entity: SchoolMember): Long {


        val dbType = _db!!.jdbcDbType
        val _exec = JdbcQueryExecutor.forDbType(dbType)
        if (entity.schoolMemberUid == 0L) {
            // The synchronous path calls nextId with the same table id, 200, that insertAsync
            // passes to nextIdAsync.
            entity.schoolMemberUid = _exec.nextId(200)
        }
        entity.schoolMemberLastChangedTime = System.currentTimeMillis()
        // The delegate's return value is ignored, and the caller gets the uid held on the entity.
        delegate.insert(entity)
        return entity.schoolMemberUid

    }

}
