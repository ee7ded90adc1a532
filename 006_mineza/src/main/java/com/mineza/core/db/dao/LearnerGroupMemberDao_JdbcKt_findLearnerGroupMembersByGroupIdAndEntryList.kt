/*
 * Runs a prepared query bound to a learner group uid and a content entry uid, and turns each
 * result row into a LearnerGroupMemberWithPerson appended to the caller's list. The member columns
 * are copied straight onto a new entity. The Person columns are read along with a count of how
 * many came back as SQL NULL, and a Person is filled only if at least one of them held a value.
 * Results come back through the shared _result reference rather than a return value, so the caller
 * supplies the list and reads it after the call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

public suspend
    /**
     * Suspends while the query runs. Rows are appended to _result.element, so entries already in
     * the list stay ahead of the new ones and nothing is cleared first.
     */
    fun findLearnerGroupMembersByGroupIdAndEntryList(_stmt: PreparedStatement,
        learnerGroupUid: Long, contentEntryUid: Long,
        _result: Ref.ObjectRef<MutableList<LearnerGroupMemberWithPerson>>): Unit {
  // Placeholder order must match the statement: index 1 takes the learner group uid and index 2
  // the content entry uid. Swapping them binds each value to the other's placeholder.
  _stmt.setLong(1, learnerGroupUid)
  _stmt.setLong(2, contentEntryUid)
  val _resultSet = _stmt.executeQueryAsyncKmp()
  // Each pass builds one entity from the current row. A query that returns no rows leaves the list
  // unchanged.
  _resultSet.useResults { _resultSet ->
    while(_resultSet.next()) {
      // Member columns are read with no wasNull check, so a NULL in any of them arrives as 0 or
      // false, which is what JDBC primitive getters return for SQL NULL.
      val tmp_learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
      val tmp_learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
      val tmp_learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
      val tmp_learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
      val tmp_learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
      val tmp_learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
      val tmp_learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
      val tmp_learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
      val tmp_learnerGroupMemberLct = _resultSet.getLong("learnerGroupMemberLct")
      val _entity = LearnerGroupMemberWithPerson()
      _entity.learnerGroupMemberUid = tmp_learnerGroupMemberUid
      _entity.learnerGroupMemberPersonUid = tmp_learnerGroupMemberPersonUid
      _entity.learnerGroupMemberLgUid = tmp_learnerGroupMemberLgUid
      _entity.learnerGroupMemberRole = tmp_learnerGroupMemberRole
      _entity.learnerGroupMemberActive = tmp_learnerGroupMemberActive
      _entity.learnerGroupMemberMCSN = tmp_learnerGroupMemberMCSN
      _entity.learnerGroupMemberCSN = tmp_learnerGroupMemberCSN
      _entity.learnerGroupMemberLCB = tmp_learnerGroupMemberLCB
      _entity.learnerGroupMemberLct = tmp_learnerGroupMemberLct
      // Counts how many Person columns read back as SQL NULL. wasNull reports on the column
      // fetched just before it, so each check must directly follow its getter.
      var _person_nullFieldCount = 0
      val tmp_personUid = _resultSet.getLong("personUid")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_username = _resultSet.getString("username")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_firstNames = _resultSet.getString("firstNames")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_lastName = _resultSet.getString("lastName")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_emailAddr = _resultSet.getString("emailAddr")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_phoneNum = _resultSet.getString("phoneNum")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      // getInt returns 0 for NULL, so only the wasNull check tells a missing gender from a stored
      // 0.
      val tmp_gender = _resultSet.getInt("gender")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_active = _resultSet.getBoolean("active")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_admin = _resultSet.getBoolean("admin")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_personNotes = _resultSet.getString("personNotes")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_fatherName = _resultSet.getString("fatherName")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_fatherNumber = _resultSet.getString("fatherNumber")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_motherName = _resultSet.getString("motherName")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_motherNum = _resultSet.getString("motherNum")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_personAddress = _resultSet.getString("personAddress")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_personOrgId = _resultSet.getString("personOrgId")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_personLct = _resultSet.getLong("personLct")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_personCountry = _resultSet.getString("personCountry")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      val tmp_personType = _resultSet.getInt("personType")
      if (_resultSet.wasNull()) {
        _person_nullFieldCount += 1
      }
      // Exactly 24 Person columns are read above, so a count of 24 means the row carries no person
      // data and no Person is set. If 23 are NULL and only personUid holds 42, the count is 23 and
      // a Person is filled. Its other fields then get null for strings and 0 or false for numbers
      // and booleans.
      if(_person_nullFieldCount < 24) {
        // Reuses a Person already on the entity, otherwise creates one. This is why the !! on the
        // next line cannot fail.
        if(_entity.person == null) _entity.person = Person()
        val person_ = _entity.person!!
        person_.personUid = tmp_personUid
        person_.username = tmp_username
        person_.firstNames = tmp_firstNames
        person_.lastName = tmp_lastName
        person_.emailAddr = tmp_emailAddr
        person_.phoneNum = tmp_phoneNum
        person_.gender = tmp_gender
        person_.active = tmp_active
        person_.admin = tmp_admin
        person_.personNotes = tmp_personNotes
        person_.fatherName = tmp_fatherName
        person_.fatherNumber = tmp_fatherNumber
        person_.motherName = tmp_motherName
        person_.motherNum = tmp_motherNum
        person_.dateOfBirth = tmp_dateOfBirth
        person_.personAddress = tmp_personAddress
        person_.personOrgId = tmp_personOrgId
        person_.personGroupUid = tmp_personGroupUid
        person_.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        person_.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        person_.personLastChangedBy = tmp_personLastChangedBy
        person_.personLct = tmp_personLct
        person_.personCountry = tmp_personCountry
        person_.personType = tmp_personType
      }
      // The entity is added whether or not a Person was attached to it.
      _result.element.add(_entity)
    }
  }
}
