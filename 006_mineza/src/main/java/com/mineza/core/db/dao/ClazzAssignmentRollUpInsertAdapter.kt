/*
 * Builds and binds the insert statement for ClazzAssignmentRollUp rows. makeSql picks the SQL from
 * the database type inherited from EntityInsertionAdapter. bindPreparedStmtToEntity then fills the
 * thirteen placeholders in the same column order, so the two methods must change together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzAssignmentRollUp

import java.sql.PreparedStatement

class ClazzAssignmentRollUpInsertAdapter(
    db: DoorDatabase,
) : EntityInsertionAdapter<ClazzAssignmentRollUp>(db) {

    /**
     * On SQLite the returnsId flag is ignored. On PostgreSQL, COALESCE turns a null first value
     * into the next cacheUid from the sequence, and returnsId appends RETURNING cacheUid. Any
     * other database type throws IllegalArgumentException.
     */
    override fun makeSql(returnsId: Boolean): String {
        return when(dbType) {
            DoorDbType.SQLITE ->
"""INSERT INTO ClazzAssignmentRollUp (cacheUid, cachePersonUid, cacheContentEntryUid, cacheClazzAssignmentUid, cacheStudentScore, cacheMaxScore, cacheFinalWeightScoreWithPenalty, cacheWeight, cacheProgress, cacheContentComplete, cacheSuccess, cachePenalty, lastCsnChecked) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
""".trimIndent()
            DoorDbType.POSTGRES ->
"""INSERT INTO ClazzAssignmentRollUp (cacheUid, cachePersonUid, cacheContentEntryUid, cacheClazzAssignmentUid, cacheStudentScore, cacheMaxScore, cacheFinalWeightScoreWithPenalty, cacheWeight, cacheProgress, cacheContentComplete, cacheSuccess, cachePenalty, lastCsnChecked) VALUES(COALESCE(?,nextval('ClazzAssignmentRollUp_cacheUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId) " RETURNING cacheUid" else ""}""".trimIndent()
    else -> throw IllegalArgumentException("Unsupported db type")
    }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzAssignmentRollUp) {
        // A uid of 0 is bound as null so the database assigns one
        if(entity.cacheUid == 0L) {
            stmt.setObject(1, null)
        }else {
            // Nonzero uids are written as given, so the row keeps the caller's key rather than a
            // generated one.
            stmt.setLong(1, entity.cacheUid)
        }
        stmt.setLong(2, entity.cachePersonUid)
        stmt.setLong(3, entity.cacheContentEntryUid)
        stmt.setLong(4, entity.cacheClazzAssignmentUid)
        stmt.setInt(5, entity.cacheStudentScore)
        stmt.setInt(6, entity.cacheMaxScore)
        // Indexes follow the column list in makeSql; for example, cacheFinalWeightScoreWithPenalty
        // is the seventh column and so is bound at index 7.
        stmt.setFloat(7, entity.cacheFinalWeightScoreWithPenalty)
        stmt.setInt(8, entity.cacheWeight)
        stmt.setInt(9, entity.cacheProgress)
        stmt.setBoolean(10, entity.cacheContentComplete)
        stmt.setByte(11, entity.cacheSuccess)
        stmt.setInt(12, entity.cachePenalty)
        stmt.setLong(13, entity.lastCsnChecked)
    }
}
