/*
 * Implements ClazzContentJoinDao with plain JDBC on a DoorDatabase: every method opens a
 * connection, prepares SQL, and binds entity fields to its parameters by position. Inserts go
 * through one shared EntityInsertionAdapter, whose SQL depends on the database type. Updates and
 * the visibility toggle run their own UPDATE statements. Each write then calls handleTableChanged
 * for ClazzContentJoin so that watchers of the table can refresh. A SQLException is printed and
 * rethrown wrapped in a RuntimeException, so callers never see the checked type.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.ClazzContentJoin

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class ClazzContentJoinDao_JdbcKt(
  public val _db: DoorDatabase) : ClazzContentJoinDao() {
  /**
   * Shared by insert, insertAsync and insertList. The column order in makeSql must match bind
   * positions 1 to 8 in bindPreparedStmtToEntity.
   */
  public val _insertAdapterClazzContentJoin_: EntityInsertionAdapter<ClazzContentJoin> =
      object : EntityInsertionAdapter<ClazzContentJoin>(_db.jdbcDbType) {
    override fun makeSql(returnsId: Boolean): String {
      // On Postgres a zero uid is bound as null so the sequence supplies the value
      val _sql =
              "INSERT INTO ClazzContentJoin (ccjUid,\n        ccjContentEntryUid, ccjClazzUid, ccjActive, ccjLocalChangeSeqNum, ccjMasterChangeSeqNum,\n        ccjLastChangedBy, ccjLct)\n    VALUES (${if (_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('ClazzContentJoin_ccjUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?)\n\n     ${if (_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING ccjUid " else  ""} "
      return _sql
     }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzContentJoin) {
      // Position 1 is ccjUid, and 0 counts as "not yet assigned". Positions 2 to 8 follow the
      // column list in makeSql, so a new column must be added in both places.
      if(entity.ccjUid == 0L) {
             stmt.setObject(1, null)
             } else {
             stmt.setLong(1, entity.ccjUid)
             }

      stmt.setLong(2, entity.ccjContentEntryUid)

      stmt.setLong(3, entity.ccjClazzUid)

      stmt.setBoolean(4, entity.ccjActive)

      stmt.setLong(5, entity.ccjLocalChangeSeqNum)

      stmt.setLong(6, entity.ccjMasterChangeSeqNum)

      stmt.setInt(7, entity.ccjLastChangedBy)

      stmt.setLong(8, entity.ccjLct)

     }
    }

  override suspend fun toggleVisibilityClazzContent(toggleVisibility: Boolean,
      selectedItem: List<Long>) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // Sets ccjActive on every join row whose content entry is listed, in any class, and stamps
      // ccjLastChangedBy with the nodeClientId of the first SyncNode row. For example,
      // selectedItem [5, 9] with toggleVisibility false marks all rows for entries 5 and 9
      // inactive.
      val _sql =
              "UPDATE ClazzContentJoin \n                       SET ccjActive = ?, \n                           ccjLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n                     WHERE ccjContentEntryUid IN (?)"
      val _con = _db.openConnection()
      _conToClose = _con
      // With JDBC array support, adjustQueryWithSelectInParam rewrites the IN (?) and a real SQL
      // array is bound. Otherwise PreparedStatementArrayProxy takes the SQL and the list instead.
      val _stmt = if(_db.jdbcArraySupported) {
            _con.prepareStatement(_db.adjustQueryWithSelectInParam(_sql))
            } else {
            PreparedStatementArrayProxy(_sql, _con)
            }
      _stmtToClose = _stmt
      _stmt.setBoolean(1, toggleVisibility)

      _stmt.setArray(2, if(_db.jdbcArraySupported) {
              _con.createArrayOf("BIGINT", selectedItem.toTypedArray())
              } else {
              PreparedStatementArrayProxy.createArrayOf("BIGINT", selectedItem.toTypedArray())
              })

      val _numUpdates = _stmt.executeUpdate()
      // An update that matches no rows sends no change notification.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ClazzContentJoin"))
        }
     } catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
     } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
     }
    }

  override suspend fun listOfEntriesInClazz(clazzUid: Long): List<Long> {
    var _result: MutableList<Long> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // Returns only active links, so an entry hidden by toggleVisibilityClazzContent is left out.
      // A class with no active links gives an empty list, not null.
      val _sql =
              "\n        SELECT ccjContentEntryUid \n          FROM ClazzContentJoin\n         WHERE ccjClazzUid = ?\n           AND ccjActive\n    "

                          val _con = _db.openConnection()
                          _conToClose = _con
                          val _stmt = _con.prepareStatement(_sql)
                          _stmtToClose = _stmt
                          var _argIndex = 1
                          _stmt.setLong(_argIndex++, clazzUid)


      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
       val _entity = _resultSet.getLong(1)
       _result.add(_entity)
       }
     } catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
     } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
     }
          return _result
     }

  override fun insert(entity: ClazzContentJoin): Long {
    // The change notification is sent after the insert returns, using the id or result from
    // insertAndReturnId.
    val _retVal = _insertAdapterClazzContentJoin_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzContentJoin"))
          return _retVal
     }

  override suspend fun insertAsync(entity: ClazzContentJoin): Long {
    val _retVal = _insertAdapterClazzContentJoin_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzContentJoin"))
          return _retVal
     }

  override fun insertList(entityList: List<ClazzContentJoin>) {
    // A single notification covers the whole list rather than one per entity.
    _insertAdapterClazzContentJoin_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzContentJoin"))
     }

  override fun updateList(entityList: List<ClazzContentJoin>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      val _sql =
              "UPDATE ClazzContentJoin SET ccjContentEntryUid = ?, ccjClazzUid = ?, ccjActive = ?, ccjLocalChangeSeqNum = ?, ccjMasterChangeSeqNum = ?, ccjLastChangedBy = ?, ccjLct = ? WHERE ccjUid = ?"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // With autocommit off, all rows are committed together by the commit below. If any
      // executeUpdate throws, commit is never reached.
      _con.autoCommit = false
      for(entity in entityList) {
       _stmt.setLong(1, entity.ccjContentEntryUid)

       _stmt.setLong(2, entity.ccjClazzUid)

       _stmt.setBoolean(3, entity.ccjActive)

       _stmt.setLong(4, entity.ccjLocalChangeSeqNum)

       _stmt.setLong(5, entity.ccjMasterChangeSeqNum)

       _stmt.setInt(6, entity.ccjLastChangedBy)

       _stmt.setLong(7, entity.ccjLct)

       // ccjUid is the WHERE key and is bound last. A uid that matches no row updates nothing and
       // raises no error.
       _stmt.setLong(8, entity.ccjUid)

       _stmt.executeUpdate()
       }

      _con.commit()
     } catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
     } finally {
      _stmt?.close()
      _con?.close()
     }
          // Placed after the finally block, so it runs only when the batch succeeded; a failure
          // has already been rethrown.
          _db.handleTableChanged(listOf("ClazzContentJoin"))
     }

  override fun update(entity: ClazzContentJoin) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      val _sql =
              "UPDATE ClazzContentJoin SET ccjContentEntryUid = ?, ccjClazzUid = ?, ccjActive = ?, ccjLocalChangeSeqNum = ?, ccjMasterChangeSeqNum = ?, ccjLastChangedBy = ?, ccjLct = ? WHERE ccjUid = ?"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, entity.ccjContentEntryUid)

      _stmt.setLong(2, entity.ccjClazzUid)

      _stmt.setBoolean(3, entity.ccjActive)

      _stmt.setLong(4, entity.ccjLocalChangeSeqNum)

      _stmt.setLong(5, entity.ccjMasterChangeSeqNum)

      _stmt.setInt(6, entity.ccjLastChangedBy)

      _stmt.setLong(7, entity.ccjLct)

      // The row is found by ccjUid alone; every other column is overwritten with the entity's
      // values.
      _stmt.setLong(8, entity.ccjUid)

      _stmt.executeUpdate()
     } catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
     } finally {
      _stmt?.close()
      _con?.close()
     }
          // The notification is sent even if no row matched the uid.
          _db.handleTableChanged(listOf("ClazzContentJoin"))
     }
}
