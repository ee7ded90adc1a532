/*
 * Reads Report rows over plain JDBC and turns each row into a Report object, for five query
 * methods that override the abstract helper class. Every method takes the same path: open a
 * connection from the shared DoorDatabase, prepare one SQL string, bind its positional parameters,
 * copy each row's columns into a fresh Report, then close the result set, statement and connection
 * in finally. All five queries wrap their inner selection in the same outer filter driven by
 * clientId. A clientId of 0 lets every row through. Any other value keeps only rows whose local
 * change sequence number is above the highest csn in Report_trk for that client and report, and
 * whose last changer is not that client. No state is kept between calls apart from the database
 * handle, so the methods can be called in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Report
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The constructor-supplied _db is the only state. Each method opens and closes its own connection
 * from it, so an instance holds no open connection between calls.
 */
class ReportDao_KtorHelperLocal_JdbcKt(
        public val _db: DoorDatabase
): ReportDao_KtorHelperLocal() {

  /**
   * Returns one page of reports that are not inactive, owned by personUid, with the given template
   * flag and a title matching searchBit through SQL LIKE, after the clientId filter. searchBit is
   * bound unchanged, so the caller must include any % or _ wildcards itself. For example,
   * "%budget%" matches titles containing budget, while "budget" alone matches only that exact
   * title, subject to the database's case rules.
   */
  public override fun findAllActiveReport(
    searchBit: String,
    personUid: Long,
    sortOrder: Int,
    isTemplate: Boolean,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<Report> {
    // Starts empty and is returned as is when no row matches, so callers get an empty list rather
    // than null when there are no results.
    var _retVal = mutableListOf<Report>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // Opening happens inside try so that a failure here still reaches finally. The null-safe
      // closes there skip objects that were never created.
      _con = _db.openConnection()
      // The inner query orders by priority first, then by two CASE keys fed the same sortOrder. A
      // value of 1 makes the first key the title, sorted ascending. A value of 2 makes the second
      // key the title, sorted descending. Any other value turns both keys into the constant '', so
      // only priority decides. The outer WHERE groups as ? = 0 OR (sequence test AND last-changer
      // test), because AND binds tighter than OR. COALESCE turns a missing Report_trk match into
      // 0, so such a report passes the sequence test whenever its local sequence number is above
      // 0.
      _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM REPORT WHERE NOT reportInactive \n        AND reportOwnerUid = ?\n        AND isTemplate = ?\n        AND reportTitle LIKE ?\n        ORDER BY priority, CASE(?)\n            WHEN 1 THEN Report.reportTitle\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Report.reportTitle\n            ELSE ''\n        END DESC\n            \n) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?)) LIMIT ? OFFSET ?")
      // Parameter positions follow the order of ? in the SQL text. Adding or removing a
      // placeholder means renumbering every later set call.
      _stmt.setLong(1, personUid)
      _stmt.setBoolean(2, isTemplate)
      _stmt.setString(3, searchBit)
      // sortOrder is bound twice because each CASE(?) is its own placeholder.
      _stmt.setInt(4, sortOrder)
      _stmt.setInt(5, sortOrder)
      // clientId fills three placeholders: the ? = 0 switch, the Report_trk clientId match and the
      // reportLastChangedBy comparison. Example: with clientId 5, take a report whose
      // reportLocalChangeSeqNum is 12, whose highest matching Report_trk csn with rx true is 10,
      // and whose reportLastChangedBy is 3. It is kept, since 12 > 10 and 3 != 5. With a csn of
      // 12, or a last changer of 5, it is dropped. With clientId 0 it is kept regardless.
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit binds at position 9 and offset at 10. A
      // limit of 10 with an offset of 20 skips 20 matching rows and returns at most the next 10.
      _stmt.setInt(9, limit)
      _stmt.setInt(10, offset)
      // The ResultSet cursor starts before the first row, so next() must be called before any
      // column is read.
      _resultSet = _stmt.executeQuery()
      // Columns are read by name, so the column order produced by SELECT * does not matter. A
      // column missing from the result makes the getter throw SQLException, which ends up in the
      // catch below.
      while(_resultSet.next()) {
        var _tmpReportUid: Long
        // Primitive getters return 0 or false for SQL NULL, so a NULL numeric or boolean column
        // arrives as 0 or false rather than null.
        _tmpReportUid = _resultSet.getLong("reportUid")
        var _tmpReportOwnerUid: Long
        _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
        var _tmpXAxis: Int
        _tmpXAxis = _resultSet.getInt("xAxis")
        var _tmpReportDateRangeSelection: Int
        _tmpReportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
        var _tmpFromDate: Long
        _tmpFromDate = _resultSet.getLong("fromDate")
        var _tmpFromRelTo: Int
        _tmpFromRelTo = _resultSet.getInt("fromRelTo")
        var _tmpFromRelOffSet: Int
        _tmpFromRelOffSet = _resultSet.getInt("fromRelOffSet")
        var _tmpFromRelUnit: Int
        _tmpFromRelUnit = _resultSet.getInt("fromRelUnit")
        var _tmpToDate: Long
        _tmpToDate = _resultSet.getLong("toDate")
        var _tmpToRelTo: Int
        _tmpToRelTo = _resultSet.getInt("toRelTo")
        var _tmpToRelOffSet: Int
        _tmpToRelOffSet = _resultSet.getInt("toRelOffSet")
        var _tmpToRelUnit: Int
        _tmpToRelUnit = _resultSet.getInt("toRelUnit")
        // Only the three text columns are held in nullable variables, because getString returns
        // null for SQL NULL.
        var _tmpReportTitle: String?
        _tmpReportTitle = _resultSet.getString("reportTitle")
        var _tmpReportDescription: String?
        _tmpReportDescription = _resultSet.getString("reportDescription")
        var _tmpReportSeries: String?
        _tmpReportSeries = _resultSet.getString("reportSeries")
        // The inner WHERE keeps only NOT reportInactive rows, so this flag reads false for every
        // row this query returns.
        var _tmpReportInactive: Boolean
        _tmpReportInactive = _resultSet.getBoolean("reportInactive")
        var _tmpIsTemplate: Boolean
        _tmpIsTemplate = _resultSet.getBoolean("isTemplate")
        var _tmpPriority: Int
        _tmpPriority = _resultSet.getInt("priority")
        var _tmpReportTitleId: Int
        _tmpReportTitleId = _resultSet.getInt("reportTitleId")
        var _tmpReportDescId: Int
        _tmpReportDescId = _resultSet.getInt("reportDescId")
        var _tmpReportMasterChangeSeqNum: Long
        _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        var _tmpReportLocalChangeSeqNum: Long
        _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        var _tmpReportLastChangedBy: Int
        _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        var _tmpReportLct: Long
        _tmpReportLct = _resultSet.getLong("reportLct")
        var _entity: Report
        // A new Report is created per row and every field read above is assigned, so the
        // no-argument constructor's defaults are overwritten for all these columns.
        _entity = Report()
        _entity.reportUid = _tmpReportUid
        _entity.reportOwnerUid = _tmpReportOwnerUid
        _entity.xAxis = _tmpXAxis
        _entity.reportDateRangeSelection = _tmpReportDateRangeSelection
        _entity.fromDate = _tmpFromDate
        _entity.fromRelTo = _tmpFromRelTo
        _entity.fromRelOffSet = _tmpFromRelOffSet
        _entity.fromRelUnit = _tmpFromRelUnit
        _entity.toDate = _tmpToDate
        _entity.toRelTo = _tmpToRelTo
        _entity.toRelOffSet = _tmpToRelOffSet
        _entity.toRelUnit = _tmpToRelUnit
        _entity.reportTitle = _tmpReportTitle
        _entity.reportDescription = _tmpReportDescription
        _entity.reportSeries = _tmpReportSeries
        _entity.reportInactive = _tmpReportInactive
        _entity.isTemplate = _tmpIsTemplate
        _entity.priority = _tmpPriority
        _entity.reportTitleId = _tmpReportTitleId
        _entity.reportDescId = _tmpReportDescId
        _entity.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
        _entity.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
        _entity.reportLastChangedBy = _tmpReportLastChangedBy
        _entity.reportLct = _tmpReportLct
        // Rows are appended in the order the ResultSet delivers them.
        _retVal.add(_entity)
      }
    } catch (_e: SQLException) {
      // The SQLException is printed and rethrown wrapped in RuntimeException, so callers see an
      // unchecked exception. Non-SQL exceptions pass through unwrapped. In both cases finally
      // still runs.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing runs in reverse order of opening: result set, then statement, then connection.
      // Each close is null-safe because an earlier step may have thrown before the variable was
      // set.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal
  }

  /**
   * Looks up one report by its uid under the same clientId filter. Returns null either when no
   * report has that uid or when the filter drops it, and the result does not tell these two cases
   * apart.
   */
  public override suspend fun findByUid(entityUid: Long, clientId: Int): Report? {
    var _retVal: Report? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Unlike the list queries, this one does not test reportInactive or isTemplate, so an
      // inactive report or a template is still returned.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Report WHERE reportUid = ?) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
      // Placeholder 1 is the uid. Placeholders 2 to 4 are clientId, in the same three roles as in
      // the paged query.
      _stmt.setLong(1, entityUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // if rather than while: only the first row is mapped, and any further rows are ignored.
      if(_resultSet.next()) {
        var _tmpReportUid: Long
        _tmpReportUid = _resultSet.getLong("reportUid")
        var _tmpReportOwnerUid: Long
        _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
        var _tmpXAxis: Int
        _tmpXAxis = _resultSet.getInt("xAxis")
        var _tmpReportDateRangeSelection: Int
        _tmpReportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
        var _tmpFromDate: Long
        _tmpFromDate = _resultSet.getLong("fromDate")
        var _tmpFromRelTo: Int
        _tmpFromRelTo = _resultSet.getInt("fromRelTo")
        var _tmpFromRelOffSet: Int
        _tmpFromRelOffSet = _resultSet.getInt("fromRelOffSet")
        var _tmpFromRelUnit: Int
        _tmpFromRelUnit = _resultSet.getInt("fromRelUnit")
        var _tmpToDate: Long
        _tmpToDate = _resultSet.getLong("toDate")
        var _tmpToRelTo: Int
        _tmpToRelTo = _resultSet.getInt("toRelTo")
        var _tmpToRelOffSet: Int
        _tmpToRelOffSet = _resultSet.getInt("toRelOffSet")
        var _tmpToRelUnit: Int
        _tmpToRelUnit = _resultSet.getInt("toRelUnit")
        var _tmpReportTitle: String?
        _tmpReportTitle = _resultSet.getString("reportTitle")
        var _tmpReportDescription: String?
        _tmpReportDescription = _resultSet.getString("reportDescription")
        var _tmpReportSeries: String?
        _tmpReportSeries = _resultSet.getString("reportSeries")
        var _tmpReportInactive: Boolean
        _tmpReportInactive = _resultSet.getBoolean("reportInactive")
        var _tmpIsTemplate: Boolean
        _tmpIsTemplate = _resultSet.getBoolean("isTemplate")
        var _tmpPriority: Int
        _tmpPriority = _resultSet.getInt("priority")
        var _tmpReportTitleId: Int
        _tmpReportTitleId = _resultSet.getInt("reportTitleId")
        var _tmpReportDescId: Int
        _tmpReportDescId = _resultSet.getInt("reportDescId")
        var _tmpReportMasterChangeSeqNum: Long
        _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        var _tmpReportLocalChangeSeqNum: Long
        _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        var _tmpReportLastChangedBy: Int
        _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        var _tmpReportLct: Long
        _tmpReportLct = _resultSet.getLong("reportLct")
        var _entity: Report
        _entity = Report()
        _entity.reportUid = _tmpReportUid
        _entity.reportOwnerUid = _tmpReportOwnerUid
        _entity.xAxis = _tmpXAxis
        _entity.reportDateRangeSelection = _tmpReportDateRangeSelection
        _entity.fromDate = _tmpFromDate
        _entity.fromRelTo = _tmpFromRelTo
        _entity.fromRelOffSet = _tmpFromRelOffSet
        _entity.fromRelUnit = _tmpFromRelUnit
        _entity.toDate = _tmpToDate
        _entity.toRelTo = _tmpToRelTo
        _entity.toRelOffSet = _tmpToRelOffSet
        _entity.toRelUnit = _tmpToRelUnit
        _entity.reportTitle = _tmpReportTitle
        _entity.reportDescription = _tmpReportDescription
        _entity.reportSeries = _tmpReportSeries
        _entity.reportInactive = _tmpReportInactive
        _entity.isTemplate = _tmpIsTemplate
        _entity.priority = _tmpPriority
        _entity.reportTitleId = _tmpReportTitleId
        _entity.reportDescId = _tmpReportDescId
        _entity.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
        _entity.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
        _entity.reportLastChangedBy = _tmpReportLastChangedBy
        _entity.reportLct = _tmpReportLct
        // _retVal is assigned only when a row came back from the filtered query.
        _retVal = _entity
      }
    } catch (_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Still null here when the query produced no row.
    return _retVal
  }

  /**
   * Runs the same lookup as findByUid, but as a plain, non-suspending call. The SQL differs only
   * in keyword letter case and spacing, which SQL ignores, so both return the same row for the
   * same arguments.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): Report? {
    var _retVal: Report? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Bound the same way as findByUid: uid first, then clientId three times.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * From Report WHERE  reportUid = ?) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // As in findByUid, a second matching row would be skipped.
      if(_resultSet.next()) {
        var _tmpReportUid: Long
        _tmpReportUid = _resultSet.getLong("reportUid")
        var _tmpReportOwnerUid: Long
        _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
        var _tmpXAxis: Int
        _tmpXAxis = _resultSet.getInt("xAxis")
        var _tmpReportDateRangeSelection: Int
        _tmpReportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
        var _tmpFromDate: Long
        _tmpFromDate = _resultSet.getLong("fromDate")
        var _tmpFromRelTo: Int
        _tmpFromRelTo = _resultSet.getInt("fromRelTo")
        var _tmpFromRelOffSet: Int
        _tmpFromRelOffSet = _resultSet.getInt("fromRelOffSet")
        var _tmpFromRelUnit: Int
        _tmpFromRelUnit = _resultSet.getInt("fromRelUnit")
        var _tmpToDate: Long
        _tmpToDate = _resultSet.getLong("toDate")
        var _tmpToRelTo: Int
        _tmpToRelTo = _resultSet.getInt("toRelTo")
        var _tmpToRelOffSet: Int
        _tmpToRelOffSet = _resultSet.getInt("toRelOffSet")
        var _tmpToRelUnit: Int
        _tmpToRelUnit = _resultSet.getInt("toRelUnit")
        var _tmpReportTitle: String?
        _tmpReportTitle = _resultSet.getString("reportTitle")
        var _tmpReportDescription: String?
        _tmpReportDescription = _resultSet.getString("reportDescription")
        var _tmpReportSeries: String?
        _tmpReportSeries = _resultSet.getString("reportSeries")
        var _tmpReportInactive: Boolean
        _tmpReportInactive = _resultSet.getBoolean("reportInactive")
        var _tmpIsTemplate: Boolean
        _tmpIsTemplate = _resultSet.getBoolean("isTemplate")
        var _tmpPriority: Int
        _tmpPriority = _resultSet.getInt("priority")
        var _tmpReportTitleId: Int
        _tmpReportTitleId = _resultSet.getInt("reportTitleId")
        var _tmpReportDescId: Int
        _tmpReportDescId = _resultSet.getInt("reportDescId")
        var _tmpReportMasterChangeSeqNum: Long
        _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        var _tmpReportLocalChangeSeqNum: Long
        _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        var _tmpReportLastChangedBy: Int
        _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        var _tmpReportLct: Long
        _tmpReportLct = _resultSet.getLong("reportLct")
        var _entity: Report
        _entity = Report()
        _entity.reportUid = _tmpReportUid
        _entity.reportOwnerUid = _tmpReportOwnerUid
        _entity.xAxis = _tmpXAxis
        _entity.reportDateRangeSelection = _tmpReportDateRangeSelection
        _entity.fromDate = _tmpFromDate
        _entity.fromRelTo = _tmpFromRelTo
        _entity.fromRelOffSet = _tmpFromRelOffSet
        _entity.fromRelUnit = _tmpFromRelUnit
        _entity.toDate = _tmpToDate
        _entity.toRelTo = _tmpToRelTo
        _entity.toRelOffSet = _tmpToRelOffSet
        _entity.toRelUnit = _tmpToRelUnit
        _entity.reportTitle = _tmpReportTitle
        _entity.reportDescription = _tmpReportDescription
        _entity.reportSeries = _tmpReportSeries
        _entity.reportInactive = _tmpReportInactive
        _entity.isTemplate = _tmpIsTemplate
        _entity.priority = _tmpPriority
        _entity.reportTitleId = _tmpReportTitleId
        _entity.reportDescId = _tmpReportDescId
        _entity.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
        _entity.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
        _entity.reportLastChangedBy = _tmpReportLastChangedBy
        _entity.reportLct = _tmpReportLct
        _retVal = _entity
      }
    } catch (_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal
  }

  /**
   * Returns all non-inactive reports with the given template flag, after the clientId filter.
   * There is no owner, title or paging restriction.
   */
  public override fun findAllActiveReportLive(isTemplate: Boolean, clientId: Int): List<Report> {
    var _retVal = mutableListOf<Report>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The inner query orders only by priority ascending, and there is no sortOrder switch here.
      _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM REPORT WHERE NOT reportInactive \n        AND isTemplate = ?\n        ORDER BY priority ASC\n            \n) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
      // Placeholder 1 is the template flag and 2 to 4 are clientId. This binding differs from the
      // paged query, where the owner uid comes first.
      _stmt.setBoolean(1, isTemplate)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // With no LIMIT, every matching row is loaded into memory in one list.
      while(_resultSet.next()) {
        var _tmpReportUid: Long
        _tmpReportUid = _resultSet.getLong("reportUid")
        var _tmpReportOwnerUid: Long
        _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
        var _tmpXAxis: Int
        _tmpXAxis = _resultSet.getInt("xAxis")
        var _tmpReportDateRangeSelection: Int
        _tmpReportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
        var _tmpFromDate: Long
        _tmpFromDate = _resultSet.getLong("fromDate")
        var _tmpFromRelTo: Int
        _tmpFromRelTo = _resultSet.getInt("fromRelTo")
        var _tmpFromRelOffSet: Int
        _tmpFromRelOffSet = _resultSet.getInt("fromRelOffSet")
        var _tmpFromRelUnit: Int
        _tmpFromRelUnit = _resultSet.getInt("fromRelUnit")
        var _tmpToDate: Long
        _tmpToDate = _resultSet.getLong("toDate")
        var _tmpToRelTo: Int
        _tmpToRelTo = _resultSet.getInt("toRelTo")
        var _tmpToRelOffSet: Int
        _tmpToRelOffSet = _resultSet.getInt("toRelOffSet")
        var _tmpToRelUnit: Int
        _tmpToRelUnit = _resultSet.getInt("toRelUnit")
        var _tmpReportTitle: String?
        _tmpReportTitle = _resultSet.getString("reportTitle")
        var _tmpReportDescription: String?
        _tmpReportDescription = _resultSet.getString("reportDescription")
        var _tmpReportSeries: String?
        _tmpReportSeries = _resultSet.getString("reportSeries")
        var _tmpReportInactive: Boolean
        _tmpReportInactive = _resultSet.getBoolean("reportInactive")
        // Rows with a NULL isTemplate fail the inner isTemplate = ? test, so this value always
        // equals the bound argument.
        var _tmpIsTemplate: Boolean
        _tmpIsTemplate = _resultSet.getBoolean("isTemplate")
        var _tmpPriority: Int
        _tmpPriority = _resultSet.getInt("priority")
        var _tmpReportTitleId: Int
        _tmpReportTitleId = _resultSet.getInt("reportTitleId")
        var _tmpReportDescId: Int
        _tmpReportDescId = _resultSet.getInt("reportDescId")
        var _tmpReportMasterChangeSeqNum: Long
        _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        var _tmpReportLocalChangeSeqNum: Long
        _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        var _tmpReportLastChangedBy: Int
        _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        var _tmpReportLct: Long
        _tmpReportLct = _resultSet.getLong("reportLct")
        var _entity: Report
        _entity = Report()
        _entity.reportUid = _tmpReportUid
        _entity.reportOwnerUid = _tmpReportOwnerUid
        _entity.xAxis = _tmpXAxis
        _entity.reportDateRangeSelection = _tmpReportDateRangeSelection
        _entity.fromDate = _tmpFromDate
        _entity.fromRelTo = _tmpFromRelTo
        _entity.fromRelOffSet = _tmpFromRelOffSet
        _entity.fromRelUnit = _tmpFromRelUnit
        _entity.toDate = _tmpToDate
        _entity.toRelTo = _tmpToRelTo
        _entity.toRelOffSet = _tmpToRelOffSet
        _entity.toRelUnit = _tmpToRelUnit
        _entity.reportTitle = _tmpReportTitle
        _entity.reportDescription = _tmpReportDescription
        _entity.reportSeries = _tmpReportSeries
        _entity.reportInactive = _tmpReportInactive
        _entity.isTemplate = _tmpIsTemplate
        _entity.priority = _tmpPriority
        _entity.reportTitleId = _tmpReportTitleId
        _entity.reportDescId = _tmpReportDescId
        _entity.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
        _entity.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
        _entity.reportLastChangedBy = _tmpReportLastChangedBy
        _entity.reportLct = _tmpReportLct
        _retVal.add(_entity)
      }
    } catch (_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal
  }

  /**
   * Uses the same SQL text and binding as findAllActiveReportLive, so both return the same rows
   * for the same isTemplate and clientId. A change to one query text is not reflected in the
   * other.
   */
  public override fun findAllActiveReportList(isTemplate: Boolean, clientId: Int): List<Report> {
    var _retVal = mutableListOf<Report>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Orders by priority ascending inside the subquery and applies the same three-placeholder
      // clientId filter outside it.
      _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM REPORT WHERE NOT reportInactive \n        AND isTemplate = ?\n        ORDER BY priority ASC\n            \n) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
      _stmt.setBoolean(1, isTemplate)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Each row is mapped exactly as in the other list methods, column by column into a new
      // Report.
      while(_resultSet.next()) {
        var _tmpReportUid: Long
        _tmpReportUid = _resultSet.getLong("reportUid")
        var _tmpReportOwnerUid: Long
        _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
        var _tmpXAxis: Int
        _tmpXAxis = _resultSet.getInt("xAxis")
        var _tmpReportDateRangeSelection: Int
        _tmpReportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
        var _tmpFromDate: Long
        _tmpFromDate = _resultSet.getLong("fromDate")
        var _tmpFromRelTo: Int
        _tmpFromRelTo = _resultSet.getInt("fromRelTo")
        var _tmpFromRelOffSet: Int
        _tmpFromRelOffSet = _resultSet.getInt("fromRelOffSet")
        var _tmpFromRelUnit: Int
        _tmpFromRelUnit = _resultSet.getInt("fromRelUnit")
        var _tmpToDate: Long
        _tmpToDate = _resultSet.getLong("toDate")
        var _tmpToRelTo: Int
        _tmpToRelTo = _resultSet.getInt("toRelTo")
        var _tmpToRelOffSet: Int
        _tmpToRelOffSet = _resultSet.getInt("toRelOffSet")
        var _tmpToRelUnit: Int
        _tmpToRelUnit = _resultSet.getInt("toRelUnit")
        var _tmpReportTitle: String?
        _tmpReportTitle = _resultSet.getString("reportTitle")
        var _tmpReportDescription: String?
        _tmpReportDescription = _resultSet.getString("reportDescription")
        var _tmpReportSeries: String?
        _tmpReportSeries = _resultSet.getString("reportSeries")
        var _tmpReportInactive: Boolean
        _tmpReportInactive = _resultSet.getBoolean("reportInactive")
        var _tmpIsTemplate: Boolean
        _tmpIsTemplate = _resultSet.getBoolean("isTemplate")
        var _tmpPriority: Int
        _tmpPriority = _resultSet.getInt("priority")
        var _tmpReportTitleId: Int
        _tmpReportTitleId = _resultSet.getInt("reportTitleId")
        var _tmpReportDescId: Int
        _tmpReportDescId = _resultSet.getInt("reportDescId")
        var _tmpReportMasterChangeSeqNum: Long
        _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        var _tmpReportLocalChangeSeqNum: Long
        _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        var _tmpReportLastChangedBy: Int
        _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        var _tmpReportLct: Long
        _tmpReportLct = _resultSet.getLong("reportLct")
        var _entity: Report
        _entity = Report()
        _entity.reportUid = _tmpReportUid
        _entity.reportOwnerUid = _tmpReportOwnerUid
        _entity.xAxis = _tmpXAxis
        _entity.reportDateRangeSelection = _tmpReportDateRangeSelection
        _entity.fromDate = _tmpFromDate
        _entity.fromRelTo = _tmpFromRelTo
        _entity.fromRelOffSet = _tmpFromRelOffSet
        _entity.fromRelUnit = _tmpFromRelUnit
        _entity.toDate = _tmpToDate
        _entity.toRelTo = _tmpToRelTo
        _entity.toRelOffSet = _tmpToRelOffSet
        _entity.toRelUnit = _tmpToRelUnit
        _entity.reportTitle = _tmpReportTitle
        _entity.reportDescription = _tmpReportDescription
        _entity.reportSeries = _tmpReportSeries
        _entity.reportInactive = _tmpReportInactive
        _entity.isTemplate = _tmpIsTemplate
        _entity.priority = _tmpPriority
        _entity.reportTitleId = _tmpReportTitleId
        _entity.reportDescId = _tmpReportDescId
        _entity.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
        _entity.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
        _entity.reportLastChangedBy = _tmpReportLastChangedBy
        _entity.reportLct = _tmpReportLct
        _retVal.add(_entity)
      }
    } catch (_e: SQLException) {
      // As elsewhere, only SQLException is caught, so the wrapper exception is the only failure
      // type this method converts.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Same reverse-order, null-safe cleanup as the other methods.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // The list is returned only after finally has closed the connection, so the Report objects
    // returned hold no open database resources.
    return _retVal
  }
}
