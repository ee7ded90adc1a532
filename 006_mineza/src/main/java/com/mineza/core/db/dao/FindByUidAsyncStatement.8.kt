/*
 * Fetches at most one school member by uid and stores it in the caller's Ref. Unlike the
 * neighbouring lookups it is not a suspend function and calls the blocking executeQuery, so the
 * calling thread waits until the database answers.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.SchoolMember
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

fun findByUidAsyncStatement(
    schoolMemberUid: Long,
    _result: Ref.ObjectRef<SchoolMember?>,
    jdbcPreparedStatement: PreparedStatement,
) {
    // The uid is the only value bound, at index 1 of the statement.
    jdbcPreparedStatement.setLong(1, schoolMemberUid)
    jdbcPreparedStatement.executeQuery().useResults { _resultSet ->
        // Only the first row is used
        if(_resultSet.next()) {
            // Columns are read by name, so the statement's SQL must return each of these labels;
            // NULLs arrive as 0 or false.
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
            // If no row matched, this line never runs and the Ref keeps whatever it held before
            // the call, so a caller that starts it at null reads null as no match.
            _result.element = _entity
        }
    }
}
