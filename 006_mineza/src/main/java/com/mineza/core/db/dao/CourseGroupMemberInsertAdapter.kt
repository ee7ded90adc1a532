/*
 * Builds the INSERT statement for CourseGroupMember rows and binds one entity's five fields to it.
 * The SQL text depends on the dbType the base adapter provides, and bindPreparedStmtToEntity fills
 * the placeholders in the same column order the SQL lists.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CourseGroupMember
import java.sql.PreparedStatement

@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName",
        "ArrayInDataClass", "RedundantVisibilityModifier", "FunctionName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
internal class CourseGroupMemberInsertAdapter(db: DoorDatabase):
        EntityInsertionAdapter<CourseGroupMember>(db) {
    override fun makeSql(returnsId: Boolean): String {
        val sql =  when(dbType) {
            DoorDbType.POSTGRES ->
                "INSERT INTO CourseGroupMember (cgmUid, cgmSetUid, cgmGroupNumber, cgmPersonUid, cgmLct) VALUES(COALESCE(?,nextval('CourseGroupMember_cgmUid_seq')), ?, ?, ?, ?)" + if(returnsId){ " RETURNING cgmUid"} else{""}
            DoorDbType.SQLITE ->
                "INSERT INTO CourseGroupMember (cgmUid, cgmSetUid, cgmGroupNumber, cgmPersonUid, cgmLct) VALUES(?, ?, ?, ?, ?)"
            else ->
                throw IllegalArgumentException("Unsupported db type")
        }

        return sql
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CourseGroupMember) {
        // A cgmUid of 0 is bound as SQL NULL. For example, on Postgres 0 takes nextval, while 42
        // is stored as 42.
        if (entity.cgmUid == 0L) {
            stmt.setObject(1, null)
        } else {
            stmt.setLong(1, entity.cgmUid)
        }
        // Indexes 2 to 5 must match the column order written in makeSql.
        stmt.setLong(2, entity.cgmSetUid)
        stmt.setInt(3, entity.cgmGroupNumber)
        stmt.setLong(4, entity.cgmPersonUid)
        stmt.setLong(5, entity.cgmLct)
    }


}
