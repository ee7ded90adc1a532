/*
 * Builds an insert-or-update statement for one HolidayCalendar row and binds an entity's eight
 * fields into it, so saving an entity whose uid already exists changes that row instead of
 * failing. makeSql chooses the SQL by dbType, and bindPreparedStmtToEntity fills the parameters in
 * the column order that SQL lists.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.HolidayCalendar
import java.sql.PreparedStatement

class HolidayCalendarUpsertAdapter(db: DoorDatabase): EntityInsertionAdapter<HolidayCalendar>(db) {
    override fun makeSql(returnsId: Boolean): String {
        // SQLite uses INSERT OR REPLACE, which removes the conflicting row and inserts the new
        // one. Postgres uses ON CONFLICT on umCalendarUid and updates every non-key column in
        // place from the excluded (proposed) row. On Postgres a uid of 0 is bound as null and
        // becomes the next sequence value, so the row is inserted rather than matched against an
        // existing one.
        return when(dbType) {
            // SQLite
            1 -> "INSERT OR REPLACE INTO HolidayCalendar (umCalendarUid, umCalendarName, umCalendarCategory, umCalendarActive, umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum, umCalendarLastChangedBy, umCalendarLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
            // Postgres
            2 -> "INSERT INTO HolidayCalendar (umCalendarUid, umCalendarName, umCalendarCategory, umCalendarActive, umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum, umCalendarLastChangedBy, umCalendarLct) VALUES(COALESCE(?,nextval('HolidayCalendar_umCalendarUid_seq')), ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (umCalendarUid) DO UPDATE SET umCalendarName = excluded.umCalendarName,umCalendarCategory = excluded.umCalendarCategory,umCalendarActive = excluded.umCalendarActive,umCalendarMasterChangeSeqNum = excluded.umCalendarMasterChangeSeqNum,umCalendarLocalChangeSeqNum = excluded.umCalendarLocalChangeSeqNum,umCalendarLastChangedBy = excluded.umCalendarLastChangedBy,umCalendarLct = excluded.umCalendarLct" +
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
        // The bind order must stay in step with the column list in both SQL strings, because the
        // same parameter positions serve both database types.
        stmt.setString(2, entity.umCalendarName)
        stmt.setInt(3, entity.umCalendarCategory)
        stmt.setBoolean(4, entity.umCalendarActive)
        stmt.setLong(5, entity.umCalendarMasterChangeSeqNum)
        stmt.setLong(6, entity.umCalendarLocalChangeSeqNum)
        stmt.setInt(7, entity.umCalendarLastChangedBy)
        stmt.setLong(8, entity.umCalendarLct)
    }
}
