/*
 * Reads and writes the rows that link content entries to content categories, over JDBC against the
 * DoorDatabase passed in. The two reads copy each result row, column by column, into a new entity.
 * Inserts go through the insertion adapter held in a field. Updates use hand-written UPDATE
 * statements keyed on ceccjUid. Each write method calls _db.handleTableChanged with the table name
 * once its statements have run without throwing. The read and update methods open their own
 * connection, print and rethrow any SQLException wrapped in a RuntimeException, and close whatever
 * they opened in finally.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class ContentEntryContentCategoryJoinDao_JdbcKt(
    public val _db: DoorDatabase
) : ContentEntryContentCategoryJoinDao() {
  /**
   * Insertion adapter shared by insert, insertAsync and insertList; it supplies the INSERT text
   * and binds one entity's fields to its placeholders.
   */
  public val _insertAdapterContentEntryContentCategoryJoin_:
      EntityInsertionAdapter<ContentEntryContentCategoryJoin> =
      object : EntityInsertionAdapter<ContentEntryContentCategoryJoin>(_db.jdbcDbType) {
    // Builds one INSERT with six placeholders in column order. With returnsId false, or on types
    // other than 2, the text ends after VALUES, so no RETURNING clause is added.
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      sb.append("INSERT INTO ContentEntryContentCategoryJoin\n        ")
      sb.append("(ceccjUid, ceccjContentEntryUid, ceccjContentCategoryUid, ceccjLocalChangeSeqNum,\n        ")
      sb.append("ceccjMasterChangeSeqNum, ceccjLastChangedBy)\n    ")
      sb.append("VALUES (")
      // Db type 2 is Postgres, which fills a missing uid from the sequence
      sb.append(when(_db.jdbcDbType) {
        2 -> "COALESCE(?,nextval('ContentEntryContentCategoryJoin_ceccjUid_seq'))"
        else -> "?"
      })
      sb.append(", ")
      sb.append("?, ?,\n        ")
      sb.append("?, ?, ?)\n\n     ")
      // The generated uid is only asked for back when the caller wants an id and the db type is 2.
      if(_db.jdbcDbType == 2 && returnsId) {
        sb.append(" RETURNING ceccjUid ")
      }
      sb.append(" ")
      return sb.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: ContentEntryContentCategoryJoin): Unit {
      // A uid of 0 marks an entity with no key yet, so NULL is bound instead of 0; on type 2 this
      // lets the COALESCE in makeSql take the next sequence value.
      if(entity.ceccjUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.ceccjUid)
      }
      // Parameter indexes must follow the column list in makeSql: 2 is the entry uid, 3 the
      // category uid, 4 and 5 the two change sequence numbers, and 6 the int last-changed-by.
      stmt.setLong(2, entity.ceccjContentEntryUid)
      stmt.setLong(3, entity.ceccjContentCategoryUid)
      stmt.setLong(4, entity.ceccjLocalChangeSeqNum)
      stmt.setLong(5, entity.ceccjMasterChangeSeqNum)
      stmt.setInt(6, entity.ceccjLastChangedBy)
    }
  }

  /**
   * Returns the join rows whose linked ContentEntry has publik true. A join row with no matching
   * entry gets NULL for publik and fails the WHERE, so it is left out. An empty match gives an
   * empty list.
   */
  public override fun publicContentEntryContentCategoryJoins():
      List<ContentEntryContentCategoryJoin> {
    val _result = mutableListOf<ContentEntryContentCategoryJoin>()
    var _constr: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _constr = _db.openConnection()
      _stmt =
          _constr.prepareStatement("SELECT ContentEntryContentCategoryJoin.* FROM ContentEntryContentCategoryJoin LEFT JOIN ContentEntry ON ContentEntryContentCategoryJoin.ceccjContentEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publik")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_ceccjUid = _resultSet.getLong("ceccjUid")
        val _tmp_ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
        val _tmp_ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
        val _tmp_ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
        val _tmp_ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
        val _tmp_ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        val _entity = ContentEntryContentCategoryJoin()
        _entity.ceccjUid = _tmp_ceccjUid
        _entity.ceccjContentEntryUid = _tmp_ceccjContentEntryUid
        _entity.ceccjContentCategoryUid = _tmp_ceccjContentCategoryUid
        _entity.ceccjLocalChangeSeqNum = _tmp_ceccjLocalChangeSeqNum
        _entity.ceccjMasterChangeSeqNum = _tmp_ceccjMasterChangeSeqNum
        _entity.ceccjLastChangedBy = _tmp_ceccjLastChangedBy
        _result.add(_entity)
      }
    } catch(_exception: SQLException) {
      // The stack trace is printed first, then the error is rethrown unchecked, so callers see a
      // RuntimeException whose cause is the SQLException.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      // Resources are closed in reverse order of opening. The null-safe calls cover a failure that
      // happens before a later resource was assigned.
      _resultSet?.close()
      _stmt?.close()
      _constr?.close()
    }
    return _result
  }

  /**
   * Looks up the join for one category uid and entry uid pair and returns null when none exists.
   * If several rows match, only the first row the driver returns is mapped.
   */
  public override fun findJoinByParentChildUuids(categoryUid: Long, contentEntry: Long):
      ContentEntryContentCategoryJoin? {
    var _result: ContentEntryContentCategoryJoin? = null
    var _constr: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _constr = _db.openConnection()
      _stmt =
          _constr.prepareStatement("SELECT * from ContentEntryContentCategoryJoin WHERE ceccjContentCategoryUid = ? AND ceccjContentEntryUid = ?")
      _stmt.setLong(1, categoryUid)
      _stmt.setLong(2, contentEntry)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _tmp_ceccjUid = _resultSet.getLong("ceccjUid")
        val _tmp_ceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
        val _tmp_ceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
        val _tmp_ceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
        val _tmp_ceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
        val _tmp_ceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        val _entity = ContentEntryContentCategoryJoin()
        _entity.ceccjUid = _tmp_ceccjUid
        _entity.ceccjContentEntryUid = _tmp_ceccjContentEntryUid
        _entity.ceccjContentCategoryUid = _tmp_ceccjContentCategoryUid
        _entity.ceccjLocalChangeSeqNum = _tmp_ceccjLocalChangeSeqNum
        _entity.ceccjMasterChangeSeqNum = _tmp_ceccjMasterChangeSeqNum
        _entity.ceccjLastChangedBy = _tmp_ceccjLastChangedBy
        _result = _entity
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _constr?.close()
    }
    return _result
  }

  /**
   * Passes a newly opened connection to the adapter and returns the id it reports. The change
   * notice is sent only if the insert did not throw.
   */
  public override fun insert(entity: ContentEntryContentCategoryJoin): Long {
    val _retVal = _insertAdapterContentEntryContentCategoryJoin_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryContentCategoryJoin"))
    return _retVal
  }

  /**
   * Runs the same steps as insert and returns the same result.
   */
  public override suspend fun insertAsync(entity: ContentEntryContentCategoryJoin): Long {
    val _retVal = _insertAdapterContentEntryContentCategoryJoin_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryContentCategoryJoin"))
    return _retVal
  }

  /**
   * Inserts every entity in the list through the adapter on one new connection, then sends a
   * single change notice for the whole batch.
   */
  public override fun insertList(entityList: List<ContentEntryContentCategoryJoin>): Unit {
    _insertAdapterContentEntryContentCategoryJoin_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryContentCategoryJoin"))
  }

  /**
   * Reuses one prepared statement for the whole list, rebinding all six parameters for each
   * entity. An empty list runs no updates but still commits and still sends a change notice.
   */
  public override fun updateList(entityList: List<ContentEntryContentCategoryJoin>): Unit {
    var _constr: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _constr = _db.openConnection()
      _stmt =
          _constr.prepareStatement("UPDATE ContentEntryContentCategoryJoin SET ceccjContentEntryUid = ?, ceccjContentCategoryUid = ?, ceccjLocalChangeSeqNum = ?, ceccjMasterChangeSeqNum = ?, ceccjLastChangedBy = ? WHERE ceccjUid = ?")
      // With auto-commit off, the updates in the loop become visible together at the commit below.
      // A failure partway through throws before the commit is reached.
      _constr.setAutoCommit(false)
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.ceccjContentEntryUid)
        _stmt.setLong(2, _entity.ceccjContentCategoryUid)
        _stmt.setLong(3, _entity.ceccjLocalChangeSeqNum)
        _stmt.setLong(4, _entity.ceccjMasterChangeSeqNum)
        _stmt.setInt(5, _entity.ceccjLastChangedBy)
        // ceccjUid is only the WHERE key and is never changed. An entity whose uid matches no row
        // updates nothing and raises no error.
        _stmt.setLong(6, _entity.ceccjUid)
        _stmt.executeUpdate()
      }
      _constr.commit()
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _stmt?.close()
      _constr?.close()
    }
    // Placed after the try block, so the change notice goes out only when every update and the
    // commit succeeded.
    _db.handleTableChanged(listOf("ContentEntryContentCategoryJoin"))
  }

  /**
   * Writes all non-key columns of a single row identified by ceccjUid. It runs in the connection's
   * default commit mode, and the change notice follows only on success.
   */
  public override fun update(entity: ContentEntryContentCategoryJoin): Unit {
    var _constr: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _constr = _db.openConnection()
      _stmt =
          _constr.prepareStatement("UPDATE ContentEntryContentCategoryJoin SET ceccjContentEntryUid = ?, ceccjContentCategoryUid = ?, ceccjLocalChangeSeqNum = ?, ceccjMasterChangeSeqNum = ?, ceccjLastChangedBy = ? WHERE ceccjUid = ?")
      _stmt.setLong(1, entity.ceccjContentEntryUid)
      _stmt.setLong(2, entity.ceccjContentCategoryUid)
      _stmt.setLong(3, entity.ceccjLocalChangeSeqNum)
      _stmt.setLong(4, entity.ceccjMasterChangeSeqNum)
      _stmt.setInt(5, entity.ceccjLastChangedBy)
      _stmt.setLong(6, entity.ceccjUid)
      _stmt.executeUpdate()
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _stmt?.close()
      _constr?.close()
    }
    _db.handleTableChanged(listOf("ContentEntryContentCategoryJoin"))
  }
}
