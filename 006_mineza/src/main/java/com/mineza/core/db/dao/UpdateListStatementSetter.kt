/*
 * Writes a list of SchoolMember rows back through one prepared update, binding eleven parameters
 * per entity and executing once each, all under a single commit.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SchoolMember
import java.sql.PreparedStatement

class UpdateListStatementSetter(private val entityList: List<SchoolMember>): (PreparedStatement) -> Unit {

    override fun invoke(_stmt: PreparedStatement) {
        // Turning autocommit off groups every executeUpdate below into one transaction.
        _stmt.connection.autoCommit = false
        for(_entity in entityList) {
            _stmt.setLong(1, _entity.schoolMemberPersonUid)
            _stmt.setLong(2, _entity.schoolMemberSchoolUid)
            _stmt.setLong(3, _entity.schoolMemberJoinDate)
            _stmt.setLong(4, _entity.schoolMemberLeftDate)
            _stmt.setInt(5, _entity.schoolMemberRole)
            _stmt.setBoolean(6, _entity.schoolMemberActive)
            _stmt.setLong(7, _entity.schoolMemberLocalChangeSeqNum)
            _stmt.setLong(8, _entity.schoolMemberMasterChangeSeqNum)
            _stmt.setInt(9, _entity.schoolMemberLastChangedBy)
            _stmt.setLong(10, _entity.schoolMemberLct)
            _stmt.setLong(11, _entity.schoolMemberUid)
            _stmt.executeUpdate()
        }
        // Commit runs once after the loop; with an empty list it commits no changes.
        _stmt.connection.commit()
    }
}
