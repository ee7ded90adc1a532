/*
 * Pages through one person's active enrolments, each with its joined Clazz and an attendance
 * percentage. getData and getLength each return a DoorLiveDataImpl built from the database, the
 * names of the tables the query reads, and a block that runs the query. getData runs the query one
 * page at a time and maps each row to an entity. getLength wraps the same inner query in COUNT(*)
 * and does not page it. The two SQL texts must stay identical apart from the wrapper, or the
 * reported length will not match the rows the pages return.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzAndAttendance

/**
 * Paged source of the given person's active enrolments, joined with their Clazz and the
 * person's attendance percentage in that clazz during the enrolment period.
 */
 class ClazzEnrolmentWithClazzAndAttendanceFactory(
    val dao: ClazzEnrolmentDao_JdbcKt,
    val personUid: Long)
    : DoorDataSourceFactory<Int, ClazzEnrolmentWithClazzAndAttendance>() {


    /**
     * _offset and _limit fill the last two placeholders of the wrapped query. Both people-uid
     * placeholders use personUid, so the attendance subquery only counts that person's own
     * records.
     */
    override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<ClazzEnrolmentWithClazzAndAttendance>> {
        // The table list names all four tables the SQL reads: the two in the attendance subquery
        // and the two in the outer join.
        return DoorLiveDataImpl(dao._db,
            listOf("ClazzLogAttendanceRecord", "ClazzLog", "ClazzEnrolment", "Clazz"
            )) {
            val _resultList = mutableListOf<ClazzEnrolmentWithClazzAndAttendance>()
            // Attendance is the number of distinct records with attendanceStatus 1, divided by the
            // total record count floored at 1, times 100. Only logs for this clazz whose logDate
            // falls inclusively between the enrolment's join and leave dates are counted. For
            // example, 3 present out of 4 records gives 75.0, and no records gives 0 divided by 1,
            // so 0.0. The postgreSql text uses GREATEST because PostgreSQL's MAX is only an
            // aggregate. SQLite's two-argument MAX is a scalar.
            val _stmtConfig = PreparedStatementConfig(
                "SELECT * FROM (SELECT ClazzEnrolment.*, Clazz.*, (SELECT ((CAST(COUNT(DISTINCT CASE WHEN \n        ClazzLogAttendanceRecord.attendanceStatus = 1 THEN \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid ELSE NULL END) AS REAL) / \n        MAX(COUNT(ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid),1)) * 100) \n        FROM ClazzLogAttendanceRecord LEFT JOIN ClazzLog ON \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzLogUid = ClazzLog.clazzLogUid WHERE \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordPersonUid = ? \n        AND ClazzLog.clazzLogClazzUid = Clazz.clazzUid AND ClazzLog.logDate \n        BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft) \n        as attendance\n        FROM ClazzEnrolment\n        LEFT JOIN Clazz ON ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid\n        WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?\n        AND ClazzEnrolment.clazzEnrolmentActive\n        ORDER BY ClazzEnrolment.clazzEnrolmentDateLeft DESC\n    ) LIMIT ? OFFSET ? ",
                postgreSql = "SELECT * FROM (SELECT ClazzEnrolment.*, Clazz.*, (SELECT ((CAST(COUNT(DISTINCT CASE WHEN \n        ClazzLogAttendanceRecord.attendanceStatus = 1 THEN \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid ELSE NULL END) AS REAL) / \n        GREATEST(COUNT(ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid),1)) * 100) \n        FROM ClazzLogAttendanceRecord LEFT JOIN ClazzLog ON \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzLogUid = ClazzLog.clazzLogUid WHERE \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordPersonUid = ? \n        AND ClazzLog.clazzLogClazzUid = Clazz.clazzUid AND ClazzLog.logDate \n        BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft) \n        as attendance\n        FROM ClazzEnrolment\n        LEFT JOIN Clazz ON ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid\n        WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?\n        AND ClazzEnrolment.clazzEnrolmentActive\n        ORDER BY ClazzEnrolment.clazzEnrolmentDateLeft DESC\n    ) LIMIT ? OFFSET ? "
            )
            // Placeholder order follows the SQL text: 1 is the subquery's person, 2 is the outer
            // WHERE's person, 3 is LIMIT and 4 is OFFSET.
            dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setLong(1, personUid)
                _stmt.setLong(2, personUid)
                // The limit is bound before the offset because the SQL reads LIMIT ? OFFSET ?.
                _stmt.setInt(3, _limit)
                _stmt.setInt(4, _offset)
                _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                    while(_resultSet.next()) {
                        val _entity = ClazzEnrolmentWithClazzAndAttendance()
                        // Enrolment columns are read with primitive getters, so a SQL NULL here
                        // comes back as 0 or false rather than null.
                        _entity.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
                        _entity.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
                        _entity.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
                        _entity.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
                        _entity.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
                        _entity.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
                        _entity.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
                        // The joined Clazz is set only when at least one of its 22 columns is not
                        // null. wasNull reports only the column read just before it.
                        val _clazz = Clazz()
                        // Each check below must come straight after its own get, because it only
                        // reports on the column just read.
                        var _clazz_nullFieldCount = 0
                        _clazz.clazzUid = _resultSet.getLong("clazzUid")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzName = _resultSet.getString("clazzName")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzDesc = _resultSet.getString("clazzDesc")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.attendanceAverage = _resultSet.getFloat("attendanceAverage")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.isClazzActive = _resultSet.getBoolean("isClazzActive")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzStartTime = _resultSet.getLong("clazzStartTime")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzEndTime = _resultSet.getLong("clazzEndTime")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzFeatures = _resultSet.getLong("clazzFeatures")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzLct = _resultSet.getLong("clazzLct")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzTimeZone = _resultSet.getString("clazzTimeZone")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        _clazz.clazzCode = _resultSet.getString("clazzCode")
                        if(_resultSet.wasNull()) _clazz_nullFieldCount++
                        if(_clazz_nullFieldCount < 22) _entity.clazz = _clazz
                        // The attendance subquery is an aggregate without GROUP BY, so it always
                        // yields one row. Even with no matching Clazz, its WHERE filters
                        // everything out and attendance reads as 0.0.
                        _entity.attendance = _resultSet.getFloat("attendance")
                        _resultList.add(_entity)
                    }
                }
            }
            // The block's value is a read-only copy of the rows collected for this page. It is
            // empty when the offset is past the last row.
            _resultList.toList()
        }
    }


    /**
     * Returns live data holding the number of rows the unpaged query yields, which the page
     * requests are measured against.
     */
    override fun getLength(): DoorLiveData<Int> {
        val _result =  DoorLiveDataImpl(dao._db,
            listOf("ClazzLogAttendanceRecord", "ClazzLog", "ClazzEnrolment", "Clazz"
            )) {
            // This Int shadows the outer _result, which holds the live data. Only the inner one is
            // the count.
            var _result = 0
            // The inner query is copied from getData without LIMIT and OFFSET, so only two
            // placeholders remain. The ORDER BY inside does not change the count.
            val _stmtConfig = PreparedStatementConfig(
                "SELECT COUNT(*) FROM (SELECT ClazzEnrolment.*, Clazz.*, (SELECT ((CAST(COUNT(DISTINCT CASE WHEN \n        ClazzLogAttendanceRecord.attendanceStatus = 1 THEN \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid ELSE NULL END) AS REAL) / \n        MAX(COUNT(ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid),1)) * 100) \n        FROM ClazzLogAttendanceRecord LEFT JOIN ClazzLog ON \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzLogUid = ClazzLog.clazzLogUid WHERE \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordPersonUid = ? \n        AND ClazzLog.clazzLogClazzUid = Clazz.clazzUid AND ClazzLog.logDate \n        BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft) \n        as attendance\n        FROM ClazzEnrolment\n        LEFT JOIN Clazz ON ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid\n        WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?\n        AND ClazzEnrolment.clazzEnrolmentActive\n        ORDER BY ClazzEnrolment.clazzEnrolmentDateLeft DESC\n    ) ", false,
                postgreSql = "SELECT COUNT(*) FROM (SELECT ClazzEnrolment.*, Clazz.*, (SELECT ((CAST(COUNT(DISTINCT CASE WHEN \n        ClazzLogAttendanceRecord.attendanceStatus = 1 THEN \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid ELSE NULL END) AS REAL) / \n        GREATEST(COUNT(ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid),1)) * 100) \n        FROM ClazzLogAttendanceRecord LEFT JOIN ClazzLog ON \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzLogUid = ClazzLog.clazzLogUid WHERE \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordPersonUid = ? \n        AND ClazzLog.clazzLogClazzUid = Clazz.clazzUid AND ClazzLog.logDate \n        BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft) \n        as attendance\n        FROM ClazzEnrolment\n        LEFT JOIN Clazz ON ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid\n        WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?\n        AND ClazzEnrolment.clazzEnrolmentActive\n        ORDER BY ClazzEnrolment.clazzEnrolmentDateLeft DESC\n    ) "
            )
            // Both placeholders take personUid, matching the subquery and outer WHERE order in
            // getData.
            dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setLong(1, personUid)
                _stmt.setLong(2, personUid)
                _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                    if(_resultSet.next())
                        _result = _resultSet.getInt(1)
                }
            }
            // This value becomes the block's result, so the live data carries the count.
            _result
        }
        // The live data is returned, not the count. Readers get the number through it.
        return _result
    }


}
