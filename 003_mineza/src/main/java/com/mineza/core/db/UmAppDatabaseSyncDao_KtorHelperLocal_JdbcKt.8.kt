package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.Role
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
        "CAST_NEVER_SUCCEEDS", "UNUSED_VARIABLE")
/**
 * Each method opens its own connection from _db, runs one query, copies every row into a new
 * entity and closes its resources before returning. No state is kept between calls.
 */
public class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
        private val `_db`: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
  public override suspend fun _findMasterUnsentLanguage(clientId: Int): List<Language> {
    val _retVal = mutableListOf<Language>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // A clientId of 0 makes the first test true, so every row is returned. Otherwise a row is
      // kept only if its local sequence number is above the highest csn among the tracker rows for
      // that client with rx set, and that client was not its last changer. For example, with
      // clientId 5, a tracked max csn of 10 and langLocalChangeSeqNum 12, the row is kept if
      // langLastChangedBy is 3 and dropped if it is 5. With no matching tracker rows, COALESCE
      // gives 0, so any positive sequence number passes.
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM Language) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT"
              + " \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \n"
              + "Language.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      // All three placeholders take the same clientId: the zero test, the tracker lookup and the
      // last-changer exclusion.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Columns are read by name, so the column order from SELECT * does not matter, but each
        // name must match the table column.
        val _tmp_langUid = _resultSet.getLong("langUid")
        val _tmp_name = _resultSet.getString("name")
        val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        val _tmp_language_Type = _resultSet.getString("Language_Type")
        // JDBC getLong and getInt return 0 for SQL NULL, while getString returns null, so a null
        // numeric column reads as 0.
        val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        val _entity = Language().apply {
          langUid = _tmp_langUid
          name = _tmp_name
          iso_639_1_standard = _tmp_iso_639_1_standard
          iso_639_2_standard = _tmp_iso_639_2_standard
          iso_639_3_standard = _tmp_iso_639_3_standard
          Language_Type = _tmp_language_Type
          langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
          langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
          langLastChangedBy = _tmp_langLastChangedBy
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      // The checked SQLException is rethrown unchecked, so callers get a RuntimeException with the
      // original as its cause.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      // Resources are closed in reverse order of opening. Each is null-checked because an
      // exception can occur before it is assigned.
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  /**
   * Returns up to limit Language rows last changed on this node that pass the destClientId tracker
   * check. These rows are then filtered by the same rule as _findMasterUnsentLanguage for
   * clientId.
   */
  public override suspend fun _findLocalUnsentLanguage(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<Language> {
    val _retVal = mutableListOf<Language>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The inner query keeps only rows last changed by this node (nodeClientId from SyncNode)
      // whose local sequence number is above the csn tracked for destClientId, and applies LIMIT
      // there. The outer filter then runs on that capped set, so fewer than limit rows can come
      // back even when more would pass both filters.
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM (SELECT * FROM Language ) AS Language WHERE langLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Language.langLocalChangeSeqNum > COALESCE((SELECT csn FROM Language_trk WHERE epk = Language.langUid AND clientId = ?), 0)) LIMIT ?) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT"
              + " \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \n"
              + "Language.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      // Placeholders are bound by position: 1 is destClientId, 2 is limit, and 3 to 5 are clientId
      // for the outer filter. Reordering the SQL text means rebinding these.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_langUid = _resultSet.getLong("langUid")
        val _tmp_name = _resultSet.getString("name")
        val _tmp_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        val _tmp_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        val _tmp_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        val _tmp_language_Type = _resultSet.getString("Language_Type")
        val _tmp_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        val _tmp_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        val _tmp_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        val _entity = Language().apply {
          langUid = _tmp_langUid
          name = _tmp_name
          iso_639_1_standard = _tmp_iso_639_1_standard
          iso_639_2_standard = _tmp_iso_639_2_standard
          iso_639_3_standard = _tmp_iso_639_3_standard
          Language_Type = _tmp_language_Type
          langLocalChangeSeqNum = _tmp_langLocalChangeSeqNum
          langMasterChangeSeqNum = _tmp_langMasterChangeSeqNum
          langLastChangedBy = _tmp_langLastChangedBy
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  /**
   * Uses the same selection rule as _findMasterUnsentLanguage, applied to LanguageVariant and
   * LanguageVariant_trk.
   */
  public override suspend fun _findMasterUnsentLanguageVariant(clientId: Int):
      List<LanguageVariant> {
    val _retVal = mutableListOf<LanguageVariant>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM LanguageVariant) AS LanguageVariant WHERE (( ? = 0 OR "
              + "langVariantLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM L"
              + "anguageVariant_trk  \nWHERE  clientId = ? \nAND epk = \nLanguageVar"
              + "iant.langVariantUid \nAND rx), 0) \nAND langVariantLastChangedBy != ?"
              + "))")
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_langVariantUid = _resultSet.getLong("langVariantUid")
        val _tmp_langUid = _resultSet.getLong("langUid")
        val _tmp_countryCode = _resultSet.getString("countryCode")
        val _tmp_name = _resultSet.getString("name")
        val _tmp_langVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
        val _tmp_langVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
        val _tmp_langVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
        val _entity = LanguageVariant().apply {
          langVariantUid = _tmp_langVariantUid
          langUid = _tmp_langUid
          countryCode = _tmp_countryCode
          name = _tmp_name
          langVariantLocalChangeSeqNum = _tmp_langVariantLocalChangeSeqNum
          langVariantMasterChangeSeqNum = _tmp_langVariantMasterChangeSeqNum
          langVariantLastChangedBy = _tmp_langVariantLastChangedBy
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  /**
   * Uses the same two-stage selection as _findLocalUnsentLanguage, applied to LanguageVariant.
   */
  public override suspend fun _findLocalUnsentLanguageVariant(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<LanguageVariant> {
    val _retVal = mutableListOf<LanguageVariant>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM (SELECT * FROM LanguageVariant ) AS LanguageVariant WHE"
              + "RE langVariantLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (LanguageV"
              + "ariant.langVariantLocalChangeSeqNum > COALESCE((SELECT csn FROM LanguageVariant_tr"
              + "k WHERE epk = LanguageVariant.langVariantUid AND clientId = ?), 0)) LIMIT ?) AS L"
              + "anguageVariant WHERE (( ? = 0 OR langVariantLocalChangeSeqNum > COALES"
              + "CE((SELECT \nMAX(csn) FROM LanguageVariant_trk  \nWHERE  clientId = ? "
              + "\nAND epk = \nLanguageVariant.langVariantUid \nAND rx), 0) \nAND langVariantLastCh"
              + "angedBy != ?))")
      // Bound by position: destClientId, then limit, then clientId three times.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_langVariantUid = _resultSet.getLong("langVariantUid")
        val _tmp_langUid = _resultSet.getLong("langUid")
        val _tmp_countryCode = _resultSet.getString("countryCode")
        val _tmp_name = _resultSet.getString("name")
        val _tmp_langVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
        val _tmp_langVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
        val _tmp_langVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
        val _entity = LanguageVariant().apply {
          langVariantUid = _tmp_langVariantUid
          langUid = _tmp_langUid
          countryCode = _tmp_countryCode
          name = _tmp_name
          langVariantLocalChangeSeqNum = _tmp_langVariantLocalChangeSeqNum
          langVariantMasterChangeSeqNum = _tmp_langVariantMasterChangeSeqNum
          langVariantLastChangedBy = _tmp_langVariantLastChangedBy
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  public override suspend fun _findMasterUnsentRole(clientId: Int): List<Role> {
    val _retVal = mutableListOf<Role>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Role's sequence column is roleLocalCsn rather than a ...LocalChangeSeqNum name. The filter
      // is otherwise the same as for Language.
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM Role) AS Role WHERE (( ? = 0 OR roleLocalC"
              + "sn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = "
              + "? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLas"
              + "tChangedBy != ?))")
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_roleUid = _resultSet.getLong("roleUid")
        val _tmp_roleName = _resultSet.getString("roleName")
        // getBoolean returns false for SQL NULL.
        val _tmp_roleActive = _resultSet.getBoolean("roleActive")
        val _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        val _entity = Role().apply {
          roleUid = _tmp_roleUid
          roleName = _tmp_roleName
          roleActive = _tmp_roleActive
          roleMasterCsn = _tmp_roleMasterCsn
          roleLocalCsn = _tmp_roleLocalCsn
          roleLastChangedBy = _tmp_roleLastChangedBy
          rolePermissions = _tmp_rolePermissions
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }

  public override suspend fun _findLocalUnsentRole(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<Role> {
    val _retVal = mutableListOf<Role>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // If SyncNode has no row, the subquery yields NULL and the equality is never true, so no
      // rows are returned.
      _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM (SELECT * FROM Role ) AS Role WHERE roleLastChangedBy"
              + " = (SELECT nodeClientId FROM SyncNode) AND (Role.roleLocalCsn > COALESCE((SELECT"
              + " csn FROM Role_trk WHERE epk = Role.roleUid AND clientId = ?), 0)) LIMIT ?) AS R"
              + "ole WHERE (( ? = 0 OR roleLocalCsn > COALESCE((SELECT \nMAX(csn) FROM R"
              + "ole_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0)"
              + " \nAND roleLastChangedBy != ?))")
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_roleUid = _resultSet.getLong("roleUid")
        val _tmp_roleName = _resultSet.getString("roleName")
        val _tmp_roleActive = _resultSet.getBoolean("roleActive")
        val _tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
        val _tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
        val _tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
        val _tmp_rolePermissions = _resultSet.getLong("rolePermissions")
        val _entity = Role().apply {
          roleUid = _tmp_roleUid
          roleName = _tmp_roleName
          roleActive = _tmp_roleActive
          roleMasterCsn = _tmp_roleMasterCsn
          roleLocalCsn = _tmp_roleLocalCsn
          roleLastChangedBy = _tmp_roleLastChangedBy
          rolePermissions = _tmp_rolePermissions
        }
        _retVal.add(_entity)
      }
    }
    catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }
    finally {
      if(_resultSet != null) {
        _resultSet.close()
      }

      if(_stmt != null) {
        _stmt.close()
      }

      if(_con != null) {
        _con.close()
      }

    }
    return _retVal
  }
}
