/*
 * Stores and reads DownloadJobItemParentChildJoin rows over JDBC through DoorDatabase. Each row
 * links a parent download job item to a child item. Inserts go through an EntityInsertionAdapter
 * that builds the INSERT text and binds entity fields. The two queries map result columns by name
 * onto new entities. Inserts report the table change through handleTableChanged, and SQL errors
 * are printed and rethrown as RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.DownloadJobItemParentChildJoin

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

@Suppress("CAST_NEVER_SUCCEEDS", "LocalVariableName")
public class DownloadJobItemParentChildJoinDao_JdbcKt(
  public val _db: DoorDatabase
) : DownloadJobItemParentChildJoinDao() {
  /**
   * Used by insertList and insert. It generates the INSERT for the four join columns and binds an
   * entity's values.
   */
  public val
      _insertAdapterDownloadJobItemParentChildJoin_: EntityInsertionAdapter<DownloadJobItemParentChildJoin>
      = object : EntityInsertionAdapter<DownloadJobItemParentChildJoin>(_db.jdbcDbType) {
    // When jdbcDbType is 2, a NULL djiPcjUid is filled from
    // DownloadJobItemParentChildJoin_djiPcjUid_seq by COALESCE, and RETURNING djiPcjUid is added
    // only when returnsId is true.
    protected override fun makeSql(returnsId: Boolean): String =
        """
        |INSERT INTO DownloadJobItemParentChildJoin
        |        (djiPcjUid, djiParentDjiUid, djiChildDjiUid, djiCepcjUid)
        |    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('DownloadJobItemParentChildJoin_djiPcjUid_seq'))" else "?"}, ?, ?,
        |        ?)
        |
        |     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING djiPcjUid " else ""} """.trimMargin()
    
    protected override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: DownloadJobItemParentChildJoin) {
      // A djiPcjUid of 0 is bound as NULL so the sequence form can supply the key. Any other value
      // is stored as given.
      if(entity.djiPcjUid == 0) {
        stmt.setObject(1, null)
      }else {
        stmt.setInt(1, entity.djiPcjUid)
      }
      
      stmt.setInt(2, entity.djiParentDjiUid)
      
      stmt.setInt(3, entity.djiChildDjiUid)
      
      // djiCepcjUid is a Long, unlike the Int uid columns, so it is bound with setLong.
      stmt.setLong(4, entity.djiCepcjUid)
      
    }
  }

  /**
   * Every entity in joins is inserted through the adapter on a new connection, and then one table
   * change is reported.
   */
  public override fun insertList(joins: List<DownloadJobItemParentChildJoin>): Unit {
    _insertAdapterDownloadJobItemParentChildJoin_.insertList(joins, _db.openConnection())
    _db.handleTableChanged(listOf("DownloadJobItemParentChildJoin"))
  }

  /**
   * Returns the joins whose parent item has djiDjUid equal to djUid. The WHERE clause on
   * DownloadJobItem drops join rows that have no matching parent, because NULL never equals the
   * parameter. Only the join table's own columns are selected.
   */
  public override fun findParentChildJoinsByDownloadJobUids(djUid: Int):
      List<DownloadJobItemParentChildJoin> {
    val _result = ArrayList<DownloadJobItemParentChildJoin>()
    var _stmtTmp: PreparedStatement? = null
    var _conTmp: Connection? = null
    var _resultTmp: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conTmp = _con
      val _stmt = _con.prepareStatement("SELECT DownloadJobItemParentChildJoin.* FROM DownloadJobItemParentChildJoin  LEFT JOIN DownloadJobItem ON DownloadJobItemParentChildJoin.djiParentDjiUid = DownloadJobItem.djiUid  WHERE DownloadJobItem.djiDjUid = ?")
      _stmtTmp = _stmt
      _stmt.setInt(1, djUid)
      val _resultSet = _stmt.executeQuery()
      _resultTmp = _resultSet
      // Each row is read by column name into a new entity.
      while(_resultSet.next()) {
        val _tmpDjiPcjUid = _resultSet.getInt("djiPcjUid")
        val _tmpDjiParentDjiUid = _resultSet.getInt("djiParentDjiUid")
        val _tmpDjiChildDjiUid = _resultSet.getInt("djiChildDjiUid")
        val _tmpDjiCepcjUid = _resultSet.getLong("djiCepcjUid")
        val _entity = DownloadJobItemParentChildJoin()
        _entity.djiPcjUid = _tmpDjiPcjUid
        _entity.djiParentDjiUid = _tmpDjiParentDjiUid
        _entity.djiChildDjiUid = _tmpDjiChildDjiUid
        _entity.djiCepcjUid = _tmpDjiCepcjUid
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultTmp?.close()
      _stmtTmp?.close()
      _conTmp?.close()
    }
    return _result
  }

  /**
   * Returns the new key from insertAndReturnId, after reporting the table change.
   */
  public override fun insert(jobRunItem: DownloadJobItemParentChildJoin): Long {
    val _retVal =
        _insertAdapterDownloadJobItemParentChildJoin_.insertAndReturnId(jobRunItem,
        _db.openConnection())
    _db.handleTableChanged(listOf("DownloadJobItemParentChildJoin"))
    return _retVal
  }

  /**
   * A child linked to several parents yields one entry per parent. If the child has no parents,
   * the result is an empty list.
   */
  public override fun findParentsByChildUid(childDjiUid: Int):
      List<DownloadJobItemParentChildJoin> {
    val _result = ArrayList<DownloadJobItemParentChildJoin>()
    var _stmtTmp: PreparedStatement? = null
    var _conTmp: Connection? = null
    var _resultTmp: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conTmp = _con
      val _stmt = _con.prepareStatement("SELECT DownloadJobItemParentChildJoin.* FROM DownloadJobItemParentChildJoin WHERE djiChildDjiUid = ? ")
      _stmtTmp = _stmt
      _stmt.setInt(1, childDjiUid)
      val _resultSet = _stmt.executeQuery()
      _resultTmp = _resultSet
      while(_resultSet.next()) {
        val _tmpDjiPcjUid = _resultSet.getInt("djiPcjUid")
        val _tmpDjiParentDjiUid = _resultSet.getInt("djiParentDjiUid")
        val _tmpDjiChildDjiUid = _resultSet.getInt("djiChildDjiUid")
        val _tmpDjiCepcjUid = _resultSet.getLong("djiCepcjUid")
        val _entity = DownloadJobItemParentChildJoin()
        _entity.djiPcjUid = _tmpDjiPcjUid
        _entity.djiParentDjiUid = _tmpDjiParentDjiUid
        _entity.djiChildDjiUid = _tmpDjiChildDjiUid
        _entity.djiCepcjUid = _tmpDjiCepcjUid
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultTmp?.close()
      _stmtTmp?.close()
      _conTmp?.close()
    }
    return _result
  }
}
