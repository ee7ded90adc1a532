/*
 * Wraps a CourseAssignmentMarkDao delegate. The two mark queries pass straight through, while
 * inserts first complete the entity. Before either insert reaches the delegate, a zero camUid is
 * replaced by an id from the root database's uid provider and camLastModified is set to the
 * current time. The method then returns camUid from the entity.
 */
package com.mineza.core.db.dao

import com.database.helpers.ext.rootDatabase
import com.mineza.database.ext.uidProvider
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.shared.db.composites.CourseAssignmentMarkWithPerson
import com.mineza.serializers.clazz.CourseAssignmentMark
import kotlinx.coroutines.a.j

class CourseAssignmentMarkDao_DoorWrapper(private val db: JdbcDatabase, private val delegate: CourseAssignmentMarkDao): CourseAssignmentMarkDao() {

    /**
     * Reads get no uid or timestamp handling and return the delegate's result unchanged.
     */
    override fun findMarksForAssignments(caUid: Long, studentPersonUid: Long): j<List<CourseAssignmentMarkWithPerson>> {
        return delegate.findMarksForAssignments(caUid, studentPersonUid)
    }

    override fun findMarksForAssignmentsAlt(caUid: Long, studentPersonUid: Long): j<List<CourseAssignmentMarkWithPerson>> {
        return delegate.findMarksForAssignmentsAlt(caUid, studentPersonUid)
    }

    override suspend fun insertSuspend(entity: CourseAssignmentMark): Long {
        val _db = db
        val _uidProvider = uidProvider(rootDatabase(_db))
        // A new primary key is only generated when the entity has none yet
        if(entity.camUid == 0L)
            // The argument 523 differs from the 66 used by the ContextXObjectStatementJoin
            // wrapper. Both insert paths in this class pass the same value.
            entity.camUid = _uidProvider.nextIdAsync(523)
        val _systemTimeNow = System.currentTimeMillis()
        // This overwrites any caller-supplied timestamp on every insert.
        entity.camLastModified = _systemTimeNow
        delegate.insertSuspend(entity)
        return entity.camUid
    }

    override fun insert(entity: CourseAssignmentMark): Long {
        val _db = db
        val _uidProvider = uidProvider(rootDatabase(_db))
        if(entity.camUid == 0L)
            entity.camUid = _uidProvider.nextId(523)
        val _systemTimeNow = System.currentTimeMillis()
        entity.camLastModified = _systemTimeNow
        delegate.insert(entity)
        return entity.camUid
    }

}
