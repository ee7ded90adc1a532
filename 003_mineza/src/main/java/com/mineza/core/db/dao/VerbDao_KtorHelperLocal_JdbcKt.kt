/*
 * Looks up one VerbEntity by urlId over JDBC, optionally keeping it only when the given client has
 * not yet received its latest local change. findByUrl opens a connection from _db, runs one
 * parameterized query and maps the first row by column name.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.VerbEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class VerbDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
) : VerbDao_KtorHelperLocal() {
  override fun findByUrl(urlId: String?, clientId: Int): VerbEntity? {
    var _result: VerbEntity? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // AND binds tighter than OR, so clientId 0 skips the filter. E.g. clientId 5,
      // verbLocalChangeSeqNum 12, highest received csn 10, verbLastChangedBy 3: returned. With no
      // tracker rows COALESCE gives 0.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM VerbEntity WHERE urlId = ?) AS VerbEntity WHERE (( ? = 0 OR verbLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM VerbEntity_trk  \nWHERE  clientId = ? \nAND epk = \nVerbEntity.verbUid \nAND rx), 0) \nAND verbLastChangedBy != ?))"
          )
      // clientId fills the three remaining placeholders.
      _stmt.setString(1, urlId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Extra matches are ignored; with none, null is returned.
      if(_resultSet.next()) {
        val tmp_verbUid = _resultSet.getLong("verbUid")
        val tmp_urlId = _resultSet.getString("urlId")
        val tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
        val tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
        val tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
        val _entity = VerbEntity()
        _entity.verbUid = tmp_verbUid
        _entity.urlId = tmp_urlId
        _entity.verbMasterChangeSeqNum = tmp_verbMasterChangeSeqNum
        _entity.verbLocalChangeSeqNum = tmp_verbLocalChangeSeqNum
        _entity.verbLastChangedBy = tmp_verbLastChangedBy
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The finally block still closes whatever was opened.
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
