/*
 * Maps Report rows to and from a JDBC database held by a DoorDatabase, choosing SQL for the
 * database kind when each call runs. Two insertion adapters build and bind INSERT statements, one
 * of which replaces existing rows; the insert and replace methods hand them a new connection and
 * then report the change. Reads open a connection, prepare and bind a statement, copy each row
 * into a Report field by field, and close the result set, statement and connection in that order
 * in a finally block. Writes that complete call _db.handleTableChanged with "Report". Live reads
 * wrap the same query code in DoorLiveDataJdbcImpl. Any SQLException is printed and rethrown
 * inside a RuntimeException.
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

/**
 * _db is the only shared state: it opens a connection per call, reports the database kind and
 * whether JDBC arrays are supported, rewrites IN (?) queries, and receives table-change notices.
 */
public class ReportDao_JdbcKt(
    public val _db: DoorDatabase
) : ReportDao() {
  /**
   * Upsert adapter, used only by replaceList. A row whose reportUid already exists is overwritten
   * instead of failing on the key. SQLite does this through INSERT OR REPLACE, and PostgreSQL
   * through a plain INSERT with the ON CONFLICT clause added further down.
   */
  public val _insertAdapterReport_upsert: EntityInsertionAdapter<Report> = object :
      EntityInsertionAdapter<Report>(_db.jdbcDbType) {
    override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      // jdbcDbType 1 is SQLite, 2 is PostgreSQL
      sb.append(if(_db.jdbcDbType == 1) {
          "INSERT OR REPLACE"
      }else {
          "INSERT"
      })
      // The column order here fixes the parameter indices in bindPreparedStmtToEntity. reportUid
      // is 1 and reportLct is 24. Adding or reordering a column means changing this list, the
      // placeholder count and the bind indices together.
      sb.append(" INTO Report (reportUid,\n")
      sb.append("        reportOwnerUid, xAxis, reportDateRangeSelection, fromDate, fromRelTo, fromRelOffSet,\n")
      sb.append("        fromRelUnit, toDate, toRelTo, toRelOffSet, toRelUnit, reportTitle, reportDescription,\n")
      sb.append("        reportSeries, reportInactive, isTemplate, priority, reportTitleId, reportDescId,\n")
      sb.append("        reportMasterChangeSeqNum, reportLocalChangeSeqNum, reportLastChangedBy, reportLct)\n")
      sb.append("    VALUES (")
      // On PostgreSQL the first placeholder is wrapped in COALESCE, so a NULL uid takes the next
      // value of Report_reportUid_seq. On SQLite the bound value is inserted as given.
      sb.append(if(_db.jdbcDbType == 2) {
          "COALESCE(?,nextval('Report_reportUid_seq'))"
      }else {
          "?"
      })
      // Placeholder count: 1 above, 10 here and 13 on the next line, giving 24, one for each
      // listed column.
      sb.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,\n")
      sb.append("        ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)\n")
      sb.append("    ")
      // On PostgreSQL a key conflict on reportUid updates every other column from excluded, the
      // row that was proposed, so the stored row ends up equal to the entity. reportUid itself is
      // not reassigned. SQLite gets only a space, because OR REPLACE already covers conflicts
      // there.
      sb.append(if(_db.jdbcDbType == 2) {
          "ON CONFLICT (reportUid) DO UPDATE SET reportOwnerUid = excluded.reportOwnerUid, xAxis = excluded.xAxis, reportDateRangeSelection = excluded.reportDateRangeSelection, fromDate = excluded.fromDate, fromRelTo = excluded.fromRelTo, fromRelOffSet = excluded.fromRelOffSet, fromRelUnit = excluded.fromRelUnit, toDate = excluded.toDate, toRelTo = excluded.toRelTo, toRelOffSet = excluded.toRelOffSet, toRelUnit = excluded.toRelUnit, reportTitle = excluded.reportTitle, reportDescription = excluded.reportDescription, reportSeries = excluded.reportSeries, reportInactive = excluded.reportInactive, isTemplate = excluded.isTemplate, priority = excluded.priority, reportTitleId = excluded.reportTitleId, reportDescId = excluded.reportDescId, reportMasterChangeSeqNum = excluded.reportMasterChangeSeqNum, reportLocalChangeSeqNum = excluded.reportLocalChangeSeqNum, reportLastChangedBy = excluded.reportLastChangedBy, reportLct = excluded.reportLct"
      }else {
          " "
      })
      sb.append(" \n")
      sb.append("     ")
      // RETURNING reportUid is added only when the database is PostgreSQL and the caller asked for
      // the id. For example, makeSql(true) on type 2 ends with " RETURNING reportUid ", while
      // makeSql(false), or any call on type 1, adds nothing.
      sb.append(if(_db.jdbcDbType == 2 && returnsId) {
          " RETURNING reportUid "
      }else {
          ""
      })
      sb.append(' ')
      return sb.toString()
    }

    // A reportUid of 0 is bound as SQL NULL instead of 0, so that on PostgreSQL the COALESCE in
    // the SQL falls through to the sequence. For example, an entity with uid 0 is stored under the
    // next sequence value, while an entity with uid 42 keeps 42.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Report) {
      if(entity.reportUid  == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.reportUid)
      }

      // Indices 2 to 24 follow the column list in makeSql. The three text fields are bound with
      // setString, and the two flags with setBoolean.
      stmt.setLong(2, entity.reportOwnerUid)
      stmt.setInt(3, entity.xAxis)
      stmt.setInt(4, entity.reportDateRangeSelection)
      stmt.setLong(5, entity.fromDate)
      stmt.setInt(6, entity.fromRelTo)
      stmt.setInt(7, entity.fromRelOffSet)
      stmt.setInt(8, entity.fromRelUnit)
      stmt.setLong(9, entity.toDate)
      stmt.setInt(10, entity.toRelTo)
      stmt.setInt(11, entity.toRelOffSet)
      stmt.setInt(12, entity.toRelUnit)
      stmt.setString(13, entity.reportTitle)
      stmt.setString(14, entity.reportDescription)
      stmt.setString(15, entity.reportSeries)
      stmt.setBoolean(16, entity.reportInactive)
      stmt.setBoolean(17, entity.isTemplate)
      stmt.setInt(18, entity.priority)
      stmt.setInt(19, entity.reportTitleId)
      stmt.setInt(20, entity.reportDescId)
      stmt.setLong(21, entity.reportMasterChangeSeqNum)
      stmt.setLong(22, entity.reportLocalChangeSeqNum)
      stmt.setInt(23, entity.reportLastChangedBy)
      stmt.setLong(24, entity.reportLct)
    }
  }

  /**
   * Plain insert adapter, used by insert, insertAsync and insertList. It has no conflict clause on
   * either database, so inserting a reportUid that already exists breaks the key constraint
   * instead of replacing the row.
   */
  public val _insertAdapterReport_: EntityInsertionAdapter<Report> = object :
      EntityInsertionAdapter<Report>(_db.jdbcDbType) {
    override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      sb.append("INSERT INTO Report (reportUid,\n")
      sb.append("        reportOwnerUid, xAxis, reportDateRangeSelection, fromDate, fromRelTo, fromRelOffSet,\n")
      sb.append("        fromRelUnit, toDate, toRelTo, toRelOffSet, toRelUnit, reportTitle, reportDescription,\n")
      sb.append("        reportSeries, reportInactive, isTemplate, priority, reportTitleId, reportDescId,\n")
      sb.append("        reportMasterChangeSeqNum, reportLocalChangeSeqNum, reportLastChangedBy, reportLct)\n")
      sb.append("    VALUES (")
      // Same uid handling as the upsert adapter: on PostgreSQL, COALESCE draws from the sequence
      // when the first parameter is NULL.
      sb.append(if(_db.jdbcDbType == 2) {
          "COALESCE(?,nextval('Report_reportUid_seq'))"
      }else {
          "?"
      })
      sb.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,\n")
      sb.append("        ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)\n")
      // Apart from the missing OR REPLACE and ON CONFLICT parts, this SQL matches the upsert
      // adapter, so both bind functions use the same 24 indices.
      sb.append("\n")
      sb.append("     ")
      // As above, RETURNING is added only on PostgreSQL and only when the caller wants the new id
      // back.
      sb.append(if(_db.jdbcDbType == 2 && returnsId) {
          " RETURNING reportUid "
      }else {
          ""
      })
      sb.append(' ')
      return sb.toString()
    }

    // Uses the same binding rules as the upsert adapter, including mapping uid 0 to NULL. Keep the
    // two in step if columns change.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Report) {
      if(entity.reportUid  == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.reportUid)
      }

      stmt.setLong(2, entity.reportOwnerUid)
      stmt.setInt(3, entity.xAxis)
      stmt.setInt(4, entity.reportDateRangeSelection)
      stmt.setLong(5, entity.fromDate)
      stmt.setInt(6, entity.fromRelTo)
      stmt.setInt(7, entity.fromRelOffSet)
      stmt.setInt(8, entity.fromRelUnit)
      stmt.setLong(9, entity.toDate)
      stmt.setInt(10, entity.toRelTo)
      stmt.setInt(11, entity.toRelOffSet)
      stmt.setInt(12, entity.toRelUnit)
      stmt.setString(13, entity.reportTitle)
      stmt.setString(14, entity.reportDescription)
      stmt.setString(15, entity.reportSeries)
      stmt.setBoolean(16, entity.reportInactive)
      stmt.setBoolean(17, entity.isTemplate)
      stmt.setInt(18, entity.priority)
      stmt.setInt(19, entity.reportTitleId)
      stmt.setInt(20, entity.reportDescId)
      stmt.setLong(21, entity.reportMasterChangeSeqNum)
      stmt.setLong(22, entity.reportLocalChangeSeqNum)
      stmt.setInt(23, entity.reportLastChangedBy)
      stmt.setLong(24, entity.reportLct)
    }
  }

  /**
   * Runs any caller-built DoorQuery and maps only the Report columns the query actually returns,
   * so partial projections and custom SQL can still produce Report objects.
   */
  public override fun getResults(query: DoorQuery): List<Report> {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // If the driver supports JDBC arrays, a normal prepared statement is always used. Otherwise
      // a PreparedStatementArrayProxy is used only when some bound value is a List or a Java
      // array. For example, values [5, listOf(1, 2)] pick the proxy, while null values count as
      // having no array and use a normal statement.
      val _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam(query.sql))
      }else {
        val hasArrayParam = query.values?.any { it is List<*> || it?.javaClass?.isArray == true } ?:
            false
        if(hasArrayParam) {
          PreparedStatementArrayProxy(_db.adjustQueryWithSelectInParam(query.sql), _con)
        }else {
          _con.prepareStatement(_db.adjustQueryWithSelectInParam(query.sql))
        }
      }
      _stmtToClose = _stmt
      // Binding happens only after the statement kind is chosen. The database and connection are
      // passed along so that array values can be bound on the chosen statement.
      query.bindToPreparedStmt(_stmt, _db, _con)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      val _resultMetaData = _resultSet.getMetaData()
      // Builds a map from column label to its 1-based index. Only the keys are used later, to test
      // whether a column is present. For example, SELECT reportUid, reportTitle gives
      // {reportUid=1, reportTitle=2}.
      val _columnIndexMap = (1.._resultMetaData.getColumnCount()).associateBy(_resultMetaData::getColumnLabel)
      val _result = mutableListOf<Report>()
      while(_resultSet.next()) {
        val _entity = Report().apply {
          // Every field is read only when its column label is present, so a missing column never
          // causes a lookup by an unknown name. Missing numeric fields stay 0, strings stay null
          // and flags stay false. In the example above, only reportUid and reportTitle are filled.
          reportUid = if(_columnIndexMap.containsKey("reportUid")) {
            _resultSet.getLong("reportUid")
          } else {
            0
          }
          reportOwnerUid = if(_columnIndexMap.containsKey("reportOwnerUid")) {
            _resultSet.getLong("reportOwnerUid")
          } else {
            0
          }
          xAxis = if(_columnIndexMap.containsKey("xAxis")) {
            _resultSet.getInt("xAxis")
          } else {
            0
          }
          reportDateRangeSelection = if(_columnIndexMap.containsKey("reportDateRangeSelection")) {
            _resultSet.getInt("reportDateRangeSelection")
          } else {
            0
          }
          fromDate = if(_columnIndexMap.containsKey("fromDate")) {
            _resultSet.getLong("fromDate")
          } else {
            0
          }
          fromRelTo = if(_columnIndexMap.containsKey("fromRelTo")) {
            _resultSet.getInt("fromRelTo")
          } else {
            0
          }
          fromRelOffSet = if(_columnIndexMap.containsKey("fromRelOffSet")) {
            _resultSet.getInt("fromRelOffSet")
          } else {
            0
          }
          fromRelUnit = if(_columnIndexMap.containsKey("fromRelUnit")) {
            _resultSet.getInt("fromRelUnit")
          } else {
            0
          }
          toDate = if(_columnIndexMap.containsKey("toDate")) {
            _resultSet.getLong("toDate")
          } else {
            0
          }
          toRelTo = if(_columnIndexMap.containsKey("toRelTo")) {
            _resultSet.getInt("toRelTo")
          } else {
            0
          }
          toRelOffSet = if(_columnIndexMap.containsKey("toRelOffSet")) {
            _resultSet.getInt("toRelOffSet")
          } else {
            0
          }
          toRelUnit = if(_columnIndexMap.containsKey("toRelUnit")) {
            _resultSet.getInt("toRelUnit")
          } else {
            0
          }
          reportTitle = if(_columnIndexMap.containsKey("reportTitle")) {
            _resultSet.getString("reportTitle")
          } else {
            null
          }
          reportDescription = if(_columnIndexMap.containsKey("reportDescription")) {
            _resultSet.getString("reportDescription")
          } else {
            null
          }
          reportSeries = if(_columnIndexMap.containsKey("reportSeries")) {
            _resultSet.getString("reportSeries")
          } else {
            null
          }
          reportInactive = if(_columnIndexMap.containsKey("reportInactive")) {
            _resultSet.getBoolean("reportInactive")
          } else {
            false
          }
          isTemplate = if(_columnIndexMap.containsKey("isTemplate")) {
            _resultSet.getBoolean("isTemplate")
          } else {
            false
          }
          priority = if(_columnIndexMap.containsKey("priority")) {
            _resultSet.getInt("priority")
          } else {
            0
          }
          reportTitleId = if(_columnIndexMap.containsKey("reportTitleId")) {
            _resultSet.getInt("reportTitleId")
          } else {
            0
          }
          reportDescId = if(_columnIndexMap.containsKey("reportDescId")) {
            _resultSet.getInt("reportDescId")
          } else {
            0
          }
          reportMasterChangeSeqNum = if(_columnIndexMap.containsKey("reportMasterChangeSeqNum")) {
            _resultSet.getLong("reportMasterChangeSeqNum")
          } else {
            0
          }
          reportLocalChangeSeqNum = if(_columnIndexMap.containsKey("reportLocalChangeSeqNum")) {
            _resultSet.getLong("reportLocalChangeSeqNum")
          } else {
            0
          }
          reportLastChangedBy = if(_columnIndexMap.containsKey("reportLastChangedBy")) {
            _resultSet.getInt("reportLastChangedBy")
          } else {
            0
          }
          reportLct = if(_columnIndexMap.containsKey("reportLct")) {
            _resultSet.getLong("reportLct")
          } else {
            0
          }
        }
        _result.add(_entity)
      }
      return _result
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closes in reverse order of opening. Each close is null-checked because the failure may
      // have happened before that resource was assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  public override fun findAllActiveReport(
    searchBit: String,
    personUid: Long,
    sortOrder: Int,
    isTemplate: Boolean,
  ): DataSource.Factory<Int, Report> = _reportFactory("SELECT * FROM REPORT WHERE NOT reportInactive \n        AND reportOwnerUid = ?\n        AND isTemplate = ?\n        AND reportTitle LIKE ?\n        ORDER BY priority, CASE(?)\n            WHEN 1 THEN Report.reportTitle\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Report.reportTitle\n            ELSE ''\n        END DESC\n            ",
      listOf(personUid, isTemplate, searchBit, sortOrder, sortOrder))

  /**
   * Reads at most the first matching row and returns null when no row has that uid. Columns are
   * read by name from SELECT *, and under JDBC a NULL numeric column reads as 0 and a NULL boolean
   * as false.
   */
  public override suspend fun findByUid(entityUid: Long): Report? {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Report WHERE reportUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, entityUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      var _result: Report? = null
      if(_resultSet.next()) {
        _result = Report().apply {
          reportUid = _resultSet.getLong("reportUid")
          reportOwnerUid = _resultSet.getLong("reportOwnerUid")
          xAxis = _resultSet.getInt("xAxis")
          reportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
          fromDate = _resultSet.getLong("fromDate")
          fromRelTo = _resultSet.getInt("fromRelTo")
          fromRelOffSet = _resultSet.getInt("fromRelOffSet")
          fromRelUnit = _resultSet.getInt("fromRelUnit")
          toDate = _resultSet.getLong("toDate")
          toRelTo = _resultSet.getInt("toRelTo")
          toRelOffSet = _resultSet.getInt("toRelOffSet")
          toRelUnit = _resultSet.getInt("toRelUnit")
          reportTitle = _resultSet.getString("reportTitle")
          reportDescription = _resultSet.getString("reportDescription")
          reportSeries = _resultSet.getString("reportSeries")
          reportInactive = _resultSet.getBoolean("reportInactive")
          isTemplate = _resultSet.getBoolean("isTemplate")
          priority = _resultSet.getInt("priority")
          reportTitleId = _resultSet.getInt("reportTitleId")
          reportDescId = _resultSet.getInt("reportDescId")
          reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
          reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
          reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
          reportLct = _resultSet.getLong("reportLct")
        }
      }
      return _result
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Overwrites all 23 non-key columns of the row whose reportUid matches. Here the uid is bound
   * last, at index 24, unlike the insert adapters, which bind it first.
   */
  public override suspend fun updateAsync(entity: Report): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement("UPDATE Report SET reportOwnerUid = ?, xAxis = ?, reportDateRangeSelection = ?, fromDate = ?, fromRelTo = ?, fromRelOffSet = ?, fromRelUnit = ?, toDate = ?, toRelTo = ?, toRelOffSet = ?, toRelUnit = ?, reportTitle = ?, reportDescription = ?, reportSeries = ?, reportInactive = ?, isTemplate = ?, priority = ?, reportTitleId = ?, reportDescId = ?, reportMasterChangeSeqNum = ?, reportLocalChangeSeqNum = ?, reportLastChangedBy = ?, reportLct = ? WHERE reportUid = ?")
      // Indices 1 to 23 follow the SET list, and 24 is the WHERE key. The order must match the SQL
      // string exactly.
      _stmt.setLong(1, entity.reportOwnerUid)
      _stmt.setInt(2, entity.xAxis)
      _stmt.setInt(3, entity.reportDateRangeSelection)
      _stmt.setLong(4, entity.fromDate)
      _stmt.setInt(5, entity.fromRelTo)
      _stmt.setInt(6, entity.fromRelOffSet)
      _stmt.setInt(7, entity.fromRelUnit)
      _stmt.setLong(8, entity.toDate)
      _stmt.setInt(9, entity.toRelTo)
      _stmt.setInt(10, entity.toRelOffSet)
      _stmt.setInt(11, entity.toRelUnit)
      _stmt.setString(12, entity.reportTitle)
      _stmt.setString(13, entity.reportDescription)
      _stmt.setString(14, entity.reportSeries)
      _stmt.setBoolean(15, entity.reportInactive)
      _stmt.setBoolean(16, entity.isTemplate)
      _stmt.setInt(17, entity.priority)
      _stmt.setInt(18, entity.reportTitleId)
      _stmt.setInt(19, entity.reportDescId)
      _stmt.setLong(20, entity.reportMasterChangeSeqNum)
      _stmt.setLong(21, entity.reportLocalChangeSeqNum)
      _stmt.setInt(22, entity.reportLastChangedBy)
      _stmt.setLong(23, entity.reportLct)
      _stmt.setLong(24, entity.reportUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // The notice is sent after the finally block, so it runs only when no exception was thrown. It
    // is sent even when no row matched the uid.
    _db.handleTableChanged(listOf("Report"))
  }

  /**
   * Returns a live value whose loader runs the query given below. It is registered under the table
   * name "Report", which is the name the write methods here pass to handleTableChanged.
   */
  public override fun findByUidLive(uid: Long): DoorLiveData<Report?> {
    // The lambda opens and closes its own connection each time it runs, so each reload sees
    // current data and holds nothing between runs.
    val _result = DoorLiveDataJdbcImpl<Report?>(_db, listOf("Report")) {
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * From Report WHERE  reportUid = ?")
        _stmtToClose = _stmt
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        var _liveResult: Report? = null
        if(_resultSet.next()) {
          _liveResult = Report().apply {
            reportUid = _resultSet.getLong("reportUid")
            reportOwnerUid = _resultSet.getLong("reportOwnerUid")
            xAxis = _resultSet.getInt("xAxis")
            reportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
            fromDate = _resultSet.getLong("fromDate")
            fromRelTo = _resultSet.getInt("fromRelTo")
            fromRelOffSet = _resultSet.getInt("fromRelOffSet")
            fromRelUnit = _resultSet.getInt("fromRelUnit")
            toDate = _resultSet.getLong("toDate")
            toRelTo = _resultSet.getInt("toRelTo")
            toRelOffSet = _resultSet.getInt("toRelOffSet")
            toRelUnit = _resultSet.getInt("toRelUnit")
            reportTitle = _resultSet.getString("reportTitle")
            reportDescription = _resultSet.getString("reportDescription")
            reportSeries = _resultSet.getString("reportSeries")
            reportInactive = _resultSet.getBoolean("reportInactive")
            isTemplate = _resultSet.getBoolean("isTemplate")
            priority = _resultSet.getInt("priority")
            reportTitleId = _resultSet.getInt("reportTitleId")
            reportDescId = _resultSet.getInt("reportDescId")
            reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
            reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
            reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
            reportLct = _resultSet.getLong("reportLct")
          }
        }
        // The labeled return leaves only the loader lambda, handing back the row, or null when
        // none matches, as the new live value.
        return@DoorLiveDataJdbcImpl _liveResult
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

    }

    return _result
  }

  /**
   * The live list holds reports where reportInactive is false and isTemplate equals the argument,
   * in ascending priority. The loader is registered under the table name list given here.
   */
  public override fun findAllActiveReportLive(isTemplate: Boolean): DoorLiveData<List<Report>> {
    val _result = DoorLiveDataJdbcImpl<List<Report>>(_db, listOf("REPORT")) {
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // NOT reportInactive selects rows whose flag is false. Rows with equal priority come back
        // in whatever order the database chooses.
        val _stmt = _con.prepareStatement("SELECT * FROM REPORT WHERE NOT reportInactive \n        AND isTemplate = ?\n        ORDER BY priority ASC\n            ")
        _stmtToClose = _stmt
        _stmt.setBoolean(1, isTemplate)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        val _liveResult = mutableListOf<Report>()
        while(_resultSet.next()) {
          val _entity = Report().apply {
            reportUid = _resultSet.getLong("reportUid")
            reportOwnerUid = _resultSet.getLong("reportOwnerUid")
            xAxis = _resultSet.getInt("xAxis")
            reportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
            fromDate = _resultSet.getLong("fromDate")
            fromRelTo = _resultSet.getInt("fromRelTo")
            fromRelOffSet = _resultSet.getInt("fromRelOffSet")
            fromRelUnit = _resultSet.getInt("fromRelUnit")
            toDate = _resultSet.getLong("toDate")
            toRelTo = _resultSet.getInt("toRelTo")
            toRelOffSet = _resultSet.getInt("toRelOffSet")
            toRelUnit = _resultSet.getInt("toRelUnit")
            reportTitle = _resultSet.getString("reportTitle")
            reportDescription = _resultSet.getString("reportDescription")
            reportSeries = _resultSet.getString("reportSeries")
            reportInactive = _resultSet.getBoolean("reportInactive")
            this.isTemplate = _resultSet.getBoolean("isTemplate")
            priority = _resultSet.getInt("priority")
            reportTitleId = _resultSet.getInt("reportTitleId")
            reportDescId = _resultSet.getInt("reportDescId")
            reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
            reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
            reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
            reportLct = _resultSet.getLong("reportLct")
          }
          _liveResult.add(_entity)
        }
        // toList copies the list being built, so observers receive a separate List instead of the
        // MutableList the loop filled.
        return@DoorLiveDataJdbcImpl _liveResult.toList()
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

    }

    return _result
  }

  /**
   * Runs the same filter and order as the live version, once and on the caller's thread, returning
   * an empty list when nothing matches.
   */
  public override fun findAllActiveReportList(isTemplate: Boolean): List<Report> {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM REPORT WHERE NOT reportInactive \n        AND isTemplate = ?\n        ORDER BY priority ASC\n            ")
      _stmtToClose = _stmt
      _stmt.setBoolean(1, isTemplate)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      val _result = mutableListOf<Report>()
      while(_resultSet.next()) {
        val _entity = Report().apply {
          reportUid = _resultSet.getLong("reportUid")
          reportOwnerUid = _resultSet.getLong("reportOwnerUid")
          xAxis = _resultSet.getInt("xAxis")
          reportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
          fromDate = _resultSet.getLong("fromDate")
          fromRelTo = _resultSet.getInt("fromRelTo")
          fromRelOffSet = _resultSet.getInt("fromRelOffSet")
          fromRelUnit = _resultSet.getInt("fromRelUnit")
          toDate = _resultSet.getLong("toDate")
          toRelTo = _resultSet.getInt("toRelTo")
          toRelOffSet = _resultSet.getInt("toRelOffSet")
          toRelUnit = _resultSet.getInt("toRelUnit")
          reportTitle = _resultSet.getString("reportTitle")
          reportDescription = _resultSet.getString("reportDescription")
          reportSeries = _resultSet.getString("reportSeries")
          reportInactive = _resultSet.getBoolean("reportInactive")
          this.isTemplate = _resultSet.getBoolean("isTemplate")
          priority = _resultSet.getInt("priority")
          reportTitleId = _resultSet.getInt("reportTitleId")
          reportDescId = _resultSet.getInt("reportDescId")
          reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
          reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
          reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
          reportLct = _resultSet.getLong("reportLct")
        }
        _result.add(_entity)
      }
      return _result
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Sets the inactive flag on one report and stamps reportLastChangedBy with nodeClientId from a
   * single SyncNode row, read in the same statement.
   */
  public override fun updateReportInactive(inactive: Boolean, uid: Long): Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("UPDATE Report SET reportInactive = ?,\n                reportLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n                WHERE reportUid = ?")
      _stmtToClose = _stmt
      _stmt.setBoolean(1, inactive)
      _stmt.setLong(2, uid)
      // executeUpdate returns the number of changed rows. An unknown uid yields 0, and in that
      // case no change notice is sent.
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("Report"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Returns the uids from uidList that exist in Report. For example, for [3, 7, 9] where only 3
   * and 9 are stored, the result holds 3 and 9, in the order the database returns them.
   */
  public override fun findByUidList(uidList: List<Long>): List<Long> {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // With array support, the IN (?) query is rewritten by adjustQueryWithSelectInParam and
      // bound as a real BIGINT SQL array. Without it, the proxy gets the raw query and a
      // proxy-made array. The statement kind and the array kind must match, so both branches test
      // the same flag.
      val _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT reportUid FROM Report WHERE reportUid IN (?)"))
      }else {
        PreparedStatementArrayProxy("SELECT reportUid FROM Report WHERE reportUid IN (?)", _con)
      }
      _stmtToClose = _stmt
      _stmt.setArray(1, if(_db.jdbcArraySupported) {
          _con.createArrayOf("BIGINT", uidList.toTypedArray())
      } else {
          PreparedStatementArrayProxy.createArrayOf("BIGINT", uidList.toTypedArray())
      })
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      val _result = mutableListOf<Long>()
      while(_resultSet.next()) {
        // The single selected column is read by position 1, not by name.
        val _entity = _resultSet.getLong(1)
        _result.add(_entity)
      }
      return _result
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Sets reportInactive to toggleVisibility for every uid in selectedItem and stamps
   * reportLastChangedBy in the same statement.
   */
  public override suspend fun toggleVisibilityReportItems(toggleVisibility: Boolean,
      selectedItem: List<Long>): Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Chooses the statement as in findByUidList: a rewritten real statement when arrays are
      // supported, otherwise the proxy over the raw SQL.
      val _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("UPDATE Report SET reportInactive = ?, \n                reportLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n                WHERE reportUid IN (?)"))
      }else {
        PreparedStatementArrayProxy("UPDATE Report SET reportInactive = ?, \n                reportLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n                WHERE reportUid IN (?)", _con)
      }
      _stmtToClose = _stmt
      // The flag is parameter 1 and the uid array is parameter 2, matching the order of the two
      // placeholders in the SQL.
      _stmt.setBoolean(1, toggleVisibility)
      _stmt.setArray(2, if(_db.jdbcArraySupported) {
          _con.createArrayOf("BIGINT", selectedItem.toTypedArray())
      } else {
          PreparedStatementArrayProxy.createArrayOf("BIGINT", selectedItem.toTypedArray())
      })
      // The change notice is sent only when at least one listed uid matched, so an empty or
      // unknown selection sends none.
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("Report"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Upserts each entity through the replacing adapter on a new connection, then sends one change
   * notice for the whole list.
   */
  public override fun replaceList(entityList: List<Report>): Unit {
    _insertAdapterReport_upsert.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Report"))
  }

  /**
   * Inserts through the plain adapter and returns the id it reports. For uid 0 on PostgreSQL, that
   * id is the sequence value produced by COALESCE.
   */
  public override fun insert(entity: Report): Long {
    val _retVal =
        _insertAdapterReport_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Report"))
    return _retVal
  }

  /**
   * Suspend form of insert, with the same SQL, the same id return and a change notice after the
   * insert.
   */
  public override suspend fun insertAsync(entity: Report): Long {
    val _retVal =
        _insertAdapterReport_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Report"))
    return _retVal
  }

  /**
   * Inserts every entity with the plain adapter, so any uid that is already stored breaks the key.
   * It sends one notice after the whole list.
   */
  public override fun insertList(entityList: List<Report>): Unit {
    _insertAdapterReport_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Report"))
  }

  /**
   * Reuses one prepared statement for every entity, rebinding all 24 parameters on each pass.
   * Auto-commit is turned off, so the updates take effect together at commit.
   */
  public override fun updateList(entityList: List<Report>): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement("UPDATE Report SET reportOwnerUid = ?, xAxis = ?, reportDateRangeSelection = ?, fromDate = ?, fromRelTo = ?, fromRelOffSet = ?, fromRelUnit = ?, toDate = ?, toRelTo = ?, toRelOffSet = ?, toRelUnit = ?, reportTitle = ?, reportDescription = ?, reportSeries = ?, reportInactive = ?, isTemplate = ?, priority = ?, reportTitleId = ?, reportDescId = ?, reportMasterChangeSeqNum = ?, reportLocalChangeSeqNum = ?, reportLastChangedBy = ?, reportLct = ? WHERE reportUid = ?")
      _con.setAutoCommit(false)
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.reportOwnerUid)
        _stmt.setInt(2, _entity.xAxis)
        _stmt.setInt(3, _entity.reportDateRangeSelection)
        _stmt.setLong(4, _entity.fromDate)
        _stmt.setInt(5, _entity.fromRelTo)
        _stmt.setInt(6, _entity.fromRelOffSet)
        _stmt.setInt(7, _entity.fromRelUnit)
        _stmt.setLong(8, _entity.toDate)
        _stmt.setInt(9, _entity.toRelTo)
        _stmt.setInt(10, _entity.toRelOffSet)
        _stmt.setInt(11, _entity.toRelUnit)
        _stmt.setString(12, _entity.reportTitle)
        _stmt.setString(13, _entity.reportDescription)
        _stmt.setString(14, _entity.reportSeries)
        _stmt.setBoolean(15, _entity.reportInactive)
        _stmt.setBoolean(16, _entity.isTemplate)
        _stmt.setInt(17, _entity.priority)
        _stmt.setInt(18, _entity.reportTitleId)
        _stmt.setInt(19, _entity.reportDescId)
        _stmt.setLong(20, _entity.reportMasterChangeSeqNum)
        _stmt.setLong(21, _entity.reportLocalChangeSeqNum)
        _stmt.setInt(22, _entity.reportLastChangedBy)
        _stmt.setLong(23, _entity.reportLct)
        _stmt.setLong(24, _entity.reportUid)
        _stmt.executeUpdate()
      }
      // Commits once after the loop. An empty list commits nothing, and the change notice is still
      // sent below.
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Report"))
  }

  /**
   * Blocking counterpart of updateAsync, with the same SQL and parameter order. The change notice
   * follows once the statement and connection are closed.
   */
  public override fun update(entity: Report): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement("UPDATE Report SET reportOwnerUid = ?, xAxis = ?, reportDateRangeSelection = ?, fromDate = ?, fromRelTo = ?, fromRelOffSet = ?, fromRelUnit = ?, toDate = ?, toRelTo = ?, toRelOffSet = ?, toRelUnit = ?, reportTitle = ?, reportDescription = ?, reportSeries = ?, reportInactive = ?, isTemplate = ?, priority = ?, reportTitleId = ?, reportDescId = ?, reportMasterChangeSeqNum = ?, reportLocalChangeSeqNum = ?, reportLastChangedBy = ?, reportLct = ? WHERE reportUid = ?")
      _stmt.setLong(1, entity.reportOwnerUid)
      _stmt.setInt(2, entity.xAxis)
      _stmt.setInt(3, entity.reportDateRangeSelection)
      _stmt.setLong(4, entity.fromDate)
      _stmt.setInt(5, entity.fromRelTo)
      _stmt.setInt(6, entity.fromRelOffSet)
      _stmt.setInt(7, entity.fromRelUnit)
      _stmt.setLong(8, entity.toDate)
      _stmt.setInt(9, entity.toRelTo)
      _stmt.setInt(10, entity.toRelOffSet)
      _stmt.setInt(11, entity.toRelUnit)
      _stmt.setString(12, entity.reportTitle)
      _stmt.setString(13, entity.reportDescription)
      _stmt.setString(14, entity.reportSeries)
      _stmt.setBoolean(15, entity.reportInactive)
      _stmt.setBoolean(16, entity.isTemplate)
      _stmt.setInt(17, entity.priority)
      _stmt.setInt(18, entity.reportTitleId)
      _stmt.setInt(19, entity.reportDescId)
      _stmt.setLong(20, entity.reportMasterChangeSeqNum)
      _stmt.setLong(21, entity.reportLocalChangeSeqNum)
      _stmt.setInt(22, entity.reportLastChangedBy)
      _stmt.setLong(23, entity.reportLct)
      _stmt.setLong(24, entity.reportUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Report"))
  }

  public override fun findAllActiveReportByUserAsc(loggedInPersonUid: Long):
      DataSource.Factory<Int, Report> = _reportFactory(
      "SELECT * FROM REPORT WHERE NOT reportInactive AND reportOwnerUid = ?  ORDER BY reportTitle ASC", listOf(loggedInPersonUid))

  public override fun findAllActiveReportByUserDesc(loggedInPersonUid: Long):
      DataSource.Factory<Int, Report> = _reportFactory(
      "SELECT * FROM REPORT WHERE NOT reportInactive AND reportOwnerUid = ? ORDER BY reportTitle DESC", listOf(loggedInPersonUid))

  /**
   * Pages of the reports that [sql] selects with [params], each read with all its columns.
   */
  private fun _reportFactory(sql: String, params: List<Any>): DataSource.Factory<Int, Report> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, Report>(_db, listOf("Report")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> =
          Triple("$sql LIMIT ? OFFSET ?", params, listOf(limit, offset))

      protected override fun makeObjectList(resultSet: ResultSet): List<Report> {
        val _liveResult = mutableListOf<Report>()
        while(resultSet.next()) {
          _liveResult += Report().apply {
            reportUid = resultSet.getLong("reportUid")
            reportOwnerUid = resultSet.getLong("reportOwnerUid")
            chartType = resultSet.getInt("chartType")
            xAxis = resultSet.getInt("xAxis")
            yAxis = resultSet.getInt("yAxis")
            subGroup = resultSet.getInt("subGroup")
            reportDateRangeSelection = resultSet.getInt("reportDateRangeSelection")
            fromDate = resultSet.getLong("fromDate")
            fromRelTo = resultSet.getInt("fromRelTo")
            fromRelOffSet = resultSet.getInt("fromRelOffSet")
            fromRelUnit = resultSet.getInt("fromRelUnit")
            toDate = resultSet.getLong("toDate")
            toRelTo = resultSet.getInt("toRelTo")
            toRelOffSet = resultSet.getInt("toRelOffSet")
            toRelUnit = resultSet.getInt("toRelUnit")
            reportTitle = resultSet.getString("reportTitle")
            reportDescription = resultSet.getString("reportDescription")
            reportSeries = resultSet.getString("reportSeries")
            reportInactive = resultSet.getBoolean("reportInactive")
            this.isTemplate = resultSet.getBoolean("isTemplate")
            priority = resultSet.getInt("priority")
            reportTitleId = resultSet.getInt("reportTitleId")
            reportDescId = resultSet.getInt("reportDescId")
            reportMasterChangeSeqNum = resultSet.getLong("reportMasterChangeSeqNum")
            reportLocalChangeSeqNum = resultSet.getLong("reportLocalChangeSeqNum")
            reportLastChangedBy = resultSet.getInt("reportLastChangedBy")
            reportLct = resultSet.getLong("reportLct")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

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
      // Returned as a List built from the rows read on this run.
      _liveResult.toList()
    }
    return _result
  }
}
