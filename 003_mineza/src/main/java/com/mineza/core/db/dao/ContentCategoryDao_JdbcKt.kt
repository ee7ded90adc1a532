/*
 * Implements ContentCategory reads, inserts and updates over JDBC against a DoorDatabase. Each
 * query or update method opens its own connection from _db, binds parameters by position, maps
 * every column of a result row into a new ContentCategory, and closes the result set, statement
 * and connection in a finally block. Inserts go through one EntityInsertionAdapter built in init,
 * whose SQL text depends on the database type and on whether the new id is wanted. Every write
 * method calls _db.handleTableChanged for the ContentCategory table only after the write returns
 * without throwing, so listeners hear of a change only on success.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentCategory

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

@Suppress("DEPRECATION", "REDUNDANT_PROJECTION")
class ContentCategoryDao_JdbcKt(
  public val _db: DoorDatabase
) : ContentCategoryDao() {
  /**
   * Built once in init and shared by insert, insertAsync and insertList; it pairs the SQL text
   * from makeSql with the column binding in bindPreparedStmtToEntity.
   */
  val _insertAdapterContentCategory_: EntityInsertionAdapter<ContentCategory>

  init {
    this._insertAdapterContentCategory_ = object : EntityInsertionAdapter<ContentCategory>(_db.jdbcDbType)
        {
      // returnsId only changes the text on db type 2, where it appends a RETURNING clause; on
      // every other type the statement is the same either way. For example, type 2 with returnsId
      // true ends in RETURNING contentCategoryUid, while type 2 with false ends right after the
      // VALUES list.
      public override fun makeSql(returnsId: Boolean): String {
        // Db type 2 (Postgres) takes the uid from the sequence when none is given
        val _sql = "INSERT " + "INTO ContentCategory (contentCategoryUid,\n" +
            "        ctnCatContentCategorySchemaUid, name, contentCategoryLocalChangeSeqNum,\n" +
            "        contentCategoryMasterChangeSeqNum, contentCategoryLastChangedBy)\n" +
            "    VALUES (" + when(_db.jdbcDbType) {
          2 ->
            "COALESCE(?,nextval('ContentCategory_contentCategoryUid_seq'))"
          else ->
            "?"
        } + ", ?, ?, ?, ?,\n" +
            "        ?)\n\n" +
            "     " + (if(_db.jdbcDbType == 2 && returnsId)
            " RETURNING contentCategoryUid " else "")  + " "
        return _sql
      }

      // Parameter positions must follow the column order in makeSql: uid first, then schema uid,
      // name, the local and master change sequence numbers, and last-changed-by.
      public override fun bindPreparedStmtToEntity(_stmt: PreparedStatement,
          _entity: ContentCategory): Unit {
        // A uid of 0 counts as unset and is bound as SQL NULL, which on db type 2 lets the
        // COALESCE in makeSql take the next sequence value; any other uid is written as given.
        if(_entity.contentCategoryUid == 0L) {
          _stmt.setObject(1, null)
        }else {
          _stmt.setLong(1, _entity.contentCategoryUid)
        }

        _stmt.setLong(2, _entity.ctnCatContentCategorySchemaUid)
        _stmt.setString(3, _entity.name)
        _stmt.setLong(4, _entity.contentCategoryLocalChangeSeqNum)
        _stmt.setLong(5, _entity.contentCategoryMasterChangeSeqNum)
        _stmt.setInt(6, _entity.contentCategoryLastChangedBy)
      }
    }
  }

  /**
   * Returns every row with no filter, and an empty table gives an empty list. A SQLException is
   * printed and rethrown wrapped in RuntimeException, and the finally block still closes whatever
   * was opened.
   */
  public override fun publicContentCategories(): List<ContentCategory> {
    val _result = mutableListOf<ContentCategory>()
    var _stmt_0: Statement? = null
    var _stmtConnection_0: Connection? = null
    var _resultSet_0: ResultSet? = null
    try {
      _stmtConnection_0 = _db.openConnection()
      val _stmtSql_0 = "SELECT ContentCategory.* FROM ContentCategory"
      _stmt_0 = _stmtConnection_0.prepareStatement(_stmtSql_0)
      _resultSet_0 = _stmt_0.executeQuery()
      while(_resultSet_0.next()) {
        val _tmpresult_contentCategoryUid_2 = _resultSet_0.getLong("contentCategoryUid")
        val _tmpresult_ctnCatContentCategorySchemaUid_3 =
            _resultSet_0.getLong("ctnCatContentCategorySchemaUid")
        val _tmpresult_name_4 = _resultSet_0.getString("name")
        val _tmpresult_contentCategoryLocalChangeSeqNum_5 =
            _resultSet_0.getLong("contentCategoryLocalChangeSeqNum")
        val _tmpresult_contentCategoryMasterChangeSeqNum_6 =
            _resultSet_0.getLong("contentCategoryMasterChangeSeqNum")
        val _tmpresult_contentCategoryLastChangedBy_7 =
            _resultSet_0.getInt("contentCategoryLastChangedBy")
        val _entity_1 = ContentCategory().apply {
          contentCategoryUid = _tmpresult_contentCategoryUid_2
          ctnCatContentCategorySchemaUid = _tmpresult_ctnCatContentCategorySchemaUid_3
          name = _tmpresult_name_4
          contentCategoryLocalChangeSeqNum = _tmpresult_contentCategoryLocalChangeSeqNum_5
          contentCategoryMasterChangeSeqNum = _tmpresult_contentCategoryMasterChangeSeqNum_6
          contentCategoryLastChangedBy = _tmpresult_contentCategoryLastChangedBy_7
        }
        _result += _entity_1
      }
    } 
    catch(_e_0: SQLException) {
      _e_0.printStackTrace()
      throw RuntimeException(_e_0)
    } 
    finally {
      // Closed in reverse order of opening; the null-safe calls cover a failure that happened
      // before a resource was created.
      _resultSet_0?.close()
      _stmt_0?.close()
      _stmtConnection_0?.close()
    }
    return _result
  }

  /**
   * Matches on both schema uid and exact name. If several rows match, only the first one the
   * database returns is mapped, and null is returned when none match.
   */
  public override fun findCategoryBySchemaIdAndName(schemaId: Long, name: String):
      ContentCategory? {
    var _result: ContentCategory? = null
    var _stmt_1: PreparedStatement? = null
    var _stmtConnection_1: Connection? = null
    var _resultSet_1: ResultSet? = null
    try {
      _stmtConnection_1 = _db.openConnection()
      val _stmtSql_1 = "SELECT * FROM ContentCategory WHERE " +
          "ctnCatContentCategorySchemaUid = ? AND name = ?"
      _stmt_1 = _stmtConnection_1.prepareStatement(_stmtSql_1)
      _stmt_1.setLong(1, schemaId)
      _stmt_1.setString(2, name)
      _resultSet_1 = _stmt_1.executeQuery()
      if(_resultSet_1.next()) {
        val _tmpresult_contentCategoryUid_8 = _resultSet_1.getLong("contentCategoryUid")
        val _tmpresult_ctnCatContentCategorySchemaUid_9 =
            _resultSet_1.getLong("ctnCatContentCategorySchemaUid")
        val _tmpresult_name_10 = _resultSet_1.getString("name")
        val _tmpresult_contentCategoryLocalChangeSeqNum_11 =
            _resultSet_1.getLong("contentCategoryLocalChangeSeqNum")
        val _tmpresult_contentCategoryMasterChangeSeqNum_12 =
            _resultSet_1.getLong("contentCategoryMasterChangeSeqNum")
        val _tmpresult_contentCategoryLastChangedBy_13 =
            _resultSet_1.getInt("contentCategoryLastChangedBy")
        val _entity_3 = ContentCategory().apply {
          contentCategoryUid = _tmpresult_contentCategoryUid_8
          ctnCatContentCategorySchemaUid = _tmpresult_ctnCatContentCategorySchemaUid_9
          this.name = _tmpresult_name_10
          contentCategoryLocalChangeSeqNum = _tmpresult_contentCategoryLocalChangeSeqNum_11
          contentCategoryMasterChangeSeqNum = _tmpresult_contentCategoryMasterChangeSeqNum_12
          contentCategoryLastChangedBy = _tmpresult_contentCategoryLastChangedBy_13
        }
        _result = _entity_3
      }
    } 
    catch(_e_1: SQLException) {
      _e_1.printStackTrace()
      throw RuntimeException(_e_1)
    } 
    finally {
      _resultSet_1?.close()
      _stmt_1?.close()
      _stmtConnection_1?.close()
    }
    return _result
  }

  /**
   * The id comes from the adapter's insertAndReturnId; the table-change notice in also runs only
   * after that call returns, so an insert that throws sends no notice.
   */
  public override fun insert(entity: ContentCategory): Long = _insertAdapterContentCategory_
      .insertAndReturnId(entity, _db.openConnection()).also {
   _db.handleTableChanged(listOf("ContentCategory"))}

  /**
   * Takes the same blocking insert path as insert, only called from a suspend function.
   */
  public override suspend fun insertAsync(entity: ContentCategory): Long =
      _insertAdapterContentCategory_.insertAndReturnId(entity,
      _db.openConnection()).also {
   _db.handleTableChanged(listOf("ContentCategory"))}

  /**
   * Sends one table-change notice for the whole list rather than one per entity.
   */
  public override fun insertList(entityList: List<ContentCategory>): Unit {
    _insertAdapterContentCategory_.insertList(entityList,  _db.openConnection())
    _db.handleTableChanged(listOf("ContentCategory"))
  }

  /**
   * Reuses one prepared statement for every entity and turns off auto-commit so that all rows are
   * committed together at the end. If any update throws, commit is never reached, and the notice
   * after the try is skipped because the wrapped exception propagates. An empty list still commits
   * and still sends the notice.
   */
  public override fun updateList(entityList: List<ContentCategory>): Unit {
    var _stmt_2: PreparedStatement? = null
    var _stmtConnection_2: Connection? = null
    try {
      _stmtConnection_2 = _db.openConnection()
      val _stmtSql_2 = "UPDATE ContentCategory SET ctnCatContentCategorySchemaUid = ?, " +
          "name = ?, contentCategoryLocalChangeSeqNum = ?, contentCategoryMasterChangeSeqNum " +
          "= ?, contentCategoryLastChangedBy = ? WHERE contentCategoryUid = ?"
      _stmt_2 = _stmtConnection_2.prepareStatement(_stmtSql_2)
      _stmtConnection_2.autoCommit = false
      for(_entity_4 in entityList) {
        _stmt_2.setLong(1, _entity_4.ctnCatContentCategorySchemaUid)
        _stmt_2.setString(2, _entity_4.name)
        _stmt_2.setLong(3, _entity_4.contentCategoryLocalChangeSeqNum)
        _stmt_2.setLong(4, _entity_4.contentCategoryMasterChangeSeqNum)
        _stmt_2.setInt(5, _entity_4.contentCategoryLastChangedBy)
        // The uid is bound last because it fills the WHERE clause, not the SET list.
        _stmt_2.setLong(6, _entity_4.contentCategoryUid)
        _stmt_2.executeUpdate()
      }
       _stmtConnection_2.commit()
    } 
    catch(_e_2: SQLException) {
      _e_2.printStackTrace()
      throw RuntimeException(_e_2)
    } 
    finally {
      _stmt_2?.close()
      _stmtConnection_2?.close()
    }
    _db.handleTableChanged(listOf("ContentCategory"))
  }

  /**
   * Rows are matched by contentCategoryUid alone. The count from executeUpdate is not checked, so
   * an entity whose uid has no row changes nothing yet still triggers the table-change notice.
   */
  public override fun update(entity: ContentCategory): Unit {
    var _stmt_3: PreparedStatement? = null
    var _stmtConnection_3: Connection? = null
    try {
      _stmtConnection_3 = _db.openConnection()
      val _stmtSql_3 = "UPDATE ContentCategory SET ctnCatContentCategorySchemaUid = ?, " +
          "name = ?, contentCategoryLocalChangeSeqNum = ?, contentCategoryMasterChangeSeqNum " +
          "= ?, contentCategoryLastChangedBy = ? WHERE contentCategoryUid = ?"
      _stmt_3 = _stmtConnection_3.prepareStatement(_stmtSql_3)
      _stmt_3.setLong(1, entity.ctnCatContentCategorySchemaUid)
      _stmt_3.setString(2, entity.name)
      _stmt_3.setLong(3, entity.contentCategoryLocalChangeSeqNum)
      _stmt_3.setLong(4, entity.contentCategoryMasterChangeSeqNum)
      _stmt_3.setInt(5, entity.contentCategoryLastChangedBy)
      _stmt_3.setLong(6, entity.contentCategoryUid)
      _stmt_3.executeUpdate()
    } 
    catch(_e_3: SQLException) {
      _e_3.printStackTrace()
      throw RuntimeException(_e_3)
    } 
    finally {
      _stmt_3?.close()
      _stmtConnection_3?.close()
    }
    _db.handleTableChanged(listOf("ContentCategory"))
  }
}
