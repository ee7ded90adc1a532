/*
 * Adds to PersonDao_JdbcKt a suspend query that returns one page of persons the given account can
 * reach through active group memberships whose scoped grants have bit 64 set in sgPermissions. One
 * SQL statement is prepared on the DAO's database, and its fourteen placeholders are bound in text
 * order from the arguments. Each result row is copied column by column into a new
 * PersonWithDisplayDetails. The rows are gathered in a mutable list, which is returned as a
 * read-only copy once the result set is used up.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonWithDisplayDetails

/**
 * Loads one page of the persons the account person may see, with the given exclusions, search and sort
 * applied, and maps each row to a PersonWithDisplayDetails.
 */
suspend fun PersonDao_JdbcKt.getPersonsWithPermissionData(accountPersonUid: Long, excludeClazz: Long, timestamp: Long,
        excludeSchool: Long, excludeSelected: List<Long>, searchText: String, sortOrder: Int,
        limit: Int, offset: Int): List<PersonWithDisplayDetails> {
    // Filled only inside the result callback below; when no row matches it stays empty, so callers
    // get an empty list rather than null.
    val liveResult = mutableListOf<PersonWithDisplayDetails>()
    // The grant's sgTableId and sgEntityUid decide which persons it covers: -2 with -2 covers
    // every person, 9 covers the person whose uid equals sgEntityUid, 6 covers persons with active
    // ClazzEnrolment rows for that entity, and 164 covers persons with active SchoolMember rows
    // for it. GROUP BY personUid keeps one row per person even when several grants or groups reach
    // them. LIMIT and OFFSET on the outer select page the grouped, sorted rows, e.g. limit 20 with
    // offset 40 yields rows 41 to 60. The same text is also given as the postgreSql variant.
    val stmtConfig = PreparedStatementConfig("SELECT * FROM (\n         SELECT Person.* \n           FROM PersonGroupMember \n                \n            JOIN ScopedGrant\n                 ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n                    AND (ScopedGrant.sgPermissions &\n                    64\n                    \n                                                    ) > 0\n            JOIN Person \n                 ON \n                ((ScopedGrant.sgTableId = -2\n                    AND ScopedGrant.sgEntityUid = -2)\n                 OR (ScopedGrant.sgTableId = 9\n                    AND ScopedGrant.sgEntityUid = Person.personUid)\n                 OR (ScopedGrant.sgTableId = 6       \n                    AND Person.personUid IN (\n                        SELECT DISTINCT clazzEnrolmentPersonUid\n                          FROM ClazzEnrolment\n                         WHERE clazzEnrolmentClazzUid =ScopedGrant.sgEntityUid \n                           AND ClazzEnrolment.clazzEnrolmentActive))\n                 OR (ScopedGrant.sgTableId = 164\n                    AND Person.personUid IN (\n                        SELECT DISTINCT schoolMemberPersonUid\n                          FROM SchoolMember\n                         WHERE schoolMemberSchoolUid = ScopedGrant.sgEntityUid\n                           AND schoolMemberActive))\n                           )    \n        \n        \n         WHERE PersonGroupMember.groupMemberPersonUid = ?\n           AND PersonGroupMember.groupMemberActive \n           AND (? = 0 OR ? NOT IN\n                    (SELECT clazzEnrolmentClazzUid \n                       FROM ClazzEnrolment \n                      WHERE clazzEnrolmentPersonUid = Person.personUid \n                            AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                                AND ClazzEnrolment.clazzEnrolmentDateLeft\n           AND ClazzEnrolment.clazzEnrolmentActive))\n           AND (? = 0 OR ? NOT IN\n                    (SELECT schoolMemberSchoolUid\n                      FROM SchoolMember \n                     WHERE schoolMemberPersonUid = Person.personUid \n                       AND ? BETWEEN SchoolMember.schoolMemberJoinDate\n                            AND SchoolMember.schoolMemberLeftDate ))\n           AND Person.personType = 0                  \n           AND (Person.personUid NOT IN (?))\n           AND (? = '%' \n               OR Person.firstNames || ' ' || Person.lastName LIKE ?)\n      GROUP BY Person.personUid\n      ORDER BY CASE(?)\n               WHEN 1 THEN Person.firstNames\n               WHEN 3 THEN Person.lastName\n               ELSE ''\n               END ASC,\n               CASE(?)\n               WHEN 2 THEN Person.firstNames\n               WHEN 4 THEN Person.lastName\n               ELSE ''\n               END DESC\n    ) LIMIT ? OFFSET ? ", true, postgreSql = "SELECT * FROM (\n         SELECT Person.* \n           FROM PersonGroupMember \n                \n            JOIN ScopedGrant\n                 ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n                    AND (ScopedGrant.sgPermissions &\n                    64\n                    \n                                                    ) > 0\n            JOIN Person \n                 ON \n                ((ScopedGrant.sgTableId = -2\n                    AND ScopedGrant.sgEntityUid = -2)\n                 OR (ScopedGrant.sgTableId = 9\n                    AND ScopedGrant.sgEntityUid = Person.personUid)\n                 OR (ScopedGrant.sgTableId = 6       \n                    AND Person.personUid IN (\n                        SELECT DISTINCT clazzEnrolmentPersonUid\n                          FROM ClazzEnrolment\n                         WHERE clazzEnrolmentClazzUid =ScopedGrant.sgEntityUid \n                           AND ClazzEnrolment.clazzEnrolmentActive))\n                 OR (ScopedGrant.sgTableId = 164\n                    AND Person.personUid IN (\n                        SELECT DISTINCT schoolMemberPersonUid\n                          FROM SchoolMember\n                         WHERE schoolMemberSchoolUid = ScopedGrant.sgEntityUid\n                           AND schoolMemberActive))\n                           )    \n        \n        \n         WHERE PersonGroupMember.groupMemberPersonUid = ?\n           AND PersonGroupMember.groupMemberActive \n           AND (? = 0 OR ? NOT IN\n                    (SELECT clazzEnrolmentClazzUid \n                       FROM ClazzEnrolment \n                      WHERE clazzEnrolmentPersonUid = Person.personUid \n                            AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                                AND ClazzEnrolment.clazzEnrolmentDateLeft\n           AND ClazzEnrolment.clazzEnrolmentActive))\n           AND (? = 0 OR ? NOT IN\n                    (SELECT schoolMemberSchoolUid\n                      FROM SchoolMember \n                     WHERE schoolMemberPersonUid = Person.personUid \n                       AND ? BETWEEN SchoolMember.schoolMemberJoinDate\n                            AND SchoolMember.schoolMemberLeftDate ))\n           AND Person.personType = 0                  \n           AND (Person.personUid NOT IN (?))\n           AND (? = '%' \n               OR Person.firstNames || ' ' || Person.lastName LIKE ?)\n      GROUP BY Person.personUid\n      ORDER BY CASE(?)\n               WHEN 1 THEN Person.firstNames\n               WHEN 3 THEN Person.lastName\n               ELSE ''\n               END ASC,\n               CASE(?)\n               WHEN 2 THEN Person.firstNames\n               WHEN 4 THEN Person.lastName\n               ELSE ''\n               END DESC\n    ) LIMIT ? OFFSET ? \n")
    val _db = this._db
    // Placeholders are numbered by their position in the SQL text, so adding or moving a condition
    // there shifts every index bound below.
    _db.prepareAndUseStatementAsync(stmtConfig) { _stmt ->
        _stmt.setLong(1, accountPersonUid)
        // excludeClazz fills both the "? = 0" switch and the NOT IN value, so passing 0 turns the
        // class exclusion off entirely.
        _stmt.setLong(2, excludeClazz)
        _stmt.setLong(3, excludeClazz)
        // A person is excluded only if timestamp lies between the enrolment's join and leave dates
        // and the enrolment is active; e.g. with timestamp 500, an enrolment running from 100 to
        // 400 does not exclude them.
        _stmt.setLong(4, timestamp)
        // Follows the same two-placeholder pattern as the class filter, checked against the
        // SchoolMember join and left dates, with 0 again disabling it.
        _stmt.setLong(5, excludeSchool)
        _stmt.setLong(6, excludeSchool)
        _stmt.setLong(7, timestamp)
        // The excluded uids are sent as one BIGINT array built on the statement's own connection
        // and bound to the single placeholder in NOT IN (?).
        _stmt.setArray(8, _db.createArrayOf(_stmt.connection, "BIGINT", excludeSelected.toTypedArray()))
        // Bound twice: a value of exactly "%" skips the name filter; otherwise it is used as a
        // LIKE pattern against "firstNames lastName", so the caller must supply any wildcards,
        // e.g. "%ann%" matches "Joanne Smith".
        _stmt.setString(9, searchText)
        _stmt.setString(10, searchText)
        // Feeds two CASE expressions: 1 sorts by firstNames and 3 by lastName ascending, while 2
        // sorts by firstNames and 4 by lastName descending. Any other value makes both sort keys
        // '', which leaves row order unspecified.
        _stmt.setInt(11, sortOrder)
        _stmt.setInt(12, sortOrder)
        // Applied after grouping and sorting, so one person is never split across pages.
        _stmt.setInt(13, limit)
        _stmt.setInt(14, offset)
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
            while(_resultSet.next()) {
                // Columns are read by name from Person.*, so their order in the table does not
                // matter. For primitive fields, JDBC getInt, getLong and getBoolean return 0 or
                // false when the column is SQL NULL, so NULL and zero cannot be told apart here.
                val _result = PersonWithDisplayDetails().apply {
                    this.personUid = _resultSet.getLong("personUid")
                    this.username = _resultSet.getString("username")
                    this.firstNames = _resultSet.getString("firstNames")
                    this.lastName = _resultSet.getString("lastName")
                    this.emailAddr = _resultSet.getString("emailAddr")
                    this.phoneNum = _resultSet.getString("phoneNum")
                    val _tmp_gender = _resultSet.getInt("gender")
                    this.gender = _tmp_gender
                    val _tmp_active = _resultSet.getBoolean("active")
                    this.active = _tmp_active
                    val _tmp_admin = _resultSet.getBoolean("admin")
                    this.admin = _tmp_admin
                    this.personNotes = _resultSet.getString("personNotes")
                    this.fatherName = _resultSet.getString("fatherName")
                    this.fatherNumber = _resultSet.getString("fatherNumber")
                    this.motherName = _resultSet.getString("motherName")
                    this.motherNum = _resultSet.getString("motherNum")
                    val _tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
                    this.dateOfBirth = _tmp_dateOfBirth
                    this.personAddress = _resultSet.getString("personAddress")
                    this.personOrgId = _resultSet.getString("personOrgId")
                    val _tmp_personGroupUid = _resultSet.getLong("personGroupUid")
                    this.personGroupUid = _tmp_personGroupUid
                    val _tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
                    this.personMasterChangeSeqNum = _tmp_personMasterChangeSeqNum
                    val _tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
                    this.personLocalChangeSeqNum = _tmp_personLocalChangeSeqNum
                    val _tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
                    this.personLastChangedBy = _tmp_personLastChangedBy
                    val _tmp_personLct = _resultSet.getLong("personLct")
                    this.personLct = _tmp_personLct
                    this.personCountry = _resultSet.getString("personCountry")
                    val _tmp_personType = _resultSet.getInt("personType")
                    this.personType = _tmp_personType
                }
                liveResult.add(_result)
            }
        }
    }
    // toList copies the gathered rows into a new read-only list before returning.
    return liveResult.toList()
}
