/*
 * Finds rows of four synced entity tables, HolidayCalendar, Holiday, ScheduledCheck and AuditLog,
 * that are still due to go to another client, using plain JDBC against the database passed to the
 * constructor. Every method follows the same path: it opens a connection, binds int parameters to
 * a fixed SQL string, copies each result row into a new entity by column name, and closes result
 * set, statement and connection in finally. The queries without LIMIT scan the whole table,
 * compare master change sequence numbers with the highest received csn in the matching _trk table,
 * and skip rows last changed by the requesting client. The LIMIT queries first narrow to rows
 * changed by this node since the tracked csn, then apply that same filter. The methods share no
 * state besides the _db field, so they can be called in any order.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.ScheduledCheck
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Overrides query methods of its superclass with JDBC versions, and keeps its own typed copy of
 * the database in the _db field.
 */
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(_db: UmAppDatabase): UmAppDatabaseSyncDao_KtorHelperMaster(_db) {

    public override suspend fun _findLocalUnsentHolidayCalendar(
        destClientId: Int,
        limit: Int,
        clientId: Int
    ): List<HolidayCalendar> {
        // The inner query keeps calendars whose last changer equals SyncNode's nodeClientId and
        // whose local sequence number exceeds the csn tracked for destClientId, with 0 when no
        // tracker row exists, then caps the count with LIMIT. In the outer filter AND binds
        // tighter than OR, so clientId 0 passes every inner row. For example, with destClientId 5,
        // limit 100 and clientId 7, a row with local seq 12 against tracked csn 10 survives the
        // inner step, but is dropped if its master seq is 9 and the largest received (rx) csn for
        // client 7 is also 9.
        val _sql =
                "SELECT * FROM (SELECT * FROM (SELECT * FROM HolidayCalendar ) AS HolidayCalendar WHERE umCalendarLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (HolidayCalendar.umCalendarLocalChangeSeqNum > COALESCE((SELECT csn FROM HolidayCalendar_trk WHERE epk = HolidayCalendar.umCalendarUid AND clientId = ?), 0)) LIMIT ?) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nHolidayCalendar.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            // Each call opens its own connection, and finally always closes it, whether the query
            // succeeds or throws.
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        // Parameter order follows the placeholders: destClientId feeds the tracker
                        // lookup, limit feeds LIMIT, and clientId fills the last three, including
                        // the "? = 0" switch.
                        this.setInt(1,destClientId)
                        this.setInt(2,limit)
                        this.setInt(3,clientId)
                        this.setInt(4,clientId)
                        this.setInt(5,clientId)
                    }
            _result = _stmt.executeQuery()

            // With no matching rows the loop never runs, and the caller gets an empty list rather
            // than null.
            val _retVal = mutableListOf<HolidayCalendar>()
            while(_result.next()) {
                // Columns are read by name, so the order of columns produced by SELECT * does not
                // matter; JDBC getInt and getLong give 0, and getBoolean gives false, for SQL
                // NULL.
                val _entity = HolidayCalendar().apply  {
                    this.umCalendarUid = _result.getLong("umCalendarUid")
                    this.umCalendarName = _result.getString("umCalendarName")
                    this.umCalendarCategory = _result.getInt("umCalendarCategory")
                    this.umCalendarActive = _result.getBoolean("umCalendarActive")
                    this.umCalendarMasterChangeSeqNum = _result.getLong("umCalendarMasterChangeSeqNum")
                    this.umCalendarLocalChangeSeqNum = _result.getLong("umCalendarLocalChangeSeqNum")
                    this.umCalendarLastChangedBy = _result.getInt("umCalendarLastChangedBy")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // Closing runs in reverse order of opening, and the null-safe calls skip any resource
            // that was never assigned because an earlier step failed.
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }
    /**
     * Scans the whole Holiday table with no row cap. clientId is bound to all three placeholders.
     * With clientId 0 every holiday is returned. Otherwise a row is kept only if holMasterCsn is
     * greater than the largest received csn tracked for that client, or greater than 0 when no
     * such tracker row exists, and holLastModBy is not that client.
     */
    public override suspend fun _findMasterUnsentHoliday(clientId: Int): List<Holiday> {
        val _sql =
                "SELECT * FROM (SELECT * FROM Holiday) AS Holiday WHERE (( ? = 0 OR holMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Holiday_trk  \nWHERE  clientId = ? \nAND epk = \nHoliday.holUid \nAND rx), 0) \nAND holLastModBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        this.setInt(1,clientId)
                        this.setInt(2,clientId)
                        this.setInt(3,clientId)
                    }
            _result = _stmt.executeQuery()

            val _retVal = mutableListOf<Holiday>()
            while(_result.next()) {
                val _entity = Holiday().apply  {
                    this.holUid = _result.getLong("holUid")
                    this.holMasterCsn = _result.getLong("holMasterCsn")
                    this.holLocalCsn = _result.getLong("holLocalCsn")
                    this.holLastModBy = _result.getInt("holLastModBy")
                    this.holActive = _result.getBoolean("holActive")
                    this.holHolidayCalendarUid = _result.getLong("holHolidayCalendarUid")
                    this.holStartTime = _result.getLong("holStartTime")
                    this.holEndTime = _result.getLong("holEndTime")
                    this.holName = _result.getString("holName")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }
    /**
     * Uses the same two-stage filter as the calendar lookup, applied to Holiday. The LIMIT sits
     * inside the derived table, so the outer master filter can return fewer than limit rows even
     * when more candidates exist.
     */
    public override suspend fun _findLocalUnsentHoliday(
        destClientId: Int,
        limit: Int,
        clientId: Int
    ): List<Holiday> {
        val _sql =
                "SELECT * FROM (SELECT * FROM (SELECT * FROM Holiday ) AS Holiday WHERE holLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Holiday.holLocalCsn > COALESCE((SELECT csn FROM Holiday_trk WHERE epk = Holiday.holUid AND clientId = ?), 0)) LIMIT ?) AS Holiday WHERE (( ? = 0 OR holMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Holiday_trk  \nWHERE  clientId = ? \nAND epk = \nHoliday.holUid \nAND rx), 0) \nAND holLastModBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        // destClientId decides which tracker rows count as already sent, while
                        // clientId controls the outer filter. The two can differ.
                        this.setInt(1,destClientId)
                        this.setInt(2,limit)
                        this.setInt(3,clientId)
                        this.setInt(4,clientId)
                        this.setInt(5,clientId)
                    }
            _result = _stmt.executeQuery()

            val _retVal = mutableListOf<Holiday>()
            while(_result.next()) {
                val _entity = Holiday().apply  {
                    this.holUid = _result.getLong("holUid")
                    this.holMasterCsn = _result.getLong("holMasterCsn")
                    this.holLocalCsn = _result.getLong("holLocalCsn")
                    this.holLastModBy = _result.getInt("holLastModBy")
                    this.holActive = _result.getBoolean("holActive")
                    this.holHolidayCalendarUid = _result.getLong("holHolidayCalendarUid")
                    this.holStartTime = _result.getLong("holStartTime")
                    this.holEndTime = _result.getLong("holEndTime")
                    this.holName = _result.getString("holName")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }
    /**
     * Follows the same whole-table pattern as the Holiday scan, for ScheduledCheck rows. The
     * master csn is compared with ScheduledCheck_trk rows flagged rx for the given client, and
     * checks last changed by that client are left out.
     */
    public override suspend fun _findMasterUnsentScheduledCheck(clientId: Int): List<ScheduledCheck> {
        val _sql =
                "SELECT * FROM (SELECT * FROM ScheduledCheck) AS ScheduledCheck WHERE (( ? = 0 OR scheduledCheckMasterCsn > COALESCE((SELECT \nMAX(csn) FROM ScheduledCheck_trk  \nWHERE  clientId = ? \nAND epk = \nScheduledCheck.scheduledCheckUid \nAND rx), 0) \nAND scheduledCheckLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        this.setInt(1,clientId)
                        this.setInt(2,clientId)
                        this.setInt(3,clientId)
                    }
            _result = _stmt.executeQuery()

            val _retVal = mutableListOf<ScheduledCheck>()
            while(_result.next()) {
                // checkUuid and checkParameters are strings and may come back null. The other
                // fields are numeric and default to 0 for NULL columns.
                val _entity = ScheduledCheck().apply  {
                    this.scheduledCheckUid = _result.getLong("scheduledCheckUid")
                    this.checkTime = _result.getLong("checkTime")
                    this.checkType = _result.getInt("checkType")
                    this.checkUuid = _result.getString("checkUuid")
                    this.checkParameters = _result.getString("checkParameters")
                    this.scClazzLogUid = _result.getLong("scClazzLogUid")
                    this.scheduledCheckMasterCsn = _result.getLong("scheduledCheckMasterCsn")
                    this.scheduledCheckLocalCsn = _result.getLong("scheduledCheckLocalCsn")
                    this.scheduledCheckLastChangedBy = _result.getInt("scheduledCheckLastChangedBy")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }
    /**
     * Applies the local-then-master filtering to ScheduledCheck. Only checks whose
     * scheduledCheckLastChangedBy equals this node's SyncNode id can be returned, at most limit of
     * them.
     */
    public override suspend fun _findLocalUnsentScheduledCheck(
        destClientId: Int,
        limit: Int,
        clientId: Int
    ): List<ScheduledCheck> {
        val _sql =
                "SELECT * FROM (SELECT * FROM (SELECT * FROM ScheduledCheck ) AS ScheduledCheck WHERE scheduledCheckLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ScheduledCheck.scheduledCheckLocalCsn > COALESCE((SELECT csn FROM ScheduledCheck_trk WHERE epk = ScheduledCheck.scheduledCheckUid AND clientId = ?), 0)) LIMIT ?) AS ScheduledCheck WHERE (( ? = 0 OR scheduledCheckMasterCsn > COALESCE((SELECT \nMAX(csn) FROM ScheduledCheck_trk  \nWHERE  clientId = ? \nAND epk = \nScheduledCheck.scheduledCheckUid \nAND rx), 0) \nAND scheduledCheckLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        // Binding order matters here: if limit and destClientId were swapped, the
                        // query would still run, but it would cap and filter on the wrong values.
                        this.setInt(1,destClientId)
                        this.setInt(2,limit)
                        this.setInt(3,clientId)
                        this.setInt(4,clientId)
                        this.setInt(5,clientId)
                    }
            _result = _stmt.executeQuery()

            val _retVal = mutableListOf<ScheduledCheck>()
            while(_result.next()) {
                val _entity = ScheduledCheck().apply  {
                    this.scheduledCheckUid = _result.getLong("scheduledCheckUid")
                    this.checkTime = _result.getLong("checkTime")
                    this.checkType = _result.getInt("checkType")
                    this.checkUuid = _result.getString("checkUuid")
                    this.checkParameters = _result.getString("checkParameters")
                    this.scClazzLogUid = _result.getLong("scClazzLogUid")
                    this.scheduledCheckMasterCsn = _result.getLong("scheduledCheckMasterCsn")
                    this.scheduledCheckLocalCsn = _result.getLong("scheduledCheckLocalCsn")
                    this.scheduledCheckLastChangedBy = _result.getInt("scheduledCheckLastChangedBy")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    /**
     * Provides only the whole-table scan for AuditLog, with no local, LIMIT-based query alongside
     * it. Entries are selected by auditLogMasterChangeSeqNum against AuditLog_trk for the given
     * client, so a large log is returned in a single list.
     */
    public override suspend fun _findMasterUnsentAuditLog(clientId: Int): List<AuditLog> {
        val _sql =
                "SELECT * FROM (SELECT * FROM AuditLog) AS AuditLog WHERE (( ? = 0 OR auditLogMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM AuditLog_trk  \nWHERE  clientId = ? \nAND epk = \nAuditLog.auditLogUid \nAND rx), 0) \nAND auditLogLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _result: ResultSet? = null
        try {
            _con = (_db as DoorDatabase).openConnection()
            _stmt = _con.prepareStatement(_sql)
                    .apply {
                        // The same clientId value serves as the "? = 0" switch, the tracker client
                        // and the last-changer exclusion.
                        this.setInt(1,clientId)
                        this.setInt(2,clientId)
                        this.setInt(3,clientId)
                    }
            _result = _stmt.executeQuery()

            val _retVal = mutableListOf<AuditLog>()
            while(_result.next()) {
                // auditLogTableUid is read as an int and auditLogEntityUid as a long. The other
                // fields are copied column by column with no conversion.
                val _entity = AuditLog().apply  {
                    this.auditLogUid = _result.getLong("auditLogUid")
                    this.auditLogMasterChangeSeqNum = _result.getLong("auditLogMasterChangeSeqNum")
                    this.auditLogLocalChangeSeqNum = _result.getLong("auditLogLocalChangeSeqNum")
                    this.auditLogLastChangedBy = _result.getInt("auditLogLastChangedBy")
                    this.auditLogActorPersonUid = _result.getLong("auditLogActorPersonUid")
                    this.auditLogTableUid = _result.getInt("auditLogTableUid")
                    this.auditLogEntityUid = _result.getLong("auditLogEntityUid")
                    this.auditLogDate = _result.getLong("auditLogDate")
                    this.notes = _result.getString("notes")
                }
                _retVal.add(_entity)
            }
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    /**
     * Initialized from the constructor argument, this property is what the methods' _db references
     * resolve to. The cast throws ClassCastException when the object is built if the given
     * UmAppDatabase is not a DoorDatabase.
     */
    private val _db: com.mineza.door.DoorDatabase = _db as DoorDatabase
}
