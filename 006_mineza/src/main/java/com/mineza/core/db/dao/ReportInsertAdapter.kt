/*
 * Builds the INSERT statement for Report rows and binds one entity's 24 fields to it. The
 * EntityInsertionAdapter base supplies dbType and decides when these two methods run. makeSql
 * chooses the VALUES clause by database type. bindPreparedStmtToEntity must fill placeholders in
 * the same order as the column list, because position n maps to the nth column.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Report

import java.sql.PreparedStatement

@Suppress("LocalVariableName")
class ReportInsertAdapter(
    db: DoorDatabase,
) : EntityInsertionAdapter<Report>(db) {
    // dbType 1 is SQLite, 2 is Postgres
    override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
        sb.append("INSERT INTO ").append("Report").append(" (reportUid, reportOwnerUid, xAxis, reportDateRangeSelection, fromDate, fromRelTo, fromRelOffSet, fromRelUnit, toDate, toRelTo, toRelOffSet, toRelUnit, reportTitle, reportDescription, reportSeries, reportInactive, isTemplate, priority, reportTitleId, reportDescId, reportMasterChangeSeqNum, reportLocalChangeSeqNum, reportLastChangedBy, reportLct) ")
            .append(when(dbType) {
                // On Postgres the first placeholder falls back to the sequence: a bound reportUid
                // of NULL becomes nextval('Report_reportUid_seq'), while a bound 42 stays 42.
                2 -> "VALUES(COALESCE(?,nextval('Report_reportUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                1 ->  "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                else -> throw IllegalArgumentException("Unsupported db type")
            })
        // RETURNING is added only for Postgres, so for SQLite the returnsId flag leaves the SQL
        // unchanged.
        if(returnsId && dbType == 2) {
            sb.append(" RETURNING reportUid")
        }
        return sb.toString()
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Report) {
        // A zero reportUid is bound as NULL so that the Postgres COALESCE in makeSql assigns a
        // sequence value, and any non-zero uid is inserted as given.
        if(entity.reportUid == 0L) {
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
