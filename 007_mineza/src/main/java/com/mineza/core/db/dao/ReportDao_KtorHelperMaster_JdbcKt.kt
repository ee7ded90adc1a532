/*
 * Reads Report rows over plain JDBC, using connections taken from a DoorDatabase, and turns each
 * row into a Report entity. Every method takes the same path: open a connection, prepare a fixed
 * SQL string and bind its positional parameters. It then runs the query, copies each column by
 * name into a fresh Report, and closes the result set, statement and connection in a finally
 * block. Every query wraps its inner SELECT in the same client filter over Report_trk. That filter
 * lets all rows through when clientId is 0; otherwise it keeps only rows whose
 * reportMasterChangeSeqNum is above the largest tracked csn for that client and which that client
 * did not last change. An SQLException is printed and rethrown as a RuntimeException, and the
 * class keeps no state besides the database handle.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Report

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Answers each ReportDao_KtorHelperMaster query by running SQL directly against _db. Each method
 * opens and closes its own connection within one call, so no connection outlives a call.
 */
public class ReportDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : ReportDao_KtorHelperMaster() {
  /**
   * Returns one page of reports that are not inactive, are owned by personUid, have the given
   * template flag and have a title matching searchBit, after the client filter. sortOrder picks
   * the title sort inside the inner query: 1 sorts titles ascending after priority, and 2 sorts
   * them descending. Any other value makes both CASE terms the constant '', so only priority
   * decides. offset and limit apply to the filtered rows, so offset 20 with limit 10 gives rows 21
   * to 30.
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
    // Collects the mapped rows and is returned as is, so a query with no matches gives an empty
    // list rather than null.
    val _result = mutableListOf<Report>()
    // Declared nullable outside try so the finally block can close whichever of the three
    // resources were created before a failure.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // A new connection for every call; finally closes it whether the query succeeds or throws.
      _con = this._db.openConnection()
      // In the outer WHERE, AND binds tighter than OR, so it reads: ? = 0 OR (change number above
      // the tracked maximum AND last changer differs from the client). Take clientId 5, Report_trk
      // rows for this reportUid with rx holding and csn 10 and 12, reportMasterChangeSeqNum 15 and
      // reportLastChangedBy 3: the row passes, since 15 > 12 and 3 != 5. With
      // reportMasterChangeSeqNum 12 it is dropped. COALESCE turns a missing tracking row into 0,
      // so any positive change number then passes.
      _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM REPORT WHERE NOT reportInactive \n        AND reportOwnerUid = ?\n        AND isTemplate = ?\n        AND reportTitle LIKE ?\n        ORDER BY priority, CASE(?)\n            WHEN 1 THEN Report.reportTitle\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Report.reportTitle\n            ELSE ''\n        END DESC\n            \n) AS Report WHERE (( ? = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?)) LIMIT ? OFFSET ?")
      // Placeholders are positional, so these ten set calls must match the order of the question
      // marks in the SQL above; editing the SQL means renumbering them.
      _stmt.setLong(1, personUid)
      _stmt.setBoolean(2, isTemplate)
      // searchBit is used as the LIKE pattern unchanged, and no wildcards are added here, so a
      // substring search needs the caller to pass them, as in %sales%.
      _stmt.setString(3, searchBit)
      // sortOrder fills both CASE placeholders, one per sort direction, so a single argument
      // drives both terms.
      _stmt.setInt(4, sortOrder)
      _stmt.setInt(5, sortOrder)
      // clientId is bound three times: once for the = 0 shortcut, once for the Report_trk clientId
      // match and once for the reportLastChangedBy comparison.
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      // LIMIT comes before OFFSET in the SQL text, so limit takes index 9 and offset index 10,
      // even though offset comes first in the parameter list.
      _stmt.setInt(9, limit)
      _stmt.setInt(10, offset)
      _resultSet = _stmt.executeQuery()
      // Each row becomes a new Report. Columns are read by name, so the column order of SELECT *
      // does not matter, but a missing column name makes the getter throw SQLException.
      while(_resultSet.next()) {
        var _tmpReportUid: Long
        // For SQL NULL, JDBC getLong and getInt return 0 and getBoolean returns false, so numeric
        // and flag fields cannot tell NULL from zero.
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
        // getString keeps SQL NULL as null, which is why the three String temporaries are nullable
        // while the others are not.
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
        // The same column the client filter compared against the Report_trk maximum, copied into
        // the entity unchanged.
        _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        var _tmpReportLocalChangeSeqNum: Long
        _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        var _tmpReportLastChangedBy: Int
        _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        var _tmpReportLct: Long
        _tmpReportLct = _resultSet.getLong("reportLct")
        // Report is built with its no-argument constructor and then filled field by field from the
        // temporaries read above.
        val _entity = Report()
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
        // Rows are appended in the order the result set delivers them.
        _result.add(_entity)
      }
      // Returning inside try still runs finally, so the resources are closed after the list is
      // complete.
      return _result
    } catch(_e: SQLException) {
      // Only SQLException is caught: it is printed to standard error and rethrown as
      // RuntimeException with the original as its cause. Any other exception passes through
      // unchanged, with the finally block still closing resources.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening: result set, then statement, then connection. A null
      // means that step was never reached.
      if(_resultSet != null) {
        _resultSet.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
  }

  /**
   * Looks up one report by reportUid and returns it only if it also passes the client filter.
   * Returns null when no row has that uid or when the filter removes it, for example when clientId
   * is nonzero and equals reportLastChangedBy.
   */
  public override suspend fun findByUid(entityUid: Long, clientId: Int): Report? {
    // Stays null unless the query yields a row.
    var _result: Report? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      // Uses the same client filter as findAllActiveReport, with four placeholders: the uid, then
      // clientId three times.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Report WHERE reportUid = ?) AS Report WHERE (( ? = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
      _stmt.setLong(1, entityUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Uses if rather than while, so only the first row is mapped and any further rows are
      // ignored.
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
        // Same column-to-field mapping as the list queries; a new Report column has to be added to
        // every copy of this block to be read anywhere.
        val _entity = Report()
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
        _result = _entity
      }
      // Null here means either that no row has entityUid or that the client filter dropped it; the
      // return value does not tell which.
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing in finally keeps the connection from staying open when the query or the mapping
      // throws.
      if(_resultSet != null) {
        _resultSet.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
  }

  /**
   * Runs the same uid lookup and client filter as findByUid, but as an ordinary function. The SQL
   * differs only in keyword case and spacing, so both return the same row for the same arguments.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): Report? {
    var _result: Report? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      // Placeholder 1 takes the uid; placeholders 2 to 4 take clientId for the filter.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * From Report WHERE  reportUid = ?) AS Report WHERE (( ? = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // At most one row is mapped; if several rows shared the uid, only the first returned would
      // be used.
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
        // If any getter above throws, this entity is never assigned, and the catch wraps the error
        // instead of returning a partial Report.
        val _entity = Report()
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
        _result = _entity
      }
      // Returns null when the lookup or the client filter leaves no row.
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) {
        _resultSet.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
  }

  /**
   * Returns every report that is not inactive and has the given template flag, across all owners,
   * with no title filter or paging, after the client filter. It uses exactly the same SQL and
   * binding as findAllActiveReportList, so the two give the same list for the same arguments.
   */
  public override fun findAllActiveReportLive(isTemplate: Boolean, clientId: Int): List<Report> {
    val _result = mutableListOf<Report>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      // The inner query sorts by priority ascending with no tie-break, so reports of equal
      // priority have no fixed order among themselves.
      _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM REPORT WHERE NOT reportInactive \n        AND isTemplate = ?\n        ORDER BY priority ASC\n            \n) AS Report WHERE (( ? = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
      // Four placeholders: isTemplate, then clientId three times for the filter.
      _stmt.setBoolean(1, isTemplate)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // The whole result is loaded into memory, and with no LIMIT it grows with the number of
      // matching reports.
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
        // Same per-row mapping as the other methods: one new Report per row, with every field
        // taken from the temporaries above.
        val _entity = Report()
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
        _result.add(_entity)
      }
      // The list is fully built before finally closes the result set, so closing does not affect
      // it.
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) {
        _resultSet.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
  }

  /**
   * Identical in SQL, binding and mapping to findAllActiveReportLive; keeping the two in step
   * means changing the query in both places.
   */
  public override fun findAllActiveReportList(isTemplate: Boolean, clientId: Int): List<Report> {
    val _result = mutableListOf<Report>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      // With clientId 0 the filter is skipped and every matching report comes back. With clientId
      // 7, a report whose reportLastChangedBy is 7 is left out however high its change number is.
      _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM REPORT WHERE NOT reportInactive \n        AND isTemplate = ?\n        ORDER BY priority ASC\n            \n) AS Report WHERE (( ? = 0 OR reportMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
      _stmt.setBoolean(1, isTemplate)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Loops over all rows, unlike the single-row uid lookups.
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
        // A fresh entity per row, so no two list elements share state.
        val _entity = Report()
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
        // Appended in result-set order, so the list follows whatever order the database returns.
        _result.add(_entity)
      }
      // Returns an empty list, never null, when nothing matches.
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The wrapped exception keeps the SQLException as its cause, so its message and SQL state
      // stay reachable through the RuntimeException.
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) {
        _resultSet.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      // The connection is closed last, after the statement and result set that depend on it.
      if(_con != null) {
        _con.close()
      }
    }
  }
}
