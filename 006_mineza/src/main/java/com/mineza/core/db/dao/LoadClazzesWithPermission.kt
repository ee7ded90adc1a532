/*
 * Loads one page of classes that the account person can reach through a permission grant, together
 * with that person's own enrolment, per-class enrolment counts and course terminology.
 * loadClazzesWithPermission builds a PreparedStatementConfig and, inside
 * prepareAndUseStatementAsync, binds twenty-two values by a running index. It then maps each
 * result row into a ClazzWithListDisplayDetails. The first twenty bindings match those of the
 * count functions, so a placeholder change here has to be mirrored there.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails

suspend fun ClazzDao_JdbcKt.loadClazzesWithPermission(
    currentTime: Long,
    permission: Long,
    accountPersonUid: Long,
    searchQuery: String,
    excludeSelectedClazzList: List<Long>,
    excludeSchoolUid: Long,
    filter: Int,
    selectedSchool: Long,
    sortOrder: Int,
    _limit: Int,
    _offset: Int
): List<ClazzWithListDisplayDetails> {
    // Starts empty, so the function returns an empty list if the result block never assigns it.
    var _liveResult: List<ClazzWithListDisplayDetails> = mutableListOf()
    // A Clazz is selected when a group the person actively belongs to holds a ScopedGrant whose
    // sgPermissions share at least one bit with permission, and whose table and entity ids match
    // the fixed pair -2/-2, table 6 with the class uid, or table 164 with the class school uid.
    // Several matching grants would repeat a class, so GROUP BY collapses them. Ordering happens
    // inside the subquery, and LIMIT/OFFSET apply to the ordered result. The postgreSql text is
    // the same statement plus a trailing newline, and hasListParams is set because one placeholder
    // takes a whole list.
    val _stmtConfig = PreparedStatementConfig("SELECT * FROM (\n        SELECT Clazz.*, ClazzEnrolment.*,\n               (SELECT COUNT(*) \n                  FROM ClazzEnrolment \n                 WHERE ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid \n                   AND clazzEnrolmentRole = 1000 \n                   AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                       AND ClazzEnrolment.clazzEnrolmentDateLeft) AS numStudents,\n               (SELECT COUNT(*) \n                  FROM ClazzEnrolment \n                 WHERE ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid \n                   AND clazzEnrolmentRole = 1001\n                   AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                        AND ClazzEnrolment.clazzEnrolmentDateLeft) AS numTeachers,\n               '' AS teacherNames,\n               0 AS lastRecorded,\n               CourseTerminology.*\n          FROM PersonGroupMember\n               \n               JOIN ScopedGrant\n                    ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n                        AND (ScopedGrant.sgPermissions & \n        \n                    ?\n                    \n                       ) > 0\n               JOIN Clazz \n                    ON \n            ((ScopedGrant.sgTableId = -2\n                                AND ScopedGrant.sgEntityUid = -2)\n                            OR (ScopedGrant.sgTableId = 6\n                                AND ScopedGrant.sgEntityUid = Clazz.clazzUid)\n                            OR (ScopedGrant.sgTableId = 164\n                                AND ScopedGrant.sgEntityUid = Clazz.clazzSchoolUid))\n        \n                  \n               LEFT JOIN ClazzEnrolment \n                    ON ClazzEnrolment.clazzEnrolmentUid =\n                       COALESCE(\n                       (SELECT ClazzEnrolment.clazzEnrolmentUid \n                          FROM ClazzEnrolment\n                         WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?\n                           AND ClazzEnrolment.clazzEnrolmentActive\n                           AND ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid LIMIT 1), 0)\n                LEFT JOIN CourseTerminology   \n                ON CourseTerminology.ctUid = Clazz.clazzTerminologyUid           \n\n         WHERE PersonGroupMember.groupMemberPersonUid = ?\n           AND PersonGroupMember.groupMemberActive \n           AND CAST(Clazz.isClazzActive AS INTEGER) = 1\n           AND Clazz.clazzName like ?\n           AND (Clazz.clazzUid NOT IN (?))\n           AND ( ? = 0 OR Clazz.clazzUid NOT IN (SELECT cl.clazzUid FROM Clazz AS cl WHERE cl.clazzSchoolUid = ?) ) \n           AND ( ? = 0 OR Clazz.clazzSchoolUid = 0 )\n           AND ( ? = 0 OR (CASE WHEN ? = 5 \n                                      THEN ? BETWEEN Clazz.clazzStartTime AND Clazz.clazzEndTime\n                                      ELSE ? > Clazz.clazzEndTime \n                                      END))\n           AND ( ? = 0 OR Clazz.clazzSchoolUid = ?)\n      GROUP BY Clazz.clazzUid, ClazzEnrolment.clazzEnrolmentUid, CourseTerminology.ctUid\n      ORDER BY CASE ?\n               WHEN 3 THEN Clazz.attendanceAverage\n               ELSE 0\n               END ASC,\n               CASE ?\n               WHEN 1 THEN Clazz.clazzName\n               ELSE ''\n               END ASC,\n               CASE ?\n               WHEN 4 THEN Clazz.attendanceAverage\n               ELSE 0\n               END DESC,\n               CASE ?\n               WHEN 2 THEN clazz.Clazzname\n               ELSE ''\n               END DESC\n    ) LIMIT ? OFFSET ? ",
        hasListParams = true, postgreSql = "SELECT * FROM (\n        SELECT Clazz.*, ClazzEnrolment.*,\n               (SELECT COUNT(*) \n                  FROM ClazzEnrolment \n                 WHERE ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid \n                   AND clazzEnrolmentRole = 1000 \n                   AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                       AND ClazzEnrolment.clazzEnrolmentDateLeft) AS numStudents,\n               (SELECT COUNT(*) \n                  FROM ClazzEnrolment \n                 WHERE ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid \n                   AND clazzEnrolmentRole = 1001\n                   AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                        AND ClazzEnrolment.clazzEnrolmentDateLeft) AS numTeachers,\n               '' AS teacherNames,\n               0 AS lastRecorded,\n               CourseTerminology.*\n          FROM PersonGroupMember\n               \n               JOIN ScopedGrant\n                    ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n                        AND (ScopedGrant.sgPermissions & \n        \n                    ?\n                    \n                       ) > 0\n               JOIN Clazz \n                    ON \n            ((ScopedGrant.sgTableId = -2\n                                AND ScopedGrant.sgEntityUid = -2)\n                            OR (ScopedGrant.sgTableId = 6\n                                AND ScopedGrant.sgEntityUid = Clazz.clazzUid)\n                            OR (ScopedGrant.sgTableId = 164\n                                AND ScopedGrant.sgEntityUid = Clazz.clazzSchoolUid))\n        \n                  \n               LEFT JOIN ClazzEnrolment \n                    ON ClazzEnrolment.clazzEnrolmentUid =\n                       COALESCE(\n                       (SELECT ClazzEnrolment.clazzEnrolmentUid \n                          FROM ClazzEnrolment\n                         WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?\n                           AND ClazzEnrolment.clazzEnrolmentActive\n                           AND ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid LIMIT 1), 0)\n                LEFT JOIN CourseTerminology   \n                ON CourseTerminology.ctUid = Clazz.clazzTerminologyUid           \n\n         WHERE PersonGroupMember.groupMemberPersonUid = ?\n           AND PersonGroupMember.groupMemberActive \n           AND CAST(Clazz.isClazzActive AS INTEGER) = 1\n           AND Clazz.clazzName like ?\n           AND (Clazz.clazzUid NOT IN (?))\n           AND ( ? = 0 OR Clazz.clazzUid NOT IN (SELECT cl.clazzUid FROM Clazz AS cl WHERE cl.clazzSchoolUid = ?) ) \n           AND ( ? = 0 OR Clazz.clazzSchoolUid = 0 )\n           AND ( ? = 0 OR (CASE WHEN ? = 5 \n                                      THEN ? BETWEEN Clazz.clazzStartTime AND Clazz.clazzEndTime\n                                      ELSE ? > Clazz.clazzEndTime \n                                      END))\n           AND ( ? = 0 OR Clazz.clazzSchoolUid = ?)\n      GROUP BY Clazz.clazzUid, ClazzEnrolment.clazzEnrolmentUid, CourseTerminology.ctUid\n      ORDER BY CASE ?\n               WHEN 3 THEN Clazz.attendanceAverage\n               ELSE 0\n               END ASC,\n               CASE ?\n               WHEN 1 THEN Clazz.clazzName\n               ELSE ''\n               END ASC,\n               CASE ?\n               WHEN 4 THEN Clazz.attendanceAverage\n               ELSE 0\n               END DESC,\n               CASE ?\n               WHEN 2 THEN clazz.Clazzname\n               ELSE ''\n               END DESC\n    ) LIMIT ? OFFSET ? \n")
    _db.prepareAndUseStatementAsync<Unit>(_stmtConfig) { _stmt ->
        var _stmtParamIndex = 1
        // Both currentTime values feed the numStudents and numTeachers subqueries. These count
        // enrolments with role 1000 and role 1001, respectively, whose joined-to-left range
        // contains currentTime.
        _stmt.setLong(_stmtParamIndex++, currentTime)
        _stmt.setLong(_stmtParamIndex++, currentTime)
        _stmt.setLong(_stmtParamIndex++, permission)
        // This first accountPersonUid picks the person's active enrolment in the class, at most
        // one by LIMIT 1. When there is none, COALESCE yields uid 0, the LEFT JOIN finds no row,
        // and the enrolment columns come back null.
        _stmt.setLong(_stmtParamIndex++, accountPersonUid)
        // The second accountPersonUid restricts PersonGroupMember to this person, so only grants
        // held through the person's active group memberships count.
        _stmt.setLong(_stmtParamIndex++, accountPersonUid)
        // searchQuery is used as a LIKE pattern exactly as passed, so any wildcard such as % must
        // already be in the string.
        _stmt.setString(_stmtParamIndex++, searchQuery)
        // The whole exclusion list is bound at the single NOT IN (?) placeholder as a BIGINT array
        // created through _db.
        _stmt.setArray(_stmtParamIndex++, _db.createArrayOf(_stmt.connection, "BIGINT",
                excludeSelectedClazzList.toTypedArray()))
        // excludeSchoolUid fills three placeholders: it is tested against 0 twice and used once as
        // the school to exclude. With 0, both tests pass and nothing is removed. With 7, say,
        // classes of school 7 are dropped, and the other test keeps only classes whose
        // clazzSchoolUid is 0.
        _stmt.setLong(_stmtParamIndex++, excludeSchoolUid)
        _stmt.setLong(_stmtParamIndex++, excludeSchoolUid)
        _stmt.setLong(_stmtParamIndex++, excludeSchoolUid)
        // A filter of 0 disables the date test. A filter of 5 keeps classes where currentTime lies
        // between clazzStartTime and clazzEndTime, and any other value keeps classes whose
        // clazzEndTime is before currentTime. The two currentTime bindings that follow are the
        // operands of those branches.
        _stmt.setInt(_stmtParamIndex++, filter)
        _stmt.setInt(_stmtParamIndex++, filter)
        _stmt.setLong(_stmtParamIndex++, currentTime)
        _stmt.setLong(_stmtParamIndex++, currentTime)
        // A selectedSchool of 0 allows any school; otherwise only classes with that clazzSchoolUid
        // remain.
        _stmt.setLong(_stmtParamIndex++, selectedSchool)
        _stmt.setLong(_stmtParamIndex++, selectedSchool)
        // Each of the four ORDER BY terms compares sortOrder with its own value and yields a
        // constant otherwise, so at most one term varies. A value of 3 sorts by attendanceAverage
        // ascending, 1 by name ascending, 4 by attendanceAverage descending and 2 by name
        // descending. With any other value, such as 0, every term is constant and no order is
        // imposed.
        _stmt.setInt(_stmtParamIndex++, sortOrder)
        _stmt.setInt(_stmtParamIndex++, sortOrder)
        _stmt.setInt(_stmtParamIndex++, sortOrder)
        _stmt.setInt(_stmtParamIndex++, sortOrder)
        // Page size and offset are widened to Long and count rows, so _limit 20 with _offset 40
        // returns rows 41 to 60 of the ordered result.
        _stmt.setLong(_stmtParamIndex++, _limit.toLong())
        _stmt.setLong(_stmtParamIndex++, _offset.toLong())
        _stmt.executeQueryAsyncKmp().useResults { _result ->
            val _rows = mutableListOf<ClazzWithListDisplayDetails>()
            while (_result.next()) {
                // Columns are read by label. For the LEFT JOIN tables, SQL NULL reads as 0 from
                // getLong, getInt and getFloat, as false from getBoolean and as null from
                // getString. A class without the person's enrolment therefore gets
                // clazzEnrolmentUid 0.
                val _retVal = ClazzWithListDisplayDetails()
                _retVal.clazzUid = _result.getLong("clazzUid")
                _retVal.clazzMasterChangeSeqNum = _result.getLong("clazzMasterChangeSeqNum")
                _retVal.clazzLocalChangeSeqNum = _result.getLong("clazzLocalChangeSeqNum")
                _retVal.clazzLastChangedBy = _result.getInt("clazzLastChangedBy")
                _retVal.clazzLct = _result.getLong("clazzLct")
                _retVal.clazzName = _result.getString("clazzName")
                _retVal.clazzDesc = _result.getString("clazzDesc")
                _retVal.clazzStartTime = _result.getLong("clazzStartTime")
                _retVal.clazzEndTime = _result.getLong("clazzEndTime")
                _retVal.isClazzActive = _result.getBoolean("isClazzActive")
                _retVal.clazzHolidayUMCalendarUid = _result.getLong("clazzHolidayUMCalendarUid")
                _retVal.clazzScheduleUMCalendarUid = _result.getLong("clazzScheduleUMCalendarUid")
                _retVal.clazzLocationUid = _result.getLong("clazzLocationUid")
                _retVal.clazzFeatures = _result.getLong("clazzFeatures")
                _retVal.clazzSchoolUid = _result.getLong("clazzSchoolUid")
                _retVal.clazzTerminologyUid = _result.getLong("clazzTerminologyUid")
                _retVal.clazzEnrolmentUid = _result.getLong("clazzEnrolmentUid")
                _retVal.clazzEnrolmentPersonUid = _result.getLong("clazzEnrolmentPersonUid")
                _retVal.clazzEnrolmentClazzUid = _result.getLong("clazzEnrolmentClazzUid")
                _retVal.clazzEnrolmentRole = _result.getInt("clazzEnrolmentRole")
                _retVal.clazzEnrolmentDateJoined = _result.getLong("clazzEnrolmentDateJoined")
                _retVal.clazzEnrolmentDateLeft = _result.getLong("clazzEnrolmentDateLeft")
                _retVal.clazzEnrolmentActive = _result.getBoolean("clazzEnrolmentActive")
                _retVal.clazzEnrolmentLastChangedBy = _result.getInt("clazzEnrolmentLastChangedBy")
                _retVal.clazzEnrolmentLocalChangeSeqNum = _result.getLong("clazzEnrolmentLocalChangeSeqNum")
                _retVal.clazzEnrolmentMasterChangeSeqNum = _result.getLong("clazzEnrolmentMasterChangeSeqNum")
                _retVal.clazzEnrolmentAttendancePercentage = _result.getFloat("clazzEnrolmentAttendancePercentage")
                // Only ctUid and ctTitle are taken from CourseTerminology. A class with no
                // matching terminology gets ctUid 0 and ctTitle null.
                _retVal.ctUid = _result.getLong("ctUid")
                _retVal.ctTitle = _result.getString("ctTitle")
                _retVal.numStudents = _result.getInt("numStudents")
                _retVal.numTeachers = _result.getInt("numTeachers")
                // teacherNames and lastRecorded are constant columns in the query, so every row
                // gets an empty string and 0.
                _retVal.teacherNames = _result.getString("teacherNames")
                _retVal.lastRecorded = _result.getInt("lastRecorded")
                _rows.add(_retVal)
            }
            // The built list replaces the initial empty one only after every row has been read.
            _liveResult = _rows
        }
    }
    // toList hands the caller a separate List rather than the mutable one filled above.
    return _liveResult.toList()
}
