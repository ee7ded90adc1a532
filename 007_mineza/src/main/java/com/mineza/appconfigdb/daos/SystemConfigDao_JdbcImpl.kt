/*
 * Loads the system-wide configuration row through a read-only JDBC prepared statement and copies
 * its columns onto a new SystemConfig entity. The class implements SystemConfigDao on top of the
 * given RoomDatabase. The result set is read inside useResults, and only the next row after the
 * cursor is mapped.
 */
package com.mineza.appconfigdb.daos

import com.mineza.appconfigdb.entities.SystemConfig
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.getStringNonNull
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.door.room.RoomDatabase

/**
 * Database on which every statement of this DAO is prepared.
 */
public class SystemConfigDao_JdbcImpl(
  public val _db: RoomDatabase
) : SystemConfigDao() {
  /**
   * The table holds the single system-wide config row; an empty table gives null.
   */
  public override suspend fun getSystemConfigAsync(): SystemConfig? = _db.prepareAndUseStatementAsync(
      config = PreparedStatementConfig(sql="""
        SELECT SystemConfig.*
          FROM SystemConfig
    """, readOnly = true)
  ) {
    _stmt ->
    _stmt.executeQueryAsyncKmp().useResults { _result ->
      _result.mapNextRow(null) {
        // With several rows present, only the one first returned is mapped.
        val _tmp_scUid = _result.getLong("scUid")
        // Non-null reads match entity fields that cannot hold null; the two Ls URL columns below
        // use getString and may stay null.
        val _tmp_scPasskeyRpId = _result.getStringNonNull("scPasskeyRpId")
        val _tmp_scSystemBaseUrl = _result.getStringNonNull("scSystemBaseUrl")
        val _tmp_scNewPersonalAccountLsUrl = _result.getString("scNewPersonalAccountLsUrl")
        val _tmp_scPresetLsUrl = _result.getString("scPresetLsUrl")
        val _tmp_scLastModified = _result.getLong("scLastModified")
        val _tmp_scAdditionalConfig = _result.getStringNonNull("scAdditionalConfig")
        SystemConfig().apply {
          scUid = _tmp_scUid
          scPasskeyRpId = _tmp_scPasskeyRpId
          scSystemBaseUrl = _tmp_scSystemBaseUrl
          scNewPersonalAccountLsUrl = _tmp_scNewPersonalAccountLsUrl
          scPresetLsUrl = _tmp_scPresetLsUrl
          scLastModified = _tmp_scLastModified
          scAdditionalConfig = _tmp_scAdditionalConfig
        }
      }
    }
  }
}
