/*
 * Reads the PersonParentJoin rows for one minor person uid into a list the caller supplies. The
 * class acts as a suspend function over a PreparedStatement. The caller prepares the SQL and then
 * invokes this object. It binds the uid, runs the query asynchronously and maps each row onto a
 * new entity, which it appends to the shared result list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonParentJoin

class FindByMinorPersonUidStatement(
	private val minorPersonUid: Long,
	private val _result: MutableList<PersonParentJoin>,
) : suspend (java.sql.PreparedStatement)->Unit {
  /**
   * Rows are appended to the existing list, not replacing its contents, so earlier items stay and
   * an empty result set leaves the list unchanged.
   */
  override suspend fun invoke(_stmt: java.sql.PreparedStatement) {
    // The first placeholder in the prepared SQL must take the minor person uid.
    _stmt.setLong(1, minorPersonUid)
    val _resultSet = _stmt.executeQueryAsyncKmp()
    _resultSet.useResults {
      while(_resultSet.next()) {
        // Columns are read by label, so the query must select each of these names,
        // ppjApprovalTiemstamp included, or the read fails.
        val tmp_ppjUid = _resultSet.getLong("ppjUid")
        val tmp_ppjPcsn = _resultSet.getLong("ppjPcsn")
        val tmp_ppjLcsn = _resultSet.getLong("ppjLcsn")
        val tmp_ppjLcb = _resultSet.getInt("ppjLcb")
        val tmp_ppjLct = _resultSet.getLong("ppjLct")
        val tmp_ppjParentPersonUid = _resultSet.getLong("ppjParentPersonUid")
        val tmp_ppjMinorPersonUid = _resultSet.getLong("ppjMinorPersonUid")
        val tmp_ppjRelationship = _resultSet.getInt("ppjRelationship")
        val tmp_ppjEmail = _resultSet.getString("ppjEmail")
        val tmp_ppjPhone = _resultSet.getString("ppjPhone")
        val tmp_ppjInactive = _resultSet.getBoolean("ppjInactive")
        val tmp_ppjStatus = _resultSet.getInt("ppjStatus")
        val tmp_ppjApprovalTiemstamp = _resultSet.getLong("ppjApprovalTiemstamp")
        val tmp_ppjApprovalIpAddr = _resultSet.getString("ppjApprovalIpAddr")
        // A new entity is made for each row, so every list element is a separate object.
        val _entity = com.mineza.lib.db.entities.PersonParentJoin()
        _entity.ppjUid = tmp_ppjUid
        _entity.ppjPcsn = tmp_ppjPcsn
        _entity.ppjLcsn = tmp_ppjLcsn
        _entity.ppjLcb = tmp_ppjLcb
        _entity.ppjLct = tmp_ppjLct
        _entity.ppjParentPersonUid = tmp_ppjParentPersonUid
        _entity.ppjMinorPersonUid = tmp_ppjMinorPersonUid
        _entity.ppjRelationship = tmp_ppjRelationship
        _entity.ppjEmail = tmp_ppjEmail
        _entity.ppjPhone = tmp_ppjPhone
        _entity.ppjInactive = tmp_ppjInactive
        _entity.ppjStatus = tmp_ppjStatus
        _entity.ppjApprovalTiemstamp = tmp_ppjApprovalTiemstamp
        _entity.ppjApprovalIpAddr = tmp_ppjApprovalIpAddr
        _result.add(_entity)
      }
    }
  }
}
