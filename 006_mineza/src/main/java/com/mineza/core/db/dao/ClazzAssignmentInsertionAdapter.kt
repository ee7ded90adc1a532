/*
 * Creates an EntityInsertionAdapter that writes a ClazzAssignment as one 23-column INSERT. makeSql
 * chooses the statement text from the adapter's dbType, and bindPreparedStmtToEntity fills the
 * placeholders from an entity, so both must keep the same column order. On PostgreSQL the uid
 * placeholder falls back to a sequence value when it is bound as null, and the new key can be read
 * back with RETURNING.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzAssignment
import java.sql.PreparedStatement

fun _insertAdapterClazzAssignment_(db: DoorDatabase): EntityInsertionAdapter<ClazzAssignment> = object : EntityInsertionAdapter<ClazzAssignment>(db) {
    // Only SQLite and PostgreSQL are covered; asking for SQL with any other dbType throws
    // IllegalArgumentException.
    override fun makeSql(returnsId: Boolean): String = when(dbType){
        DoorDbType.SQLITE -> "INSERT INTO ClazzAssignment (caUid, caTitle, caDescription, caGroupUid, caActive, caClassCommentEnabled, caPrivateCommentsEnabled, caCompletionCriteria, caRequireFileSubmission, caFileType, caSizeLimit, caNumberOfFiles, caSubmissionPolicy, caMarkingType, caRequireTextSubmission, caTextLimitType, caTextLimit, caXObjectUid, caClazzUid, caLocalChangeSeqNum, caMasterChangeSeqNum, caLastChangedBy, caLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        // COALESCE keeps a supplied uid and otherwise takes nextval of ClazzAssignment_caUid_seq.
        // For example, caUid 42 inserts 42, while caUid 0 is bound as null and receives the next
        // sequence value. returnsId matters only here, because the SQLite text never appends
        // RETURNING.
        DoorDbType.POSTGRES -> "INSERT INTO ClazzAssignment (caUid, caTitle, caDescription, caGroupUid, caActive, caClassCommentEnabled, caPrivateCommentsEnabled, caCompletionCriteria, caRequireFileSubmission, caFileType, caSizeLimit, caNumberOfFiles, caSubmissionPolicy, caMarkingType, caRequireTextSubmission, caTextLimitType, caTextLimit, caXObjectUid, caClazzUid, caLocalChangeSeqNum, caMasterChangeSeqNum, caLastChangedBy, caLct) VALUES(COALESCE(?,nextval('ClazzAssignment_caUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" + when {returnsId -> " RETURNING caUid" else -> ""}
        else -> throw IllegalArgumentException("Unsupported db type")
    }

    // Indices 1 to 23 follow the column list in makeSql, so adding or reordering a column means
    // changing both SQL strings and these indices together.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzAssignment) {
        // A zero uid is bound as null so the database generates the key
        if(entity.caUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.caUid)
        }
        stmt.setString(2,entity.caTitle)
        stmt.setString(3,entity.caDescription)
        stmt.setLong(4,entity.caGroupUid)
        stmt.setBoolean(5,entity.caActive)
        stmt.setBoolean(6,entity.caClassCommentEnabled)
        stmt.setBoolean(7,entity.caPrivateCommentsEnabled)
        stmt.setInt(8,entity.caCompletionCriteria)
        stmt.setBoolean(9,entity.caRequireFileSubmission)
        stmt.setInt(10,entity.caFileType)
        stmt.setInt(11,entity.caSizeLimit)
        stmt.setInt(12,entity.caNumberOfFiles)
        stmt.setInt(13,entity.caSubmissionPolicy)
        stmt.setInt(14,entity.caMarkingType)
        stmt.setBoolean(15,entity.caRequireTextSubmission)
        stmt.setInt(16, entity.caTextLimitType)
        stmt.setInt(17, entity.caTextLimit)
        stmt.setLong(18,entity.caXObjectUid)
        stmt.setLong(19,entity.caClazzUid)
        stmt.setLong(20,entity.caLocalChangeSeqNum)
        stmt.setLong(21,entity.caMasterChangeSeqNum)
        stmt.setInt(22,entity.caLastChangedBy)
        stmt.setLong(23,entity.caLct)
    }
}
