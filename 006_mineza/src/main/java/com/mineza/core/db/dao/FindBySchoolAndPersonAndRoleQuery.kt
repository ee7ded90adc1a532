/*
 * Runs a prepared lookup of school-member rows for one school, person and role under a time
 * filter, and appends each row as a SchoolMember to the list in the caller's Ref. Six placeholders
 * are bound from four values, because role and timeFilter each appear twice in the statement.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.SchoolMember
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun findBySchoolAndPersonAndRoleQuery(
    schoolUid: Long,
    personUid: Long,
    role: Int,
    timeFilter: Long,
    _result: Ref.ObjectRef<MutableList<SchoolMember>>,
    jdbcStatement: PreparedStatement,
) {
    jdbcStatement.setLong(1, schoolUid)
    jdbcStatement.setLong(2, personUid)
    jdbcStatement.setInt(3, role)
    // Role is bound a second time at index 4; leaving either index unset makes JDBC reject the
    // execution.
    jdbcStatement.setInt(4, role)
    jdbcStatement.setLong(5, timeFilter)
    // The time filter fills both index 5 and index 6, in the same way.
    jdbcStatement.setLong(6, timeFilter)

    jdbcStatement.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // Every column is read into a local before the entity is built; a SQL NULL comes back
            // as 0 or false from these getters.
            val tmp_schoolMemberUid = _resultSet.getLong("schoolMemberUid")
            val tmp_schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
            val tmp_schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
            val tmp_schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
            val tmp_schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
            val tmp_schoolMemberRole = _resultSet.getInt("schoolMemberRole")
            val tmp_schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
            val tmp_schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
            val tmp_schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
            val tmp_schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
            val tmp_schoolMemberLct = _resultSet.getLong("schoolMemberLct")
            val _entity = SchoolMember()
            _entity.schoolMemberUid = tmp_schoolMemberUid
            _entity.schoolMemberPersonUid = tmp_schoolMemberPersonUid
            _entity.schoolMemberSchoolUid = tmp_schoolMemberSchoolUid
            _entity.schoolMemberJoinDate = tmp_schoolMemberJoinDate
            _entity.schoolMemberLeftDate = tmp_schoolMemberLeftDate
            _entity.schoolMemberRole = tmp_schoolMemberRole
            _entity.schoolMemberActive = tmp_schoolMemberActive
            _entity.schoolMemberLocalChangeSeqNum = tmp_schoolMemberLocalChangeSeqNum
            _entity.schoolMemberMasterChangeSeqNum = tmp_schoolMemberMasterChangeSeqNum
            _entity.schoolMemberLastChangedBy = tmp_schoolMemberLastChangedBy
            _entity.schoolMemberLct = tmp_schoolMemberLct
            // Adds rather than replaces, so earlier list entries stay ahead of these rows.
            _result.element.add(_entity)
        }
    }
}
