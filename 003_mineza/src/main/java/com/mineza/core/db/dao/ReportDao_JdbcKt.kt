/*
 * Implements the Report DAO over plain JDBC, reading and writing the Report table through
 * connections opened from the DoorDatabase. Each query method opens a connection, prepares its
 * SQL, copies each row's thirteen columns onto a new Report, and closes the result set, statement
 * and connection in a finally block. Any SQLException is printed and rethrown wrapped in a
 * RuntimeException. Inserts go through the shared insertion adapter field, whose SQL depends on
 * the database type, while updates bind their own statements. Write methods pass the table name
 * Report to handleTableChanged once they succeed (updateReportInactive only when a row changed),
 * and the live queries are built with that same table name.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.DoorQuery
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Report

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

@Suppress("UNUSED_PARAMETER", "LocalVariableName", "CAST_NEVER_SUCCEEDS",
        "REDUNDANT_PROJECTION", "RedundantExplicitType", "ArrayInDataClass")
/**
 * Every method here goes through the one DoorDatabase held in _db, both for connections and for
 * the database type and array-support checks, and the write methods also report changes to it.
 */
class ReportDao_JdbcKt(
    public val _db: DoorDatabase
) : ReportDao() {
  /**
   * Adapter shared by insert, insertAsync and insertList. It is built with the JDBC database type
   * read once at construction, but makeSql reads the type again each time it is called.
   */
  val _insertAdapterReport_ =
      object : EntityInsertionAdapter<com.mineza.lib.db.entities.Report>(_db.getJdbcDbType()) {
        // Builds the INSERT for all thirteen Report columns: one uid placeholder, ten more on the
        // first row and two on the second, giving thirteen placeholders that line up with
        // bindPreparedStmtToEntity's indexes 1 to 13.
        public override fun makeSql(returnsId: Boolean): String {
          // db type 2 takes the uid from the Report_reportUid_seq sequence when none is given
          val _uidParam = when(_db.getJdbcDbType()) {
            2 -> "COALESCE(?,nextval('Report_reportUid_seq'))"
            else -> "?"
          }
          // For example, with db type 2 and returnsId true the text ends in "VALUES
          // (COALESCE(?,nextval('Report_reportUid_seq')), ?, ... ?) RETURNING reportUid". For any
          // other type, or when returnsId is false, the uid is a plain "?" and no RETURNING clause
          // is added.
          return "INSERT INTO Report (reportUid, reportOwnerUid,\n        chartType, xAxis, yAxis, subGroup, fromDate, toDate, reportTitle, reportInactive,\n        reportMasterChangeSeqNum, reportLocalChangeSeqNum, reportLastChangedBy)\n    VALUES (" +
              _uidParam + ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?)\n\n     " +
              (if(_db.getJdbcDbType() == 2 && returnsId) " RETURNING reportUid " else "") + " "
        }

        // Binds parameters in exactly the column order of makeSql. Moving a column in one place
        // without the other would write values into the wrong columns.
        public override fun bindPreparedStmtToEntity(_stmt: PreparedStatement,
            entity: com.mineza.lib.db.entities.Report) {
          var _argIndex = 1
          // A reportUid of 0 counts as having no uid and is bound as SQL NULL. On db type 2 this
          // lets the COALESCE fall through to the sequence. Any non-zero uid is inserted as given.
          if(entity.reportUid == 0L) {
            _stmt.setObject(_argIndex, null)
          }else {
            _stmt.setLong(_argIndex, entity.reportUid)
          }
          // _argIndex advances after every bind, so after reportLastChangedBy it has reached 13,
          // the last placeholder.
          _argIndex++

          _stmt.setLong(_argIndex, entity.reportOwnerUid)
          _argIndex++

          _stmt.setInt(_argIndex, entity.chartType)
          _argIndex++

          _stmt.setInt(_argIndex, entity.xAxis)
          _argIndex++

          _stmt.setInt(_argIndex, entity.yAxis)
          _argIndex++

          _stmt.setInt(_argIndex, entity.subGroup)
          _argIndex++

          _stmt.setLong(_argIndex, entity.fromDate)
          _argIndex++

          _stmt.setLong(_argIndex, entity.toDate)
          _argIndex++

          _stmt.setString(_argIndex, entity.reportTitle)
          _argIndex++

          _stmt.setBoolean(_argIndex, entity.reportInactive)
          _argIndex++

          _stmt.setLong(_argIndex, entity.reportMasterChangeSeqNum)
          _argIndex++

          _stmt.setLong(_argIndex, entity.reportLocalChangeSeqNum)
          _argIndex++

          _stmt.setInt(_argIndex, entity.reportLastChangedBy)
        }
      }


  /**
   * Runs an arbitrary DoorQuery and maps each row to a Report. Unlike the fixed queries below, it
   * tolerates result sets that lack some Report columns.
   */
  public override fun getResults(query: DoorQuery): List<Report> {
    val _result = ArrayList<Report>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // With native array support, the SQL only needs adjusting and a normal statement is
      // prepared.
      val _stmt = if(_db.getJdbcArraySupported()) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam(query.sql))
      }else {
        // Counts bound values that are Lists or Java arrays. Null values count as neither, and a
        // null values list gives 0.
        val _numListParams = query.values?.count { it is List<*> || it?.javaClass?.isArray ?: false} ?: 0
        if(_numListParams > 0)
        // Only when list or array parameters are present and the database lacks array support is
        // the statement wrapped in PreparedStatementArrayProxy; otherwise a normal statement is
        // prepared.
        PreparedStatementArrayProxy(_db.adjustQueryWithSelectInParam(query.sql), _con)
        else
        _con.prepareStatement(_db.adjustQueryWithSelectInParam(query.sql))
      }
      _stmtToClose = _stmt
      // Parameters are bound only after the statement type is chosen, because binding goes through
      // whichever statement was built.
      query.bindToPreparedStmt(_stmt, _db, _con)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      val _resultMetaData = _resultSet.getMetaData()
      // Maps each column label to its 1-based index. Only the keys are used below, so a duplicate
      // label just collapses to one entry.
      val _columnIndexMap = (1.._resultMetaData.getColumnCount()).map { Pair(_resultMetaData.getColumnLabel(it), it) }.toMap()
      while(_resultSet.next()) {
        // Each column is read only if the query returned it. Missing columns fall back to 0, 0L,
        // false or null. For example, "SELECT reportUid, reportTitle FROM Report" yields Reports
        // whose chartType is 0 and reportInactive is false.
        val tmp_reportUid = if(_columnIndexMap.containsKey("reportUid")) {
          _resultSet.getLong("reportUid")
        }else {
          0L
        }
        val tmp_reportOwnerUid = if(_columnIndexMap.containsKey("reportOwnerUid")) {
          _resultSet.getLong("reportOwnerUid")
        }else {
          0L
        }
        val tmp_chartType = if(_columnIndexMap.containsKey("chartType")) {
          _resultSet.getInt("chartType")
        }else {
          0
        }
        val tmp_xAxis = if(_columnIndexMap.containsKey("xAxis")) {
          _resultSet.getInt("xAxis")
        }else {
          0
        }
        val tmp_yAxis = if(_columnIndexMap.containsKey("yAxis")) {
          _resultSet.getInt("yAxis")
        }else {
          0
        }
        val tmp_subGroup = if(_columnIndexMap.containsKey("subGroup")) {
          _resultSet.getInt("subGroup")
        }else {
          0
        }
        val tmp_fromDate = if(_columnIndexMap.containsKey("fromDate")) {
          _resultSet.getLong("fromDate")
        }else {
          0L
        }
        val tmp_toDate = if(_columnIndexMap.containsKey("toDate")) {
          _resultSet.getLong("toDate")
        }else {
          0L
        }
        val tmp_reportTitle = if(_columnIndexMap.containsKey("reportTitle")) {
          _resultSet.getString("reportTitle")
        }else {
          null
        }
        val tmp_reportInactive = if(_columnIndexMap.containsKey("reportInactive")) {
          _resultSet.getBoolean("reportInactive")
        }else {
          false
        }
        val tmp_reportMasterChangeSeqNum = if(_columnIndexMap.containsKey("reportMasterChangeSeqNum")) {
          _resultSet.getLong("reportMasterChangeSeqNum")
        }else {
          0L
        }
        val tmp_reportLocalChangeSeqNum = if(_columnIndexMap.containsKey("reportLocalChangeSeqNum")) {
          _resultSet.getLong("reportLocalChangeSeqNum")
        }else {
          0L
        }
        val tmp_reportLastChangedBy = if(_columnIndexMap.containsKey("reportLastChangedBy")) {
          _resultSet.getInt("reportLastChangedBy")
        }else {
          0
        }
        // The entity is built with the no-argument constructor and then filled field by field from
        // the values read above.
        val _entity = Report()
        _entity.reportUid = tmp_reportUid
        _entity.reportOwnerUid = tmp_reportOwnerUid
        _entity.chartType = tmp_chartType
        _entity.xAxis = tmp_xAxis
        _entity.yAxis = tmp_yAxis
        _entity.subGroup = tmp_subGroup
        _entity.fromDate = tmp_fromDate
        _entity.toDate = tmp_toDate
        _entity.reportTitle = tmp_reportTitle
        _entity.reportInactive = tmp_reportInactive
        _entity.reportMasterChangeSeqNum = tmp_reportMasterChangeSeqNum
        _entity.reportLocalChangeSeqNum = tmp_reportLocalChangeSeqNum
        _entity.reportLastChangedBy = tmp_reportLastChangedBy
        _result.add(_entity)
      }
    }catch(_exception: SQLException) {
      // The stack trace is printed before wrapping, so the failure is logged even if a caller
      // catches the RuntimeException.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    }finally {
      // Closes in reverse order of opening. Any handle still null, because the failure came before
      // it was opened, is skipped.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override fun findAllActiveReportByUserAsc(loggedInPersonUid: Long):
      DataSource.Factory<Int, Report> {
    val _result = DoorDataSourceJdbc.Factory<Int, Report>()
    return _result
  }

  public override fun findAllActiveReportByUserDesc(loggedInPersonUid: Long):
      DataSource.Factory<Int, Report> {
    val _result = DoorDataSourceJdbc.Factory<Int, Report>()
    return _result
  }

  /**
   * Returns the first row whose reportUid matches, or null when no row matches. Columns are read
   * by name with no presence check, so the SELECT * must return all thirteen.
   */
  public override suspend fun findByUid(entityUid: Long): Report? {
    var _result: Report? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Report WHERE reportUid = ?")
      _stmtToClose = _stmt
      // The uid is bound as parameter 1, the only placeholder.
      _stmt.setLong(1, entityUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_reportUid = _resultSet.getLong("reportUid")
        val tmp_reportOwnerUid = _resultSet.getLong("reportOwnerUid")
        val tmp_chartType = _resultSet.getInt("chartType")
        val tmp_xAxis = _resultSet.getInt("xAxis")
        val tmp_yAxis = _resultSet.getInt("yAxis")
        val tmp_subGroup = _resultSet.getInt("subGroup")
        val tmp_fromDate = _resultSet.getLong("fromDate")
        val tmp_toDate = _resultSet.getLong("toDate")
        val tmp_reportTitle = _resultSet.getString("reportTitle")
        val tmp_reportInactive = _resultSet.getBoolean("reportInactive")
        val tmp_reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        val tmp_reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        val tmp_reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        val _entity = Report()
        _entity.reportUid = tmp_reportUid
        _entity.reportOwnerUid = tmp_reportOwnerUid
        _entity.chartType = tmp_chartType
        _entity.xAxis = tmp_xAxis
        _entity.yAxis = tmp_yAxis
        _entity.subGroup = tmp_subGroup
        _entity.fromDate = tmp_fromDate
        _entity.toDate = tmp_toDate
        _entity.reportTitle = tmp_reportTitle
        _entity.reportInactive = tmp_reportInactive
        _entity.reportMasterChangeSeqNum = tmp_reportMasterChangeSeqNum
        _entity.reportLocalChangeSeqNum = tmp_reportLocalChangeSeqNum
        _entity.reportLastChangedBy = tmp_reportLastChangedBy
        _result = _entity
      }
    }catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    }finally {
      // Same close order as getResults: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Writes every column except reportUid, which is bound last (index 13) as the WHERE key. If no
   * row has that uid, executeUpdate changes nothing and no error is raised.
   */
  public override suspend fun updateAsync(entity: Report): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      val _connection = _db.openConnection()
      _con = _connection
      val _statement = _connection.prepareStatement("UPDATE Report SET reportOwnerUid = ?, chartType = ?, xAxis = ?, yAxis = ?, subGroup = ?, fromDate = ?, toDate = ?, reportTitle = ?, reportInactive = ?, reportMasterChangeSeqNum = ?, reportLocalChangeSeqNum = ?, reportLastChangedBy = ? WHERE reportUid = ?")
      _stmt = _statement
      _statement.setLong(1, entity.reportOwnerUid)
      _statement.setInt(2, entity.chartType)
      _statement.setInt(3, entity.xAxis)
      _statement.setInt(4, entity.yAxis)
      _statement.setInt(5, entity.subGroup)
      _statement.setLong(6, entity.fromDate)
      _statement.setLong(7, entity.toDate)
      _statement.setString(8, entity.reportTitle)
      _statement.setBoolean(9, entity.reportInactive)
      _statement.setLong(10, entity.reportMasterChangeSeqNum)
      _statement.setLong(11, entity.reportLocalChangeSeqNum)
      _statement.setInt(12, entity.reportLastChangedBy)
      // The WHERE key is bound last because its placeholder comes after the twelve SET
      // placeholders.
      _statement.setLong(13, entity.reportUid)
      _statement.executeUpdate()
    }catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Sits after the try block, so it is reached only when no exception was thrown. It runs even
    // when zero rows matched.
    _db.handleTableChanged(listOf("Report"))
  }

  /**
   * Wraps a single-row lookup in a DoorLiveDataJdbcImpl tied to the Report table. The block yields
   * the matching Report, or null when there is none.
   */
  public override fun findByUidLive(uid: Long): DoorLiveData<Report?> {
    val _result = DoorLiveDataJdbcImpl<Report?>(_db , listOf("Report")) {
      var _liveResult: Report? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * From Report WHERE  reportUid = ?")
        _stmtToClose = _stmt
        // uid is captured by the block, so every run of the block looks up the same row.
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val tmp_reportUid = _resultSet.getLong("reportUid")
          val tmp_reportOwnerUid = _resultSet.getLong("reportOwnerUid")
          val tmp_chartType = _resultSet.getInt("chartType")
          val tmp_xAxis = _resultSet.getInt("xAxis")
          val tmp_yAxis = _resultSet.getInt("yAxis")
          val tmp_subGroup = _resultSet.getInt("subGroup")
          val tmp_fromDate = _resultSet.getLong("fromDate")
          val tmp_toDate = _resultSet.getLong("toDate")
          val tmp_reportTitle = _resultSet.getString("reportTitle")
          val tmp_reportInactive = _resultSet.getBoolean("reportInactive")
          val tmp_reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
          val tmp_reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
          val tmp_reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
          val _entity = Report()
          _entity.reportUid = tmp_reportUid
          _entity.reportOwnerUid = tmp_reportOwnerUid
          _entity.chartType = tmp_chartType
          _entity.xAxis = tmp_xAxis
          _entity.yAxis = tmp_yAxis
          _entity.subGroup = tmp_subGroup
          _entity.fromDate = tmp_fromDate
          _entity.toDate = tmp_toDate
          _entity.reportTitle = tmp_reportTitle
          _entity.reportInactive = tmp_reportInactive
          _entity.reportMasterChangeSeqNum = tmp_reportMasterChangeSeqNum
          _entity.reportLocalChangeSeqNum = tmp_reportLocalChangeSeqNum
          _entity.reportLastChangedBy = tmp_reportLastChangedBy
          _liveResult = _entity
        }
      }catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // The last expression of the block is the value the live data receives.
      _liveResult
    }
    return _result
  }

  /**
   * Same pattern as findByUidLive, but the block returns every row of Report, and an empty list
   * when the table is empty.
   */
  public override fun findAllLive(): DoorLiveData<List<Report>> {
    val _result = DoorLiveDataJdbcImpl<List<Report>>(_db , listOf("Report")) {
      val _liveResult = ArrayList<Report>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("Select * From Report")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val tmp_reportUid = _resultSet.getLong("reportUid")
          val tmp_reportOwnerUid = _resultSet.getLong("reportOwnerUid")
          val tmp_chartType = _resultSet.getInt("chartType")
          val tmp_xAxis = _resultSet.getInt("xAxis")
          val tmp_yAxis = _resultSet.getInt("yAxis")
          val tmp_subGroup = _resultSet.getInt("subGroup")
          val tmp_fromDate = _resultSet.getLong("fromDate")
          val tmp_toDate = _resultSet.getLong("toDate")
          val tmp_reportTitle = _resultSet.getString("reportTitle")
          val tmp_reportInactive = _resultSet.getBoolean("reportInactive")
          val tmp_reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
          val tmp_reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
          val tmp_reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
          val _entity = Report()
          _entity.reportUid = tmp_reportUid
          _entity.reportOwnerUid = tmp_reportOwnerUid
          _entity.chartType = tmp_chartType
          _entity.xAxis = tmp_xAxis
          _entity.yAxis = tmp_yAxis
          _entity.subGroup = tmp_subGroup
          _entity.fromDate = tmp_fromDate
          _entity.toDate = tmp_toDate
          _entity.reportTitle = tmp_reportTitle
          _entity.reportInactive = tmp_reportInactive
          _entity.reportMasterChangeSeqNum = tmp_reportMasterChangeSeqNum
          _entity.reportLocalChangeSeqNum = tmp_reportLocalChangeSeqNum
          _entity.reportLastChangedBy = tmp_reportLastChangedBy
          _liveResult.add(_entity)
        }
      }catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // toList copies the ArrayList, so the value handed out is not the list the loop appended to.
      _liveResult.toList()
    }
    return _result
  }

  /**
   * Sets reportInactive for one uid and stamps reportLastChangedBy with nodeClientId from the
   * first SyncNode row. The subquery has no ORDER BY, so with several SyncNode rows the one chosen
   * is up to the database; with none it yields NULL.
   */
  public override fun updateReportInactive(inactive: Boolean, uid: Long): Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE Report SET reportInactive = ?,\n "
          +"               reportLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n "
          +"               WHERE reportUid = ?")
      _stmtToClose = _stmt
      // Parameter 1 is the flag and 2 is the uid; the subquery takes no parameter.
      _stmt.setBoolean(1, inactive)
      _stmt.setLong(2, uid)
      val _numUpdates = _stmt.executeUpdate()
      // Change notification depends on the row count. For example, a uid with no matching row
      // gives 0 updates and no handleTableChanged call.
      if(_numUpdates > 0){
        _db.handleTableChanged(listOf("Report"))
      }
    }catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    }finally {
      // No result set is opened here, so only the statement and connection are closed.
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Hands a newly opened connection to the adapter and returns the id that insertAndReturnId
   * yields. Notification follows only if the insert call returns without throwing.
   */
  public override fun insert(entity: Report): Long {
    val _retVal = _insertAdapterReport_.insertAndReturnId(entity,_db.openConnection())
    _db.handleTableChanged(listOf("Report"))
    return _retVal
  }

  /**
   * Same body as insert, exposed as a suspend function.
   */
  public override suspend fun insertAsync(entity: Report): Long {
    val _retVal = _insertAdapterReport_.insertAndReturnId(entity,_db.openConnection())
    _db.handleTableChanged(listOf("Report"))
    return _retVal
  }

  /**
   * Inserts all entities through the adapter on one newly opened connection, then notifies once
   * for the whole list rather than once per entity.
   */
  public override fun insertList(entityList: List<Report>): Unit {
    _insertAdapterReport_.insertList(entityList,_db.openConnection())
    _db.handleTableChanged(listOf("Report"))
  }

  /**
   * Runs one prepared UPDATE per entity, reusing a single statement, and commits them all
   * together.
   */
  public override fun updateList(entityList: List<Report>): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      val _connection = _db.openConnection()
      _con = _connection
      val _statement = _connection.prepareStatement("UPDATE Report SET reportOwnerUid = ?, chartType = ?, xAxis = ?, yAxis = ?, subGroup = ?, fromDate = ?, toDate = ?, reportTitle = ?, reportInactive = ?, reportMasterChangeSeqNum = ?, reportLocalChangeSeqNum = ?, reportLastChangedBy = ? WHERE reportUid = ?")
      _stmt = _statement
      // Auto-commit is turned off so the per-row updates are committed together by the single
      // commit after the loop.
      _connection.setAutoCommit(false)
      for (_entity in entityList) {
      _statement.setLong(1, _entity.reportOwnerUid)
      _statement.setInt(2, _entity.chartType)
      _statement.setInt(3, _entity.xAxis)
      _statement.setInt(4, _entity.yAxis)
      _statement.setInt(5, _entity.subGroup)
      _statement.setLong(6, _entity.fromDate)
      _statement.setLong(7, _entity.toDate)
      _statement.setString(8, _entity.reportTitle)
      _statement.setBoolean(9, _entity.reportInactive)
      _statement.setLong(10, _entity.reportMasterChangeSeqNum)
      _statement.setLong(11, _entity.reportLocalChangeSeqNum)
      _statement.setInt(12, _entity.reportLastChangedBy)
      _statement.setLong(13, _entity.reportUid)
        // Each entity's values overwrite the previous bindings before execution. An entity with no
        // matching uid updates zero rows without error.
        _statement.executeUpdate()
      }
      // With an empty list the loop does nothing and this commits an empty transaction.
      // handleTableChanged is still called afterwards.
      _connection.commit()
    }catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Report"))
  }

  /**
   * Blocking twin of updateAsync, with the same SQL, binding order and unconditional notification
   * after success.
   */
  public override fun update(entity: Report): Unit {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      val _connection = _db.openConnection()
      _con = _connection
      val _statement = _connection.prepareStatement("UPDATE Report SET reportOwnerUid = ?, chartType = ?, xAxis = ?, yAxis = ?, subGroup = ?, fromDate = ?, toDate = ?, reportTitle = ?, reportInactive = ?, reportMasterChangeSeqNum = ?, reportLocalChangeSeqNum = ?, reportLastChangedBy = ? WHERE reportUid = ?")
      _stmt = _statement
      _statement.setLong(1, entity.reportOwnerUid)
      _statement.setInt(2, entity.chartType)
      _statement.setInt(3, entity.xAxis)
      _statement.setInt(4, entity.yAxis)
      _statement.setInt(5, entity.subGroup)
      _statement.setLong(6, entity.fromDate)
      _statement.setLong(7, entity.toDate)
      _statement.setString(8, entity.reportTitle)
      _statement.setBoolean(9, entity.reportInactive)
      _statement.setLong(10, entity.reportMasterChangeSeqNum)
      _statement.setLong(11, entity.reportLocalChangeSeqNum)
      _statement.setInt(12, entity.reportLastChangedBy)
      _statement.setLong(13, entity.reportUid)
      _statement.executeUpdate()
    }catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Notifies even when the uid matched no row, unlike updateReportInactive, which checks the
    // update count.
    _db.handleTableChanged(listOf("Report"))
  }
}
