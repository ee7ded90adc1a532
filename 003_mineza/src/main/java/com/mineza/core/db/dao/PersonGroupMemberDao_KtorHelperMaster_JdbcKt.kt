/*
 * Runs the master-side PersonGroupMember queries through plain JDBC, with each call opening, using
 * and closing its own connection from _db. Rows are filtered by comparing groupMemberMasterCsn
 * with the largest csn that PersonGroupMember_trk holds for the client with rx set. Rows last
 * changed by that client are dropped. The statements repeat the Room queries with positional
 * placeholders, so the order of the set calls must match the order of the question marks.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonGroupMember

@Suppress("REDUNDANT_PROJECTION")
public class PersonGroupMemberDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : PersonGroupMemberDao_KtorHelperMaster() {
  /**
   * Collects the person's memberships not yet sent to clientId. For example, a master csn of 8
   * against client 2's tracked maximum of 8 gives 8 > 8, which is false, so the row is skipped. A
   * master csn of 9 passes unless groupMemberLastChangedBy is 2.
   */
  public override suspend fun findAllGroupWherePersonIsIn(personUid: Long, clientId: Int):
      List<PersonGroupMember> {
    val _result = mutableListOf<PersonGroupMember>()
    var _stmt: java.sql.PreparedStatement? = null
    var _resultSet: java.sql.ResultSet? = null
    var _con : java.sql.Connection? = null
    try {
      _con = _db.openConnection()
      // The OR keeps every row of the person when clientId is 0, because AND is evaluated first
      // inside the outer parentheses.
      _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonGroupMember WHERE groupMemberPersonUid = ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != ?))")
      _stmt.setLong(1, personUid)
      // Indexes 2 to 4 all receive clientId because JDBC placeholders are positional, not named.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Each row becomes a fresh PersonGroupMember; under JDBC rules a SQL NULL reads back here as
      // 0 or false.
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
      // The failure propagates as a RuntimeException after its stack trace is printed, and no
      // partial list is returned.
      throw RuntimeException(_e)
    }finally {
      // Runs on success and failure alike, so the connection is released even when the query
      // throws.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result

  }
  /**
   * Returns the matching row for this group and person only if clientId still lacks its latest
   * master change, or returns it unconditionally when clientId is 0.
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
          _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonGroupMember WHERE groupMemberGroupUid = ?  AND groupMemberPersonUid = ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != ?))")
      // Group and person take indexes 1 and 2, which shifts the three clientId bindings to 3
      // through 5.
      _stmt.setLong(1, groupUid)
      _stmt.setLong(2, personUid)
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
