/*
 * Copies a ScopedGrant's fields into eleven positional parameters of a prepared update and returns
 * the Int from executeUpdateAsyncKmp.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.ScopedGrant

import java.sql.PreparedStatement

private suspend fun PreparedStatement.updateAsyncStatement(
    scopedGrant: ScopedGrant
): Int {
    setLong(1, scopedGrant.sgPcsn)
    setLong(2, scopedGrant.sgLcsn)
    setInt(3, scopedGrant.sgLcb)
    setLong(4, scopedGrant.sgLct)
    setInt(5, scopedGrant.sgTableId)
    setLong(6, scopedGrant.sgEntityUid)
    setLong(7, scopedGrant.sgPermissions)
    setLong(8, scopedGrant.sgGroupUid)
    setInt(9, scopedGrant.sgIndex)
    setInt(10, scopedGrant.sgFlags)
    // sgUid is bound last, at index 11, so the statement's SQL must list its placeholders in
    // exactly this order.
    setLong(11, scopedGrant.sgUid)
    return executeUpdateAsyncKmp()
}
