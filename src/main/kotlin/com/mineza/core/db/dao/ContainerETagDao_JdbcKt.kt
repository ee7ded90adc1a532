/*
 * Keeps one etag string per container uid in the ContainerETag table and reads it back. Inserts go
 * through the EntityInsertionAdapter field, which builds the INSERT text and binds a
 * ContainerETag's two fields. getEtagOfContainer, update and updateList prepare their own SQL,
 * print any SQLException and rethrow it wrapped in RuntimeException. Every write that completes
 * then reports the table to _db.handleTableChanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContainerETag
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.SQLException
import java.sql.Statement

/**
 * JDBC implementation of ContainerETagDao. Each query or update opens its own connection from _db
 * and closes it before returning; every write tells _db that ContainerETag changed.
 */
class ContainerETagDao_JdbcKt(
    public val _db: DoorDatabase
) : ContainerETagDao() {
  public val _insertAdapterContainerETag_: EntityInsertionAdapter<ContainerETag> =
      object : EntityInsertionAdapter<ContainerETag>(_db.jdbcDbType) {
    // The key is the container's uid, given by the caller, never generated.
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      sb.append("INSERT INTO ContainerETag (ceContainerUid, cetag) VALUES (?, ?)")
      // The SQL gains a RETURNING clause naming ceContainerUid only when jdbcDbType is 2 and the
      // caller asked for an id; otherwise the plain INSERT is used.
      if(this@ContainerETagDao_JdbcKt._db.jdbcDbType == 2 && returnsId) {
        sb.append(" RETURNING ceContainerUid ")
      }
      return sb.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContainerETag) {
      // The parameter indexes follow the column order in makeSql: 1 is ceContainerUid and 2 is
      // cetag.
      stmt.setLong(1, entity.ceContainerUid)
      stmt.setString(2, entity.cetag)
    }
  }

  /**
   * The etag last stored for this container, or null when none is.
   */
  public override fun getEtagOfContainer(containerUid: Long): String? {
    var _result: String? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT cetag FROM ContainerETag WHERE ceContainerUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, containerUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read. With no matching row, _result stays null and null is returned.
      if(_resultSet.next()) {
        _result = _resultSet.getString(1)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. Any that were never opened because an earlier
      // step failed are still null and are skipped.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override fun insert(entity: ContainerETag): Long {
    // The adapter is handed a freshly opened connection. The id it returns is passed back only
    // after the table-change notice.
    val _retVal = _insertAdapterContainerETag_.insertAndReturnId(entity, this._db.openConnection())
    this._db.handleTableChanged(listOf("ContainerETag"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: ContainerETag): Long {
    val _retVal = _insertAdapterContainerETag_.insertAndReturnId(entity, this._db.openConnection())
    this._db.handleTableChanged(listOf("ContainerETag"))
    return _retVal
  }

  public override fun insertList(entityList: List<ContainerETag>) {
    _insertAdapterContainerETag_.insertList(entityList, this._db.openConnection())
    this._db.handleTableChanged(listOf("ContainerETag"))
  }

  /**
   * Updates every entity of the list in one transaction.
   */
  public override fun updateList(entityList: List<ContainerETag>) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = this._db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ContainerETag SET cetag = ? WHERE ceContainerUid = ?")
      // Auto-commit is turned off before the loop so that all updates land in the single commit
      // below. A list of three runs three executeUpdate calls and then one commit. A failure part
      // way through skips the commit.
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setString(1, _entity.cetag)
        _stmt.setLong(2, _entity.ceContainerUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // This is reached only when no exception was thrown, and it runs even for an empty list.
    this._db.handleTableChanged(listOf("ContainerETag"))
  }

  public override fun update(entity: ContainerETag) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = this._db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ContainerETag SET cetag = ? WHERE ceContainerUid = ?")
      _stmt.setString(1, entity.cetag)
      _stmt.setLong(2, entity.ceContainerUid)
      // The affected-row count is ignored, so a uid with no row changes nothing and raises no
      // error.
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    this._db.handleTableChanged(listOf("ContainerETag"))
  }
}
