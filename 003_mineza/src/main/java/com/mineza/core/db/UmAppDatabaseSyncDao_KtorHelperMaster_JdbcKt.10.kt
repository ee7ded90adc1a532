package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.Role
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Reads Language, LanguageVariant and Role rows for sync over JDBC. Each call opens its own
 * connection from _db and closes it before returning.
 */
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperMaster() {
  /**
   * Returns Language rows whose master seq num is ahead of the largest rx-flagged csn tracked for
   * clientId and that clientId did not change last. The result is empty, never null, when nothing
   * matches.
   */
  public override suspend fun _findMasterUnsentLanguage(clientId: Int): List<Language> {
    val _result = mutableListOf<Language>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // With clientId 0 the first test is true, so every Language row is returned. Otherwise AND
      // binds before OR, so a row needs both a master seq num above the largest rx-flagged csn in
      // Language_trk for this client and a last change by a different client. Example: clientId 5,
      // tracked max csn 7, langMasterChangeSeqNum 9 and langLastChangedBy 3 gives a row. With
      // langLastChangedBy 5 there is no row. With no rx tracker row and seq num 0 there is no row,
      // since COALESCE gives 0 and 0 is not above 0.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      // All three placeholders take clientId. Adding a placeholder shifts the index of every one
      // after it.
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpLangUid = _resultSet.getLong("langUid")
        val _tmpName = _resultSet.getString("name")
        val _tmpIso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        val _tmpIso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        val _tmpIso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        val _tmpLanguage_Type = _resultSet.getString("Language_Type")
        val _tmpLangLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        val _tmpLangMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        // JDBC getLong and getInt return 0 for SQL NULL, so a null numeric column becomes 0 here,
        // while getString keeps null.
        val _tmpLangLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _result.add(
          Language().apply {
            langUid = _tmpLangUid
            name = _tmpName
            iso_639_1_standard = _tmpIso_639_1_standard
            iso_639_2_standard = _tmpIso_639_2_standard
            iso_639_3_standard = _tmpIso_639_3_standard
            Language_Type = _tmpLanguage_Type
            langLocalChangeSeqNum = _tmpLangLocalChangeSeqNum
            langMasterChangeSeqNum = _tmpLangMasterChangeSeqNum
            langLastChangedBy = _tmpLangLastChangedBy
          })
      }
    } catch(_e: SQLException) {
      // Callers see a SQLException only wrapped in a RuntimeException. Other exceptions pass
      // through unwrapped.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. The null-safe calls skip anything never opened because
      // an earlier step threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Applies the local-change test against destClientId first, then the same clientId filter as
   * _findMasterUnsentLanguage.
   */
  public override suspend fun _findLocalUnsentLanguage(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<Language> {
    val _result = mutableListOf<Language>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT applies in the inner query, before the outer clientId filter, so fewer than limit
      // rows can come back while more unsent rows exist. Example: limit 100 picks 100 rows, the
      // outer test drops 40, and 60 are returned. The inner test keeps only rows last changed by
      // the SyncNode nodeClientId whose local seq num is above the csn tracked for destClientId,
      // or above 0 when untracked. An empty SyncNode table compares against NULL and matches
      // nothing.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Language ) AS Language WHERE langLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Language.langLocalChangeSeqNum > COALESCE((SELECT csn FROM Language_trk WHERE epk = Language.langUid AND clientId = ?), 0)) LIMIT ?) AS Language WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      // Bind order must follow the placeholders: destClientId for the inner tracker lookup, then
      // limit, then clientId for the three outer ones.
      _stmt.setInt(_argIndex++, destClientId)
      _stmt.setInt(_argIndex++, limit)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpLangUid = _resultSet.getLong("langUid")
        val _tmpName = _resultSet.getString("name")
        val _tmpIso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        val _tmpIso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        val _tmpIso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        val _tmpLanguage_Type = _resultSet.getString("Language_Type")
        val _tmpLangLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        val _tmpLangMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        val _tmpLangLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _result.add(
          Language().apply {
            langUid = _tmpLangUid
            name = _tmpName
            iso_639_1_standard = _tmpIso_639_1_standard
            iso_639_2_standard = _tmpIso_639_2_standard
            iso_639_3_standard = _tmpIso_639_3_standard
            Language_Type = _tmpLanguage_Type
            langLocalChangeSeqNum = _tmpLangLocalChangeSeqNum
            langMasterChangeSeqNum = _tmpLangMasterChangeSeqNum
            langLastChangedBy = _tmpLangLastChangedBy
          })
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override suspend fun _findMasterUnsentLanguageVariant(clientId: Int):
      List<LanguageVariant> {
    val _result = mutableListOf<LanguageVariant>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same filter as the Language query, on langVariantMasterChangeSeqNum and
      // LanguageVariant_trk. With clientId 0 every row is returned.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LanguageVariant) AS LanguageVariant WHERE (( ? = 0 OR langVariantMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM LanguageVariant_trk  \nWHERE  clientId = ? \nAND epk = \nLanguageVariant.langVariantUid \nAND rx), 0) \nAND langVariantLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpLangVariantUid = _resultSet.getLong("langVariantUid")
        val _tmpLangUid = _resultSet.getLong("langUid")
        val _tmpCountryCode = _resultSet.getString("countryCode")
        val _tmpName = _resultSet.getString("name")
        val _tmpLangVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
        val _tmpLangVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
        val _tmpLangVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
        _result.add(
          LanguageVariant().apply {
            langVariantUid = _tmpLangVariantUid
            langUid = _tmpLangUid
            countryCode = _tmpCountryCode
            name = _tmpName
            langVariantLocalChangeSeqNum = _tmpLangVariantLocalChangeSeqNum
            langVariantMasterChangeSeqNum = _tmpLangVariantMasterChangeSeqNum
            langVariantLastChangedBy = _tmpLangVariantLastChangedBy
          })
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override suspend fun _findLocalUnsentLanguageVariant(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<LanguageVariant> {
    val _result = mutableListOf<LanguageVariant>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same two-stage query as _findLocalUnsentLanguage. LIMIT cuts before the outer clientId
      // filter, so the result can be shorter than limit.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM LanguageVariant ) AS LanguageVariant WHERE langVariantLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (LanguageVariant.langVariantLocalChangeSeqNum > COALESCE((SELECT csn FROM LanguageVariant_trk WHERE epk = LanguageVariant.langVariantUid AND clientId = ?), 0)) LIMIT ?) AS LanguageVariant WHERE (( ? = 0 OR langVariantMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM LanguageVariant_trk  \nWHERE  clientId = ? \nAND epk = \nLanguageVariant.langVariantUid \nAND rx), 0) \nAND langVariantLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      // Placeholder order: destClientId, limit, then clientId three times.
      _stmt.setInt(_argIndex++, destClientId)
      _stmt.setInt(_argIndex++, limit)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpLangVariantUid = _resultSet.getLong("langVariantUid")
        val _tmpLangUid = _resultSet.getLong("langUid")
        val _tmpCountryCode = _resultSet.getString("countryCode")
        val _tmpName = _resultSet.getString("name")
        val _tmpLangVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
        val _tmpLangVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
        val _tmpLangVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
        _result.add(
          LanguageVariant().apply {
            langVariantUid = _tmpLangVariantUid
            langUid = _tmpLangUid
            countryCode = _tmpCountryCode
            name = _tmpName
            langVariantLocalChangeSeqNum = _tmpLangVariantLocalChangeSeqNum
            langVariantMasterChangeSeqNum = _tmpLangVariantMasterChangeSeqNum
            langVariantLastChangedBy = _tmpLangVariantLastChangedBy
          })
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override suspend fun _findMasterUnsentRole(clientId: Int): List<Role> {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same filter as the Language query, on roleMasterCsn and Role_trk. With clientId 0 every
      // row is returned.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpRoleUid = _resultSet.getLong("roleUid")
        val _tmpRoleName = _resultSet.getString("roleName")
        // getBoolean returns false for a NULL roleActive.
        val _tmpRoleActive = _resultSet.getBoolean("roleActive")
        val _tmpRoleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val _tmpRoleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val _tmpRoleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val _tmpRolePermissions = _resultSet.getLong("rolePermissions")
        _result.add(
          Role().apply {
            roleUid = _tmpRoleUid
            roleName = _tmpRoleName
            roleActive = _tmpRoleActive
            roleMasterCsn = _tmpRoleMasterCsn
            roleLocalCsn = _tmpRoleLocalCsn
            roleLastChangedBy = _tmpRoleLastChangedBy
            rolePermissions = _tmpRolePermissions
          })
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override suspend fun _findLocalUnsentRole(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<Role> {
    val _result = mutableListOf<Role>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same two-stage query as _findLocalUnsentLanguage, using roleLocalCsn for the inner test.
      // LIMIT cuts before the outer clientId filter.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Role ) AS Role WHERE roleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Role.roleLocalCsn > COALESCE((SELECT csn FROM Role_trk WHERE epk = Role.roleUid AND clientId = ?), 0)) LIMIT ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      // Placeholder order: destClientId, limit, then clientId three times.
      _stmt.setInt(_argIndex++, destClientId)
      _stmt.setInt(_argIndex++, limit)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      _stmt.setInt(_argIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpRoleUid = _resultSet.getLong("roleUid")
        val _tmpRoleName = _resultSet.getString("roleName")
        val _tmpRoleActive = _resultSet.getBoolean("roleActive")
        val _tmpRoleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val _tmpRoleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val _tmpRoleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val _tmpRolePermissions = _resultSet.getLong("rolePermissions")
        _result.add(
          Role().apply {
            roleUid = _tmpRoleUid
            roleName = _tmpRoleName
            roleActive = _tmpRoleActive
            roleMasterCsn = _tmpRoleMasterCsn
            roleLocalCsn = _tmpRoleLocalCsn
            roleLastChangedBy = _tmpRoleLastChangedBy
            rolePermissions = _tmpRolePermissions
          })
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

}
