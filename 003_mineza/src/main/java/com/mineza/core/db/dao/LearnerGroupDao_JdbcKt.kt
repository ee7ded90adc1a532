/*
 * Implements the LearnerGroup data access over plain JDBC on a DoorDatabase. Reads run
 * hand-written SELECTs that join GroupLearningSession, then copy each row column by column into a
 * new LearnerGroup. Inserts go through one shared insertion adapter, and updates use prepared
 * UPDATE statements. The unpaged read and every write open their own connection from _db, and each
 * write calls _db.handleTableChanged for LearnerGroup once its statements have run. The paged
 * lookup does not execute anything itself; it hands its SQL builder and row mapper to a
 * DoorDataSourceJdbc factory.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.LearnerGroup
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class LearnerGroupDao_JdbcKt(
  public val _db: DoorDatabase
) : LearnerGroupDao() {
  /**
   * Shared by insert, insertAsync and insertList. The SQL it builds depends on the database type
   * reported by _db, so this one instance serves both the sequence-generated uid and the explicit
   * uid cases.
   */
  val _insertAdapterLearnerGroup_: EntityInsertionAdapter<LearnerGroup> = object :
      EntityInsertionAdapter<LearnerGroup>(_db.getJdbcDbType()) {
    // Seven placeholders in column order, matching the indexes bound in bindPreparedStmtToEntity.
    // The RETURNING clause is appended only when the caller asks for the id and the type check
    // passes.
    override fun makeSql(returnsId: Boolean): String {
      // db type 2 is PostgreSQL: uid comes from the sequence and may be returned
      val _sql = "INSERT INTO LearnerGroup (learnerGroupUid,\n" +
          "        learnerGroupName, learnerGroupDescription, learnerGroupActive, learnerGroupMCSN,\n" +
          "        learnerGroupCSN, learnerGroupLCB)\n" +
          "    VALUES (${if (_db.getJdbcDbType() == 2)
            "COALESCE(?,nextval('LearnerGroup_learnerGroupUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?)\n\n" +
          "     ${if (_db.getJdbcDbType() == 2 && returnsId) " RETURNING learnerGroupUid " else ""} "
      return _sql
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LearnerGroup) {
      // A uid of 0 counts as unset and is bound as SQL NULL, so on PostgreSQL the COALESCE falls
      // through to nextval. For example, uid 0 gets the next sequence value, while uid 42 is
      // inserted as 42.
      if(entity.learnerGroupUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.learnerGroupUid)
      }
      stmt.setString(2, entity.learnerGroupName)
      stmt.setString(3, entity.learnerGroupDescription)
      stmt.setBoolean(4, entity.learnerGroupActive)
      stmt.setLong(5, entity.learnerGroupMCSN)
      stmt.setLong(6, entity.learnerGroupCSN)
      stmt.setInt(7, entity.learnerGroupLCB)
    }
  }

  /**
   * The factory receives the two table names this query reads, together with the SQL builder and
   * row mapper defined below.
   */
  override fun findGroupsForEntryAsync(contentEntryUid: Long): DataSource.Factory<Int, LearnerGroup>
      = object : DoorDataSourceJdbc.Factory<Int, LearnerGroup>(_db, listOf("LearnerGroup", "GroupLearningSession")) {
    protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
      // The WHERE test on GroupLearningSession keeps only groups that have a matching session row.
      // A group appears once for each matching session.
      val _sql = "SELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = ? LIMIT ? OFFSET ?"
      // The first list holds the query argument and the second holds the paging values in
      // placeholder order. For example, limit 20 with offset 40 yields result rows 41 to 60.
      return Triple(_sql, listOf(contentEntryUid), listOf(limit, offset))
    }

    // Drains the whole result set, mapping each column by name into a fresh LearnerGroup. An empty
    // result set gives an empty list.
    protected override fun makeObjectList(resultSet: ResultSet): List<LearnerGroup> {
      val _liveResult = mutableListOf<LearnerGroup>()
      while(resultSet.next()) {
        _liveResult += LearnerGroup().apply {
          learnerGroupUid = resultSet.getLong("learnerGroupUid")
          learnerGroupName = resultSet.getString("learnerGroupName")
          learnerGroupDescription = resultSet.getString("learnerGroupDescription")
          learnerGroupActive = resultSet.getBoolean("learnerGroupActive")
          learnerGroupMCSN = resultSet.getLong("learnerGroupMCSN")
          learnerGroupCSN = resultSet.getLong("learnerGroupCSN")
          learnerGroupLCB = resultSet.getInt("learnerGroupLCB")
        }
      }
      return _liveResult
    }
  }

  /**
   * Same join and filter as the paged query, but with no LIMIT or OFFSET, so all matching rows are
   * returned in one list.
   */
  override fun findGroupListForEntry(contentEntryUid: Long): List<LearnerGroup> {
    var _retVal: MutableList<LearnerGroup> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT LearnerGroup.* FROM LearnerGroup \n" +
          "            LEFT JOIN GroupLearningSession ON \n" +
          "            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n" +
          "            WHERE GroupLearningSession.groupLearningSessionContentUid = ?")
      _stmt.setLong(1, contentEntryUid)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _result_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        val _result_learnerGroupName = _resultSet.getString("learnerGroupName")
        val _result_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        val _result_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        val _result_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        val _result_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        val _result_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        val _entity = LearnerGroup()
        _entity.learnerGroupUid = _result_learnerGroupUid
        _entity.learnerGroupName = _result_learnerGroupName
        _entity.learnerGroupDescription = _result_learnerGroupDescription
        _entity.learnerGroupActive = _result_learnerGroupActive
        _entity.learnerGroupMCSN = _result_learnerGroupMCSN
        _entity.learnerGroupCSN = _result_learnerGroupCSN
        _entity.learnerGroupLCB = _result_learnerGroupLCB
        _retVal.add(_entity)
      }
    } catch(_exception: SQLException) {
      // SQL errors are printed and rethrown unchecked.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      // Closes in the reverse order of opening, skipping any resource that was never assigned
      // because an earlier step threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal
  }


  /**
   * Returns the id from the adapter's insertAndReturnId. The change notification is sent only if
   * the insert returns without throwing.
   */
  public override fun insert(entity: LearnerGroup): Long {
    val _retVal = _insertAdapterLearnerGroup_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("LearnerGroup"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: LearnerGroup): Long {
    val _retVal = _insertAdapterLearnerGroup_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("LearnerGroup"))
    return _retVal
  }

  /**
   * One change notification covers the whole list, sent after the adapter returns.
   */
  public override fun insertList(entityList: List<LearnerGroup>) {
    _insertAdapterLearnerGroup_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("LearnerGroup"))
  }

  /**
   * Prepares the UPDATE once and reuses it for every entity, rebinding all seven parameters each
   * time; the uid goes last because it fills the WHERE clause.
   */
  public override fun updateList(entityList: List<LearnerGroup>) {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE LearnerGroup SET learnerGroupName = ?, learnerGroupDescription = ?, learnerGroupActive = ?, learnerGroupMCSN = ?, learnerGroupCSN = ?, learnerGroupLCB = ? WHERE learnerGroupUid = ?")
      // With autocommit off, the rows become visible together at the commit below. An SQLException
      // rethrows before both the commit and the notification.
      _con.setAutoCommit(false)
      entityList.forEach {
        (_stmt as PreparedStatement).setString(1, it.learnerGroupName)
        (_stmt as PreparedStatement).setString(2, it.learnerGroupDescription)
        (_stmt as PreparedStatement).setBoolean(3, it.learnerGroupActive)
        (_stmt as PreparedStatement).setLong(4, it.learnerGroupMCSN)
        (_stmt as PreparedStatement).setLong(5, it.learnerGroupCSN)
        (_stmt as PreparedStatement).setInt(6, it.learnerGroupLCB)
        (_stmt as PreparedStatement).setLong(7, it.learnerGroupUid)
        (_stmt as PreparedStatement).executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
  // Reached only when no SQLException escaped, so listeners are notified only after a successful
  // commit.
  _db.handleTableChanged(listOf("LearnerGroup"))
}

/**
 * Single-row form of updateList with no explicit transaction. It matches on learnerGroupUid, so an
 * entity whose uid has no row changes nothing but still triggers the notification.
 */
override fun update(entity: LearnerGroup) {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE LearnerGroup SET learnerGroupName = ?, learnerGroupDescription = ?, learnerGroupActive = ?, learnerGroupMCSN = ?, learnerGroupCSN = ?, learnerGroupLCB = ? WHERE learnerGroupUid = ?")
      (_stmt as PreparedStatement).setString(1, entity.learnerGroupName)
      (_stmt as PreparedStatement).setString(2, entity.learnerGroupDescription)
      (_stmt as PreparedStatement).setBoolean(3, entity.learnerGroupActive)
      (_stmt as PreparedStatement).setLong(4, entity.learnerGroupMCSN)
      (_stmt as PreparedStatement).setLong(5, entity.learnerGroupCSN)
      (_stmt as PreparedStatement).setInt(6, entity.learnerGroupLCB)
      (_stmt as PreparedStatement).setLong(7, entity.learnerGroupUid)
      (_stmt as PreparedStatement).executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
  _db.handleTableChanged(listOf("LearnerGroup"))
}

}
