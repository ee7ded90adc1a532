/*
 * Collects parent uid and class uid pairs for one minor person and a class filter, adding one
 * ParentEnrolmentRequired per row to a list the caller supplies.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

class FindByMinorPersonUidWhereParentNotEnrolledInClazzStatement(
	private val minorPersonUid: Long,
	private val clazzUidFilter: Long,
	private val _result: MutableList<PersonParentJoinDao.ParentEnrolmentRequired>,
) : suspend (java.sql.PreparedStatement)->Unit {
  override suspend fun invoke(_stmt: java.sql.PreparedStatement) {
    // Binding order must match the SQL: minor uid, then the class filter twice, then the minor uid
    // again. Changing the placeholders means changing these four lines too.
    _stmt.setLong(1, minorPersonUid)
    _stmt.setLong(2, clazzUidFilter)
    _stmt.setLong(3, clazzUidFilter)
    _stmt.setLong(4, minorPersonUid)
    val _resultSet = _stmt.executeQueryAsyncKmp()
    _resultSet.useResults {
      while(_resultSet.next()) {
        val tmp_parentPersonUid = _resultSet.getLong("parentPersonUid")
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        val _entity = com.mineza.core.db.dao.PersonParentJoinDao.ParentEnrolmentRequired()
        _entity.parentPersonUid = tmp_parentPersonUid
        _entity.clazzUid = tmp_clazzUid
        _result.add(_entity)
      }
    }
  }
}
