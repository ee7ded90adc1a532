package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroupMember
import java.sql.PreparedStatement

/**
 * Binds the fields of the given PersonGroupMember to the update statement (uid last) and returns
 * the number of updated rows.
 */
internal fun PreparedStatement.updateGroupMember(entity: PersonGroupMember): Int {
    setBoolean(1, entity.groupMemberActive)
    setLong(2,entity.groupMemberPersonUid)
    setLong(3,entity.groupMemberGroupUid)
    setLong(4,entity.groupMemberMasterCsn)
    setLong(5,entity.groupMemberLocalCsn)
    setInt(6,entity.groupMemberLastChangedBy)
    setLong(7,entity.groupMemberLct)
    // The uid binds last, at index 8.
    setLong(8,entity.groupMemberUid)
    // This is a blocking call, unlike the suspend helpers beside it.
    return executeUpdate()
}
