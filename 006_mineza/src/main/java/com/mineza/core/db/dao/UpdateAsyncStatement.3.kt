/*
 * Copies fourteen PersonParentJoin fields into a prepared update and returns the affected-row
 * count once it completes.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.PersonParentJoin
import java.sql.PreparedStatement

internal suspend fun updateAsyncStatement(
    stmt: PreparedStatement,
    personParentJoin: PersonParentJoin,
): Int {
    // Parameter positions must match the statement's placeholder order, or values land in the
    // wrong columns.
    stmt.setLong(1, personParentJoin.ppjPcsn)
    stmt.setLong(2, personParentJoin.ppjLcsn)
    stmt.setInt(3, personParentJoin.ppjLcb)
    stmt.setLong(4, personParentJoin.ppjLct)
    stmt.setLong(5, personParentJoin.ppjParentPersonUid)
    stmt.setLong(6, personParentJoin.ppjMinorPersonUid)
    stmt.setInt(7, personParentJoin.ppjRelationship)
    stmt.setString(8, personParentJoin.ppjEmail)
    stmt.setString(9, personParentJoin.ppjPhone)
    stmt.setBoolean(10, personParentJoin.ppjInactive)
    stmt.setInt(11, personParentJoin.ppjStatus)
    stmt.setLong(12, personParentJoin.ppjApprovalTiemstamp)
    stmt.setString(13, personParentJoin.ppjApprovalIpAddr)
    // The uid is bound last, after all other values.
    stmt.setLong(14, personParentJoin.ppjUid)

    // A count of zero means no row was updated.
    return stmt.executeUpdateAsyncKmp()
}
