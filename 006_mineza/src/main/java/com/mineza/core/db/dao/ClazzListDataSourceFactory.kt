/*
 * Builds paged, live lists of classes that one person can reach through active group memberships
 * and scoped grants, together with a live count of the same rows. getData passes the factory's
 * fixed filter values plus the page window to clazzListPage, while getLength runs its own COUNT
 * over the same filtered and grouped query. Both list the same five tables for DoorLiveDataImpl,
 * so the page and the count are tied to the same data. Every filter value is fixed at
 * construction, so a new filter or sort needs a new factory.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails

/**
 * Zero switches off several filters here: excludeSchoolUid, filter and selectedSchool each skip
 * their clause when 0. A nonzero sortOrder chooses the ordering: 1 sorts by name ascending, 2 by
 * name descending, 3 by attendanceAverage ascending and 4 by attendanceAverage descending. Any
 * other value makes every CASE a constant, so no order is imposed.
 */
class ClazzListDataSourceFactory(val db: ClazzDao_JdbcKt,
                                 val currentTime: Long,
                                 val permission: Long,
                                 val accountPersonUid: Long,
                                 val searchQuery: String,
                                 val excludeSelectedClazzList: List<Long>,
                                 val excludeSchoolUid: Long,
                                 val filter: Int,
                                 val selectedSchool: Long,
                                 val sortOrder: Int)
    : DoorDataSourceFactory<Int, ClazzWithListDisplayDetails>(){
    /**
     * clazzListPage takes limit before offset, which is the reverse of this method's parameter
     * order.
     */
    override fun getData(offset: Int, limit: Int): DoorLiveData<List<ClazzWithListDisplayDetails>> {
        // This table list must stay the same as the one in getLength so that the page and the
        // count are linked to the same tables.
        return DoorLiveDataImpl(db._db, listOf("Clazz", "ClazzEnrolment", "ScopedGrant", "PersonGroupMember", "CourseTerminology"),
                clazzListPage(db,currentTime,permission,  accountPersonUid,
                        searchQuery, excludeSelectedClazzList,excludeSchoolUid, filter, selectedSchool,sortOrder, limit,offset))
    }

    /**
     * Counts the rows of the page query wrapped in a subquery, so the count matches the paged
     * rows. Because of the GROUP BY, a class reached through two grants, for example a
     * school-level grant and a class-level grant, still counts once for each enrolment and
     * terminology pairing.
     */
    override fun getLength(): DoorLiveData<Int> {
        return DoorLiveDataImpl(db._db, listOf("Clazz", "ClazzEnrolment", "ScopedGrant", "PersonGroupMember", "CourseTerminology")) {
            // Stays 0 if the result set returns no row.
            var _liveResult = 0
            // Both SQL variants share one placeholder order. hasListParams is set because the
            // seventh placeholder takes an array of class uids.
            val _stmtConfig = PreparedStatementConfig("SELECT COUNT(*) FROM (\n        SELECT Clazz.*, ClazzEnrolment.*,\n               (SELECT COUNT(*) \n                  FROM ClazzEnrolment \n                 WHERE ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid \n                   AND clazzEnrolmentRole = 1000 \n                   AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                       AND ClazzEnrolment.clazzEnrolmentDateLeft) AS numStudents,\n               (SELECT COUNT(*) \n                  FROM ClazzEnrolment \n                 WHERE ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid \n                   AND clazzEnrolmentRole = 1001\n                   AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                        AND ClazzEnrolment.clazzEnrolmentDateLeft) AS numTeachers,\n               '' AS teacherNames,\n               0 AS lastRecorded,\n               CourseTerminology.*\n          FROM PersonGroupMember\n               \n               JOIN ScopedGrant\n                    ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n                        AND (ScopedGrant.sgPermissions & \n        \n                    ?\n                    \n                       ) > 0\n               JOIN Clazz \n                    ON \n            ((ScopedGrant.sgTableId = -2\n                                AND ScopedGrant.sgEntityUid = -2)\n                            OR (ScopedGrant.sgTableId = 6\n                                AND ScopedGrant.sgEntityUid = Clazz.clazzUid)\n                            OR (ScopedGrant.sgTableId = 164\n                                AND ScopedGrant.sgEntityUid = Clazz.clazzSchoolUid))\n        \n                  \n               LEFT JOIN ClazzEnrolment \n                    ON ClazzEnrolment.clazzEnrolmentUid =\n                       COALESCE(\n                       (SELECT ClazzEnrolment.clazzEnrolmentUid \n                          FROM ClazzEnrolment\n                         WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?\n                           AND ClazzEnrolment.clazzEnrolmentActive\n                           AND ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid LIMIT 1), 0)\n                LEFT JOIN CourseTerminology   \n                ON CourseTerminology.ctUid = Clazz.clazzTerminologyUid           \n\n         WHERE PersonGroupMember.groupMemberPersonUid = ?\n           AND PersonGroupMember.groupMemberActive \n           AND CAST(Clazz.isClazzActive AS INTEGER) = 1\n           AND Clazz.clazzName like ?\n           AND (Clazz.clazzUid NOT IN (?))\n           AND ( ? = 0 OR Clazz.clazzUid NOT IN (SELECT cl.clazzUid FROM Clazz AS cl WHERE cl.clazzSchoolUid = ?) ) \n           AND ( ? = 0 OR Clazz.clazzSchoolUid = 0 )\n           AND ( ? = 0 OR (CASE WHEN ? = 5 \n                                      THEN ? BETWEEN Clazz.clazzStartTime AND Clazz.clazzEndTime\n                                      ELSE ? > Clazz.clazzEndTime \n                                      END))\n           AND ( ? = 0 OR Clazz.clazzSchoolUid = ?)\n      GROUP BY Clazz.clazzUid, ClazzEnrolment.clazzEnrolmentUid, CourseTerminology.ctUid\n      ORDER BY CASE ?\n               WHEN 3 THEN Clazz.attendanceAverage\n               ELSE 0\n               END ASC,\n               CASE ?\n               WHEN 1 THEN Clazz.clazzName\n               ELSE ''\n               END ASC,\n               CASE ?\n               WHEN 4 THEN Clazz.attendanceAverage\n               ELSE 0\n               END DESC,\n               CASE ?\n               WHEN 2 THEN clazz.Clazzname\n               ELSE ''\n               END DESC\n    ) ",
                    hasListParams = true,
                    postgreSql = "SELECT COUNT(*) FROM (\n        SELECT Clazz.*, ClazzEnrolment.*,\n               (SELECT COUNT(*) \n                  FROM ClazzEnrolment \n                 WHERE ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid \n                   AND clazzEnrolmentRole = 1000 \n                   AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                       AND ClazzEnrolment.clazzEnrolmentDateLeft) AS numStudents,\n               (SELECT COUNT(*) \n                  FROM ClazzEnrolment \n                 WHERE ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid \n                   AND clazzEnrolmentRole = 1001\n                   AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                        AND ClazzEnrolment.clazzEnrolmentDateLeft) AS numTeachers,\n               '' AS teacherNames,\n               0 AS lastRecorded,\n               CourseTerminology.*\n          FROM PersonGroupMember\n               \n               JOIN ScopedGrant\n                    ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n                        AND (ScopedGrant.sgPermissions & \n        \n                    ?\n                    \n                       ) > 0\n               JOIN Clazz \n                    ON \n            ((ScopedGrant.sgTableId = -2\n                                AND ScopedGrant.sgEntityUid = -2)\n                            OR (ScopedGrant.sgTableId = 6\n                                AND ScopedGrant.sgEntityUid = Clazz.clazzUid)\n                            OR (ScopedGrant.sgTableId = 164\n                                AND ScopedGrant.sgEntityUid = Clazz.clazzSchoolUid))\n        \n                  \n               LEFT JOIN ClazzEnrolment \n                    ON ClazzEnrolment.clazzEnrolmentUid =\n                       COALESCE(\n                       (SELECT ClazzEnrolment.clazzEnrolmentUid \n                          FROM ClazzEnrolment\n                         WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?\n                           AND ClazzEnrolment.clazzEnrolmentActive\n                           AND ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid LIMIT 1), 0)\n                LEFT JOIN CourseTerminology   \n                ON CourseTerminology.ctUid = Clazz.clazzTerminologyUid           \n\n         WHERE PersonGroupMember.groupMemberPersonUid = ?\n           AND PersonGroupMember.groupMemberActive \n           AND CAST(Clazz.isClazzActive AS INTEGER) = 1\n           AND Clazz.clazzName like ?\n           AND (Clazz.clazzUid NOT IN (?))\n           AND ( ? = 0 OR Clazz.clazzUid NOT IN (SELECT cl.clazzUid FROM Clazz AS cl WHERE cl.clazzSchoolUid = ?) ) \n           AND ( ? = 0 OR Clazz.clazzSchoolUid = 0 )\n           AND ( ? = 0 OR (CASE WHEN ? = 5 \n                                      THEN ? BETWEEN Clazz.clazzStartTime AND Clazz.clazzEndTime\n                                      ELSE ? > Clazz.clazzEndTime \n                                      END))\n           AND ( ? = 0 OR Clazz.clazzSchoolUid = ?)\n      GROUP BY Clazz.clazzUid, ClazzEnrolment.clazzEnrolmentUid, CourseTerminology.ctUid\n      ORDER BY CASE ?\n               WHEN 3 THEN Clazz.attendanceAverage\n               ELSE 0\n               END ASC,\n               CASE ?\n               WHEN 1 THEN Clazz.clazzName\n               ELSE ''\n               END ASC,\n               CASE ?\n               WHEN 4 THEN Clazz.attendanceAverage\n               ELSE 0\n               END DESC,\n               CASE ?\n               WHEN 2 THEN clazz.Clazzname\n               ELSE ''\n               END DESC\n    ) \n")
            // Indexes follow the order in which the ? placeholders appear in the SQL, so adding or
            // moving one placeholder shifts every index after it.
            db._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setLong(1, currentTime)
                // The first two placeholders bound the numStudents and numTeachers subqueries to
                // enrolments whose joined and left dates span currentTime.
                _stmt.setLong(2, currentTime)
                // Bitwise AND with sgPermissions: a grant qualifies if it shares any bit. For
                // example, permission 6 and sgPermissions 2 give 2 > 0, so the grant passes.
                _stmt.setLong(3, permission)
                // Picks at most one active enrolment of this person in each class. COALESCE to 0
                // makes the LEFT JOIN match nothing when the person has no enrolment there.
                _stmt.setLong(4, accountPersonUid)
                // Limits grants to groups in which this person is an active member.
                _stmt.setLong(5, accountPersonUid)
                // Used as the LIKE pattern exactly as given, because no wildcards are added here.
                _stmt.setString(6, searchQuery)
                // Fall back to a proxy array where the JDBC driver has no array support
                _stmt.setArray(7, if(db._db.jdbcArraySupported) {
                    _stmt.connection.createArrayOf("BIGINT", excludeSelectedClazzList.toTypedArray())
                } else {
                    PreparedStatementArrayProxy.createArrayOf("BIGINT", excludeSelectedClazzList.toTypedArray())
                })
                // excludeSchoolUid fills three placeholders. The first is the 0 check, the second
                // names the school whose classes are dropped, and the third also requires
                // clazzSchoolUid = 0. For example, 7 keeps only classes that have no school.
                _stmt.setLong(8, excludeSchoolUid)
                _stmt.setLong(9, excludeSchoolUid)
                _stmt.setLong(10, excludeSchoolUid)
                // With filter 5, a class passes if currentTime lies between its start and end
                // times. Any other nonzero value keeps only classes whose end time is before
                // currentTime.
                _stmt.setInt(11, filter)
                _stmt.setInt(12, filter)
                _stmt.setLong(13, currentTime)
                _stmt.setLong(14, currentTime)
                // A nonzero selectedSchool keeps only classes whose clazzSchoolUid equals it.
                _stmt.setLong(15, selectedSchool)
                _stmt.setLong(16, selectedSchool)
                // The four ORDER BY CASE expressions each take sortOrder, so it is bound four
                // times.
                _stmt.setInt(17, sortOrder)
                _stmt.setInt(18, sortOrder)
                _stmt.setInt(19, sortOrder)
                _stmt.setInt(20, sortOrder)
                // COUNT(*) yields a single row, so only its first column is read.
                _stmt.executeQuery().use { _resultSet ->
                    if(_resultSet.next()) {
                        _liveResult = _resultSet.getInt(1)
                    }
                }
            }
            _liveResult
        }
    }
}
