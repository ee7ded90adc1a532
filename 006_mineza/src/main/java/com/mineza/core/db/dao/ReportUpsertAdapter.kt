/*
 * Builds an insert-or-update statement for Report rows and binds one entity's 24 fields in the
 * same order as the plain insert adapter. On SQLite the conflict handling comes from INSERT OR
 * REPLACE. On Postgres it comes from an ON CONFLICT clause on reportUid that overwrites every
 * other column with the incoming values. The column list, the bind order and the SET list must all
 * name the same fields, so adding a field means editing all three places.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Report

import java.sql.PreparedStatement

@Suppress("LocalVariableName")
class ReportUpsertAdapter(
    db: DoorDatabase,
) : EntityInsertionAdapter<Report>(db) {
    // dbType 1 is SQLite, 2 is Postgres
    override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
        // The prefix is chosen before the dbType check, so an unknown type still reaches the when
        // below and throws there.
        sb.append(if(dbType == 1) "INSERT OR REPLACE INTO " else "INSERT INTO ").append("Report").append(" (reportUid, reportOwnerUid, xAxis, reportDateRangeSelection, fromDate, fromRelTo, fromRelOffSet, fromRelUnit, toDate, toRelTo, toRelOffSet, toRelUnit, reportTitle, reportDescription, reportSeries, reportInactive, isTemplate, priority, reportTitleId, reportDescId, reportMasterChangeSeqNum, reportLocalChangeSeqNum, reportLastChangedBy, reportLct) ")
                .append(when(dbType) {
                    // As in the plain insert, a NULL reportUid is replaced by the next sequence
                    // value before the conflict check. For example, NULL becomes nextval, while 42
                    // stays 42 and updates row 42 if that row exists.
                    2 -> "VALUES(COALESCE(?,nextval('Report_reportUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    1 ->  "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    else -> throw IllegalArgumentException("Unsupported db type")
                })
        // Only Postgres gets the conflict clause. Here excluded is the row proposed for insertion,
        // so each listed column takes the new value. reportUid is the conflict key and is left out
        // of the SET list.
        if(dbType == 2) {
            sb.append(" ON CONFLICT (reportUid) DO UPDATE SET ")
            sb.append("reportOwnerUid = excluded.reportOwnerUid")
            sb.append(",xAxis = excluded.xAxis")
            sb.append(",reportDateRangeSelection = excluded.reportDateRangeSelection")
            sb.append(",fromDate = excluded.fromDate")
            sb.append(",fromRelTo = excluded.fromRelTo")
            sb.append(",fromRelOffSet = excluded.fromRelOffSet")
            sb.append(",fromRelUnit = excluded.fromRelUnit")
            sb.append(",toDate = excluded.toDate")
            sb.append(",toRelTo = excluded.toRelTo")
            sb.append(",toRelOffSet = excluded.toRelOffSet")
            sb.append(",toRelUnit = excluded.toRelUnit")
            sb.append(",reportTitle = excluded.reportTitle")
            sb.append(",reportDescription = excluded.reportDescription")
            sb.append(",reportSeries = excluded.reportSeries")
            sb.append(",reportInactive = excluded.reportInactive")
            sb.append(",isTemplate = excluded.isTemplate")
            sb.append(",priority = excluded.priority")
            sb.append(",reportTitleId = excluded.reportTitleId")
            sb.append(",reportDescId = excluded.reportDescId")
            sb.append(",reportMasterChangeSeqNum = excluded.reportMasterChangeSeqNum")
            sb.append(",reportLocalChangeSeqNum = excluded.reportLocalChangeSeqNum")
            sb.append(",reportLastChangedBy = excluded.reportLastChangedBy")
            sb.append(",reportLct = excluded.reportLct")
            // RETURNING sits inside the Postgres branch, so on SQLite returnsId has no effect on
            // the SQL.
            if(returnsId) {
                sb.append(" RETURNING reportUid")
            }
        }
        return sb.toString()
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Report) {
        // A zero uid is bound as NULL so Postgres generates one, while a non-zero uid decides
        // between update and insert by matching reportUid.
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
