/*
 * Reads PersonGroupMember rows over plain JDBC for the local side, keeping only those a given
 * client has not yet received. Each method opens its own connection from _db, binds parameters by
 * position, maps every result row into a new PersonGroupMember, and closes the result set,
 * statement and connection before returning. Both queries compare groupMemberLocalCsn with the
 * highest csn that PersonGroupMember_trk records for the client, and a clientId of 0 turns that
 * filter off.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonGroupMember

@Suppress("REDUNDANT_PROJECTION")
public class PersonGroupMemberDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : PersonGroupMemberDao_KtorHelperLocal() {
  /**
   * Returns every membership row of personUid that clientId still needs, or an empty list when
   * none match. For example, take clientId 5 and a row with groupMemberLocalCsn 12. If the highest
   * csn for client 5 with rx set is 10 and the row was last changed by client 3, the row is
   * returned. The same row last changed by client 5 is not.
   */
  public override suspend fun findAllGroupWherePersonIsIn(personUid: Long, clientId: Int):
      List<PersonGroupMember> {
    val _result = mutableListOf<PersonGroupMember>()
    var _stmt: java.sql.PreparedStatement? = null
    var _resultSet: java.sql.ResultSet? = null
    var _con : java.sql.Connection? = null
    try {
      _con = _db.openConnection()
      // AND binds tighter than OR, so a clientId of 0 returns all of the person's rows. When the
      // client has no rx row in PersonGroupMember_trk, COALESCE gives 0 and any positive csn
      // passes.
      _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonGroupMember WHERE groupMemberPersonUid = ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != ?))")
      _stmt.setLong(1, personUid)
      // clientId fills three placeholders in turn: the 0 test, the trk lookup and the
      // last-changed-by exclusion.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while (_resultSet.next()) {
        val _tmpGroupMemberUid = _resultSet.getLong("groupMemberUid")
        val _tmpGroupMemberActive = _resultSet.getBoolean("groupMemberActive")
        val _tmpGroupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
        val _tmpGroupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
        val _tmpGroupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
        val _tmpGroupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
        val _tmpGroupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
        val _entity = PersonGroupMember()
        _entity.groupMemberUid = _tmpGroupMemberUid
        _entity.groupMemberActive = _tmpGroupMemberActive
        _entity.groupMemberPersonUid = _tmpGroupMemberPersonUid
        _entity.groupMemberGroupUid = _tmpGroupMemberGroupUid
        _entity.groupMemberMasterCsn = _tmpGroupMemberMasterCsn
        _entity.groupMemberLocalCsn = _tmpGroupMemberLocalCsn
        _entity.groupMemberLastChangedBy = _tmpGroupMemberLastChangedBy
        _result += _entity
      }
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      // SQL failures are printed and rethrown as a RuntimeException, so callers never get a
      // partial or empty list in place of an error.
      throw RuntimeException(_e)
    }finally {
      // Closed in reverse order of opening; the null-safe calls cover a failure that happens
      // before the statement or result set exists.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result

  }
  /**
   * Applies the same filter as findAllGroupWherePersonIsIn but narrowed to one group. A non-empty
   * result means the membership exists and clientId has not yet seen its latest local change.
   */
  public override suspend fun checkPersonBelongsToGroup(
    groupUid: Long,
    personUid: Long,
    clientId: Int,
  ): List<PersonGroupMember> {
    val _result = mutableListOf<PersonGroupMember>()
    var _stmt: java.sql.PreparedStatement? = null
    var _resultSet: java.sql.ResultSet? = null
    var _con : java.sql.Connection? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonGroupMember WHERE groupMemberGroupUid = ?  AND groupMemberPersonUid = ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != ?))")
      _stmt.setLong(1, groupUid)
      _stmt.setLong(2, personUid)
      // Positions 1 and 2 take the group and person, and clientId again fills the remaining three.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while (_resultSet.next()) {
        val _tmpGroupMemberUid = _resultSet.getLong("groupMemberUid")
        val _tmpGroupMemberActive = _resultSet.getBoolean("groupMemberActive")
        val _tmpGroupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
        val _tmpGroupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
        val _tmpGroupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
        val _tmpGroupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
        val _tmpGroupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
        val _entity = PersonGroupMember()
        _entity.groupMemberUid = _tmpGroupMemberUid
        _entity.groupMemberActive = _tmpGroupMemberActive
        _entity.groupMemberPersonUid = _tmpGroupMemberPersonUid
        _entity.groupMemberGroupUid = _tmpGroupMemberGroupUid
        _entity.groupMemberMasterCsn = _tmpGroupMemberMasterCsn
        _entity.groupMemberLocalCsn = _tmpGroupMemberLocalCsn
        _entity.groupMemberLastChangedBy = _tmpGroupMemberLastChangedBy
        _result += _entity
      }
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result

  }
}
