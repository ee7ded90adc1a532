/*
 * Reads ClazzWorkSubmission rows over plain JDBC through the DoorDatabase passed in, implementing
 * three lookups declared by ClazzWorkSubmissionDao_KtorHelperMaster. Each method opens its own
 * connection, prepares a fixed SQL string, binds the lookup key and then the same clientId three
 * times, copies every column of each result row into a new ClazzWorkSubmission, and closes result
 * set, statement and connection in a finally block. Every SQL string is an inner query that picks
 * non-inactive rows by key, wrapped in a shared outer filter. For a nonzero clientId, that filter
 * keeps only rows whose clazzWorkSubmissionMCSN is above the highest csn ClazzWorkSubmission_trk
 * records for that client. No state is shared between calls beyond the database field.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkSubmission

import java.sql.SQLException

/**
 * Holds only the database handle; every query opens and closes a fresh connection from it, so an
 * instance keeps no connection open between calls.
 */
class ClazzWorkSubmissionDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : ClazzWorkSubmissionDao_KtorHelperMaster() {

    /**
     * Returns the first matching submission or null. It is not declared suspend, so the caller's
     * thread waits for the whole query. With clientId 0 the tracker filter is skipped and any
     * active row with that uid is returned.
     */
    public override fun findByUidAsync(clazzWorkSubmissionUid: Long, clientId: Int): ClazzWorkSubmission? {
        var _result: ClazzWorkSubmission? = null
        // The three holders start as null and are set only once each resource exists, so the
        // finally block closes just what was actually opened if openConnection, prepareStatement
        // or executeQuery throws.
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // AND binds tighter than OR, so the outer test reads ? = 0 OR (MCSN > tracked AND LCB
            // != ?). Example with clientId 7: if the highest csn in ClazzWorkSubmission_trk for
            // this uid, client 7 and rx is 12, a row with MCSN 15 and LCB 3 is returned, while
            // MCSN 12 or LCB 7 drops it. With no tracker rows COALESCE yields 0, so any MCSN above
            // 0 passes.
            val _sql = "SELECT * FROM (SELECT * FROM ClazzWorkSubmission WHERE clazzWorkSubmissionUid = ?  AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0) AS ClazzWorkSubmission WHERE (( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?))"
            var _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            // Placeholder order is the uid in the inner query, then clientId for the zero test,
            // the tracker lookup and the LCB comparison; clientId is bound three times because
            // each use has its own placeholder.
            _stmt.setLong(1, clazzWorkSubmissionUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            var _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Only the first row is read; when the query returns none, _result stays null.
            if(_resultSet.next()) {
                // A fresh entity per row. Columns are read by name, so a column missing from
                // SELECT * makes the getter throw SQLException, which the catch below wraps.
                val _retEntityType = ClazzWorkSubmission()
                val _tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
                _retEntityType.clazzWorkSubmissionUid = _tmp_clazzWorkSubmissionUid
                val _tmp_clazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
                _retEntityType.clazzWorkSubmissionClazzWorkUid = _tmp_clazzWorkSubmissionClazzWorkUid
                val _tmp_clazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
                _retEntityType.clazzWorkSubmissionClazzMemberUid = _tmp_clazzWorkSubmissionClazzMemberUid
                val _tmp_clazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
                _retEntityType.clazzWorkSubmissionMarkerClazzMemberUid = _tmp_clazzWorkSubmissionMarkerClazzMemberUid
                val _tmp_clazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
                _retEntityType.clazzWorkSubmissionMarkerPersonUid = _tmp_clazzWorkSubmissionMarkerPersonUid
                val _tmp_clazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
                _retEntityType.clazzWorkSubmissionPersonUid = _tmp_clazzWorkSubmissionPersonUid
                // The inner query excludes inactive rows, so this flag reads false on every entity
                // built here.
                val _tmp_clazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
                _retEntityType.clazzWorkSubmissionInactive = _tmp_clazzWorkSubmissionInactive
                val _tmp_clazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
                _retEntityType.clazzWorkSubmissionDateTimeStarted = _tmp_clazzWorkSubmissionDateTimeStarted
                val _tmp_clazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
                _retEntityType.clazzWorkSubmissionDateTimeUpdated = _tmp_clazzWorkSubmissionDateTimeUpdated
                val _tmp_clazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
                _retEntityType.clazzWorkSubmissionDateTimeFinished = _tmp_clazzWorkSubmissionDateTimeFinished
                val _tmp_clazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
                _retEntityType.clazzWorkSubmissionDateTimeMarked = _tmp_clazzWorkSubmissionDateTimeMarked
                // Per JDBC, a SQL NULL reads as null here but as 0 from the getLong and getInt
                // calls, so the numeric fields cannot tell NULL from zero.
                val _tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
                _retEntityType.clazzWorkSubmissionText = _tmp_clazzWorkSubmissionText
                val _tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
                _retEntityType.clazzWorkSubmissionScore = _tmp_clazzWorkSubmissionScore
                val _tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
                _retEntityType.clazzWorkSubmissionMCSN = _tmp_clazzWorkSubmissionMCSN
                val _tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
                _retEntityType.clazzWorkSubmissionLCSN = _tmp_clazzWorkSubmissionLCSN
                val _tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
                _retEntityType.clazzWorkSubmissionLCB = _tmp_clazzWorkSubmissionLCB
                _result = _retEntityType
            }
        }catch(_e: SQLException) {
            // Only SQLException is logged and wrapped, kept as the cause of the RuntimeException;
            // any other exception passes through unchanged. The finally block runs in both cases.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Closes in reverse order of opening: result set, statement, then connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns every active submission whose clazzWorkSubmissionClazzWorkUid equals clazzWorkUid,
     * after the same clientId filter as findByUidAsync. Although declared suspend, it makes
     * blocking JDBC calls with no dispatcher switch, so the thread it runs on waits for the query.
     */
    public override suspend fun findByClazzWorkUidAsync(clazzWorkUid: Long, clientId: Int):
            List<ClazzWorkSubmission> {
        // Starts empty and is returned as is when nothing matches, so callers get an empty list,
        // never null.
        val _result = mutableListOf<ClazzWorkSubmission>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Same outer filter as in findByUidAsync; only the inner key column differs, and the
            // embedded newlines and spaces do not change the result.
            val _sql = "SELECT * FROM (\n\n            SELECT * FROM ClazzWorkSubmission WHERE clazzWorkSubmissionClazzWorkUid = ?\n            AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0\n        \n) AS ClazzWorkSubmission WHERE (( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?))"
            var _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            // Binding order matches findByUidAsync, with clazzWorkUid in slot 1 and clientId in
            // slots 2 to 4.
            _stmt.setLong(1, clazzWorkUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            var _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Each row becomes a new entity appended in the order the driver returns rows; this
            // query has no ORDER BY, so that order is not fixed.
            while(_resultSet.next()) {
                val _retEntityType = ClazzWorkSubmission()
                val _tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
                _retEntityType.clazzWorkSubmissionUid = _tmp_clazzWorkSubmissionUid
                val _tmp_clazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
                _retEntityType.clazzWorkSubmissionClazzWorkUid = _tmp_clazzWorkSubmissionClazzWorkUid
                val _tmp_clazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
                _retEntityType.clazzWorkSubmissionClazzMemberUid = _tmp_clazzWorkSubmissionClazzMemberUid
                val _tmp_clazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
                _retEntityType.clazzWorkSubmissionMarkerClazzMemberUid = _tmp_clazzWorkSubmissionMarkerClazzMemberUid
                val _tmp_clazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
                _retEntityType.clazzWorkSubmissionMarkerPersonUid = _tmp_clazzWorkSubmissionMarkerPersonUid
                val _tmp_clazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
                _retEntityType.clazzWorkSubmissionPersonUid = _tmp_clazzWorkSubmissionPersonUid
                // As in findByUidAsync, this is false for every row the query returns.
                val _tmp_clazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
                _retEntityType.clazzWorkSubmissionInactive = _tmp_clazzWorkSubmissionInactive
                val _tmp_clazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
                _retEntityType.clazzWorkSubmissionDateTimeStarted = _tmp_clazzWorkSubmissionDateTimeStarted
                val _tmp_clazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
                _retEntityType.clazzWorkSubmissionDateTimeUpdated = _tmp_clazzWorkSubmissionDateTimeUpdated
                val _tmp_clazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
                _retEntityType.clazzWorkSubmissionDateTimeFinished = _tmp_clazzWorkSubmissionDateTimeFinished
                val _tmp_clazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
                _retEntityType.clazzWorkSubmissionDateTimeMarked = _tmp_clazzWorkSubmissionDateTimeMarked
                val _tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
                _retEntityType.clazzWorkSubmissionText = _tmp_clazzWorkSubmissionText
                val _tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
                _retEntityType.clazzWorkSubmissionScore = _tmp_clazzWorkSubmissionScore
                val _tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
                _retEntityType.clazzWorkSubmissionMCSN = _tmp_clazzWorkSubmissionMCSN
                val _tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
                _retEntityType.clazzWorkSubmissionLCSN = _tmp_clazzWorkSubmissionLCSN
                val _tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
                _retEntityType.clazzWorkSubmissionLCB = _tmp_clazzWorkSubmissionLCB
                _result.add(_retEntityType)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns active submissions for clazzWorkUid whose clazzWorkSubmissionDateTimeMarked is
     * exactly 0, after the same clientId filter. For example, with clientId 0 and two active rows
     * for the same clazzWorkUid, one marked 0 and one marked 5, only the first is returned. Like
     * the other suspend method, it blocks its thread during the JDBC calls.
     */
    public override suspend
        fun findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid: Long,
            clientId: Int): List<ClazzWorkSubmission> {
        val _result = mutableListOf<ClazzWorkSubmission>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The ORDER BY on clazzWorkSubmissionDateTimeFinished DESC sits inside the inner
            // query; the outer select that applies the tracker filter has no ORDER BY of its own.
            val _sql = "SELECT * FROM (\n\n                    SELECT * FROM ClazzWorkSubmission WHERE \n                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ? \n                    AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0\n                    AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked = 0\n                    ORDER BY clazzWorkSubmissionDateTimeFinished DESC\n                \n) AS ClazzWorkSubmission WHERE (( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?))"
            var _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            // Same four bindings as the other methods: clazzWorkUid first, then clientId three
            // times.
            _stmt.setLong(1, clazzWorkUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            var _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Rows are mapped exactly as in findByClazzWorkUidAsync; any column change must be
            // made in all three methods.
            while(_resultSet.next()) {
                val _retEntityType = ClazzWorkSubmission()
                val _tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
                _retEntityType.clazzWorkSubmissionUid = _tmp_clazzWorkSubmissionUid
                val _tmp_clazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
                _retEntityType.clazzWorkSubmissionClazzWorkUid = _tmp_clazzWorkSubmissionClazzWorkUid
                val _tmp_clazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
                _retEntityType.clazzWorkSubmissionClazzMemberUid = _tmp_clazzWorkSubmissionClazzMemberUid
                val _tmp_clazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
                _retEntityType.clazzWorkSubmissionMarkerClazzMemberUid = _tmp_clazzWorkSubmissionMarkerClazzMemberUid
                val _tmp_clazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
                _retEntityType.clazzWorkSubmissionMarkerPersonUid = _tmp_clazzWorkSubmissionMarkerPersonUid
                val _tmp_clazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
                _retEntityType.clazzWorkSubmissionPersonUid = _tmp_clazzWorkSubmissionPersonUid
                val _tmp_clazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
                _retEntityType.clazzWorkSubmissionInactive = _tmp_clazzWorkSubmissionInactive
                val _tmp_clazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
                _retEntityType.clazzWorkSubmissionDateTimeStarted = _tmp_clazzWorkSubmissionDateTimeStarted
                val _tmp_clazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
                _retEntityType.clazzWorkSubmissionDateTimeUpdated = _tmp_clazzWorkSubmissionDateTimeUpdated
                val _tmp_clazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
                _retEntityType.clazzWorkSubmissionDateTimeFinished = _tmp_clazzWorkSubmissionDateTimeFinished
                // Given the marked filter in the query, this is 0 for every returned row.
                val _tmp_clazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
                _retEntityType.clazzWorkSubmissionDateTimeMarked = _tmp_clazzWorkSubmissionDateTimeMarked
                val _tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
                _retEntityType.clazzWorkSubmissionText = _tmp_clazzWorkSubmissionText
                val _tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
                _retEntityType.clazzWorkSubmissionScore = _tmp_clazzWorkSubmissionScore
                val _tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
                _retEntityType.clazzWorkSubmissionMCSN = _tmp_clazzWorkSubmissionMCSN
                val _tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
                _retEntityType.clazzWorkSubmissionLCSN = _tmp_clazzWorkSubmissionLCSN
                val _tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
                _retEntityType.clazzWorkSubmissionLCB = _tmp_clazzWorkSubmissionLCB
                _result.add(_retEntityType)
            }
        }catch(_e: SQLException) {
            // Same handling as the other methods: logged, wrapped in RuntimeException and rethrown
            // once the finally block has closed the resources.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Runs on success and on failure, closing result set, statement and connection in that
            // order.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Empty when no unmarked active submission passes the filters.
        return _result
    }
}
