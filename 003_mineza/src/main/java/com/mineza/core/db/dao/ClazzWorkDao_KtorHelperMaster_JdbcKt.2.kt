package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkWithMetrics

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Each call opens its own connection and closes it, with its statement and result set, before
 * returning, so no JDBC object outlives a call.
 */
public class ClazzWorkDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase
) : ClazzWorkDao_KtorHelperMaster() {
  /**
   * Returns one page of active ClazzWork rows for clazzUid with per-row counts. With clientId 0
   * every matching row is returned. Otherwise a row is returned only if its
   * clazzWorkMasterChangeSeqNum is above the highest csn that client has received for it (0 if
   * none) and it was not last changed by that client. For example, client 5 with received csn 7
   * gets a row at seq 9 changed by client 3, but not one at seq 7 or one changed by client 5.
   */
  public override fun findWithMetricsByClazzUidLive(
    clazzUid: Long,
    role: Int,
    today: Long,
    sortOrder: Int,
    searchText: String?,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzWorkWithMetrics> {
    val _result = mutableListOf<ClazzWorkWithMetrics>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    // Each handle is stored as soon as it exists, so finally can close it even if a later step
    // throws.
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The placeholder order in this SQL must match the setX indices below. LIMIT is applied
      // after the clientId filter, so pages hold only rows that passed it.
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (\n\n            SELECT ClazzWork.*, \n            \n            (\n                SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid \n                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 \n                AND ClazzMember.clazzMemberRole = 1000 \n            ) as totalStudents, \n            (\n                SELECT COUNT(*) FROM ClazzWorkSubmission WHERE \n                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n            ) as submittedStudents, \n            0 as notSubmittedStudents,\n            0 as completedStudents, \n            (\n                SELECT COUNT(*) FROM ClazzWorkSubmission WHERE \n                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0\n            ) as markedStudents,\n             0 as firstContentEntryUid,\n             Clazz.clazzTimeZone as clazzTimeZone \n             FROM ClazzWork \n             LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n             WHERE clazzWorkClazzUid = ?\n             AND (? = 1001 OR clazzWorkStartDateTime < ?)\n            AND CAST(clazzWorkActive as INTEGER) = 1 \n            AND ClazzWork.clazzWorkTitle LIKE ? \n            ORDER BY CASE(?)\n                WHEN 1 THEN ClazzWork.clazzWorkDueDateTime\n                WHEN 3 THEN ClazzWork.clazzWorkStartDateTime\n                ELSE 0\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN ClazzWork.clazzWorkDueDateTime\n                WHEN 4 THEN ClazzWork.clazzWorkStartDateTime\n                ELSE 0\n            END DESC,\n            CASE(?)\n                WHEN 5 THEN ClazzWork.clazzWorkTitle\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 6 THEN ClazzWork.clazzWorkTitle\n                ELSE ''\n            END DESC\n        \n) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithMetrics.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      // A role of 1001 drops the clazzWorkStartDateTime < today condition, so rows starting later
      // are also listed.
      _stmt.setInt(2, role)
      _stmt.setLong(3, today)
      // Bound as-is into LIKE, so the caller must supply any % wildcards. A plain word matches
      // only an exact title.
      _stmt.setString(4, searchText)
      // sortOrder feeds four CASE clauses: 1 and 2 sort by due date, ascending and descending; 3
      // and 4 by start date; 5 and 6 by title. Any other value makes every key constant, so row
      // order is unspecified.
      _stmt.setInt(5, sortOrder)
      _stmt.setInt(6, sortOrder)
      _stmt.setInt(7, sortOrder)
      _stmt.setInt(8, sortOrder)
      // clientId fills all three sync-filter placeholders: the 0 check, the tracker lookup and the
      // last-changed-by exclusion.
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      // The SQL reads LIMIT before OFFSET. For example, limit 20 with offset 40 yields rows 41 to
      // 60.
      _stmt.setInt(12, limit)
      _stmt.setInt(13, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // totalStudents counts active members with role 1000 only. Under the LEFT JOIN, a missing
        // Clazz gives 0 here and a null clazzTimeZone.
        val _tmpTotalStudents = _resultSet.getInt("totalStudents")
        // Here every submission row is counted. The single-item query counts distinct
        // clazzWorkSubmissionClazzMemberUid instead.
        val _tmpSubmittedStudents = _resultSet.getInt("submittedStudents")
        // notSubmittedStudents, completedStudents and firstContentEntryUid are constant 0 in this
        // SQL.
        val _tmpNotSubmittedStudents = _resultSet.getInt("notSubmittedStudents")
        val _tmpCompletedStudents = _resultSet.getInt("completedStudents")
        val _tmpMarkedStudents = _resultSet.getInt("markedStudents")
        val _tmpFirstContentEntryUid = _resultSet.getLong("firstContentEntryUid")
        val _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
        val _tmpClazzWorkUid = _resultSet.getLong("clazzWorkUid")
        val _tmpClazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        val _tmpClazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        val _tmpClazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        val _tmpClazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        val _tmpClazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        val _tmpClazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        val _tmpClazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        val _tmpClazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        val _tmpClazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        val _tmpClazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        val _tmpClazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        val _tmpClazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        val _tmpClazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        val _tmpClazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val _tmpClazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val _tmpClazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        val _tmpClazzWork_ret = ClazzWorkWithMetrics().apply {
            totalStudents = _tmpTotalStudents
            submittedStudents = _tmpSubmittedStudents
            notSubmittedStudents = _tmpNotSubmittedStudents
            completedStudents = _tmpCompletedStudents
            markedStudents = _tmpMarkedStudents
            firstContentEntryUid = _tmpFirstContentEntryUid
            clazzTimeZone = _tmpClazzTimeZone
            clazzWorkUid = _tmpClazzWorkUid
            clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
            clazzWorkClazzUid = _tmpClazzWorkClazzUid
            clazzWorkTitle = _tmpClazzWorkTitle
            clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
            clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
            clazzWorkStartTime = _tmpClazzWorkStartTime
            clazzWorkDueTime = _tmpClazzWorkDueTime
            clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
            clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
            clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
            clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
            clazzWorkInstructions = _tmpClazzWorkInstructions
            clazzWorkActive = _tmpClazzWorkActive
            clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
            clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
            clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
        }
        _result.add(_tmpClazzWork_ret)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening. The null checks cover failures before a handle was
      // assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns null when no row matches, including when the row is inactive or is excluded by the
   * clientId filter. With clientId 0 that filter is skipped.
   */
  public override suspend fun findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid: Long,
      clientId: Int): ClazzWorkWithMetrics? {
    var _result: ClazzWorkWithMetrics? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (\n\n            SELECT ClazzWork.*, \n            (\n                SELECT COUNT(*) FROM ClazzMember WHERE \n                ClazzMember.clazzMemberClazzUid = Clazz.clazzUid \n                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 \n                AND ClazzMember.clazzMemberRole = 1000 \n            ) as totalStudents, \n            (\n                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE\n                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n            ) as submittedStudents, \n            0 as notSubmittedStudents,\n            0 as completedStudents, \n            (\n                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE \n                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0\n            ) as markedStudents,\n            0 as firstContentEntryUid,\n            Clazz.clazzTimeZone as clazzTimeZone\n            FROM ClazzWork\n            LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n            WHERE ClazzWork.clazzWorkUid = ?\n            AND CAST(ClazzWork.clazzWorkActive AS INTEGER) = 1\n        \n) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithMetrics.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholder 1 is the uid. Placeholders 2 to 4 are all clientId for the sync filter.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read. Any further rows are ignored.
      if(_resultSet.next()) {
        val _tmpTotalStudents = _resultSet.getInt("totalStudents")
        val _tmpSubmittedStudents = _resultSet.getInt("submittedStudents")
        val _tmpNotSubmittedStudents = _resultSet.getInt("notSubmittedStudents")
        val _tmpCompletedStudents = _resultSet.getInt("completedStudents")
        val _tmpMarkedStudents = _resultSet.getInt("markedStudents")
        val _tmpFirstContentEntryUid = _resultSet.getLong("firstContentEntryUid")
        val _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
        val _tmpClazzWorkUid = _resultSet.getLong("clazzWorkUid")
        val _tmpClazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        val _tmpClazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        val _tmpClazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        val _tmpClazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        val _tmpClazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        val _tmpClazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        val _tmpClazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        val _tmpClazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        val _tmpClazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        val _tmpClazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        val _tmpClazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        val _tmpClazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        val _tmpClazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        val _tmpClazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val _tmpClazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val _tmpClazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        val _tmpClazzWork_ret = ClazzWorkWithMetrics().apply {
            totalStudents = _tmpTotalStudents
            submittedStudents = _tmpSubmittedStudents
            notSubmittedStudents = _tmpNotSubmittedStudents
            completedStudents = _tmpCompletedStudents
            markedStudents = _tmpMarkedStudents
            firstContentEntryUid = _tmpFirstContentEntryUid
            clazzTimeZone = _tmpClazzTimeZone
            clazzWorkUid = _tmpClazzWorkUid
            clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
            clazzWorkClazzUid = _tmpClazzWorkClazzUid
            clazzWorkTitle = _tmpClazzWorkTitle
            clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
            clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
            clazzWorkStartTime = _tmpClazzWorkStartTime
            clazzWorkDueTime = _tmpClazzWorkDueTime
            clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
            clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
            clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
            clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
            clazzWorkInstructions = _tmpClazzWorkInstructions
            clazzWorkActive = _tmpClazzWorkActive
            clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
            clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
            clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
        }
        _result = _tmpClazzWork_ret
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
