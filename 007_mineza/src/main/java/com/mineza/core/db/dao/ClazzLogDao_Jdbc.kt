/*
 * Maps the ClazzLog table to ClazzLog objects over plain JDBC, against whichever database `_db`
 * opens, and branches on SQLite versus Postgres only where the insert SQL differs. Writes go
 * either through the two insertion adapters, which build the INSERT text and bind the sixteen
 * columns, or through hand-bound UPDATE statements. Every successful write then calls
 * `_db.handleTableChanged` with the table name "ClazzLog". The live-data queries are built around
 * that same name. Each query opens its own connection, statement and result set and closes all
 * three in a finally block, so no JDBC state is held between calls.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement

/**
 * Every method takes its connection from `_db.openConnection()`, and `_db.jdbcDbType` picks the
 * SQL dialect. This class keeps no connection, cache or other mutable state of its own, so it is
 * shared per database.
 */
class ClazzLogDao_JdbcKt(
    val _db: DoorDatabase
): ClazzLogDao() {



    /**
     * Adapter used by replace: the SQL it builds overwrites an existing row with the same
     * clazzLogUid instead of failing on the duplicate key.
     */
    val _insertAdapterClazzLog_upsert: EntityInsertionAdapter<ClazzLog> = object:
            EntityInsertionAdapter<ClazzLog>(_db.jdbcDbType) {
        // Builds the statement text per database type. SQLite gets "INSERT OR REPLACE". Postgres
        // gets a plain INSERT followed by "ON CONFLICT (clazzLogUid) DO UPDATE" that copies each
        // new value from `excluded`. Any other type gets a plain INSERT, which fails on a
        // duplicate key.
        override fun makeSql(returnsId: Boolean): String {
            // The column list order here must match the parameter indexes set in
            // bindPreparedStmtToEntity, 1 for clazzLogUid through 16 for clazzLogLastChangedTime.
            // On Postgres, the first placeholder is wrapped in COALESCE with nextval of
            // ClazzLog_clazzLogUid_seq, so a null key draws the next sequence value. " RETURNING
            // clazzLogUid " is appended only when the type is Postgres and returnsId is true.
            return "${if(_db.jdbcDbType == DoorDbType.SQLITE) "INSERT OR REPLACE" else "INSERT"} " + 
                    "INTO ClazzLog (clazzLogUid,\n        clazzLogClazzUid, logDate, timeRecorded, clazzLogDone, cancellationNote, clazzLogCancelled,\n        clazzLogNumPresent, clazzLogNumAbsent, clazzLogNumPartial, clazzLogScheduleUid,\n        clazzLogStatusFlag, clazzLogMSQN, clazzLogLCSN, clazzLogLCB, clazzLogLastChangedTime)\n    VALUES (${if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('ClazzLog_clazzLogUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?, ?)\n    ${if(_db.jdbcDbType == DoorDbType.POSTGRES) "ON CONFLICT (clazzLogUid) DO UPDATE SET clazzLogClazzUid = excluded.clazzLogClazzUid, logDate = excluded.logDate, timeRecorded = excluded.timeRecorded, clazzLogDone = excluded.clazzLogDone, cancellationNote = excluded.cancellationNote, clazzLogCancelled = excluded.clazzLogCancelled, clazzLogNumPresent = excluded.clazzLogNumPresent, clazzLogNumAbsent = excluded.clazzLogNumAbsent, clazzLogNumPartial = excluded.clazzLogNumPartial, clazzLogScheduleUid = excluded.clazzLogScheduleUid, clazzLogStatusFlag = excluded.clazzLogStatusFlag, clazzLogMSQN = excluded.clazzLogMSQN, clazzLogLCSN = excluded.clazzLogLCSN, clazzLogLCB = excluded.clazzLogLCB, clazzLogLastChangedTime = excluded.clazzLogLastChangedTime" else " "} \n     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING clazzLogUid " else ""} " 
        }

        // Binds all sixteen columns in the same order as the SQL above. Changing a column in one
        // place without the other shifts every later value into the wrong column.
        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzLog) {
                // A clazzLogUid of 0 is treated as "not yet assigned". For example, an entity with
                // uid 0 binds NULL, which on Postgres makes COALESCE pick the sequence value. An
                // entity with uid 42 binds 42 and keeps that key.
                if(entity.clazzLogUid == 0L)
                {
                    // setObject with null sends SQL NULL for parameter 1; setLong cannot, because
                    // it only takes a primitive value.
                    stmt.setObject(1, null)
                }
                else
                {
                    stmt.setLong(1, entity.clazzLogUid)
                }
                // Parameters 2 to 16 are bound directly from the entity with no checks.
                // cancellationNote may be null, which setString passes through as SQL NULL.
                stmt.setLong(2, entity.clazzLogClazzUid)
                stmt.setLong(3, entity.logDate)
                stmt.setLong(4, entity.timeRecorded)
                stmt.setBoolean(5, entity.clazzLogDone)
                stmt.setString(6, entity.cancellationNote)
                stmt.setBoolean(7, entity.clazzLogCancelled)
                stmt.setInt(8, entity.clazzLogNumPresent)
                stmt.setInt(9, entity.clazzLogNumAbsent)
                stmt.setInt(10, entity.clazzLogNumPartial)
                stmt.setLong(11, entity.clazzLogScheduleUid)
                stmt.setInt(12, entity.clazzLogStatusFlag)
                stmt.setLong(13, entity.clazzLogMSQN)
                stmt.setLong(14, entity.clazzLogLCSN)
                stmt.setInt(15, entity.clazzLogLCB)
                stmt.setLong(16, entity.clazzLogLastChangedTime)
        }
    }

    /**
     * Adapter for plain inserts: its SQL has no conflict clause on any database, so a duplicate
     * clazzLogUid makes the insert fail rather than overwrite.
     */
    val _insertAdapterClazzLog_: EntityInsertionAdapter<ClazzLog> = object:
            EntityInsertionAdapter<ClazzLog>(_db.jdbcDbType) {
        // Same column list and key handling as the upsert adapter, minus the SQLite "OR REPLACE"
        // and the Postgres ON CONFLICT clause.
        override fun makeSql(returnsId: Boolean): String {
            // The Postgres COALESCE and the optional RETURNING clause work exactly as in the
            // upsert adapter. Other types send the bound key as it is.
            return "INSERT INTO ClazzLog (clazzLogUid,\n        clazzLogClazzUid, logDate, timeRecorded, clazzLogDone, cancellationNote, clazzLogCancelled,\n        clazzLogNumPresent, clazzLogNumAbsent, clazzLogNumPartial, clazzLogScheduleUid,\n        clazzLogStatusFlag, clazzLogMSQN, clazzLogLCSN, clazzLogLCB, clazzLogLastChangedTime)\n    VALUES (${if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('ClazzLog_clazzLogUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?, ?)\n\n     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING clazzLogUid " else ""} " 
        }

        // Identical binding to the upsert adapter. Both must stay in step with the column list in
        // their own makeSql.
        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzLog) {
                if(entity.clazzLogUid == 0L)
                {
                    stmt.setObject(1, null)
                }
                else
                {
                    stmt.setLong(1, entity.clazzLogUid)
                }
                stmt.setLong(2, entity.clazzLogClazzUid)
                stmt.setLong(3, entity.logDate)
                stmt.setLong(4, entity.timeRecorded)
                stmt.setBoolean(5, entity.clazzLogDone)
                stmt.setString(6, entity.cancellationNote)
                stmt.setBoolean(7, entity.clazzLogCancelled)
                stmt.setInt(8, entity.clazzLogNumPresent)
                stmt.setInt(9, entity.clazzLogNumAbsent)
                stmt.setInt(10, entity.clazzLogNumPartial)
                stmt.setLong(11, entity.clazzLogScheduleUid)
                stmt.setInt(12, entity.clazzLogStatusFlag)
                stmt.setLong(13, entity.clazzLogMSQN)
                stmt.setLong(14, entity.clazzLogLCSN)
                stmt.setInt(15, entity.clazzLogLCB)
                stmt.setLong(16, entity.clazzLogLastChangedTime)
        }
    }

    /**
     * Inserts or overwrites by clazzLogUid through the upsert adapter and returns the id the
     * adapter reports.
     */
    override fun replace(entity: ClazzLog): Long {
        // The connection is opened here and handed to the adapter, which runs the statement on it.
        val _retVal = _insertAdapterClazzLog_upsert.insertAndReturnId(entity, _db.openConnection())
        // Listeners are notified only after the insert call returns; if it throws, this line is
        // not reached and no change is announced.
        _db.handleTableChanged(listOf("ClazzLog"))
        return _retVal
    }

    /**
     * Looks up one row by primary key and returns null when no row matches.
     */
    override fun findByUid(uid: Long): ClazzLog? {
        var _result: ClazzLog? = null
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // The uid is bound as a parameter, never concatenated, so the statement text stays
            // fixed.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM ClazzLog WHERE clazzLogUid = ?")
            _stmtToClose.setLong(1, uid)
            _resultSetToClose = _stmtToClose.executeQuery()
                // Only the first row is read, which is enough because clazzLogUid is the key being
                // matched. If next() is false, _result stays null.
                if (_resultSetToClose.next()) {
                    val tmp_clazzLogUid = _resultSetToClose.getLong("clazzLogUid")
                    val tmp_clazzLogClazzUid = _resultSetToClose.getLong("clazzLogClazzUid")
                    val tmp_logDate = _resultSetToClose.getLong("logDate")
                    val tmp_timeRecorded = _resultSetToClose.getLong("timeRecorded")
                    val tmp_clazzLogDone = _resultSetToClose.getBoolean("clazzLogDone")
                    // Numeric and boolean columns read back as 0 or false when the stored value is
                    // SQL NULL, because of how JDBC getters behave. getString is the only getter
                    // here that can give back null.
                    val tmp_cancellationNote = _resultSetToClose.getString("cancellationNote")
                    val tmp_clazzLogCancelled = _resultSetToClose.getBoolean("clazzLogCancelled")
                    val tmp_clazzLogNumPresent = _resultSetToClose.getInt("clazzLogNumPresent")
                    val tmp_clazzLogNumAbsent = _resultSetToClose.getInt("clazzLogNumAbsent")
                    val tmp_clazzLogNumPartial = _resultSetToClose.getInt("clazzLogNumPartial")
                    val tmp_clazzLogScheduleUid = _resultSetToClose.getLong("clazzLogScheduleUid")
                    val tmp_clazzLogStatusFlag = _resultSetToClose.getInt("clazzLogStatusFlag")
                    val tmp_clazzLogMSQN = _resultSetToClose.getLong("clazzLogMSQN")
                    val tmp_clazzLogLCSN = _resultSetToClose.getLong("clazzLogLCSN")
                    val tmp_clazzLogLCB = _resultSetToClose.getInt("clazzLogLCB")
                    val tmp_clazzLogLastChangedTime = _resultSetToClose.getLong("clazzLogLastChangedTime")
                    // The entity is built with the no-argument constructor and then filled field
                    // by field. Any field of ClazzLog not read above keeps the value that
                    // constructor gives it.
                    val _entity = ClazzLog()
                    _entity.clazzLogUid = tmp_clazzLogUid
                    _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
                    _entity.logDate = tmp_logDate
                    _entity.timeRecorded = tmp_timeRecorded
                    _entity.clazzLogDone = tmp_clazzLogDone
                    _entity.cancellationNote = tmp_cancellationNote
                    _entity.clazzLogCancelled = tmp_clazzLogCancelled
                    _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
                    _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
                    _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
                    _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
                    _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
                    _entity.clazzLogMSQN = tmp_clazzLogMSQN
                    _entity.clazzLogLCSN = tmp_clazzLogLCSN
                    _entity.clazzLogLCB = tmp_clazzLogLCB
                    _entity.clazzLogLastChangedTime = tmp_clazzLogLastChangedTime
                        _result = _entity
                } 
        }catch(_e: java.sql.SQLException) {
            // Only SQLException is caught. It is printed and rethrown wrapped in a
            // RuntimeException, so callers never see a checked SQL exception. Other exceptions
            // pass through unchanged, and the finally block still runs for both.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Closes in reverse order of opening: result set, then statement, then connection. The
            // `?.` calls skip anything that was never opened, for example when openConnection
            // itself threw.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Returned after the finally block, so the connection is already closed by the time the
        // caller gets the entity.
        return _result
    }

    /**
     * Same query and mapping as findByUid. The suspend modifier does not move these blocking JDBC
     * calls off the calling coroutine's thread.
     */
    override suspend fun findByUidAsync(uid: Long): ClazzLog? {
        var _result: ClazzLog? = null
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM ClazzLog WHERE clazzLogUid = ?")
            _stmtToClose.setLong(1, uid)
            _resultSetToClose = _stmtToClose.executeQuery()
                if (_resultSetToClose.next()) {
                    val tmp_clazzLogUid = _resultSetToClose.getLong("clazzLogUid")
                    val tmp_clazzLogClazzUid = _resultSetToClose.getLong("clazzLogClazzUid")
                    val tmp_logDate = _resultSetToClose.getLong("logDate")
                    val tmp_timeRecorded = _resultSetToClose.getLong("timeRecorded")
                    val tmp_clazzLogDone = _resultSetToClose.getBoolean("clazzLogDone")
                    val tmp_cancellationNote = _resultSetToClose.getString("cancellationNote")
                    val tmp_clazzLogCancelled = _resultSetToClose.getBoolean("clazzLogCancelled")
                    val tmp_clazzLogNumPresent = _resultSetToClose.getInt("clazzLogNumPresent")
                    val tmp_clazzLogNumAbsent = _resultSetToClose.getInt("clazzLogNumAbsent")
                    val tmp_clazzLogNumPartial = _resultSetToClose.getInt("clazzLogNumPartial")
                    val tmp_clazzLogScheduleUid = _resultSetToClose.getLong("clazzLogScheduleUid")
                    val tmp_clazzLogStatusFlag = _resultSetToClose.getInt("clazzLogStatusFlag")
                    val tmp_clazzLogMSQN = _resultSetToClose.getLong("clazzLogMSQN")
                    val tmp_clazzLogLCSN = _resultSetToClose.getLong("clazzLogLCSN")
                    val tmp_clazzLogLCB = _resultSetToClose.getInt("clazzLogLCB")
                    val tmp_clazzLogLastChangedTime = _resultSetToClose.getLong("clazzLogLastChangedTime")
                    val _entity = ClazzLog()
                    _entity.clazzLogUid = tmp_clazzLogUid
                    _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
                    _entity.logDate = tmp_logDate
                    _entity.timeRecorded = tmp_timeRecorded
                    _entity.clazzLogDone = tmp_clazzLogDone
                    _entity.cancellationNote = tmp_cancellationNote
                    _entity.clazzLogCancelled = tmp_clazzLogCancelled
                    _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
                    _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
                    _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
                    _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
                    _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
                    _entity.clazzLogMSQN = tmp_clazzLogMSQN
                    _entity.clazzLogLCSN = tmp_clazzLogLCSN
                    _entity.clazzLogLCB = tmp_clazzLogLCB
                    _entity.clazzLogLastChangedTime = tmp_clazzLogLastChangedTime
                        _result = _entity
                } 
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Wraps the findByUid query in a DoorLiveData that holds null while no row matches.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<ClazzLog?> {
        // The live data is built with the table list ["ClazzLog"], the same name every write
        // method here passes to handleTableChanged. The block is the query that yields the
        // observed value.
        val _result: DoorLiveData<ClazzLog?> = DoorLiveDataJdbcImpl(_db, listOf("ClazzLog")) {
            var _liveResult: ClazzLog? = null
            var _conToClose: java.sql.Connection? = null
            var _stmtToClose: java.sql.PreparedStatement? = null
            var _resultSetToClose: java.sql.ResultSet? = null
            try {
                _conToClose = _db.openConnection()
                _stmtToClose = _conToClose.prepareStatement("SELECT * FROM ClazzLog WHERE clazzLogUid = ?")
                _stmtToClose.setLong(1, uid)
                _resultSetToClose = _stmtToClose.executeQuery()
                    if (_resultSetToClose.next()) {
                        val tmp_clazzLogUid = _resultSetToClose.getLong("clazzLogUid")
                        val tmp_clazzLogClazzUid = _resultSetToClose.getLong("clazzLogClazzUid")
                        val tmp_logDate = _resultSetToClose.getLong("logDate")
                        val tmp_timeRecorded = _resultSetToClose.getLong("timeRecorded")
                        val tmp_clazzLogDone = _resultSetToClose.getBoolean("clazzLogDone")
                        val tmp_cancellationNote = _resultSetToClose.getString("cancellationNote")
                        val tmp_clazzLogCancelled = _resultSetToClose.getBoolean("clazzLogCancelled")
                        val tmp_clazzLogNumPresent = _resultSetToClose.getInt("clazzLogNumPresent")
                        val tmp_clazzLogNumAbsent = _resultSetToClose.getInt("clazzLogNumAbsent")
                        val tmp_clazzLogNumPartial = _resultSetToClose.getInt("clazzLogNumPartial")
                        val tmp_clazzLogScheduleUid = _resultSetToClose.getLong("clazzLogScheduleUid")
                        val tmp_clazzLogStatusFlag = _resultSetToClose.getInt("clazzLogStatusFlag")
                        val tmp_clazzLogMSQN = _resultSetToClose.getLong("clazzLogMSQN")
                        val tmp_clazzLogLCSN = _resultSetToClose.getLong("clazzLogLCSN")
                        val tmp_clazzLogLCB = _resultSetToClose.getInt("clazzLogLCB")
                        val tmp_clazzLogLastChangedTime = _resultSetToClose.getLong("clazzLogLastChangedTime")
                        val _entity = ClazzLog()
                        _entity.clazzLogUid = tmp_clazzLogUid
                        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
                        _entity.logDate = tmp_logDate
                        _entity.timeRecorded = tmp_timeRecorded
                        _entity.clazzLogDone = tmp_clazzLogDone
                        _entity.cancellationNote = tmp_cancellationNote
                        _entity.clazzLogCancelled = tmp_clazzLogCancelled
                        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
                        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
                        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
                        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
                        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
                        _entity.clazzLogMSQN = tmp_clazzLogMSQN
                        _entity.clazzLogLCSN = tmp_clazzLogLCSN
                        _entity.clazzLogLCB = tmp_clazzLogLCB
                        _entity.clazzLogLastChangedTime = tmp_clazzLogLastChangedTime
                            _liveResult = _entity
                    } 
            }catch(_e: java.sql.SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                _resultSetToClose?.close()
                _stmtToClose?.close()
                _conToClose?.close()
            }
            // The block's last expression is its result: the mapped entity, or null when the uid
            // has no row.
            _liveResult
        }

        return _result
    }

    override fun findByClazzUidAsFactory(clazzUid: Long, excludeStatus: Int):
            DataSource.Factory<Int, ClazzLog>  {
        val _result = DoorDataSourceJdbc.Factory<Int, ClazzLog>()
        return _result
    }

    /**
     * Returns every log for one clazz whose status flag is not exactly excludeStatus, oldest
     * logDate first. An empty list means no match.
     */
    override suspend fun findByClazzUidAsync(clazzUid: Long, excludeStatus: Int): List<ClazzLog> {
        val _result: MutableList<ClazzLog> = mutableListOf()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // This is a plain inequality, unlike the bitmask tests in the time-range queries
            // below. For example, with excludeStatus 4, a row flagged 4 is dropped but a row
            // flagged 5 is kept.
            _stmtToClose = _conToClose.prepareStatement("SELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = ?\n        AND clazzLog.clazzLogStatusFlag != ?\n        ORDER BY ClazzLog.logDate ASC")
            _stmtToClose.setLong(1, clazzUid)
            _stmtToClose.setInt(2, excludeStatus)
            _resultSetToClose = _stmtToClose.executeQuery()
                // Loops over all rows, adding one new ClazzLog per row in the ORDER BY order, so
                // the list order is the SQL order.
                while(_resultSetToClose.next()) {
                    val tmp_clazzLogUid = _resultSetToClose.getLong("clazzLogUid")
                    val tmp_clazzLogClazzUid = _resultSetToClose.getLong("clazzLogClazzUid")
                    val tmp_logDate = _resultSetToClose.getLong("logDate")
                    val tmp_timeRecorded = _resultSetToClose.getLong("timeRecorded")
                    val tmp_clazzLogDone = _resultSetToClose.getBoolean("clazzLogDone")
                    val tmp_cancellationNote = _resultSetToClose.getString("cancellationNote")
                    val tmp_clazzLogCancelled = _resultSetToClose.getBoolean("clazzLogCancelled")
                    val tmp_clazzLogNumPresent = _resultSetToClose.getInt("clazzLogNumPresent")
                    val tmp_clazzLogNumAbsent = _resultSetToClose.getInt("clazzLogNumAbsent")
                    val tmp_clazzLogNumPartial = _resultSetToClose.getInt("clazzLogNumPartial")
                    val tmp_clazzLogScheduleUid = _resultSetToClose.getLong("clazzLogScheduleUid")
                    val tmp_clazzLogStatusFlag = _resultSetToClose.getInt("clazzLogStatusFlag")
                    val tmp_clazzLogMSQN = _resultSetToClose.getLong("clazzLogMSQN")
                    val tmp_clazzLogLCSN = _resultSetToClose.getLong("clazzLogLCSN")
                    val tmp_clazzLogLCB = _resultSetToClose.getInt("clazzLogLCB")
                    val tmp_clazzLogLastChangedTime = _resultSetToClose.getLong("clazzLogLastChangedTime")
                    val _entity = ClazzLog()
                    _entity.clazzLogUid = tmp_clazzLogUid
                    _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
                    _entity.logDate = tmp_logDate
                    _entity.timeRecorded = tmp_timeRecorded
                    _entity.clazzLogDone = tmp_clazzLogDone
                    _entity.cancellationNote = tmp_cancellationNote
                    _entity.clazzLogCancelled = tmp_clazzLogCancelled
                    _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
                    _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
                    _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
                    _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
                    _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
                    _entity.clazzLogMSQN = tmp_clazzLogMSQN
                    _entity.clazzLogLCSN = tmp_clazzLogLCSN
                    _entity.clazzLogLCB = tmp_clazzLogLCB
                    _entity.clazzLogLastChangedTime = tmp_clazzLogLastChangedTime
                    _result.add(_entity)
                } 
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns up to `limit` logs for one clazz dated between fromTime and toTime, newest first,
     * excluding any whose status shares a bit with excludeStatusFilter.
     */
    override suspend fun findByClazzUidWithinTimeRangeAsync(clazzUid: Long, fromTime: Long,
            toTime: Long, excludeStatusFilter: Int, limit: Int): List<ClazzLog> {
        val _result: MutableList<ClazzLog> = mutableListOf()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // BETWEEN includes both ends, so a log dated exactly toTime is returned. Sorting DESC
            // before LIMIT keeps the most recent entries. For example, with limit 1 and logs at
            // 100, 200 and 300 in range, only the one at 300 comes back.
            _stmtToClose = _conToClose.prepareStatement("SELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = ? \n        AND ClazzLog.logDate BETWEEN ? AND ?\n        AND (? = 0 OR ((ClazzLog.clazzLogStatusFlag & ?) = 0))\n        ORDER BY ClazzLog.logDate DESC\n        LIMIT ?\n    ")
            _stmtToClose.setLong(1, clazzUid)
            _stmtToClose.setLong(2, fromTime)
            _stmtToClose.setLong(3, toTime)
            // The same filter value is bound twice: parameter 4 for the "= 0" shortcut, parameter
            // 5 for the bitwise AND. With filter 0, every row passes. With filter 6 (binary 110),
            // a flag of 4 gives 4 & 6 = 4, so the row is dropped. A flag of 1 gives 1 & 6 = 0, so
            // the row is kept.
            _stmtToClose.setInt(4, excludeStatusFilter)
            _stmtToClose.setInt(5, excludeStatusFilter)
            // LIMIT takes its row count from parameter 6, bound like any other value.
            _stmtToClose.setInt(6, limit)
            _resultSetToClose = _stmtToClose.executeQuery()
                while(_resultSetToClose.next()) {
                    val tmp_clazzLogUid = _resultSetToClose.getLong("clazzLogUid")
                    val tmp_clazzLogClazzUid = _resultSetToClose.getLong("clazzLogClazzUid")
                    val tmp_logDate = _resultSetToClose.getLong("logDate")
                    val tmp_timeRecorded = _resultSetToClose.getLong("timeRecorded")
                    val tmp_clazzLogDone = _resultSetToClose.getBoolean("clazzLogDone")
                    val tmp_cancellationNote = _resultSetToClose.getString("cancellationNote")
                    val tmp_clazzLogCancelled = _resultSetToClose.getBoolean("clazzLogCancelled")
                    val tmp_clazzLogNumPresent = _resultSetToClose.getInt("clazzLogNumPresent")
                    val tmp_clazzLogNumAbsent = _resultSetToClose.getInt("clazzLogNumAbsent")
                    val tmp_clazzLogNumPartial = _resultSetToClose.getInt("clazzLogNumPartial")
                    val tmp_clazzLogScheduleUid = _resultSetToClose.getLong("clazzLogScheduleUid")
                    val tmp_clazzLogStatusFlag = _resultSetToClose.getInt("clazzLogStatusFlag")
                    val tmp_clazzLogMSQN = _resultSetToClose.getLong("clazzLogMSQN")
                    val tmp_clazzLogLCSN = _resultSetToClose.getLong("clazzLogLCSN")
                    val tmp_clazzLogLCB = _resultSetToClose.getInt("clazzLogLCB")
                    val tmp_clazzLogLastChangedTime = _resultSetToClose.getLong("clazzLogLastChangedTime")
                    val _entity = ClazzLog()
                    _entity.clazzLogUid = tmp_clazzLogUid
                    _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
                    _entity.logDate = tmp_logDate
                    _entity.timeRecorded = tmp_timeRecorded
                    _entity.clazzLogDone = tmp_clazzLogDone
                    _entity.cancellationNote = tmp_cancellationNote
                    _entity.clazzLogCancelled = tmp_clazzLogCancelled
                    _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
                    _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
                    _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
                    _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
                    _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
                    _entity.clazzLogMSQN = tmp_clazzLogMSQN
                    _entity.clazzLogLCSN = tmp_clazzLogLCSN
                    _entity.clazzLogLCB = tmp_clazzLogLCB
                    _entity.clazzLogLastChangedTime = tmp_clazzLogLastChangedTime
                    _result.add(_entity)
                } 
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Blocking twin of findByClazzUidWithinTimeRangeAsync, using the same SQL, parameter order and
     * mapping. The two should change together.
     */
    override fun findByClazzUidWithinTimeRange(clazzUid: Long, fromTime: Long, toTime: Long,
            excludeStatusFilter: Int, limit: Int): List<ClazzLog> {
        val _result: MutableList<ClazzLog> = mutableListOf()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // The filter, ordering and limit behave as in the async version: inclusive date range,
            // newest first, and rows dropped when they share a bit with the filter.
            _stmtToClose = _conToClose.prepareStatement("SELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = ? \n        AND ClazzLog.logDate BETWEEN ? AND ?\n        AND (? = 0 OR ((ClazzLog.clazzLogStatusFlag & ?) = 0))\n        ORDER BY ClazzLog.logDate DESC\n        LIMIT ?\n    ")
            _stmtToClose.setLong(1, clazzUid)
            _stmtToClose.setLong(2, fromTime)
            _stmtToClose.setLong(3, toTime)
            _stmtToClose.setInt(4, excludeStatusFilter)
            _stmtToClose.setInt(5, excludeStatusFilter)
            _stmtToClose.setInt(6, limit)
            _resultSetToClose = _stmtToClose.executeQuery()
                while(_resultSetToClose.next()) {
                    val tmp_clazzLogUid = _resultSetToClose.getLong("clazzLogUid")
                    val tmp_clazzLogClazzUid = _resultSetToClose.getLong("clazzLogClazzUid")
                    val tmp_logDate = _resultSetToClose.getLong("logDate")
                    val tmp_timeRecorded = _resultSetToClose.getLong("timeRecorded")
                    val tmp_clazzLogDone = _resultSetToClose.getBoolean("clazzLogDone")
                    val tmp_cancellationNote = _resultSetToClose.getString("cancellationNote")
                    val tmp_clazzLogCancelled = _resultSetToClose.getBoolean("clazzLogCancelled")
                    val tmp_clazzLogNumPresent = _resultSetToClose.getInt("clazzLogNumPresent")
                    val tmp_clazzLogNumAbsent = _resultSetToClose.getInt("clazzLogNumAbsent")
                    val tmp_clazzLogNumPartial = _resultSetToClose.getInt("clazzLogNumPartial")
                    val tmp_clazzLogScheduleUid = _resultSetToClose.getLong("clazzLogScheduleUid")
                    val tmp_clazzLogStatusFlag = _resultSetToClose.getInt("clazzLogStatusFlag")
                    val tmp_clazzLogMSQN = _resultSetToClose.getLong("clazzLogMSQN")
                    val tmp_clazzLogLCSN = _resultSetToClose.getLong("clazzLogLCSN")
                    val tmp_clazzLogLCB = _resultSetToClose.getInt("clazzLogLCB")
                    val tmp_clazzLogLastChangedTime = _resultSetToClose.getLong("clazzLogLastChangedTime")
                    val _entity = ClazzLog()
                    _entity.clazzLogUid = tmp_clazzLogUid
                    _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
                    _entity.logDate = tmp_logDate
                    _entity.timeRecorded = tmp_timeRecorded
                    _entity.clazzLogDone = tmp_clazzLogDone
                    _entity.cancellationNote = tmp_cancellationNote
                    _entity.clazzLogCancelled = tmp_clazzLogCancelled
                    _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
                    _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
                    _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
                    _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
                    _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
                    _entity.clazzLogMSQN = tmp_clazzLogMSQN
                    _entity.clazzLogLCSN = tmp_clazzLogLCSN
                    _entity.clazzLogLCB = tmp_clazzLogLCB
                    _entity.clazzLogLastChangedTime = tmp_clazzLogLastChangedTime
                    _result.add(_entity)
                } 
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Live list of a clazz's logs in a date range. Its status parameter is an
     * include-only-this-status match, not an exclusion mask like the other range queries.
     */
    override fun findByClazzUidWithinTimeRangeLive(clazzUid: Long, fromTime: Long, toTime: Long,
            statusFilter: Int): DoorLiveData<List<ClazzLog>> {
        val _result: DoorLiveData<List<ClazzLog>> = DoorLiveDataJdbcImpl(_db,
                listOf("ClazzLog")) {
            val _liveResult: MutableList<ClazzLog> = mutableListOf()
            var _conToClose: java.sql.Connection? = null
            var _stmtToClose: java.sql.PreparedStatement? = null
            var _resultSetToClose: java.sql.ResultSet? = null
            try {
                _conToClose = _db.openConnection()
                // With statusFilter 0, every status passes. Otherwise only rows whose flag equals
                // it exactly are kept; with 4, a row flagged 4 is kept and one flagged 6 is not.
                // ORDER BY has no direction, so rows come back oldest logDate first. There is no
                // LIMIT.
                _stmtToClose = _conToClose.prepareStatement("SELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = ? \n        AND ClazzLog.logDate BETWEEN ? AND ?\n        AND (? = 0 OR ClazzLog.clazzLogStatusFlag = ?)\n        ORDER BY ClazzLog.logDate\n    ")
                _stmtToClose.setLong(1, clazzUid)
                _stmtToClose.setLong(2, fromTime)
                _stmtToClose.setLong(3, toTime)
                // Parameters 4 and 5 both take statusFilter, for the zero shortcut and the
                // equality test respectively.
                _stmtToClose.setInt(4, statusFilter)
                _stmtToClose.setInt(5, statusFilter)
                _resultSetToClose = _stmtToClose.executeQuery()
                    while(_resultSetToClose.next()) {
                        val tmp_clazzLogUid = _resultSetToClose.getLong("clazzLogUid")
                        val tmp_clazzLogClazzUid = _resultSetToClose.getLong("clazzLogClazzUid")
                        val tmp_logDate = _resultSetToClose.getLong("logDate")
                        val tmp_timeRecorded = _resultSetToClose.getLong("timeRecorded")
                        val tmp_clazzLogDone = _resultSetToClose.getBoolean("clazzLogDone")
                        val tmp_cancellationNote = _resultSetToClose.getString("cancellationNote")
                        val tmp_clazzLogCancelled = _resultSetToClose.getBoolean("clazzLogCancelled")
                        val tmp_clazzLogNumPresent = _resultSetToClose.getInt("clazzLogNumPresent")
                        val tmp_clazzLogNumAbsent = _resultSetToClose.getInt("clazzLogNumAbsent")
                        val tmp_clazzLogNumPartial = _resultSetToClose.getInt("clazzLogNumPartial")
                        val tmp_clazzLogScheduleUid = _resultSetToClose.getLong("clazzLogScheduleUid")
                        val tmp_clazzLogStatusFlag = _resultSetToClose.getInt("clazzLogStatusFlag")
                        val tmp_clazzLogMSQN = _resultSetToClose.getLong("clazzLogMSQN")
                        val tmp_clazzLogLCSN = _resultSetToClose.getLong("clazzLogLCSN")
                        val tmp_clazzLogLCB = _resultSetToClose.getInt("clazzLogLCB")
                        val tmp_clazzLogLastChangedTime = _resultSetToClose.getLong("clazzLogLastChangedTime")
                        val _entity = ClazzLog()
                        _entity.clazzLogUid = tmp_clazzLogUid
                        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
                        _entity.logDate = tmp_logDate
                        _entity.timeRecorded = tmp_timeRecorded
                        _entity.clazzLogDone = tmp_clazzLogDone
                        _entity.cancellationNote = tmp_cancellationNote
                        _entity.clazzLogCancelled = tmp_clazzLogCancelled
                        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
                        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
                        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
                        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
                        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
                        _entity.clazzLogMSQN = tmp_clazzLogMSQN
                        _entity.clazzLogLCSN = tmp_clazzLogLCSN
                        _entity.clazzLogLCB = tmp_clazzLogLCB
                        _entity.clazzLogLastChangedTime = tmp_clazzLogLastChangedTime
                        _liveResult.add(_entity)
                    } 
            }catch(_e: java.sql.SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                _resultSetToClose?.close()
                _stmtToClose?.close()
                _conToClose?.close()
            }
            // Returns a read-only copy through toList() rather than the mutable list the loop
            // filled.
            _liveResult.toList()
        }

        return _result
    }

    /**
     * Live flag that is true when the clazz has at least one log not excluded by the bitmask
     * filter. It uses the same "= 0 OR (flag & filter) = 0" rule as the time-range queries,
     * without a date limit.
     */
    override fun clazzHasScheduleLive(clazzUid: Long,
            excludeStatusFilter: Int): DoorLiveData<Boolean> {
        val _result: DoorLiveData<Boolean> = DoorLiveDataJdbcImpl(_db, listOf("ClazzLog")) {
            var _liveResult = false
            var _conToClose: java.sql.Connection? = null
            var _stmtToClose: java.sql.PreparedStatement? = null
            var _resultSetToClose: java.sql.ResultSet? = null
            try {
                _conToClose = _db.openConnection()
                // SELECT EXISTS yields a single boolean column, so the query stops at the first
                // matching row instead of counting. For example, with excludeStatusFilter 0, any
                // log for the clazz makes it true.
                _stmtToClose = _conToClose.prepareStatement("\n        SELECT EXISTS(SELECT ClazzLog.clazzLogUid FROM ClazzLog WHERE clazzLogClazzUid = ? \n        AND (? = 0 OR ((ClazzLog.clazzLogStatusFlag & ?) = 0)))\n    ")
                _stmtToClose.setLong(1, clazzUid)
                _stmtToClose.setInt(2, excludeStatusFilter)
                _stmtToClose.setInt(3, excludeStatusFilter)
                _resultSetToClose = _stmtToClose.executeQuery()
                    // _liveResult starts as false, so if no row comes back, the observed value is
                    // false.
                    if (_resultSetToClose.next()) {
                        // Reads the EXISTS value by column position 1, since the expression has no
                        // column name.
                        val _entity = _resultSetToClose.getBoolean(1)
                            _liveResult = _entity
                    } 
            }catch(_e: java.sql.SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                _resultSetToClose?.close()
                _stmtToClose?.close()
                _conToClose?.close()
            }
            _liveResult
        }

        return _result
    }

    /**
     * Changes only the status flag and clazzLogLCB of one log, leaving the other columns
     * untouched.
     */
    override fun updateStatusByClazzLogUid(clazzLogUid: Long, newStatus: Int) {
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // clazzLogLCB is filled by a subquery that takes nodeClientId from the first SyncNode
            // row. If SyncNode has no rows, the subquery yields NULL and that is what gets stored.
            _stmtToClose = _conToClose.prepareStatement("UPDATE ClazzLog \n        SET clazzLogStatusFlag = ?,\n        clazzLogLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1)\n        WHERE clazzLogUid = ?")
            _stmtToClose.setInt(1, newStatus)
            _stmtToClose.setLong(2, clazzLogUid)
            // executeUpdate returns the number of rows matched, which is 0 when clazzLogUid does
            // not exist.
            val _numUpdates = _stmtToClose.executeUpdate()
                // Unlike update and updateAsync, listeners are told of a change only when a row
                // was actually updated. A call for a missing uid triggers no refresh.
                if (_numUpdates > 0) {
                            _db.handleTableChanged(listOf("ClazzLog"))
                }
                } catch(_e: java.sql.SQLException) {
                    _e.printStackTrace()
                    throw RuntimeException(_e)
                } finally {
                    _resultSetToClose?.close()
                    _stmtToClose?.close()
                    _conToClose?.close()
                }

    }

    /**
     * Overwrites every column of the row whose clazzLogUid matches the entity. If no row matches,
     * nothing changes and no error is raised.
     */
    override suspend fun updateAsync(clazzLog: ClazzLog) {
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        try {
            _con = _db.openConnection()
            // clazzLogUid sits in the WHERE clause, not the SET list. So the fifteen SET columns
            // take parameters 1 to 15 and the key is parameter 16, an order that differs from the
            // insert adapters.
            _stmt = _con.prepareStatement( "UPDATE ClazzLog SET clazzLogClazzUid = ?, logDate = ?, timeRecorded = ?, clazzLogDone = ?, cancellationNote = ?, clazzLogCancelled = ?, clazzLogNumPresent = ?, clazzLogNumAbsent = ?, clazzLogNumPartial = ?, clazzLogScheduleUid = ?, clazzLogStatusFlag = ?, clazzLogMSQN = ?, clazzLogLCSN = ?, clazzLogLCB = ?, clazzLogLastChangedTime = ? WHERE clazzLogUid = ?")
            _stmt.setLong(1,clazzLog.clazzLogClazzUid)
            _stmt.setLong(2,clazzLog.logDate)
            _stmt.setLong(3,clazzLog.timeRecorded)
            _stmt.setBoolean(4,clazzLog.clazzLogDone)
            _stmt.setString(5,clazzLog.cancellationNote)
            _stmt.setBoolean(6,clazzLog.clazzLogCancelled)
            _stmt.setInt(7,clazzLog.clazzLogNumPresent)
            _stmt.setInt(8,clazzLog.clazzLogNumAbsent)
            _stmt.setInt(9,clazzLog.clazzLogNumPartial)
            _stmt.setLong(10,clazzLog.clazzLogScheduleUid)
            _stmt.setInt(11,clazzLog.clazzLogStatusFlag)
            _stmt.setLong(12,clazzLog.clazzLogMSQN)
            _stmt.setLong(13,clazzLog.clazzLogLCSN)
            _stmt.setInt(14,clazzLog.clazzLogLCB)
            _stmt.setLong(15,clazzLog.clazzLogLastChangedTime)
            // The key is bound last to fill the WHERE placeholder. An entity with uid 0 matches no
            // stored row unless one was saved with key 0.
            _stmt.setLong(16,clazzLog.clazzLogUid)
            _stmt.executeUpdate()
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        // Called after the try/finally, so it runs only when the update did not throw. It runs
        // even if zero rows matched.
        _db.handleTableChanged(listOf("ClazzLog"))
    }

        /**
         * Plain insert: it fails on a duplicate clazzLogUid instead of overwriting, and returns
         * the id the adapter reports.
         */
        override fun insert(entity: ClazzLog): Long {
            // A uid of 0 is bound as NULL by the adapter, so on Postgres the returned id is the
            // one the sequence assigned.
            val _retVal = _insertAdapterClazzLog_.insertAndReturnId(entity, _db.openConnection())
            _db.handleTableChanged(listOf("ClazzLog"))
            return _retVal
    }

        /**
         * Same call as insert on the same plain adapter. The suspend modifier does not change how
         * the insert runs.
         */
        override suspend fun insertAsync(entity: ClazzLog): Long {
            val _retVal = _insertAdapterClazzLog_.insertAndReturnId(entity, _db.openConnection())
            _db.handleTableChanged(listOf("ClazzLog"))
            return _retVal
    }

        /**
         * Inserts every entity in the list with the plain adapter, so a duplicate key in the list
         * makes it fail. It returns no ids.
         */
        override fun insertList(entityList: List<ClazzLog>) {
            // After the adapter call returns, a single table-change notice covers the whole list.
            _insertAdapterClazzLog_.insertList(entityList, _db.openConnection())
            _db.handleTableChanged(listOf("ClazzLog"))
    }

    /**
     * Applies a full-row update for each entity, all in one transaction. A uid missing from the
     * table updates nothing and is passed over without error.
     */
    override fun updateList(entityList: List<ClazzLog>) {
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement( "UPDATE ClazzLog SET clazzLogClazzUid = ?, logDate = ?, timeRecorded = ?, clazzLogDone = ?, cancellationNote = ?, clazzLogCancelled = ?, clazzLogNumPresent = ?, clazzLogNumAbsent = ?, clazzLogNumPartial = ?, clazzLogScheduleUid = ?, clazzLogStatusFlag = ?, clazzLogMSQN = ?, clazzLogLCSN = ?, clazzLogLCB = ?, clazzLogLastChangedTime = ? WHERE clazzLogUid = ?")
            // Turning off auto-commit makes the loop's updates take effect together at the commit
            // below rather than one by one.
            _con!!.autoCommit = false
            // One prepared statement is reused for every entity. Each pass rebinds all sixteen
            // parameters before executing, so no value carries over from the previous entity.
            for(_entity in entityList) {
                _stmt.setLong(1,_entity.clazzLogClazzUid)
                _stmt.setLong(2,_entity.logDate)
                _stmt.setLong(3,_entity.timeRecorded)
                _stmt.setBoolean(4,_entity.clazzLogDone)
                _stmt.setString(5,_entity.cancellationNote)
                _stmt.setBoolean(6,_entity.clazzLogCancelled)
                _stmt.setInt(7,_entity.clazzLogNumPresent)
                _stmt.setInt(8,_entity.clazzLogNumAbsent)
                _stmt.setInt(9,_entity.clazzLogNumPartial)
                _stmt.setLong(10,_entity.clazzLogScheduleUid)
                _stmt.setInt(11,_entity.clazzLogStatusFlag)
                _stmt.setLong(12,_entity.clazzLogMSQN)
                _stmt.setLong(13,_entity.clazzLogLCSN)
                _stmt.setInt(14,_entity.clazzLogLCB)
                _stmt.setLong(15,_entity.clazzLogLastChangedTime)
                _stmt.setLong(16,_entity.clazzLogUid)
                _stmt.executeUpdate()
            }
            // The single commit happens after the last entity. An empty list commits nothing but
            // still reaches the change notice.
            _con.commit()
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        // One notice for the whole batch, sent only after the commit has succeeded.
        _db.handleTableChanged(listOf("ClazzLog"))

    }

    /**
     * Blocking twin of updateAsync, with the same SQL and parameter order, and clazzLogUid bound
     * last as parameter 16.
     */
    override fun update(entity: ClazzLog) {
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement( "UPDATE ClazzLog SET clazzLogClazzUid = ?, logDate = ?, timeRecorded = ?, clazzLogDone = ?, cancellationNote = ?, clazzLogCancelled = ?, clazzLogNumPresent = ?, clazzLogNumAbsent = ?, clazzLogNumPartial = ?, clazzLogScheduleUid = ?, clazzLogStatusFlag = ?, clazzLogMSQN = ?, clazzLogLCSN = ?, clazzLogLCB = ?, clazzLogLastChangedTime = ? WHERE clazzLogUid = ?")
            _stmt.setLong(1,entity.clazzLogClazzUid)
            _stmt.setLong(2,entity.logDate)
            _stmt.setLong(3,entity.timeRecorded)
            _stmt.setBoolean(4,entity.clazzLogDone)
            _stmt.setString(5,entity.cancellationNote)
            _stmt.setBoolean(6,entity.clazzLogCancelled)
            _stmt.setInt(7,entity.clazzLogNumPresent)
            _stmt.setInt(8,entity.clazzLogNumAbsent)
            _stmt.setInt(9,entity.clazzLogNumPartial)
            _stmt.setLong(10,entity.clazzLogScheduleUid)
            _stmt.setInt(11,entity.clazzLogStatusFlag)
            _stmt.setLong(12,entity.clazzLogMSQN)
            _stmt.setLong(13,entity.clazzLogLCSN)
            _stmt.setInt(14,entity.clazzLogLCB)
            _stmt.setLong(15,entity.clazzLogLastChangedTime)
            _stmt.setLong(16,entity.clazzLogUid)
            _stmt.executeUpdate()
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        // Sent after the connection is closed, and only when no SQLException was thrown.
        _db.handleTableChanged(listOf("ClazzLog"))
    }
}
