/*
 * Reads and writes Holiday rows over JDBC for the HolidayDao contract, using connections from a
 * DoorDatabase. Query and update methods each open their own connection from _db, prepare a
 * statement, bind values by position, and close what they opened in a finally block. An
 * SQLException is printed and then rethrown wrapped in a RuntimeException. Inserts go through one
 * shared insertion adapter, whose SQL depends on the database type that _db reports. Writes that
 * finish report the table name "Holiday" to _db.handleTableChanged, except that updateActiveByUid
 * does so only when a row actually changed.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Holiday

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements HolidayDao against the given DoorDatabase; every method uses _db both for connections
 * and for change notification.
 */
class HolidayDao_JdbcKt(val _db: DoorDatabase) : HolidayDao() {

    /**
     * Built once per DAO from the database type read at construction, and shared by insert,
     * insertAsync, insertList and insertListAsync.
     */
    val _insertAdapterHoliday_: EntityInsertionAdapter<Holiday> = object : EntityInsertionAdapter<Holiday>(_db.getJdbcDbType()) {
        // Db type 2 uses a sequence for the primary key and can return the generated id
        override fun makeSql(returnsId: Boolean): String {
        // Example: with type 2 and returnsId true, the first value becomes
        // COALESCE(?,nextval('Holiday_holUid_seq')) and " RETURNING holUid " is appended. With any
        // other type, the first value is a plain ? and no RETURNING clause is added, whatever
        // returnsId is.
        return """INSERT INTO Holiday (holUid, holMasterCsn,
        holLocalCsn, holLastModBy, holActive, holHolidayCalendarUid, holStartTime, holEndTime,
        holName)
    VALUES (${if (_db.getJdbcDbType() == 2)
        "COALESCE(?,nextval('Holiday_holUid_seq'))"
    else "?"}, ?, ?, ?, ?, ?, ?, ?, ?)

     ${if (_db.getJdbcDbType() == 2 && returnsId) " RETURNING holUid " else ""} """
        }

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Holiday) {
            // A holUid of 0 means no uid yet, so it is sent as SQL NULL; on type 2 the COALESCE
            // then takes the next sequence value instead of storing 0.
            if(entity.holUid == 0L) stmt.setObject(1, null) else stmt.setLong(1, entity.holUid)
            // Parameter positions 2 to 9 must follow the column order in makeSql; reordering
            // either side silently stores fields in the wrong columns.
            stmt.setLong(2, entity.holMasterCsn)
            stmt.setLong(3, entity.holLocalCsn)
            stmt.setInt(4, entity.holLastModBy)
            stmt.setBoolean(5, entity.holActive)
            stmt.setLong(6, entity.holHolidayCalendarUid)
            stmt.setLong(7, entity.holStartTime)
            stmt.setLong(8, entity.holEndTime)
            stmt.setString(9, entity.holName)
        }
    }

    /**
     * Returns every Holiday whose holHolidayCalendarUid equals the argument, in the order the
     * database returns them; no match gives an empty list, never null.
     */
    override fun findByHolidayCalendaUid(holidayCalendarUid: Long): kotlin.collections.List<com.mineza.lib.db.entities.Holiday>  {
        var _result = mutableListOf<com.mineza.lib.db.entities.Holiday>()
        var _preparedStmt: PreparedStatement? = null
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        var _entity: com.mineza.lib.db.entities.Holiday?
        try {
            _con = _db.openConnection()
            // SELECT * is read back by column name below, so the column order of the table does
            // not matter here.
            _stmt = _con!!.prepareStatement("SELECT * FROM Holiday WHERE holHolidayCalendarUid = ?")
            // Kept as a second reference so the finally block can close the statement even if a
            // later step throws.
            _preparedStmt = _stmt!!
            _stmt!!.setLong(1, holidayCalendarUid)
            _resultSet = _stmt!!.executeQuery()

            var _tmp_holUid: Long
            var _tmp_holMasterCsn: Long
            var _tmp_holLocalCsn: Long
            var _tmp_holLastModBy: Int
            var _tmp_holActive: Boolean
            var _tmp_holHolidayCalendarUid: Long
            var _tmp_holStartTime: Long
            var _tmp_holEndTime: Long
            // Only the name is nullable, because getString returns null for SQL NULL, while the
            // numeric and boolean getters return 0 or false.
            var _tmp_holName: String? = null
            // Each row builds a fresh Holiday, so the list never shares instances between rows.
            while(_resultSet!!.next()) {
                _tmp_holUid = _resultSet!!.getLong("holUid")
                _tmp_holMasterCsn = _resultSet!!.getLong("holMasterCsn")
                _tmp_holLocalCsn = _resultSet!!.getLong("holLocalCsn")
                _tmp_holLastModBy = _resultSet!!.getInt("holLastModBy")
                _tmp_holActive = _resultSet!!.getBoolean("holActive")
                _tmp_holHolidayCalendarUid = _resultSet!!.getLong("holHolidayCalendarUid")
                _tmp_holStartTime = _resultSet!!.getLong("holStartTime")
                _tmp_holEndTime = _resultSet!!.getLong("holEndTime")
                _tmp_holName = _resultSet!!.getString("holName")
                _entity = com.mineza.lib.db.entities.Holiday()
                _entity.holUid = _tmp_holUid
                _entity.holMasterCsn = _tmp_holMasterCsn
                _entity.holLocalCsn = _tmp_holLocalCsn
                _entity.holLastModBy = _tmp_holLastModBy
                _entity.holActive = _tmp_holActive
                _entity.holHolidayCalendarUid = _tmp_holHolidayCalendarUid
                _entity.holStartTime = _tmp_holStartTime
                _entity.holEndTime = _tmp_holEndTime
                _entity.holName = _tmp_holName
                _result.add(_entity)
            }

        }catch(_e: SQLException) {
            // Printing before wrapping keeps the original trace in the log even if the caller
            // swallows the RuntimeException.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Closes in reverse order of opening: result set, then statement, then connection.
            if (_resultSet != null) _resultSet!!.close()
            if (_preparedStmt != null) _preparedStmt!!.close()
            if (_con != null) _con!!.close()
        }
        return _result
    }

    /**
     * Runs the same blocking JDBC steps as findByHolidayCalendaUid, with the same query, mapping
     * and error handling.
     */
    override suspend fun findByHolidayCalendaUidAsync(holidayCalendarUid: Long): kotlin.collections.List<com.mineza.lib.db.entities.Holiday>  {
        var _result = mutableListOf<com.mineza.lib.db.entities.Holiday>()
        var _preparedStmt: PreparedStatement? = null
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        var _entity: com.mineza.lib.db.entities.Holiday?
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement("SELECT * FROM Holiday WHERE holHolidayCalendarUid = ?")
            _preparedStmt = _stmt!!
            _stmt!!.setLong(1, holidayCalendarUid)
            _resultSet = _stmt!!.executeQuery()

            var _tmp_holUid: Long
            var _tmp_holMasterCsn: Long
            var _tmp_holLocalCsn: Long
            var _tmp_holLastModBy: Int
            var _tmp_holActive: Boolean
            var _tmp_holHolidayCalendarUid: Long
            var _tmp_holStartTime: Long
            var _tmp_holEndTime: Long
            var _tmp_holName: String? = null
            while(_resultSet!!.next()) {
                _tmp_holUid = _resultSet!!.getLong("holUid")
                _tmp_holMasterCsn = _resultSet!!.getLong("holMasterCsn")
                _tmp_holLocalCsn = _resultSet!!.getLong("holLocalCsn")
                _tmp_holLastModBy = _resultSet!!.getInt("holLastModBy")
                _tmp_holActive = _resultSet!!.getBoolean("holActive")
                _tmp_holHolidayCalendarUid = _resultSet!!.getLong("holHolidayCalendarUid")
                _tmp_holStartTime = _resultSet!!.getLong("holStartTime")
                _tmp_holEndTime = _resultSet!!.getLong("holEndTime")
                _tmp_holName = _resultSet!!.getString("holName")
                _entity = com.mineza.lib.db.entities.Holiday()
                _entity.holUid = _tmp_holUid
                _entity.holMasterCsn = _tmp_holMasterCsn
                _entity.holLocalCsn = _tmp_holLocalCsn
                _entity.holLastModBy = _tmp_holLastModBy
                _entity.holActive = _tmp_holActive
                _entity.holHolidayCalendarUid = _tmp_holHolidayCalendarUid
                _entity.holStartTime = _tmp_holStartTime
                _entity.holEndTime = _tmp_holEndTime
                _entity.holName = _tmp_holName
                _result.add(_entity)
            }

        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if (_resultSet != null) _resultSet!!.close()
            if (_preparedStmt != null) _preparedStmt!!.close()
            if (_con != null) _con!!.close()
        }
        return _result
    }

    /**
     * Sets only holActive and holLastModBy for one uid, leaving every other column as stored.
     */
    override fun updateActiveByUid(holidayUid: Long, active: Boolean) {
        val _modEntityName = "Holiday"
        var _stmt: PreparedStatement? = null
        var _connection: Connection? = null
        try {
            _connection = _db.openConnection()
            // holLastModBy is taken from one SyncNode row picked by LIMIT 1 with no ORDER BY; if
            // SyncNode is empty, the subquery yields NULL.
            _stmt = _connection!!.prepareStatement("UPDATE Holiday SET holActive = ?, \n        holLastModBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n        WHERE holUid = ?")
            // The counter makes the binding follow the order of the placeholders: active is bound
            // first, then the uid.
            var _stmtParamIndex = 1
            _stmt!!.setBoolean(_stmtParamIndex++,active)
            _stmt!!.setLong(_stmtParamIndex++,holidayUid)
            val _numUpdates = _stmt!!.executeUpdate()
            // An unknown uid updates 0 rows, so no change notification is sent in that case.
            if(_numUpdates > 0) {
                _db.handleTableChanged(listOf(_modEntityName))
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if(_stmt != null) {
                _stmt!!.close()
            }
            if(_connection != null) {
                _connection!!.close()
            }
        }
    }

    override suspend fun updateAsync(entity: Holiday) {
        // Delegates to the blocking update, so it has the same statement, exceptions and
        // notification.
        update(entity)

    }

    override fun insert(entity: Holiday): Long {
        // The adapter gets a freshly opened connection and returns the id of the new row.
        // Listeners are notified only after it returns.
        val _retVal = _insertAdapterHoliday_.insertAndReturnId(entity, this@HolidayDao_JdbcKt._db.openConnection())
        _db.handleTableChanged(listOf("Holiday"))
        return _retVal
    }

    override suspend fun insertAsync(entity: Holiday): Long {
        val _retVal = _insertAdapterHoliday_.insertAndReturnId(entity, this@HolidayDao_JdbcKt._db.openConnection())
        _db.handleTableChanged(listOf("Holiday"))
        return _retVal
    }

    override fun insertList(entityList: List<com.mineza.lib.db.entities.Holiday>) {
        // All rows go through the shared adapter on one newly opened connection, followed by one
        // notification for the whole list.
        _insertAdapterHoliday_.insertList(entityList, this@HolidayDao_JdbcKt._db.openConnection())
        _db.handleTableChanged(listOf("Holiday"))
    }

    /**
     * Applies the same full-row update as update to each entity, and commits once after the loop
     * instead of once per row.
     */
    override fun updateList(entityList: List<Holiday>) {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement("UPDATE Holiday SET holMasterCsn = ?, holLocalCsn = ?, holLastModBy = ?, holActive = ?, holHolidayCalendarUid = ?, holStartTime = ?, holEndTime = ?, holName = ? WHERE holUid = ?")
            // Turning autoCommit off makes the updates so far part of one transaction, committed
            // together by the commit call below.
            _con!!.autoCommit = false
            for(_entity in entityList) {
                _stmt!!.setLong(1, _entity.holMasterCsn)
                _stmt!!.setLong(2, _entity.holLocalCsn)
                _stmt!!.setInt(3, _entity.holLastModBy)
                _stmt!!.setBoolean(4, _entity.holActive)
                _stmt!!.setLong(5, _entity.holHolidayCalendarUid)
                _stmt!!.setLong(6, _entity.holStartTime)
                _stmt!!.setLong(7, _entity.holEndTime)
                _stmt!!.setString(8, _entity.holName)
                // holUid is used only in the WHERE clause, so this cannot change a row's uid; an
                // entity with an unknown uid updates nothing.
                _stmt!!.setLong(9, _entity.holUid)
                _stmt!!.executeUpdate()
            }

            _con!!.commit()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if (_stmt != null) _stmt!!.close()
            if (_con != null) _con!!.close()
        }
        // Placed after the try block, so it runs only when no exception was thrown; an empty list
        // still triggers a notification.
        _db.handleTableChanged(listOf("Holiday"))
    }

    /**
     * Overwrites every column except holUid for the row with entity.holUid, in its own connection
     * with autoCommit left as the connection provides.
     */
    override fun update(entity: Holiday) {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement("UPDATE Holiday SET holMasterCsn = ?, holLocalCsn = ?, holLastModBy = ?, holActive = ?, holHolidayCalendarUid = ?, holStartTime = ?, holEndTime = ?, holName = ? WHERE holUid = ?")
            _stmt!!.setLong(1, entity.holMasterCsn)
            _stmt!!.setLong(2, entity.holLocalCsn)
            _stmt!!.setInt(3, entity.holLastModBy)
            _stmt!!.setBoolean(4, entity.holActive)
            _stmt!!.setLong(5, entity.holHolidayCalendarUid)
            _stmt!!.setLong(6, entity.holStartTime)
            _stmt!!.setLong(7, entity.holEndTime)
            _stmt!!.setString(8, entity.holName)
            _stmt!!.setLong(9, entity.holUid)
            // The updated row count is ignored, so the notification below is sent even when no row
            // matched.
            _stmt!!.executeUpdate()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if (_stmt != null) _stmt!!.close()
            if (_con != null) _con!!.close()
        }
        _db.handleTableChanged(listOf("Holiday"))
    }

    override suspend fun insertListAsync(entityList: List<com.mineza.lib.db.entities.Holiday>) {
        // Same steps as insertList: one adapter insertList call on a new connection, then one
        // notification.
        _insertAdapterHoliday_.insertList(entityList, this@HolidayDao_JdbcKt._db.openConnection())
        _db.handleTableChanged(listOf("Holiday"))
    }

    /**
     * Same statement, per-row binding, single commit and notification as updateList.
     */
    override suspend fun updateListAsync(entityList: List<Holiday>) {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement("UPDATE Holiday SET holMasterCsn = ?, holLocalCsn = ?, holLastModBy = ?, holActive = ?, holHolidayCalendarUid = ?, holStartTime = ?, holEndTime = ?, holName = ? WHERE holUid = ?")
            // The whole list is committed in one commit call; a failure before it is wrapped and
            // rethrown without calling commit.
            _con!!.autoCommit = false
            for(_entity in entityList) {
                _stmt!!.setLong(1, _entity.holMasterCsn)
                _stmt!!.setLong(2, _entity.holLocalCsn)
                _stmt!!.setInt(3, _entity.holLastModBy)
                _stmt!!.setBoolean(4, _entity.holActive)
                _stmt!!.setLong(5, _entity.holHolidayCalendarUid)
                _stmt!!.setLong(6, _entity.holStartTime)
                _stmt!!.setLong(7, _entity.holEndTime)
                _stmt!!.setString(8, _entity.holName)
                _stmt!!.setLong(9, _entity.holUid)
                _stmt!!.executeUpdate()
            }

            _con!!.commit()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if (_stmt != null) _stmt!!.close()
            if (_con != null) _con!!.close()
        }
        _db.handleTableChanged(listOf("Holiday"))
    }

}
