package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkWithMetrics

/**
 * Runs the ClazzWorkWithMetrics queries over plain JDBC. Each call opens its own connection from
 * _db and closes it before returning, so no connection, statement or result set outlives a call.
 */
class ClazzWorkDao_KtorHelperLocal_JdbcKt(
    private val _db: DoorDatabase
): ClazzWorkDao_KtorHelperLocal() {

    /**
     * Lists the active ClazzWork rows of one class, one page at a time. The outer WHERE can drop
     * further rows per clientId, so a page can hold fewer than limit rows even when more rows
     * follow. notSubmittedStudents, completedStudents and firstContentEntryUid come back as 0,
     * since the SQL selects them as constants.
     */
    override fun findWithMetricsByClazzUidLive(clazzUid: Long, role: Int, today: Long,
            sortOrder: Int, searchText: String?, offset: Int, limit: Int,
            clientId: Int): List<ClazzWorkWithMetrics> {
        // Stays empty when nothing matches; an empty list is returned, never null.
        var _result: MutableList<ClazzWorkWithMetrics> = mutableListOf()
            var _con: java.sql.Connection? = null
            var _stmt: java.sql.PreparedStatement? = null
            var _resultSet: java.sql.ResultSet? = null
            try {
                _con = _db.openConnection()
                // AND binds tighter than OR, so the outer filter reads "? = 0 OR (seq > acked AND
                // lastChangedBy != ?)". With clientId 0 every row passes. Otherwise a row passes
                // only if its local change number is above the highest csn already received (rx)
                // for that client, and the client did not make the last change itself. COALESCE
                // turns "nothing received yet" into 0. For example, with no tracking rows, a row
                // with seq 5 passes, and a row last changed by this client never does.
                _stmt = _con.prepareStatement("""SELECT * FROM (

            SELECT ClazzWork.*, 
            
            (
                SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid 
                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 
                AND ClazzMember.clazzMemberRole = 1000 
            ) as totalStudents, 
            (
                SELECT COUNT(*) FROM ClazzWorkSubmission WHERE 
                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
            ) as submittedStudents, 
            0 as notSubmittedStudents,
            0 as completedStudents, 
            (
                SELECT COUNT(*) FROM ClazzWorkSubmission WHERE 
                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0
            ) as markedStudents,
             0 as firstContentEntryUid,
             Clazz.clazzTimeZone as clazzTimeZone 
             FROM ClazzWork 
             LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
             WHERE clazzWorkClazzUid = ?
             AND (? = 1001 OR clazzWorkStartDateTime < ?)
            AND CAST(clazzWorkActive as INTEGER) = 1 
            AND ClazzWork.clazzWorkTitle LIKE ? 
            ORDER BY CASE(?)
                WHEN 1 THEN ClazzWork.clazzWorkDueDateTime
                WHEN 3 THEN ClazzWork.clazzWorkStartDateTime
                ELSE 0
            END ASC,
            CASE(?)
                WHEN 2 THEN ClazzWork.clazzWorkDueDateTime
                WHEN 4 THEN ClazzWork.clazzWorkStartDateTime
                ELSE 0
            END DESC,
            CASE(?)
                WHEN 5 THEN ClazzWork.clazzWorkTitle
                ELSE ''
            END ASC,
            CASE(?)
                WHEN 6 THEN ClazzWork.clazzWorkTitle
                ELSE ''
            END DESC
        
) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWork_trk  
WHERE  clientId = ? 
AND epk = 
ClazzWorkWithMetrics.clazzWorkUid 
AND rx), 0) 
AND clazzWorkLastChangedBy != ?)) LIMIT ? OFFSET ?""")
                // Placeholders are positional, so these calls must follow the order of the ? marks
                // in the SQL text. Adding or moving a ? means renumbering every call after it.
                _stmt.setLong(1, clazzUid)
                // A role of 1001 skips the start-date check, so items not yet started are listed
                // too. Any other role sees only items whose start is before today.
                _stmt.setInt(2, role)
                _stmt.setLong(3, today)
                // LIKE adds no wildcards of its own, so searchText must already contain any % it
                // needs. "%" matches every title.
                _stmt.setString(4, searchText)
                // sortOrder is bound four times because each ORDER BY CASE has its own
                // placeholder. 1 and 2 sort by due time, ascending and descending. 3 and 4 do the
                // same with start time, and 5 and 6 with title. With any other value every CASE
                // yields a constant, so the row order is unspecified.
                _stmt.setInt(5, sortOrder)
                _stmt.setInt(6, sortOrder)
                _stmt.setInt(7, sortOrder)
                _stmt.setInt(8, sortOrder)
                // clientId also fills three placeholders: the "= 0" switch, the tracking lookup
                // and the last-changed-by check.
                _stmt.setInt(9, clientId)
                _stmt.setInt(10, clientId)
                _stmt.setInt(11, clientId)
                // LIMIT comes before OFFSET in the SQL, so limit is bound at 12 and offset at 13,
                // the reverse of the parameter list.
                _stmt.setInt(12, limit)
                _stmt.setInt(13, offset)
                _resultSet = _stmt.executeQuery()
                while(_resultSet.next()) {
                    // Columns are read by label, so the aliases in the SQL must stay as they are.
                    // getInt and getLong give 0 for SQL NULL, and getString gives null. So a
                    // ClazzWork with no matching Clazz row, through the LEFT JOIN, arrives with
                    // totalStudents 0 and a null clazzTimeZone.
                    var _tmpTotalStudents = 0
                    _tmpTotalStudents = _resultSet.getInt("totalStudents")
                    var _tmpSubmittedStudents = 0
                    _tmpSubmittedStudents = _resultSet.getInt("submittedStudents")
                    var _tmpNotSubmittedStudents = 0
                    _tmpNotSubmittedStudents = _resultSet.getInt("notSubmittedStudents")
                    var _tmpCompletedStudents = 0
                    _tmpCompletedStudents = _resultSet.getInt("completedStudents")
                    var _tmpMarkedStudents = 0
                    _tmpMarkedStudents = _resultSet.getInt("markedStudents")
                    var _tmpFirstContentEntryUid = 0L
                    _tmpFirstContentEntryUid = _resultSet.getLong("firstContentEntryUid")
                    var _tmpClazzTimeZone: String? = null
                    _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
                    var _tmpClazzWorkUid = 0L
                    _tmpClazzWorkUid = _resultSet.getLong("clazzWorkUid")
                    var _tmpClazzWorkCreatorPersonUid = 0L
                    _tmpClazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
                    var _tmpClazzWorkClazzUid = 0L
                    _tmpClazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
                    var _tmpClazzWorkTitle: String? = null
                    _tmpClazzWorkTitle = _resultSet.getString("clazzWorkTitle")
                    var _tmpClazzWorkCreatedDate = 0L
                    _tmpClazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
                    var _tmpClazzWorkStartDateTime = 0L
                    _tmpClazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
                    var _tmpClazzWorkStartTime = 0L
                    _tmpClazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
                    var _tmpClazzWorkDueTime = 0L
                    _tmpClazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
                    var _tmpClazzWorkDueDateTime = 0L
                    _tmpClazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
                    var _tmpClazzWorkSubmissionType = 0
                    _tmpClazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
                    var _tmpClazzWorkCommentsEnabled = false
                    _tmpClazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
                    var _tmpClazzWorkMaximumScore = 0
                    _tmpClazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
                    var _tmpClazzWorkInstructions: String? = null
                    _tmpClazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
                    var _tmpClazzWorkActive = false
                    _tmpClazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
                    var _tmpClazzWorkLocalChangeSeqNum = 0L
                    _tmpClazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
                    var _tmpClazzWorkMasterChangeSeqNum = 0L
                    _tmpClazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
                    var _tmpClazzWorkLastChangedBy = 0
                    _tmpClazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
                    val _entity = ClazzWorkWithMetrics()
                    _entity.totalStudents = _tmpTotalStudents
                    _entity.submittedStudents = _tmpSubmittedStudents
                    _entity.notSubmittedStudents = _tmpNotSubmittedStudents
                    _entity.completedStudents = _tmpCompletedStudents
                    _entity.markedStudents = _tmpMarkedStudents
                    _entity.firstContentEntryUid = _tmpFirstContentEntryUid
                    _entity.clazzTimeZone = _tmpClazzTimeZone
                    _entity.clazzWorkUid = _tmpClazzWorkUid
                    _entity.clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
                    _entity.clazzWorkClazzUid = _tmpClazzWorkClazzUid
                    _entity.clazzWorkTitle = _tmpClazzWorkTitle
                    _entity.clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
                    _entity.clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
                    _entity.clazzWorkStartTime = _tmpClazzWorkStartTime
                    _entity.clazzWorkDueTime = _tmpClazzWorkDueTime
                    _entity.clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
                    _entity.clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
                    _entity.clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
                    _entity.clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
                    _entity.clazzWorkInstructions = _tmpClazzWorkInstructions
                    _entity.clazzWorkActive = _tmpClazzWorkActive
                    _entity.clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
                    _entity.clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
                    _entity.clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
                    _result.add(_entity)
                }
            } catch(_e: java.sql.SQLException) {
                // Each SQLException is printed and then rethrown unchecked, so callers get a
                // RuntimeException wrapping the cause rather than an empty result.
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                // Resources close in reverse order of opening. Each is null-checked because a
                // failure in openConnection or prepareStatement leaves the later ones unassigned.
                if(_resultSet != null) {
                    _resultSet.close()
                }
                if(_stmt != null) {
                    _stmt.close()
                }
                if(_con != null) {
                    _con.close()
                }
            }
            return _result

    }

    /**
     * Fetches one ClazzWork with its metrics. It returns null when the uid is unknown, when the
     * item is inactive, or when the clientId filter drops it. Here submittedStudents and
     * markedStudents count distinct class members, so several submissions by one member count
     * once.
     */
    override suspend fun findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid: Long,
            clientId: Int): ClazzWorkWithMetrics? {
        var _result: ClazzWorkWithMetrics? = null
            var _con: java.sql.Connection? = null
            var _stmt: java.sql.PreparedStatement? = null
            var _resultSet: java.sql.ResultSet? = null
            try {
                _con = _db.openConnection()
                // Only the row where clazzWorkUid equals the given uid is selected, and the same
                // clientId filter as the list query applies to it.
                _stmt = _con.prepareStatement("""SELECT * FROM (

            SELECT ClazzWork.*, 
            (
                SELECT COUNT(*) FROM ClazzMember WHERE 
                ClazzMember.clazzMemberClazzUid = Clazz.clazzUid 
                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 
                AND ClazzMember.clazzMemberRole = 1000 
            ) as totalStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE
                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
            ) as submittedStudents, 
            0 as notSubmittedStudents,
            0 as completedStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE 
                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0
            ) as markedStudents,
            0 as firstContentEntryUid,
            Clazz.clazzTimeZone as clazzTimeZone
            FROM ClazzWork
            LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
            WHERE ClazzWork.clazzWorkUid = ?
            AND CAST(ClazzWork.clazzWorkActive AS INTEGER) = 1
        
) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWork_trk  
WHERE  clientId = ? 
AND epk = 
ClazzWorkWithMetrics.clazzWorkUid 
AND rx), 0) 
AND clazzWorkLastChangedBy != ?))""")
                // clientId is bound three times, in the same roles as in the list query.
                _stmt.setLong(1, clazzWorkUid)
                _stmt.setInt(2, clientId)
                _stmt.setInt(3, clientId)
                _stmt.setInt(4, clientId)
                _resultSet = _stmt.executeQuery()
                // Only the first row is read. clazzWorkUid is matched by equality, and any further
                // rows are ignored.
                if(_resultSet.next()) {
                    var _tmpTotalStudents = 0
                    _tmpTotalStudents = _resultSet.getInt("totalStudents")
                    var _tmpSubmittedStudents = 0
                    _tmpSubmittedStudents = _resultSet.getInt("submittedStudents")
                    var _tmpNotSubmittedStudents = 0
                    _tmpNotSubmittedStudents = _resultSet.getInt("notSubmittedStudents")
                    var _tmpCompletedStudents = 0
                    _tmpCompletedStudents = _resultSet.getInt("completedStudents")
                    var _tmpMarkedStudents = 0
                    _tmpMarkedStudents = _resultSet.getInt("markedStudents")
                    var _tmpFirstContentEntryUid = 0L
                    _tmpFirstContentEntryUid = _resultSet.getLong("firstContentEntryUid")
                    var _tmpClazzTimeZone: String? = null
                    _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
                    var _tmpClazzWorkUid = 0L
                    _tmpClazzWorkUid = _resultSet.getLong("clazzWorkUid")
                    var _tmpClazzWorkCreatorPersonUid = 0L
                    _tmpClazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
                    var _tmpClazzWorkClazzUid = 0L
                    _tmpClazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
                    var _tmpClazzWorkTitle: String? = null
                    _tmpClazzWorkTitle = _resultSet.getString("clazzWorkTitle")
                    var _tmpClazzWorkCreatedDate = 0L
                    _tmpClazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
                    var _tmpClazzWorkStartDateTime = 0L
                    _tmpClazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
                    var _tmpClazzWorkStartTime = 0L
                    _tmpClazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
                    var _tmpClazzWorkDueTime = 0L
                    _tmpClazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
                    var _tmpClazzWorkDueDateTime = 0L
                    _tmpClazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
                    var _tmpClazzWorkSubmissionType = 0
                    _tmpClazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
                    var _tmpClazzWorkCommentsEnabled = false
                    _tmpClazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
                    var _tmpClazzWorkMaximumScore = 0
                    _tmpClazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
                    var _tmpClazzWorkInstructions: String? = null
                    _tmpClazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
                    var _tmpClazzWorkActive = false
                    _tmpClazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
                    var _tmpClazzWorkLocalChangeSeqNum = 0L
                    _tmpClazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
                    var _tmpClazzWorkMasterChangeSeqNum = 0L
                    _tmpClazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
                    var _tmpClazzWorkLastChangedBy = 0
                    _tmpClazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
                    val _entity = ClazzWorkWithMetrics()
                    _entity.totalStudents = _tmpTotalStudents
                    _entity.submittedStudents = _tmpSubmittedStudents
                    _entity.notSubmittedStudents = _tmpNotSubmittedStudents
                    _entity.completedStudents = _tmpCompletedStudents
                    _entity.markedStudents = _tmpMarkedStudents
                    _entity.firstContentEntryUid = _tmpFirstContentEntryUid
                    _entity.clazzTimeZone = _tmpClazzTimeZone
                    _entity.clazzWorkUid = _tmpClazzWorkUid
                    _entity.clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
                    _entity.clazzWorkClazzUid = _tmpClazzWorkClazzUid
                    _entity.clazzWorkTitle = _tmpClazzWorkTitle
                    _entity.clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
                    _entity.clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
                    _entity.clazzWorkStartTime = _tmpClazzWorkStartTime
                    _entity.clazzWorkDueTime = _tmpClazzWorkDueTime
                    _entity.clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
                    _entity.clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
                    _entity.clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
                    _entity.clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
                    _entity.clazzWorkInstructions = _tmpClazzWorkInstructions
                    _entity.clazzWorkActive = _tmpClazzWorkActive
                    _entity.clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
                    _entity.clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
                    _entity.clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
                    _result = _entity
                }
            } catch(_e: java.sql.SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                if(_resultSet != null) {
                    _resultSet.close()
                }
                if(_stmt != null) {
                    _stmt.close()
                }
                if(_con != null) {
                    _con.close()
                }
            }
            return _result

    }

}
