/*
 * Builds and fills the INSERT statement that writes one Clazz into the Clazz table, as an
 * EntityInsertionAdapter subclass. makeSql picks the SQL text from the inherited dbType.
 * bindPreparedStmtToEntity then sets the 24 placeholders in the same column order. The two must be
 * kept in step, since a column added to one but not the other shifts every later index.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Clazz

import java.sql.PreparedStatement

class ClazzInsertionAdapter(db: DoorDatabase): EntityInsertionAdapter<Clazz>(db) {
    /**
     * returnsId only affects the Postgres branch, where it appends a RETURNING clause; the SQLite
     * text is the same either way. Any dbType other than 1 or 2 throws IllegalArgumentException
     * instead of returning SQL.
     */
    override fun makeSql(returnsId: Boolean): String {
        return when(dbType) {
            // SQLite
            1 -> "INSERT INTO Clazz (clazzUid, clazzName, clazzDesc, " + 
                "attendanceAverage, clazzHolidayUMCalendarUid, clazzScheuleUMCalendarUid, isClazzActive, clazzLocationUid, clazzStartTime, " + 
                "clazzEndTime, clazzFeatures, clazzSchoolUid, clazzEnrolmentPolicy, clazzTerminologyUid, clazzMasterChangeSeqNum, " + 
                "clazzLocalChangeSeqNum, clazzLastChangedBy, clazzLct, clazzTimeZone, clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid, " + 
                "clazzPendingStudentsPersonGroupUid, clazzParentsPersonGroupUid, clazzCode) " + 
                "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            
            // Postgres: the uid comes from the sequence when none is given
            2 -> "INSERT INTO Clazz (clazzUid, clazzName, clazzDesc, " + 
                "attendanceAverage, clazzHolidayUMCalendarUid, clazzScheuleUMCalendarUid, isClazzActive, clazzLocationUid, clazzStartTime, " + 
                "clazzEndTime, clazzFeatures, clazzSchoolUid, clazzEnrolmentPolicy, clazzTerminologyUid, clazzMasterChangeSeqNum, " + 
                "clazzLocalChangeSeqNum, clazzLastChangedBy, clazzLct, clazzTimeZone, clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid, " + 
                "clazzPendingStudentsPersonGroupUid, clazzParentsPersonGroupUid, clazzCode) " + 
                "VALUES(COALESCE(?,nextval('Clazz_clazzUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" + 
                if(returnsId) " RETURNING clazzUid" else ""
            
            else -> throw kotlin.IllegalArgumentException("Unsupported db type")
        }
    }
    
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Clazz) {
        // A uid of 0 is treated as unset and bound as SQL NULL, so on Postgres COALESCE swaps in
        // the next sequence value. The SQLite text has no COALESCE and passes the NULL straight to
        // clazzUid. For example, clazzUid 42 is inserted as 42, while clazzUid 0 is inserted as
        // NULL.
        if(entity.clazzUid != 0L) {
            stmt.setLong(1, entity.clazzUid)
        }else {
            stmt.setObject(1, null)
        }
        // Indices 2 to 24 follow the column list in makeSql one to one. Reordering either side
        // writes values into the wrong columns whenever the types still fit.
        stmt.setString(2, entity.clazzName)
        stmt.setString(3, entity.clazzDesc)
        stmt.setFloat(4, entity.attendanceAverage)
        stmt.setLong(5, entity.clazzHolidayUMCalendarUid)
        stmt.setLong(6, entity.clazzScheuleUMCalendarUid)
        stmt.setBoolean(7, entity.isClazzActive)
        stmt.setLong(8, entity.clazzLocationUid)
        stmt.setLong(9, entity.clazzStartTime)
        stmt.setLong(10, entity.clazzEndTime)
        stmt.setLong(11, entity.clazzFeatures)
        stmt.setLong(12, entity.clazzSchoolUid)
        stmt.setInt(13, entity.clazzEnrolmentPolicy)
        stmt.setLong(14, entity.clazzTerminologyUid)
        stmt.setLong(15, entity.clazzMasterChangeSeqNum)
        stmt.setLong(16, entity.clazzLocalChangeSeqNum)
        stmt.setInt(17, entity.clazzLastChangedBy)
        stmt.setLong(18, entity.clazzLct)
        stmt.setString(19, entity.clazzTimeZone)
        stmt.setLong(20, entity.clazzStudentsPersonGroupUid)
        stmt.setLong(21, entity.clazzTeachersPersonGroupUid)
        stmt.setLong(22, entity.clazzPendingStudentsPersonGroupUid)
        stmt.setLong(23, entity.clazzParentsPersonGroupUid)
        stmt.setString(24, entity.clazzCode)
    }
}
