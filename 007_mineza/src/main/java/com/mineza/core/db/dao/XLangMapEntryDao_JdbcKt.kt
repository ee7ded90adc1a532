/*
 * Implements XLangMapEntryDao over plain JDBC, reading and writing rows of the XLangMapEntry table
 * through connections opened from the shared DoorDatabase. Each read opens its own connection,
 * binds parameters, copies every result row column by column into a new XLangMapEntry, and closes
 * the result set, statement and connection in that order in a finally block. Inserts go through
 * the adapter built in init, and updates use a hand-written UPDATE keyed on statementLangMapUid.
 * After each successful write the table name is passed to handleTableChanged. Any SQLException is
 * printed and rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.XLangMapEntry

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Keeps no connection of its own: each method opens a new one from _db, which also supplies the
 * jdbcDbType and jdbcArraySupported flags that change the SQL the methods build.
 */
class XLangMapEntryDao_JdbcKt(
    val _db: DoorDatabase
) : XLangMapEntryDao() {
  /**
   * Shared by insert, insertAsync and insertList; it is built once in init because its INSERT text
   * depends on _db.jdbcDbType.
   */
  val _insertAdapterXLangMapEntry_: EntityInsertionAdapter<XLangMapEntry>

  init {
    _insertAdapterXLangMapEntry_ = object : EntityInsertionAdapter<XLangMapEntry>
        (_db.jdbcDbType) {
      // Builds an INSERT with ten placeholders whose order must match the indexes set in
      // bindPreparedStmtToEntity; returnsId only changes the text when the database type is 2.
      override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
        sb.append("INSERT INTO XLangMapEntry (verbLangMapUid,\n")
        sb.append("        objectLangMapUid, languageLangMapUid, languageVariantLangMapUid, valueLangMap,\n")
        sb.append("        statementLangMapMasterCsn, statementLangMapLocalCsn, statementLangMapLcb,\n")
        sb.append("        statementLangMapLct, statementLangMapUid)\n")
        sb.append("    VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ")
        // Database type 2 uses a sequence to generate the primary key
        if(this@XLangMapEntryDao_JdbcKt._db.jdbcDbType == 2) {
          // A non-null tenth parameter keeps the caller's uid, and a null one falls through to the
          // sequence, e.g. uid 42 inserts 42 while uid 0, bound as null, takes the next sequence
          // value.
          sb.append("COALESCE(?,nextval('XLangMapEntry_statementLangMapUid_seq'))")
        }else {
          sb.append("?")
        }
        sb.append(")\n\n")
        sb.append("     ")
        // The RETURNING clause is added only when both conditions hold, so for any other database
        // type the statement carries no RETURNING clause.
        if(this@XLangMapEntryDao_JdbcKt._db.jdbcDbType == 2 && returnsId) {
          sb.append(" RETURNING statementLangMapUid ")
        }
        sb.append(" ")
        return sb.toString()
      }

      // Binds fields in the column order of makeSql; the three Csn and Lcb fields are bound as Int
      // and the rest of the uids and the Lct field as Long.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: XLangMapEntry) {
        stmt.setLong(1, entity.verbLangMapUid.toLong())
        stmt.setLong(2, entity.objectLangMapUid.toLong())
        stmt.setLong(3, entity.languageLangMapUid.toLong())
        stmt.setLong(4, entity.languageVariantLangMapUid.toLong())
        stmt.setString(5, entity.valueLangMap)
        stmt.setInt(6, entity.statementLangMapMasterCsn.toInt())
        stmt.setInt(7, entity.statementLangMapLocalCsn.toInt())
        stmt.setInt(8, entity.statementLangMapLcb.toInt())
        stmt.setLong(9, entity.statementLangMapLct.toLong())
        // A uid of 0 is treated as not yet assigned and bound as SQL NULL rather than 0, which on
        // type 2 lets the COALESCE pick the sequence value.
        if(entity.statementLangMapUid == 0L) {
          stmt.setObject(10, null)
        }else {
          stmt.setLong(10, entity.statementLangMapUid.toLong())
        }
      }
    }
  }

  /**
   * Matches the given ids against objectLangMapUid, not the primary key, so one id can return
   * several rows and an id with no rows adds nothing to the list.
   */
  override suspend fun getValuesWithListOfId(ids: List<Int>): List<XLangMapEntry> {
    val _result: MutableList<XLangMapEntry> = ArrayList()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = "SELECT * FROM XLangMapEntry WHERE objectLangMapUid IN (?)"
      val _con = _db.openConnection()
      _conToClose = _con
      // The statement and the array bound on the next step must both follow the same
      // jdbcArraySupported flag: a real statement over the rewritten SQL takes a JDBC Array, while
      // the proxy keeps the raw SQL and takes its own array type.
      val _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam(_sql))
      }else {
        PreparedStatementArrayProxy(_sql, _con)
      }
      _stmtToClose = _stmt
      // The ids are passed as an array of type INTEGER, so they bind as Int values even though
      // objectLangMapUid is read back as a Long.
      _stmt.setArray(1, if(_db.jdbcArraySupported) {
        _con.createArrayOf("INTEGER", ids.toTypedArray())
      }else {
        PreparedStatementArrayProxy.createArrayOf("INTEGER", ids.toTypedArray())
      })
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are read by name, so the column order returned by SELECT * does not matter; every
      // matching row becomes a new entity appended in the order the database returns it.
      while(_resultSet.next()) {
        val _tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val _tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val _tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val _tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val _tmp_valueLangMap = _resultSet.getString("valueLangMap")
        val _tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val _tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val _tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _tmp_statementLangMapLct = _resultSet.getLong("statementLangMapLct")
        val _tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _entity = XLangMapEntry()
        _entity.verbLangMapUid = _tmp_verbLangMapUid
        _entity.objectLangMapUid = _tmp_objectLangMapUid
        _entity.languageLangMapUid = _tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = _tmp_languageVariantLangMapUid
        _entity.valueLangMap = _tmp_valueLangMap
        _entity.statementLangMapMasterCsn = _tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmp_statementLangMapLcb
        _entity.statementLangMapLct = _tmp_statementLangMapLct
        _entity.statementLangMapUid = _tmp_statementLangMapUid
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Each close is null-safe, so a failure before a resource was assigned still closes whatever
      // had already been opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns at most one entry because of LIMIT 1 and the single next() check, or null when no row
   * has both the verb uid and the language uid; with no ORDER BY, no particular row is guaranteed
   * when several match.
   */
  override fun getXLangMapFromVerb(verbUid: Long, langMapUid: Long): XLangMapEntry? {
    var _result: XLangMapEntry? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = "SELECT * FROM XLangMapEntry WHERE \n            verbLangMapUid = ? AND languageLangMapUid = ? LIMIT 1"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, verbUid)
      _stmt.setLong(2, langMapUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val _tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val _tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val _tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val _tmp_valueLangMap = _resultSet.getString("valueLangMap")
        val _tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val _tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val _tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _tmp_statementLangMapLct = _resultSet.getLong("statementLangMapLct")
        val _tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _entity = XLangMapEntry()
        _entity.verbLangMapUid = _tmp_verbLangMapUid
        _entity.objectLangMapUid = _tmp_objectLangMapUid
        _entity.languageLangMapUid = _tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = _tmp_languageVariantLangMapUid
        _entity.valueLangMap = _tmp_valueLangMap
        _entity.statementLangMapMasterCsn = _tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmp_statementLangMapLcb
        _entity.statementLangMapLct = _tmp_statementLangMapLct
        _entity.statementLangMapUid = _tmp_statementLangMapUid
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Works like getXLangMapFromVerb but filters on objectLangMapUid, returning null when nothing
   * matches.
   */
  override fun getXLangMapFromObject(objectUid: Long, langMapUid: Long): XLangMapEntry? {
    var _result: XLangMapEntry? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = "SELECT * FROM XLangMapEntry WHERE \n            objectLangMapUid = ? AND languageLangMapUid = ? LIMIT 1"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, objectUid)
      _stmt.setLong(2, langMapUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val _tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val _tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val _tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val _tmp_valueLangMap = _resultSet.getString("valueLangMap")
        val _tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val _tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val _tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _tmp_statementLangMapLct = _resultSet.getLong("statementLangMapLct")
        val _tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _entity = XLangMapEntry()
        _entity.verbLangMapUid = _tmp_verbLangMapUid
        _entity.objectLangMapUid = _tmp_objectLangMapUid
        _entity.languageLangMapUid = _tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = _tmp_languageVariantLangMapUid
        _entity.valueLangMap = _tmp_valueLangMap
        _entity.statementLangMapMasterCsn = _tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmp_statementLangMapLcb
        _entity.statementLangMapLct = _tmp_statementLangMapLct
        _entity.statementLangMapUid = _tmp_statementLangMapUid
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns whatever id insertAndReturnId reports; handleTableChanged runs only if the insert call
   * returns without throwing.
   */
  override fun insert(entity: XLangMapEntry): Long {
    val _retVal = _insertAdapterXLangMapEntry_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("XLangMapEntry"))
    return _retVal
  }

  /**
   * Has the same body as insert; being suspend does not change the JDBC calls, which still block
   * the calling thread.
   */
  override suspend fun insertAsync(entity: XLangMapEntry): Long {
    val _retVal = _insertAdapterXLangMapEntry_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("XLangMapEntry"))
    return _retVal
  }

  /**
   * Inserts the whole list through the adapter, then reports the table change once for the list
   * rather than once per entity.
   */
  override fun insertList(entityList: List<XLangMapEntry>) {
    _insertAdapterXLangMapEntry_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("XLangMapEntry"))
  }

  /**
   * Reuses one prepared statement for every entity and commits them together, so either all
   * updates reach the commit or, when one fails, the exception skips the commit. An empty list
   * commits nothing and still reports the table change.
   */
  override fun updateList(entityList: List<XLangMapEntry>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE XLangMapEntry SET verbLangMapUid = ?, objectLangMapUid = ?, languageLangMapUid = ?, languageVariantLangMapUid = ?, valueLangMap = ?, statementLangMapMasterCsn = ?, statementLangMapLocalCsn = ?, statementLangMapLcb = ?, statementLangMapLct = ? WHERE statementLangMapUid = ?")
      // Turning auto-commit off makes each executeUpdate wait for the single commit after the
      // loop.
      _con.autoCommit = false
      entityList.forEach {
        _stmt.setLong(1, it.verbLangMapUid.toLong())
        _stmt.setLong(2, it.objectLangMapUid.toLong())
        _stmt.setLong(3, it.languageLangMapUid.toLong())
        _stmt.setLong(4, it.languageVariantLangMapUid.toLong())
        _stmt.setString(5, it.valueLangMap)
        _stmt.setInt(6, it.statementLangMapMasterCsn.toInt())
        _stmt.setInt(7, it.statementLangMapLocalCsn.toInt())
        _stmt.setInt(8, it.statementLangMapLcb.toInt())
        _stmt.setLong(9, it.statementLangMapLct.toLong())
        // The primary key is bound only in the WHERE clause, so an update never changes
        // statementLangMapUid; an entity whose uid matches no row updates nothing and raises no
        // error.
        _stmt.setLong(10, it.statementLangMapUid.toLong())
        _stmt.executeUpdate()
      }
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Placed after the finally block, so it is reached only when every update and the commit
    // succeeded.
    _db.handleTableChanged(listOf("XLangMapEntry"))
  }

  /**
   * Updates the single row whose statementLangMapUid equals the entity's; the count from
   * executeUpdate is ignored, so a missing row is not reported.
   */
  override fun update(entity: XLangMapEntry) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE XLangMapEntry SET verbLangMapUid = ?, objectLangMapUid = ?, languageLangMapUid = ?, languageVariantLangMapUid = ?, valueLangMap = ?, statementLangMapMasterCsn = ?, statementLangMapLocalCsn = ?, statementLangMapLcb = ?, statementLangMapLct = ? WHERE statementLangMapUid = ?")
      _stmt.setLong(1, entity.verbLangMapUid.toLong())
      _stmt.setLong(2, entity.objectLangMapUid.toLong())
      _stmt.setLong(3, entity.languageLangMapUid.toLong())
      _stmt.setLong(4, entity.languageVariantLangMapUid.toLong())
      _stmt.setString(5, entity.valueLangMap)
      _stmt.setInt(6, entity.statementLangMapMasterCsn.toInt())
      _stmt.setInt(7, entity.statementLangMapLocalCsn.toInt())
      _stmt.setInt(8, entity.statementLangMapLcb.toInt())
      _stmt.setLong(9, entity.statementLangMapLct.toLong())
      _stmt.setLong(10, entity.statementLangMapUid.toLong())
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("XLangMapEntry"))
  }
}
