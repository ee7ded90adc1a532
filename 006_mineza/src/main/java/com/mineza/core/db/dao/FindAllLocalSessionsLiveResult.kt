/*
 * Loads every active user session that belongs to this device's sync node, together with the
 * person it belongs to, and returns them as a list of UserSessionAndPerson. The function first
 * builds one query with SQLite and PostgreSQL variants and runs it through the receiver's _db. It
 * then walks the result set row by row. For each row it reads all Person columns and then all
 * UserSession columns, counting SQL NULLs in each group, and fills a nested object only if that
 * group had at least one non-null column. Each finished entity is appended to the accumulator, and
 * the function returns a copy of it.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.UserSessionAndPerson

/**
 * This is a suspending extension on UserSessionDao_JdbcKt and relies on that receiver's _db. If no
 * row matches the query, the function returns an empty list.
 */
internal suspend fun UserSessionDao_JdbcKt.findAllLocalSessionsLiveResult(): List<UserSessionAndPerson> {
    // This list collects rows inside the statement lambda. It is copied on return, so callers
    // never hold this mutable instance.
    val _result = mutableListOf<UserSessionAndPerson>()
    // The node id is read from the first SyncNode row. If SyncNode has no rows or the column is
    // NULL, COALESCE turns the value into 0, so only sessions with usClientNodeId = 0 match. Only
    // rows with usStatus = 1 are kept. Because the JOIN is an inner join, a session whose
    // usPersonUid has no Person row is left out. Both SQL variants have the same text except for a
    // trailing newline, so a change to one must be copied to the other.
    val _stmtConfig = PreparedStatementConfig(sql =
            "\n            SELECT UserSession.*, Person.*\n              FROM UserSession\n                   JOIN Person ON UserSession.usPersonUid = Person.personUid\n             WHERE UserSession.usClientNodeId = (\n                   SELECT COALESCE(\n                          (SELECT nodeClientId \n                            FROM SyncNode\n                           LIMIT 1), 0))\n               AND UserSession.usStatus = 1        \n            ",
            postgreSql =
            "\n            SELECT UserSession.*, Person.*\n              FROM UserSession\n                   JOIN Person ON UserSession.usPersonUid = Person.personUid\n             WHERE UserSession.usClientNodeId = (\n                   SELECT COALESCE(\n                          (SELECT nodeClientId \n                            FROM SyncNode\n                           LIMIT 1), 0))\n               AND UserSession.usStatus = 1        \n            \n")
    // The rows are read and appended inside this lambda, so _result is complete only after this
    // call finishes.
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        _stmt.executeQueryAsyncKmp().useResults { _rs ->
            while(_rs.next()){
                // A new entity is created for every row. The nested person and userSession are
                // created further down only when their column group is not entirely NULL.
                val _entity = UserSessionAndPerson()
                // Count null columns so the embedded Person is only created when at least one column has a value
                var _nullsPerson = 0
                // JDBC primitive getters return 0 or false for SQL NULL, so wasNull is the only
                // way to tell a NULL apart from a real zero. wasNull reports on the most recent
                // read, so each check must run inside also, straight after its own getter and
                // before the next column is read.
                val tmp_personUid = _rs.getLong("personUid").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_username = _rs.getString("username").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_firstNames = _rs.getString("firstNames").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_lastName = _rs.getString("lastName").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_emailAddr = _rs.getString("emailAddr").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_phoneNum = _rs.getString("phoneNum").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                // For a NULL gender, getInt yields 0, and that 0 is stored on the Person even
                // though the column was NULL. The same applies to the other primitive columns.
                val tmp_gender = _rs.getInt("gender").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                // getBoolean yields false for NULL, so a NULL active and a real false end up as
                // the same stored value.
                val tmp_active = _rs.getBoolean("active").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_admin = _rs.getBoolean("admin").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_personNotes = _rs.getString("personNotes").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_fatherName = _rs.getString("fatherName").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_fatherNumber = _rs.getString("fatherNumber").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_motherName = _rs.getString("motherName").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_motherNum = _rs.getString("motherNum").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_dateOfBirth = _rs.getLong("dateOfBirth").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_personAddress = _rs.getString("personAddress").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_personOrgId = _rs.getString("personOrgId").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_personGroupUid = _rs.getLong("personGroupUid").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_personMasterChangeSeqNum = _rs.getLong("personMasterChangeSeqNum").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_personLocalChangeSeqNum = _rs.getLong("personLocalChangeSeqNum").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_personLastChangedBy = _rs.getInt("personLastChangedBy").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_personLct = _rs.getLong("personLct").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_personCountry = _rs.getString("personCountry").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                val tmp_personType = _rs.getInt("personType").also {
                    if(_rs.wasNull()) _nullsPerson++
                }
                // 24 is the number of Person columns read above, so the Person is created unless
                // every one of them was NULL. For example, a row where only personUid is non-null
                // gives a count of 23, and 23 < 24 creates the Person. If a Person column is added
                // to or removed from the reads, this threshold must change with it.
                if(_nullsPerson < 24) { 
                    if(_entity.person == null) {
                        _entity.person = com.mineza.lib.db.entities.Person()
                    }
                    // After the null check the person exists, and the safe calls assign every
                    // column, including NULL string columns as null and NULL numeric columns as 0.
                    _entity.person?.personUid = tmp_personUid
                    _entity.person?.username = tmp_username
                    _entity.person?.firstNames = tmp_firstNames
                    _entity.person?.lastName = tmp_lastName
                    _entity.person?.emailAddr = tmp_emailAddr
                    _entity.person?.phoneNum = tmp_phoneNum
                    _entity.person?.gender = tmp_gender
                    _entity.person?.active = tmp_active
                    _entity.person?.admin = tmp_admin
                    _entity.person?.personNotes = tmp_personNotes
                    _entity.person?.fatherName = tmp_fatherName
                    _entity.person?.fatherNumber = tmp_fatherNumber
                    _entity.person?.motherName = tmp_motherName
                    _entity.person?.motherNum = tmp_motherNum
                    _entity.person?.dateOfBirth = tmp_dateOfBirth
                    _entity.person?.personAddress = tmp_personAddress
                    _entity.person?.personOrgId = tmp_personOrgId
                    _entity.person?.personGroupUid = tmp_personGroupUid
                    _entity.person?.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                    _entity.person?.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                    _entity.person?.personLastChangedBy = tmp_personLastChangedBy
                    _entity.person?.personLct = tmp_personLct
                    _entity.person?.personCountry = tmp_personCountry
                    _entity.person?.personType = tmp_personType
                        
                }
                // This counter is kept separately from _nullsPerson, so the session group is
                // judged only on its own 13 columns.
                var _nullsUserSession = 0
                val tmp_usUid = _rs.getLong("usUid").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usPcsn = _rs.getLong("usPcsn").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usLcsn = _rs.getLong("usLcsn").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usLcb = _rs.getInt("usLcb").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usLct = _rs.getLong("usLct").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usPersonUid = _rs.getLong("usPersonUid").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usClientNodeId = _rs.getLong("usClientNodeId").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usStartTime = _rs.getLong("usStartTime").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usEndTime = _rs.getLong("usEndTime").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usStatus = _rs.getInt("usStatus").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usReason = _rs.getInt("usReason").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usAuth = _rs.getString("usAuth").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                val tmp_usSessionType = _rs.getInt("usSessionType").also {
                    if(_rs.wasNull()) _nullsUserSession++
                }
                // 13 matches the number of UserSession columns read above. If all 13 are NULL, the
                // count reaches 13 and userSession stays unset. A single non-null column, such as
                // usUid, gives 12 and creates it.
                if(_nullsUserSession < 13) { 
                    if(_entity.userSession == null) {
                        _entity.userSession = com.mineza.lib.db.entities.UserSession()
                    }
                    _entity.userSession?.usUid = tmp_usUid
                    _entity.userSession?.usPcsn = tmp_usPcsn
                    _entity.userSession?.usLcsn = tmp_usLcsn
                    _entity.userSession?.usLcb = tmp_usLcb
                    _entity.userSession?.usLct = tmp_usLct
                    _entity.userSession?.usPersonUid = tmp_usPersonUid
                    _entity.userSession?.usClientNodeId = tmp_usClientNodeId
                    _entity.userSession?.usStartTime = tmp_usStartTime
                    _entity.userSession?.usEndTime = tmp_usEndTime
                    _entity.userSession?.usStatus = tmp_usStatus
                    _entity.userSession?.usReason = tmp_usReason
                    _entity.userSession?.usAuth = tmp_usAuth
                    _entity.userSession?.usSessionType = tmp_usSessionType
                        
                }
                // The entity is appended even if neither nested object was created, so callers may
                // receive entries with null person or userSession.
                _result += _entity
            }
        }
    }
    // toList returns a read-only copy, so later changes to _result cannot reach the caller.
    return _result.toList()
}
