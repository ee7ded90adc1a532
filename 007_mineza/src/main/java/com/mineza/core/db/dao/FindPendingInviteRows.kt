/*
 * Maps every row of a result set to a ClazzInvite. It uses the same ten columns and field
 * assignments as FindInviteAsyncRowMapper, but as a stateless singleton that reads from the set it
 * is handed.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.getStringNonNull
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.lib.db.entities.ClazzInvite
import java.sql.ResultSet

internal object FindPendingInviteRows : (ResultSet) -> List<ClazzInvite> {
  /**
   * Each value comes from _result, the set passed to invoke, so nothing carries over between
   * calls.
   */
  override fun invoke(_result: ResultSet): List<ClazzInvite> = _result.mapRows {
      val _tmp_ciUid = _result.getLong("ciUid")
      val _tmp_ciPersonUid = _result.getLong("ciPersonUid")
      val _tmp_ciRoleId = _result.getLong("ciRoleId")
      val _tmp_ciClazzUid = _result.getLong("ciClazzUid")
      val _tmp_inviteType = _result.getInt("inviteType")
      // inviteContact and inviteToken are read with getStringNonNull, while the numeric columns
      // use plain JDBC getters, which return 0 for SQL NULL.
      val _tmp_inviteContact = _result.getStringNonNull("inviteContact")
      val _tmp_inviteToken = _result.getStringNonNull("inviteToken")
      val _tmp_inviteStatus = _result.getInt("inviteStatus")
      val _tmp_inviteExpire = _result.getLong("inviteExpire")
      val _tmp_inviteLct = _result.getLong("inviteLct")
      val _entity = ClazzInvite()
      _entity.ciUid = _tmp_ciUid
      _entity.ciPersonUid = _tmp_ciPersonUid
      _entity.ciRoleId = _tmp_ciRoleId
      _entity.ciClazzUid = _tmp_ciClazzUid
      _entity.inviteType = _tmp_inviteType
      _entity.inviteContact = _tmp_inviteContact
      _entity.inviteToken = _tmp_inviteToken
      _entity.inviteStatus = _tmp_inviteStatus
      _entity.inviteExpire = _tmp_inviteExpire
      _entity.inviteLct = _tmp_inviteLct
      _entity
    }
}
