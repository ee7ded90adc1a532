/*
 * Runs the auth lookup over JDBC: findById prepares a read-only statement on _db, binds the auth
 * id, and maps a result row into a SystemConfigAuth. The query text matches the declared @Query,
 * with the named parameter replaced by a positional placeholder.
 */
package com.mineza.appconfigdb.daos

import com.mineza.appconfigdb.entities.SystemConfigAuth
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.getStringNonNull
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.door.room.RoomDatabase

class SystemConfigAuthDao_JdbcImpl(
    public val _db: RoomDatabase
) : SystemConfigAuthDao() {
  public override suspend fun findById(scaAuthId: String): SystemConfigAuth? = _db.prepareAndUseStatementAsync(PreparedStatementConfig("""
        SELECT SystemConfigAuth.*
          FROM SystemConfigAuth
         WHERE scaAuthId = ? 
    """, false, readOnly = true)) { _stmt ->
    _stmt.setString(1, scaAuthId)
    // The null given to mapNextRow matches the nullable return type, for the case where no row is
    // mapped.
    _stmt.executeQueryAsyncKmp().useResults { _result ->
        _result.mapNextRow(null) {
      val _tmp_scaUid = (_result.getLong("scaUid"))
      val _tmp_scaAuthType = _result.getInt("scaAuthType")
      val _tmp_scaAuthId = _result.getStringNonNull("scaAuthId")
      val _tmp_scaAuthCredential = _result.getStringNonNull("scaAuthCredential")
      // The salt is read with plain getString, so it may be null, unlike scaAuthId and
      // scaAuthCredential.
      val _tmp_scaAuthSalt = _result.getString("scaAuthSalt")
      SystemConfigAuth().apply {
        this.scaUid = _tmp_scaUid
        this.scaAuthType = _tmp_scaAuthType
        this.scaAuthId = _tmp_scaAuthId
        this.scaAuthCredential = _tmp_scaAuthCredential
        this.scaAuthSalt = _tmp_scaAuthSalt
      }
    }
  }
  }
}
