/*
 * Reads and writes LearnerGroup rows over JDBC, using the DoorDatabase passed in. An insertion
 * adapter is built once in init and holds the INSERT text and the column binding that insert,
 * insertAsync and insertList reuse. The update methods and the query write their own SQL. Each
 * method opens its own connection from _db. Every write then calls handleTableChanged with the
 * LearnerGroup table so that change listeners learn of it. In the query and update paths, an
 * SQLException is printed and rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.LearnerGroup

import java.sql.PreparedStatement

class LearnerGroupDao_JdbcKt(
    val _db: DoorDatabase):
     LearnerGroupDao() {
  /**
   * Built once in init and shared by insert, insertAsync and insertList. It supplies both the
   * INSERT text and the way each LearnerGroup field is bound to its placeholder.
   */
  val _insertAdapterLearnerGroup_: EntityInsertionAdapter<LearnerGroup>

  init {
    // Read here only to pass to the adapter constructor; makeSql reads _db.jdbcDbType again each
    // time it builds the SQL.
    val _dbType = _db.jdbcDbType
    
    this._insertAdapterLearnerGroup_ = object : 
        EntityInsertionAdapter<LearnerGroup>(_dbType) {
      override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
    // Eight columns are listed, so the VALUES list built below must carry exactly eight
    // placeholders, in the same order that bindPreparedStmtToEntity binds them.
    sb.append("INSERT INTO LearnerGroup (learnerGroupUid,").append("\n").append("        learnerGroupName, learnerGroupDescription, learnerGroupActive, learnerGroupMCSN,").append("\n").append("        learnerGroupCSN, learnerGroupLCB, learnerGroupLct)").append("\n").append("    VALUES (")
    // Database type 2 takes the uid from a sequence when none is given
    if(_db.jdbcDbType == 2) {
      sb.append("COALESCE(?,nextval('LearnerGroup_learnerGroupUid_seq'))")
    }else {
      sb.append("?")
    }
    // Seven more placeholders follow the first, making the eight needed to match the column list.
    sb.append(", ?, ?, ?, ?, ?, ?,").append("\n").append("        ?)").append("\n")
    sb.append("\n     ")
    // RETURNING learnerGroupUid is appended only when both conditions hold; otherwise the
    // statement ends after the VALUES list.
    if(_db.jdbcDbType == 2 && returnsId) {
      sb.append(" RETURNING learnerGroupUid ")
    }
    sb.append(" ")
        return sb.toString()
      }
    
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: LearnerGroup) {
        
        // A uid of 0 is sent as SQL NULL. On database type 2 the COALESCE then takes the next
        // sequence value, while a uid such as 42 is stored as given.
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
        
        stmt.setLong(8, entity.learnerGroupLct)
        
      }
    }
    
  }

  override fun findGroupsForEntryAsync(contentEntryUid: Long): 
      DataSource.Factory<Int, LearnerGroup> {
    // Returns an empty factory; the query is not bound here
    val _result = DoorDataSourceJdbc.Factory<LearnerGroup>()
    return _result
  }

  /**
   * Returns the groups joined through GroupLearningSession to the given content entry. Because the
   * WHERE tests a GroupLearningSession column, groups with no matching session row are left out
   * despite the LEFT JOIN.
   */
  override fun findGroupListForEntry(contentEntryUid: Long): List<LearnerGroup> {
    val _result = mutableListOf<LearnerGroup>()
    var _stmt: java.sql.PreparedStatement? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con 
      val _sql = "SELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = ?"
      _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt!!.setLong(1, contentEntryUid)
      val _resultSet = _stmt!!.executeQuery()
      _resultSetToClose = _resultSet
      // Each row is read by column name into locals and copied onto a fresh LearnerGroup, so the
      // list holds one new object per row and is empty when nothing matches.
      while(_resultSet.next()) {
        val _entity = LearnerGroup()
        val tmp_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        val tmp_learnerGroupName = _resultSet.getString("learnerGroupName")
        val tmp_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        val tmp_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        val tmp_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        val tmp_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        val tmp_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        val tmp_learnerGroupLct = _resultSet.getLong("learnerGroupLct")
        
        _entity.learnerGroupUid = tmp_learnerGroupUid
        _entity.learnerGroupName = tmp_learnerGroupName
        _entity.learnerGroupDescription = tmp_learnerGroupDescription
        _entity.learnerGroupActive = tmp_learnerGroupActive
        _entity.learnerGroupMCSN = tmp_learnerGroupMCSN
        _entity.learnerGroupCSN = tmp_learnerGroupCSN
        _entity.learnerGroupLCB = tmp_learnerGroupLCB
        _entity.learnerGroupLct = tmp_learnerGroupLct
        _result.add(_entity)
      }
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closed in reverse order of opening; the null-safe calls skip anything that was never
      // assigned because an earlier step threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  override fun insert(entity: LearnerGroup): Long {
    // The SQL and binding come from the adapter, which is handed a connection from _db; the
    // table-change notice goes out only after the insert returns its id.
    val _retVal = _insertAdapterLearnerGroup_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("LearnerGroup"))
    return _retVal
  }

  /**
   * Takes the same steps as insert and returns the id the adapter gives back.
   */
  override suspend fun insertAsync(entity: LearnerGroup): Long {
    val _retVal = _insertAdapterLearnerGroup_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("LearnerGroup"))
    return _retVal
  }

  override fun insertList(entityList: List<LearnerGroup>) {
    // All entities go through the adapter on one connection, and then a single change notice
    // covers the whole list.
    _insertAdapterLearnerGroup_.insertList(entityList,_db.openConnection())
    _db.handleTableChanged(listOf("LearnerGroup"))
  }

  override fun updateList(entityList: List<LearnerGroup>) {
    var _stmt: java.sql.PreparedStatement? = null
    var _con: java.sql.Connection? = null
    try {
      val _sql = "UPDATE LearnerGroup SET learnerGroupName = ?, learnerGroupDescription = ?, learnerGroupActive = ?, learnerGroupMCSN = ?, learnerGroupCSN = ?, learnerGroupLCB = ?, learnerGroupLct = ? WHERE learnerGroupUid = ?"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Auto-commit is turned off so every row's UPDATE lands in the one commit below; if any
      // executeUpdate throws, the commit is never reached.
      _con.autoCommit = false
      // The single prepared statement is reused: all eight parameters are rebound before each
      // executeUpdate, with the uid last for the WHERE clause.
      for(_entity in entityList) {
        _stmt!!.setString(1, _entity.learnerGroupName)
        _stmt!!.setString(2, _entity.learnerGroupDescription)
        _stmt!!.setBoolean(3, _entity.learnerGroupActive)
        _stmt!!.setLong(4, _entity.learnerGroupMCSN)
        _stmt!!.setLong(5, _entity.learnerGroupCSN)
        _stmt!!.setInt(6, _entity.learnerGroupLCB)
        _stmt!!.setLong(7, _entity.learnerGroupLct)
        _stmt!!.setLong(8, _entity.learnerGroupUid)
        
        _stmt!!.executeUpdate()
      }
      
      _con.commit()
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Reached only when nothing threw, since the catch rethrows; an empty list commits no rows but
    // still sends the notice.
    _db.handleTableChanged(listOf("LearnerGroup"))
  }

  override fun update(entity: LearnerGroup) {
    var _stmt: java.sql.PreparedStatement? = null
    var _con: java.sql.Connection? = null
    try {
      _con = _db.openConnection()
      // Same SQL as updateList, with auto-commit left as the connection provides it; a uid that
      // matches no row updates nothing and raises no error.
      val _sql = "UPDATE LearnerGroup SET learnerGroupName = ?, learnerGroupDescription = ?, learnerGroupActive = ?, learnerGroupMCSN = ?, learnerGroupCSN = ?, learnerGroupLCB = ?, learnerGroupLct = ? WHERE learnerGroupUid = ?"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setString(1, entity.learnerGroupName)
      _stmt.setString(2, entity.learnerGroupDescription)
      _stmt.setBoolean(3, entity.learnerGroupActive)
      _stmt.setLong(4, entity.learnerGroupMCSN)
      _stmt.setLong(5, entity.learnerGroupCSN)
      _stmt.setInt(6, entity.learnerGroupLCB)
      _stmt.setLong(7, entity.learnerGroupLct)
      _stmt.setLong(8, entity.learnerGroupUid)
      
      _stmt.executeUpdate()
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("LearnerGroup"))
  }
}
