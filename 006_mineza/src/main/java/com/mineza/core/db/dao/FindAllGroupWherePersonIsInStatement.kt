/*
 * Runs a caller-prepared query keyed on a single person uid and maps every returned row to a
 * PersonGroupMember, returning them as a list. The SQL must select columns carrying the eight
 * groupMember names used below, since values are looked up by name, not position.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonGroupMember
import java.sql.PreparedStatement

suspend fun findAllGroupWherePersonIsInStatement(stmt: PreparedStatement, personUid: Long): List<PersonGroupMember>{
    val _result_ = mutableListOf<PersonGroupMember>()
    
            // Only index 1 is bound, so the statement's SQL must have exactly one placeholder.
            stmt.setLong(1,personUid)
        
    return stmt.executeQueryAsyncKmp().useResults{ _resultSet ->
        
    while(_resultSet.next()) {
        val _res_groupMemberUid = _resultSet.getLong("groupMemberUid")
        val _res_groupMemberActive = _resultSet.getBoolean("groupMemberActive")
        val _res_groupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
        val _res_groupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
        val _res_groupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
        val _res_groupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
        val _res_groupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
        val _res_groupMemberLct = _resultSet.getLong("groupMemberLct")
        val _newEntity_ = PersonGroupMember()
        _newEntity_.groupMemberUid = _res_groupMemberUid
            _newEntity_.groupMemberActive = _res_groupMemberActive
            _newEntity_.groupMemberPersonUid = _res_groupMemberPersonUid
            _newEntity_.groupMemberGroupUid = _res_groupMemberGroupUid
            _newEntity_.groupMemberMasterCsn = _res_groupMemberMasterCsn
            _newEntity_.groupMemberLocalCsn = _res_groupMemberLocalCsn
            _newEntity_.groupMemberLastChangedBy = _res_groupMemberLastChangedBy
            _newEntity_.groupMemberLct = _res_groupMemberLct
            // Rows are appended in result-set order, so any ordering the SQL imposes is kept, and
            // a person with no rows gives an empty list.
            _result_ += _newEntity_
    }
    _result_
    }
}
