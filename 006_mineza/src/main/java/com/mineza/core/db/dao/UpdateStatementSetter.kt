/*
 * Binds one SchoolMember to a prepared update statement, runs it under the connection's current
 * commit mode, and returns the count of rows it changed.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SchoolMember
import java.sql.PreparedStatement

class UpdateStatementSetter(private val entity: SchoolMember): (PreparedStatement) -> Int {

    override fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setLong(1, entity.schoolMemberPersonUid)
        _stmt.setLong(2, entity.schoolMemberSchoolUid)
        _stmt.setLong(3, entity.schoolMemberJoinDate)
        _stmt.setLong(4, entity.schoolMemberLeftDate)
        _stmt.setInt(5, entity.schoolMemberRole)
        _stmt.setBoolean(6, entity.schoolMemberActive)
        _stmt.setLong(7, entity.schoolMemberLocalChangeSeqNum)
        _stmt.setLong(8, entity.schoolMemberMasterChangeSeqNum)
        _stmt.setInt(9, entity.schoolMemberLastChangedBy)
        _stmt.setLong(10, entity.schoolMemberLct)
        // The uid is bound last, as parameter 11, after the ten column values, in the same order
        // the list version uses.
        _stmt.setLong(11, entity.schoolMemberUid)
        return _stmt.executeUpdate()
    }
}
