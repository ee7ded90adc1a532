/*
 * Reads the one Site row over JDBC through a DoorDatabase connection, filtered by a client id.
 * Both methods run the same steps: open a connection, prepare one query, bind the client id three
 * times, map the first row into a Site, and close everything in finally. An SQLException is
 * printed and rethrown wrapped in RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Site

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class SiteDao_KtorHelperMaster_JdbcKt(
  public val _db: DoorDatabase
) : SiteDao_KtorHelperMaster() {
  public override fun getSite(clientId: Int): Site? {
    var _result: Site? = null
    // The inner LIMIT 1 keeps one Site row. It passes when clientId is 0, or when sitePcsn exceeds
    // the highest Site_trk csn for this client and siteUid with rx set (0 if none) and siteLcb
    // differs from clientId. Example: clientId 5, sitePcsn 10, max csn 8, siteLcb 3 returns the
    // row; siteLcb 5 returns null.
    var _sql =
        "SELECT * FROM (SELECT * FROM Site LIMIT 1) AS Site WHERE (( ? = 0 OR sitePcsn > COALESCE((SELECT \nMAX(csn) FROM Site_trk  \nWHERE  clientId = ? \nAND epk = \nSite.siteUid \nAND rx), 0) \nAND siteLcb != ?))"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // The three placeholders, in order, are the zero test, the Site_trk clientId and the siteLcb
      // comparison.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _rs = _stmt.executeQuery()
      // Only the first row is read; no row leaves the result null.
      if(_rs.next()) {
        _result = Site().apply {
          siteUid = _rs.getLong("siteUid")
          sitePcsn = _rs.getLong("sitePcsn")
          siteLcsn = _rs.getLong("siteLcsn")
          siteLcb = _rs.getInt("siteLcb")
          siteName = _rs.getString("siteName")
          guestLogin = _rs.getBoolean("guestLogin")
          registrationAllowed = _rs.getBoolean("registrationAllowed")
        }
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closed in reverse order of opening; the safe calls skip objects never created because an
      // earlier step threw.
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same query, binding, mapping and cleanup as getSite.
   */
  public override suspend fun getSiteAsync(clientId: Int): Site? {
    var _result: Site? = null
    var _sql =
        "SELECT * FROM (SELECT * FROM Site LIMIT 1) AS Site WHERE (( ? = 0 OR sitePcsn > COALESCE((SELECT \nMAX(csn) FROM Site_trk  \nWHERE  clientId = ? \nAND epk = \nSite.siteUid \nAND rx), 0) \nAND siteLcb != ?))"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _rs = _stmt.executeQuery()
      if(_rs.next()) {
        _result = Site().apply {
          siteUid = _rs.getLong("siteUid")
          sitePcsn = _rs.getLong("sitePcsn")
          siteLcsn = _rs.getLong("siteLcsn")
          siteLcb = _rs.getInt("siteLcb")
          siteName = _rs.getString("siteName")
          guestLogin = _rs.getBoolean("guestLogin")
          registrationAllowed = _rs.getBoolean("registrationAllowed")
        }
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
