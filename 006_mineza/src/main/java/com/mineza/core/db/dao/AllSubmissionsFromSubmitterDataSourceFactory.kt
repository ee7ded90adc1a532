/*
 * Serves the submissions that one submitter made for one assignment, joined with their
 * attachments, as pages, along with the total row count a pager needs. getData builds one page
 * from a LIMIT/OFFSET query. getLength runs the same inner query under COUNT(*), so both work over
 * the same set of joined rows. Each result is wrapped in a DoorLiveDataImpl on the dao's database,
 * which is given the names of the two tables the query reads. Both queries bind the assignment and
 * submitter uids passed to the constructor, so one factory serves exactly one pair.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseAssignmentSubmissionAttachment
import com.mineza.lib.db.entities.CourseAssignmentSubmissionWithAttachment

/**
 * _dao supplies the database through its _db property, and the two uids filter every query this
 * factory runs.
 */
class AllSubmissionsFromSubmitterDataSourceFactory constructor(
    private val  _dao: CourseAssignmentSubmissionDao_JdbcKt,
    private val _assignmentUid: Long,
    private val _submitterUid: Long
): DoorDataSourceFactory<Int,CourseAssignmentSubmissionWithAttachment>() {

    /**
     * _offset and _limit count joined rows, not submissions, so a page can end partway through one
     * submission's attachments. For example, offset 20 and limit 10 returns rows 21 to 30 of the
     * result ordered newest first by casTimestamp.
     */
    override fun getData(_offset: Int, _limit: Int) =
        DoorLiveDataImpl<List<CourseAssignmentSubmissionWithAttachment>>(_dao._db,
    listOf("CourseAssignmentSubmission", "CourseAssignmentSubmissionAttachment")) {
        val _liveResult = mutableListOf<CourseAssignmentSubmissionWithAttachment>()
        // One page of the submissions that getLength counts
        val _stmtConfig = PreparedStatementConfig(
            sql = """SELECT * FROM (
        SELECT * 
          FROM CourseAssignmentSubmission
          
               LEFT JOIN CourseAssignmentSubmissionAttachment
               ON CourseAssignmentSubmissionAttachment.casaSubmissionUid = CourseAssignmentSubmission.casUid
               
         WHERE casAssignmentUid = ?
           AND casSubmitterUid = ?
      ORDER BY casTimestamp DESC
    ) LIMIT ? OFFSET ?""")
        _dao._db.prepareAndUseStatementAsync(_stmtConfig) {
            _stmt -> _stmt.setLong(1, _assignmentUid)
            _stmt.setLong(2, _submitterUid)
            // LIMIT comes before OFFSET in the SQL, so _limit is bound to index 3 and _offset to
            // index 4, even though getData takes them in the other order.
            _stmt.setInt(3, _limit)
            _stmt.setInt(4, _offset)

            _stmt.executeQueryAsyncKmp().useResults {
                _resultSet ->
                while(_resultSet.next()) {
                    // A submission with two attachments gives two items with the same casUid, one
                    // per attachment, and one with no attachments still gives one item, whose
                    // attachment is null.
                    _liveResult += CourseAssignmentSubmissionWithAttachment().apply {
                        // Columns are read by name from SELECT *. This works because the
                        // submission columns read here and the attachment columns read below have
                        // different names.
                        casUid = _resultSet.getLong("casUid")
                        casAssignmentUid = _resultSet.getLong("casAssignmentUid")
                        casSubmitterUid = _resultSet.getLong("casSubmitterUid")
                        casSubmitterPersonUid = _resultSet.getLong("casSubmitterPersonUid")
                        casText = _resultSet.getString("casText")
                        casType = _resultSet.getInt("casType")
                        casTimestamp = _resultSet.getLong("casTimestamp")
                        // The attachment is set only when at least one of its eight columns is
                        // not null. wasNull reports only the column read just before it.
                        var _attachmentNullFieldCount = 0
                        // getLong, getInt and getString give 0 or null for SQL NULL, so an absent
                        // attachment cannot be told apart from a stored zero by the values alone;
                        // only wasNull can tell them apart.
                        val _attachment = CourseAssignmentSubmissionAttachment().apply {
                            casaUid = _resultSet.getLong("casaUid")
                            if(_resultSet.wasNull()) _attachmentNullFieldCount++
                            casaSubmissionUid = _resultSet.getLong("casaSubmissionUid")
                            if(_resultSet.wasNull()) _attachmentNullFieldCount++
                            casaMimeType = _resultSet.getString("casaMimeType")
                            if(_resultSet.wasNull()) _attachmentNullFieldCount++
                            casaFileName = _resultSet.getString("casaFileName")
                            if(_resultSet.wasNull()) _attachmentNullFieldCount++
                            casaUri = _resultSet.getString("casaUri")
                            if(_resultSet.wasNull()) _attachmentNullFieldCount++
                            casaMd5 = _resultSet.getString("casaMd5")
                            if(_resultSet.wasNull()) _attachmentNullFieldCount++
                            casaSize = _resultSet.getInt("casaSize")
                            if(_resultSet.wasNull()) _attachmentNullFieldCount++
                            casaTimestamp = _resultSet.getLong("casaTimestamp")
                            if(_resultSet.wasNull()) _attachmentNullFieldCount++
                        }
                        // When no attachment row matches, the LEFT JOIN leaves all eight casa
                        // columns null. The count then reaches 8 and attachment keeps its default.
                        if(_attachmentNullFieldCount < 8) attachment = _attachment
                    }
                }
            }
        }
        _liveResult.toList()
    }


    /**
     * Counts rows of the same joined query, so the total matches the number of items getData can
     * return across all pages. For example, one submission with two attachments plus one with none
     * gives 3.
     */
    override fun getLength(): DoorLiveData<Int> =
        DoorLiveDataImpl(_dao._db, listOf("CourseAssignmentSubmission", "CourseAssignmentSubmissionAttachment"), suspend {
        var _liveResult = 0
        val _stmtConfig = PreparedStatementConfig(
            sql = """SELECT COUNT(*) FROM (
        SELECT * 
          FROM CourseAssignmentSubmission
          
               LEFT JOIN CourseAssignmentSubmissionAttachment
               ON CourseAssignmentSubmissionAttachment.casaSubmissionUid = CourseAssignmentSubmission.casUid
               
         WHERE casAssignmentUid = ?
           AND casSubmitterUid = ?
      ORDER BY casTimestamp DESC
    ) """,
            postgreSql = """SELECT COUNT(*) FROM (
        SELECT * 
          FROM CourseAssignmentSubmission
          
               LEFT JOIN CourseAssignmentSubmissionAttachment
               ON CourseAssignmentSubmissionAttachment.casaSubmissionUid = CourseAssignmentSubmission.casUid
               
         WHERE casAssignmentUid = ?
           AND casSubmitterUid = ?
      ORDER BY casTimestamp DESC
    ) 
""")
        _dao._db.prepareAndUseStatementAsync(_stmtConfig) {
            _stmt -> _stmt.setLong(1, _assignmentUid)
            _stmt.setLong(2, _submitterUid)

            _stmt.executeQueryAsyncKmp().useResults{
                _stmtResultSet -> if(_stmtResultSet.next()) {
                _liveResult = _stmtResultSet.getInt(1)
            }
            }
        }
        // This stays 0 only when the count query returns no row at all.
        _liveResult
    })



}
