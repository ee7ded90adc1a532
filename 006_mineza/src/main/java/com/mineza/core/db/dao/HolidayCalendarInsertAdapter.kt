/*
 * Builds the plain INSERT statement for one HolidayCalendar row and fills its eight placeholders
 * from an entity, as an EntityInsertionAdapter working against the given DoorDatabase. makeSql
 * chooses the SQL text by dbType, and bindPreparedStmtToEntity binds values in the same column
 * order that text lists, so the two methods have to be changed together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.HolidayCalendar
import java.sql.PreparedStatement

class HolidayCalendarInsertAdapter(db: DoorDatabase): EntityInsertionAdapter<HolidayCalendar>(db) {
    override fun makeSql(returnsId: Boolean): String {
        // On Postgres a true returnsId appends RETURNING umCalendarUid, so the supplied or
        // sequence-generated uid comes back; on SQLite the flag does not change the text. Any
        // dbType other than 1 or 2 throws IllegalArgumentException.
        return when(dbType) {
            // SQLite
            1 -> "INSERT INTO HolidayCalendar (umCalendarUid, umCalendarName, umCalendarCategory, umCalendarActive, umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum, umCalendarLastChangedBy, umCalendarLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
            // Postgres
            2 -> "INSERT INTO HolidayCalendar (umCalendarUid, umCalendarName, umCalendarCategory, umCalendarActive, umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum, umCalendarLastChangedBy, umCalendarLct) VALUES(COALESCE(?,nextval('HolidayCalendar_umCalendarUid_seq')), ?, ?, ?, ?, ?, ?, ?)" +
                    if(returnsId) { " RETURNING umCalendarUid"} else {""}
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
            entity: HolidayCalendar) {
        // A uid of 0 is bound as null so the database assigns one
        if(entity.umCalendarUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.umCalendarUid)
        }
        // Parameters 2 to 8 match the column list in makeSql one for one, and reordering either
        // side stores values in the wrong columns.
        stmt.setString(2, entity.umCalendarName)
        stmt.setInt(3, entity.umCalendarCategory)
        stmt.setBoolean(4, entity.umCalendarActive)
        stmt.setLong(5, entity.umCalendarMasterChangeSeqNum)
        stmt.setLong(6, entity.umCalendarLocalChangeSeqNum)
        stmt.setInt(7, entity.umCalendarLastChangedBy)
        stmt.setLong(8, entity.umCalendarLct)
    }
}
