/*
 * Turns the first row, if there is one, into a PersonUidAndPasswordHash with the uid, password
 * hash, names and admin flag, and stores it in _result. FindUidAndPasswordHashAsyncStatement uses
 * this; any later rows are ignored, and an empty result leaves _result unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class FindUidAndPasswordHashAsyncResults(
  private val _result: Ref.ObjectRef<PersonDao.PersonUidAndPasswordHash?>) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      // If passwordHash is SQL NULL, getString returns null.
      val tmp_passwordHash = _resultSet.getString("passwordHash")
      val tmp_personUid = _resultSet.getLong("personUid")
      val tmp_firstNames = _resultSet.getString("firstNames")
      val tmp_lastName = _resultSet.getString("lastName")
      val tmp_admin = _resultSet.getBoolean("admin")
      val _entity = PersonDao.PersonUidAndPasswordHash()
      _entity.passwordHash =  tmp_passwordHash
      _entity.personUid =  tmp_personUid
      _entity.firstNames =  tmp_firstNames
      _entity.lastName =  tmp_lastName
      _entity.admin =  tmp_admin
      _result.element = _entity
    }
  }
}
