/*
 * Fetches the grants recorded against one table id and entity uid, each with a display name,
 * through one JDBC query, and drops rows already seen by the requesting client. The single method
 * borrows a connection from the DoorDatabase, binds the parameters, copies each result row into a
 * ScopedGrantAndName holding a ScopedGrant, and releases its resources in a finally block. This
 * helper tests sgPcsn where the local one tests sgLcsn.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ScopedGrantAndName
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class ScopedGrantDao_KtorHelperMaster_JdbcKt(
    _db: DoorDatabase,
) : ScopedGrantDao_KtorHelperMaster() {
  val _db: DoorDatabase

  init {
    this._db = _db
  }

  public override suspend fun findByTableIdAndEntityUid(
    tableId: Int,
    entityUid: Long,
    clientId: Int,
  ): List<ScopedGrantAndName> {
    var _result: MutableList<ScopedGrantAndName> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // A row's name comes from Person.firstNames when a Person is joined to the group, otherwise
      // from PersonGroup.groupName. When clientId is 0 the OR short-circuits and no change filter
      // applies. For any other client, both conditions must hold: sgPcsn must be greater than the
      // client's highest received csn for that sgUid in ScopedGrant_trk (0 if there is none), and
      // sgLcb must not equal the client. Example: client 5, no tracker rows. Any row with sgPcsn
      // above 0 and sgLcb other than 5 is returned.
      val _sql = """
        |SELECT * FROM (
        |
        |        SELECT ScopedGrant.*,
        |               CASE
        |               WHEN Person.firstNames IS NOT NULL THEN Person.firstNames
        |               ELSE PersonGroup.groupName 
        |               END AS name
        |          FROM ScopedGrant
        |               JOIN PersonGroup 
        |                    ON ScopedGrant.sgGroupUid = PersonGroup.groupUid
        |               LEFT JOIN Person
        |                         ON Person.personGroupUid = PersonGroup.groupUid
        |         WHERE ScopedGrant.sgTableId = ?
        |               AND ScopedGrant.sgEntityUid = ? 
        |    
        |) AS ScopedGrantAndName WHERE (( ? = 0 OR sgPcsn > COALESCE((SELECT 
        |MAX(csn) FROM ScopedGrant_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ScopedGrantAndName.sgUid 
        |AND rx), 0) 
        |AND sgLcb != ?))
        """.trimMargin()
      _stmt = _con.prepareStatement(_sql)
      // Binding follows placeholder order, and clientId fills the last three slots.
      _stmt.setInt(1, tableId)
      _stmt.setLong(2, entityUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmpName: String? = _rs.getString("name") 
        val _entity: ScopedGrantAndName = ScopedGrantAndName()
        _entity.name = _tmpName 
        // Each wasNull check follows its own getter, because a NULL column reads back as 0 and
        // cannot be told apart afterwards.
        var _columnsAllNull : Int = 0
        val _tmpScopedGrant_sgUid: Long = _rs.getLong("sgUid")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        val _tmpScopedGrant_sgPcsn: Long = _rs.getLong("sgPcsn")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        val _tmpScopedGrant_sgLcsn: Long = _rs.getLong("sgLcsn")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        val _tmpScopedGrant_sgLcb: Int = _rs.getInt("sgLcb")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        val _tmpScopedGrant_sgLct: Long = _rs.getLong("sgLct")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        val _tmpScopedGrant_sgTableId: Int = _rs.getInt("sgTableId")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        val _tmpScopedGrant_sgEntityUid: Long = _rs.getLong("sgEntityUid")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        val _tmpScopedGrant_sgPermissions: Long = _rs.getLong("sgPermissions")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        val _tmpScopedGrant_sgGroupUid: Long = _rs.getLong("sgGroupUid")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        val _tmpScopedGrant_sgIndex: Int = _rs.getInt("sgIndex")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        val _tmpScopedGrant_sgFlags: Int = _rs.getInt("sgFlags")
        if(_rs.wasNull()) {
          _columnsAllNull++
        }
        // The nested ScopedGrant is skipped only if all 11 columns counted as NULL. With fewer, it
        // is created and filled field by field.
        if(_columnsAllNull < 11) {
          if(_entity.scopedGrant == null) {
            _entity.scopedGrant = ScopedGrant()
          }
          _entity.scopedGrant!!.sgUid = _tmpScopedGrant_sgUid
          _entity.scopedGrant!!.sgPcsn = _tmpScopedGrant_sgPcsn
          _entity.scopedGrant!!.sgLcsn = _tmpScopedGrant_sgLcsn
          _entity.scopedGrant!!.sgLcb = _tmpScopedGrant_sgLcb
          _entity.scopedGrant!!.sgLct = _tmpScopedGrant_sgLct
          _entity.scopedGrant!!.sgTableId = _tmpScopedGrant_sgTableId
          _entity.scopedGrant!!.sgEntityUid = _tmpScopedGrant_sgEntityUid
          _entity.scopedGrant!!.sgPermissions = _tmpScopedGrant_sgPermissions
          _entity.scopedGrant!!.sgGroupUid = _tmpScopedGrant_sgGroupUid
          _entity.scopedGrant!!.sgIndex = _tmpScopedGrant_sgIndex
          _entity.scopedGrant!!.sgFlags = _tmpScopedGrant_sgFlags
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_rs != null) {
        _rs.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _result
  }
}
