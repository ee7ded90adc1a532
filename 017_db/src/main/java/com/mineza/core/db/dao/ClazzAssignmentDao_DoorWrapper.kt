/*
 * Wraps a ClazzAssignmentDao and passes all read, observe and paging calls straight to the inner
 * _dao. The two write paths, updateAssignments and saveAssignment, first fill in missing uids and
 * change times on the entities and then delegate. For each of those calls, a uid generator is
 * taken from the unwrapped database connection.
 */
package com.mineza.core.db.dao

import com.mapper.db.util.ResultSetMapper
import com.mineza.door.ext.QueryExecutor
import com.mineza.door.database.DatabaseConnection
import com.mineza.core.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentListItem
import com.mineza.lib.db.entities.ClazzAssignmentWithCourse
import com.mineza.core.db.entities.CourseAssignmentDetail
import com.mineza.lib.db.composites.ClazzAssignmentSummary
import com.mineza.lib.db.composites.MappedRow
import kotlinx.coroutines.a.k
import paging.source.PagedDataSource

class ClazzAssignmentDao_DoorWrapper(private val _db: DatabaseConnection, private val _dao: ClazzAssignmentDao) : ClazzAssignmentDao() {
  override fun observeAssignments(clazzUid: Long, accountPersonUid: Long, sort: Long,
      searchTerm: String): k<ClazzAssignmentWithCourse> = _dao.observeAssignments(clazzUid,
      accountPersonUid, sort, searchTerm)

  override fun getPagedAssignments(activeClazzUid: Long, activeAccountUid: Long,
      filterUid: Long, filterByShowForStudents: String, sortBy: String, sortOrder: Int):
      PagedDataSource<Int, ClazzAssignmentListItem> = _dao.getPagedAssignments(activeClazzUid, activeAccountUid,
      filterUid, filterByShowForStudents, sortBy, sortOrder)

  override suspend fun findAssignmentUids(clazzUid: Long, accountPersonUid: Long, sort: Long):
      List<Long> = _dao.findAssignmentUids(clazzUid, accountPersonUid, sort)

  override suspend fun findAssignmentSummaries(clazzUid: Long, accountPersonUid: Long, sort: Long,
      searchTerm: String): List<ClazzAssignmentSummary> = _dao.findAssignmentSummaries(clazzUid,
      accountPersonUid, sort, searchTerm)

  override suspend fun insertAssignment(clazzUid: Long, accountUid: Long,
      filterUid: Long): Long = _dao.insertAssignment(clazzUid, accountUid, filterUid)

  override fun observeAssignmentByUid(clazzAssignmentUid: Long, accountPersonUid: Long):
      k<ClazzAssignment?> = _dao.observeAssignmentByUid(clazzAssignmentUid, accountPersonUid)

  override suspend fun findAssignmentByUid(clazzAssignmentUid: Long): MappedRow? =
      _dao.findAssignmentByUid(clazzAssignmentUid)

  /**
   * The entities in entityList are changed in place, so the caller's objects hold the new uids and
   * times after the call.
   */
  override suspend fun updateAssignments(entityList: List<ClazzAssignment>) {
    val _result = QueryExecutor.uidGenerator(ResultSetMapper.unwrapDatabase(_db))
    val _generatedUids = mutableListOf<Long>()
    // Entities without a uid get a newly generated one before being passed on
    entityList.forEach {
      // Only a uid of 0 counts as unset; an entity with any other uid keeps it.
      if(it.assignmentUid == 0L) {
        it.assignmentUid = _result.nextUid(520)
        _generatedUids.add(it.assignmentUid)
      }
      // Every entity gets a change time, new or not, each from its own clock read.
      it.updateChangeTime(System.currentTimeMillis())
    }
    // Runs after the loop, so _dao receives the same objects with uids and times already set.
    _dao.updateAssignments(entityList)
  }

  /**
   * Unlike the save and update paths, no uid or change time is set here; newTime is passed through
   * as given.
   */
  override suspend fun updateAssignmentsActive(assignmentUids: List<Long>, active: Boolean,
      newTime: Long): Unit = _dao.updateAssignmentsActive(assignmentUids, active, newTime)

  override fun observeAssignmentSummary(assignmentUid: Long, clazzUid: Long,
      accountPersonUid: Long): k<CourseAssignmentDetail> =
      _dao.observeAssignmentSummary(assignmentUid, clazzUid, accountPersonUid)

  /**
   * Returns the uid the assignment was saved under: with uid 0 it is the generated one, and with
   * uid 42 it stays 42.
   */
  override suspend fun saveAssignment(assignment: ClazzAssignment): Long {
    val _result = QueryExecutor.uidGenerator(ResultSetMapper.unwrapDatabase(_db))
    if(assignment.assignmentUid == 0L) {
      assignment.assignmentUid = _result.nextUid(520)
    }
    assignment.updateChangeTime(System.currentTimeMillis())
    _dao.saveAssignment(assignment)
    return assignment.assignmentUid
  }
}
