/*
 * Turns every row of a result set into a Person and appends each one to the list already held in
 * the shared _result reference. GetAllPersonStatement calls this after running its query, and the
 * caller reads the filled list afterwards. Nothing is replaced: rows are added to whatever the
 * list already holds.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * _result.element must already hold a MutableList, such as an ArrayList, because each row is added
 * to it through a cast rather than by assigning a new list.
 */
class GetAllPersonResults(
  private val _result: Ref.ObjectRef<List<Person>>) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // Rows are appended in result-set order, for example three rows give three Persons at indices
    // 0 to 2. An empty result set adds nothing and leaves the list as it was.
    while(_resultSet.next()) {
      // Columns are read by label, so the query must return columns with exactly these names. For
      // SQL NULL, getLong and getInt give 0 and getBoolean gives false, while getString gives
      // null.
      val tmp_personUid = _resultSet.getLong("personUid")
      val tmp_username = _resultSet.getString("username")
      val tmp_firstNames = _resultSet.getString("firstNames")
      val tmp_lastName = _resultSet.getString("lastName")
      val tmp_emailAddr = _resultSet.getString("emailAddr")
      val tmp_phoneNum = _resultSet.getString("phoneNum")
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
      // A new Person is created for each row, so the list never holds two references to the same
      // object.
      val _entity = Person()
      _entity.personUid =  tmp_personUid
      _entity.username =  tmp_username
      _entity.firstNames =  tmp_firstNames
      _entity.lastName =  tmp_lastName
      _entity.emailAddr =  tmp_emailAddr
      _entity.phoneNum =  tmp_phoneNum
      _entity.gender =  tmp_gender
      _entity.active =  tmp_active
      _entity.admin =  tmp_admin
      _entity.personNotes =  tmp_personNotes
      _entity.fatherName =  tmp_fatherName
      _entity.fatherNumber =  tmp_fatherNumber
      _entity.motherName =  tmp_motherName
      _entity.motherNum =  tmp_motherNum
      _entity.dateOfBirth =  tmp_dateOfBirth
      _entity.personAddress =  tmp_personAddress
      _entity.personOrgId =  tmp_personOrgId
      _entity.personGroupUid =  tmp_personGroupUid
      _entity.personMasterChangeSeqNum =  tmp_personMasterChangeSeqNum
      _entity.personLocalChangeSeqNum =  tmp_personLocalChangeSeqNum
      _entity.personLastChangedBy =  tmp_personLastChangedBy
      _entity.personLct =  tmp_personLct
      _entity.personCountry =  tmp_personCountry
      // The append that follows casts _result.element; if it holds a read-only list type, the cast
      // throws ClassCastException and the rows already added stay in the list.
      _entity.personType =  tmp_personType
      (_result.element as MutableList<Person>).add(_entity)
    }
  }
}
