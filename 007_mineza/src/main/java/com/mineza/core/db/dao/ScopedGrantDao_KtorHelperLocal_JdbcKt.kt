/*
 * Reads the ScopedGrant rows for one table id and entity uid over JDBC and pairs each with a
 * display name, keeping only rows that still need to reach the given client.
 * findByTableIdAndEntityUid opens a connection from the DoorDatabase, runs one parameterised
 * query, maps each row into a ScopedGrantAndName with a nested ScopedGrant, and closes everything
 * before returning. This helper filters on sgLcsn.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ScopedGrantAndName
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class ScopedGrantDao_KtorHelperLocal_JdbcKt(
    _db: DoorDatabase,
) : ScopedGrantDao_KtorHelperLocal() {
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
      // The name is the joined Person's firstNames when present, otherwise the PersonGroup's
      // groupName. AND binds tighter than OR, so a clientId of 0 returns every matching grant.
      // Otherwise a row passes only if both hold: sgLcsn must exceed the highest csn that
      // ScopedGrant_trk marks as received (rx) by that client for this sgUid, or 0 if there is
      // none, and sgLcb must differ from the client. Example: clientId 7, tracked max 40. sgLcsn
      // 42 with sgLcb 3 is kept; sgLcsn 40, or sgLcb 7, is dropped.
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
        |) AS ScopedGrantAndName WHERE (( ? = 0 OR sgLcsn > COALESCE((SELECT 
        |MAX(csn) FROM ScopedGrant_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ScopedGrantAndName.sgUid 
        |AND rx), 0) 
        |AND sgLcb != ?))
        """.trimMargin()
      _stmt = _con.prepareStatement(_sql)
      // Placeholders are bound by position: table id, entity uid, then clientId three times for
      // the zero test, the tracker lookup and the sgLcb comparison.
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
        // JDBC getters return 0 for SQL NULL, so calling wasNull after each read counts how many
        // of the 11 ScopedGrant columns really were NULL.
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
        // scopedGrant is left unset only when all 11 columns are NULL. Any other count, such as
        // 10, still builds the ScopedGrant, with 0 in the NULL fields.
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
