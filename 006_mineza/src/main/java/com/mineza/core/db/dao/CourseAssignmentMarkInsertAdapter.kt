/*
 * Builds the INSERT statement for CourseAssignmentMark rows and binds one entity's fields to its
 * six parameters. The bind order in bindPreparedStmtToEntity must match the column order in
 * makeSql.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CourseAssignmentMark
import java.sql.PreparedStatement

class CourseAssignmentMarkInsertAdapter(database: DoorDatabase):
        EntityInsertionAdapter<CourseAssignmentMark>(database){

    /**
     * SQLite gets plain placeholders. On Postgres, a null first parameter makes COALESCE take
     * camUid from the sequence, and RETURNING camUid is appended only when returnsId is true. Any
     * other db type throws.
     */
    override fun makeSql(returnsId: Boolean) = when(dbType){
        DoorDbType.SQLITE -> "INSERT INTO CourseAssignmentMark (camUid, camAssignmentUid, camSubmitterUid, camMark, camPenalty, camLct) VALUES(?, ?, ?, ?, ?, ?)"
        DoorDbType.POSTGRES -> "INSERT INTO CourseAssignmentMark (camUid, camAssignmentUid, camSubmitterUid, camMark, camPenalty, camLct) VALUES(COALESCE(?,nextval('CourseAssignmentMark_camUid_seq')), ?, ?, ?, ?, ?)" + (if(returnsId) " RETURNING camUid" else "")
        else -> throw IllegalArgumentException("Unsupported db type")
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CourseAssignmentMark) {
        // Zero is bound as null so that the Postgres statement falls back to the sequence. For
        // example, camUid 0 becomes null, while camUid 42 is bound as 42.
        if(entity.camUid == 0L) {
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.camUid)
        }
        stmt.setLong(2, entity.camAssignmentUid)
        stmt.setLong(3, entity.camSubmitterUid)
        stmt.setFloat(4, entity.camMark)
        stmt.setInt(5, entity.camPenalty)
        stmt.setLong(6, entity.camLct)
    }

}
