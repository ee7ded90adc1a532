/*
 * Maps one result-set row to a Person and publishes it through a shared Ref holder, so the caller
 * can read it after the JDBC callback returns. PersonStatementRunner creates this reader and
 * passes it the result set it opens. Every column is read before the entity is built.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * The caller owns the holder. This class only writes to it, and only when a row exists.
 */
class PersonResultSetReader(
  private val _result: Ref.ObjectRef<Person>
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // Only the first row is used and any further rows are ignored. If the query returns no rows,
    // the holder keeps whatever it held before, such as null or an earlier value.
    if(_resultSet.next()) {
      // Columns are looked up by label, so the query must select every one of these names. Under
      // JDBC rules an unknown label throws SQLException before any Person is built.
      val tmp_personUid = _resultSet.getLong("personUid")
      val tmp_username = _resultSet.getString("username")
      val tmp_firstNames = _resultSet.getString("firstNames")
      val tmp_lastName = _resultSet.getString("lastName")
      val tmp_emailAddr = _resultSet.getString("emailAddr")
      val tmp_phoneNum = _resultSet.getString("phoneNum")
      // Under JDBC rules, getInt, getLong and getBoolean return 0 or false for SQL NULL. A null
      // gender therefore arrives as 0, while getString columns stay null.
      val tmp_gender = _resultSet.getInt("gender")
      val tmp_active = _resultSet.getBoolean("active")
      val tmp_admin = _resultSet.getBoolean("admin")
      val tmp_personNotes = _resultSet.getString("personNotes")
      val tmp_fatherName = _resultSet.getString("fatherName")
      val tmp_fatherNumber = _resultSet.getString("fatherNumber")
      val tmp_motherName = _resultSet.getString("motherName")
      val tmp_motherNum = _resultSet.getString("motherNum")
      val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
      val tmp_personAddress = _resultSet.getString("personAddress")
      val tmp_personOrgId = _resultSet.getString("personOrgId")
      val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
      val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
      val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
      val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
      val tmp_personLct = _resultSet.getLong("personLct")
      val tmp_personCountry = _resultSet.getString("personCountry")
      val tmp_personType = _resultSet.getInt("personType")
      val _entity = Person()
      _entity.personUid = tmp_personUid
      _entity.username = tmp_username
      _entity.firstNames = tmp_firstNames
      _entity.lastName = tmp_lastName
      _entity.emailAddr = tmp_emailAddr
      _entity.phoneNum = tmp_phoneNum
      _entity.gender = tmp_gender
      _entity.active = tmp_active
      _entity.admin = tmp_admin
      _entity.personNotes = tmp_personNotes
      _entity.fatherName = tmp_fatherName
      _entity.fatherNumber = tmp_fatherNumber
      _entity.motherName = tmp_motherName
      _entity.motherNum = tmp_motherNum
      _entity.dateOfBirth = tmp_dateOfBirth
      _entity.personAddress = tmp_personAddress
      _entity.personOrgId = tmp_personOrgId
      _entity.personGroupUid = tmp_personGroupUid
      _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
      _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
      _entity.personLastChangedBy = tmp_personLastChangedBy
      _entity.personLct = tmp_personLct
      _entity.personCountry = tmp_personCountry
      _entity.personType = tmp_personType
      // The holder is replaced with a new Person rather than having an existing one mutated.
      _result.element = _entity
    }
  }
}
