/*
 * Turns the grants on one table id and entity uid into ScopedGrantAndName objects. A single SQL
 * query joins each grant to its group and to any person in it. Each result row is then mapped
 * column by column: the name comes from the query's CASE, and the eleven grant columns are read by
 * hand while counting NULLs.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ScopedGrantAndName
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ScopedGrantDao. Each query opens its own connection from _db and closes
 * it before returning.
 */
class ScopedGrantDao_JdbcKt(
    public val _db: DoorDatabase
) : ScopedGrantDao() {

  /**
   * The grants on one entity, each named by the first names of the person whose group it is given
   * to, or else by the group's name.
   */
  public override suspend fun findByTableIdAndEntityUid(tableId: Int, entityUid: Long):
      List<ScopedGrantAndName> {
    // Stays empty when no row matches, and is only returned after finally has closed the
    // resources.
    val _result = mutableListOf<ScopedGrantAndName>()
    // Held outside try so finally can close whatever was opened. A holder stays null when an
    // earlier step failed, and ?.close() skips it.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      // JOIN drops grants whose sgGroupUid matches no PersonGroup, while LEFT JOIN keeps groups
      // with no person. A group with two persons gives two rows, so that grant appears twice, once
      // under each person's firstNames.
      val _stmt = _con.prepareStatement("""
          SELECT ScopedGrant.*,
                 CASE
                 WHEN Person.firstNames IS NOT NULL THEN Person.firstNames
                 ELSE PersonGroup.groupName 
                 END AS name
            FROM ScopedGrant
                 JOIN PersonGroup 
                      ON ScopedGrant.sgGroupUid = PersonGroup.groupUid
                 LEFT JOIN Person
                           ON Person.personGroupUid = PersonGroup.groupUid
           WHERE ScopedGrant.sgTableId = ?
                 AND ScopedGrant.sgEntityUid = ? 
          """)
      _stmtToClose = _stmt
      // Bound in the order of the two placeholders: sgTableId first, then sgEntityUid.
      _stmt.setInt(1, tableId)
      _stmt.setLong(2, entityUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = ScopedGrantAndName()
        // Null when the person's firstNames and the group's groupName are both NULL.
        _entity.name = _resultSet.getString("name")
        // The embedded grant is left null only when every one of its columns is NULL.
        var _scopedGrant_nullFieldCount = 0
        // getLong gives 0 for SQL NULL, so wasNull must be checked right after each read to tell a
        // stored 0 from a NULL.
        val tmp_sgUid = _resultSet.getLong("sgUid")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        val tmp_sgPcsn = _resultSet.getLong("sgPcsn")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        val tmp_sgLcsn = _resultSet.getLong("sgLcsn")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        val tmp_sgLcb = _resultSet.getInt("sgLcb")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        val tmp_sgLct = _resultSet.getLong("sgLct")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        val tmp_sgTableId = _resultSet.getInt("sgTableId")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        val tmp_sgEntityUid = _resultSet.getLong("sgEntityUid")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        val tmp_sgPermissions = _resultSet.getLong("sgPermissions")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        val tmp_sgGroupUid = _resultSet.getLong("sgGroupUid")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        val tmp_sgIndex = _resultSet.getInt("sgIndex")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        val tmp_sgFlags = _resultSet.getInt("sgFlags")
        if(_resultSet.wasNull()) _scopedGrant_nullFieldCount++
        if(_scopedGrant_nullFieldCount < 11) {
          val _scopedGrant = ScopedGrant()
          _scopedGrant.sgUid = tmp_sgUid
          _scopedGrant.sgPcsn = tmp_sgPcsn
          _scopedGrant.sgLcsn = tmp_sgLcsn
          _scopedGrant.sgLcb = tmp_sgLcb
          _scopedGrant.sgLct = tmp_sgLct
          _scopedGrant.sgTableId = tmp_sgTableId
          _scopedGrant.sgEntityUid = tmp_sgEntityUid
          _scopedGrant.sgPermissions = tmp_sgPermissions
          _scopedGrant.sgGroupUid = tmp_sgGroupUid
          _scopedGrant.sgIndex = tmp_sgIndex
          _scopedGrant.sgFlags = tmp_sgFlags
          _entity.scopedGrant = _scopedGrant
        }
        // Added even when scopedGrant stayed null, so every result row gives exactly one entry.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // SQLException is printed and rethrown wrapped in RuntimeException; other exceptions pass
      // through unwrapped, and finally runs in both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in the reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
