/*
 * Runs a prepared school-member query filtered by school uid, role and search text, appending one
 * SchoolMemberWithPerson per row to the caller's list. Rows go after any entries already in the
 * Ref's list, so an empty result leaves it untouched.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.SchoolMemberWithPerson
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun findAllTestQuery(
    schoolUid: Long,
    role: Int,
    searchQuery: String?,
    _result: Ref.ObjectRef<MutableList<SchoolMemberWithPerson>>,
    jdbcStat: PreparedStatement,
) {
    // Indexes follow the placeholder order in the statement's SQL: school uid, then role, then
    // search text.
    jdbcStat.setLong(1, schoolUid)
    jdbcStat.setInt(2, role)
    jdbcStat.setString(3, searchQuery)
    jdbcStat.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            val _entity = SchoolMemberWithPerson()
            // Columns are read by name, so the SQL must return these exact labels; SQL NULL in a
            // numeric column reads as 0.
            _entity.schoolMemberUid = _resultSet.getLong("schoolMemberUid")
            _entity.schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
            _entity.schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
            _entity.schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
            _entity.schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
            _entity.schoolMemberRole = _resultSet.getInt("schoolMemberRole")
            _entity.schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
            _entity.schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
            _entity.schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
            _entity.schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
            _entity.schoolMemberLct = _resultSet.getLong("schoolMemberLct")
            _result.element.add(_entity)
        }
    }
}
