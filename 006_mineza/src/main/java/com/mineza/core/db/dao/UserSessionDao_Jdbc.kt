/*
 * Turns each row of a query that returns person and user-session columns side by side into a
 * UserSessionAndPerson object, added to a list the caller passes in. Each row is read column by
 * column, by name. For each of the two embedded objects, the code counts how many of its columns
 * came back as SQL NULL. It creates and fills that object only when at least one column had a
 * value. The statement is executed as given, so any parameters must be bound before the call.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.UserSessionAndPerson

import java.sql.PreparedStatement

/**
 * Adds to _result and never clears it, so entries already in the list stay ahead of the new ones.
 * An empty result set leaves the list unchanged. Every column label read below must be present in
 * the query's result, because JDBC getters throw SQLException for an unknown label.
 */
suspend fun PreparedStatement.findAllLocalSessionsAsync(
    _result: MutableList<UserSessionAndPerson>
) {
    // Each successful next() moves the cursor to one row, and that row yields exactly one entity.
    // The loop ends when next() returns false.
    executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // A new entity is built for every row, so no two rows share embedded objects.
            val _entity = com.mineza.lib.db.entities.UserSessionAndPerson()
            // Counts the NULL person columns in this row. Each wasNull() call reports only on the
            // column read just before it, so every check must follow its own get call directly.
            // Moving a check or putting another read in between would count the wrong column.
            var _person_nullFieldCount = 0
            // getLong returns 0 for SQL NULL, so only the following wasNull() check can tell a
            // NULL personUid from a real 0.
            val tmp_personUid = _resultSet.getLong("personUid")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_username = _resultSet.getString("username")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_firstNames = _resultSet.getString("firstNames")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_lastName = _resultSet.getString("lastName")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_emailAddr = _resultSet.getString("emailAddr")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_phoneNum = _resultSet.getString("phoneNum")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            // getInt returns 0 for a NULL gender, and getBoolean below returns false for NULL, so
            // these values alone cannot show whether the column was empty.
            val tmp_gender = _resultSet.getInt("gender")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_active = _resultSet.getBoolean("active")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_admin = _resultSet.getBoolean("admin")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_personNotes = _resultSet.getString("personNotes")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_fatherName = _resultSet.getString("fatherName")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_fatherNumber = _resultSet.getString("fatherNumber")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_motherName = _resultSet.getString("motherName")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_motherNum = _resultSet.getString("motherNum")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_personAddress = _resultSet.getString("personAddress")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_personOrgId = _resultSet.getString("personOrgId")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_personLct = _resultSet.getLong("personLct")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_personCountry = _resultSet.getString("personCountry")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            val tmp_personType = _resultSet.getInt("personType")
            if(_resultSet.wasNull()) {
                _person_nullFieldCount++
            }
            // The embedded entity is only set when at least one of its columns is non-null
            val tmp_person_isAllNull = _person_nullFieldCount == 24
            if(!tmp_person_isAllNull) {
                // A Person is created only when the entity does not already hold one. Otherwise
                // the existing object is filled in place.
                if(_entity.person == null) { _entity.person = com.mineza.lib.db.entities.Person() }
                // Every field is copied as it was read. In a partly NULL row, the numeric and
                // boolean fields whose columns were NULL end up as 0 or false, and the string
                // fields end up as null.
                _entity.person!!.personUid = tmp_personUid
                _entity.person!!.username = tmp_username
                _entity.person!!.firstNames = tmp_firstNames
                _entity.person!!.lastName = tmp_lastName
                _entity.person!!.emailAddr = tmp_emailAddr
                _entity.person!!.phoneNum = tmp_phoneNum
                _entity.person!!.gender = tmp_gender
                _entity.person!!.active = tmp_active
                _entity.person!!.admin = tmp_admin
                _entity.person!!.personNotes = tmp_personNotes
                _entity.person!!.fatherName = tmp_fatherName
                _entity.person!!.fatherNumber = tmp_fatherNumber
                _entity.person!!.motherName = tmp_motherName
                _entity.person!!.motherNum = tmp_motherNum
                _entity.person!!.dateOfBirth = tmp_dateOfBirth
                _entity.person!!.personAddress = tmp_personAddress
                _entity.person!!.personOrgId = tmp_personOrgId
                _entity.person!!.personGroupUid = tmp_personGroupUid
                _entity.person!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                _entity.person!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                _entity.person!!.personLastChangedBy = tmp_personLastChangedBy
                _entity.person!!.personLct = tmp_personLct
                _entity.person!!.personCountry = tmp_personCountry
                _entity.person!!.personType = tmp_personType
            }
            // The user session uses its own counter with the same scheme, separate from the person
            // count. It also depends on each wasNull() check following its own get call.
            var _userSession_nullFieldCount = 0
            // As with personUid, a NULL usUid reads as 0 and is detected only by the check that
            // follows.
            val tmp_usUid = _resultSet.getLong("usUid")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usPcsn = _resultSet.getLong("usPcsn")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usLcsn = _resultSet.getLong("usLcsn")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usLcb = _resultSet.getInt("usLcb")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usLct = _resultSet.getLong("usLct")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usClientNodeId = _resultSet.getLong("usClientNodeId")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usStartTime = _resultSet.getLong("usStartTime")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usEndTime = _resultSet.getLong("usEndTime")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usStatus = _resultSet.getInt("usStatus")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usReason = _resultSet.getInt("usReason")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            // usAuth is read with getString, so a NULL column gives null here and also adds to the
            // count.
            val tmp_usAuth = _resultSet.getString("usAuth")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            val tmp_usSessionType = _resultSet.getInt("usSessionType")
            if(_resultSet.wasNull()) {
                _userSession_nullFieldCount++
            }
            // 13 must equal the number of user-session columns read above. Example: if all 13 are
            // NULL, the count reaches 13 and userSession is left as it is. If only usStartTime has
            // a value, the count is 12 and a UserSession is created and filled.
            val tmp_userSession_isAllNull = _userSession_nullFieldCount == 13
            if(!tmp_userSession_isAllNull) {
                // As with person, a UserSession is created only when the entity does not yet hold
                // one. Its fields are then copied as read, with 0 in the numeric fields whose
                // columns were NULL.
                if(_entity.userSession == null) { _entity.userSession = com.mineza.lib.db.entities.UserSession() }
                _entity.userSession!!.usUid = tmp_usUid
                _entity.userSession!!.usPcsn = tmp_usPcsn
                _entity.userSession!!.usLcsn = tmp_usLcsn
                _entity.userSession!!.usLcb = tmp_usLcb
                _entity.userSession!!.usLct = tmp_usLct
                _entity.userSession!!.usPersonUid = tmp_usPersonUid
                _entity.userSession!!.usClientNodeId = tmp_usClientNodeId
                _entity.userSession!!.usStartTime = tmp_usStartTime
                _entity.userSession!!.usEndTime = tmp_usEndTime
                _entity.userSession!!.usStatus = tmp_usStatus
                _entity.userSession!!.usReason = tmp_usReason
                _entity.userSession!!.usAuth = tmp_usAuth
                _entity.userSession!!.usSessionType = tmp_usSessionType
            }
            // The entity is added even when both embedded parts were all NULL, so the list grows
            // by exactly one item for each row in the result set.
            _result.add(_entity)
        }
    }
}
