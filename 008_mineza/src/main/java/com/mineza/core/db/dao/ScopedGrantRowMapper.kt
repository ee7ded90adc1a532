/*
 * Builds one ScopedGrant from the current row of the result set captured at construction. It reads
 * every column by label and ignores the argument passed to invoke, so it must run while that
 * captured set is on the wanted row.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ScopedGrant
import java.sql.ResultSet

internal class ScopedGrantRowMapper(private val rs: ResultSet): (ResultSet) -> ScopedGrant {
    override fun invoke(rsValue: ResultSet): ScopedGrant {
        // getString gives null for SQL NULL, but the getLong and getInt reads below give 0. A NULL
        // sgFlags therefore reaches the entity as 0 and cannot be told apart from a stored 0.
        val name = rs.getString("name")
        val sgUid = rs.getLong("sgUid")
        val sgPcsn = rs.getLong("sgPcsn")
        val sgLcsn = rs.getLong("sgLcsn")
        val sgLcb = rs.getInt("sgLcb")
        val sgLct = rs.getLong("sgLct")
        val sgTableId = rs.getInt("sgTableId")
        val sgEntityUid = rs.getLong("sgEntityUid")
        val sgPermissions = rs.getLong("sgPermissions")
        val sgGroupUid = rs.getLong("sgGroupUid")
        val sgIndex = rs.getInt("sgIndex")
        val sgFlags = rs.getInt("sgFlags")
        return ScopedGrant().apply {
            this.name = name
            this.sgUid = sgUid
            this.sgPcsn = sgPcsn
            this.sgLcsn = sgLcsn
            this.sgLcb = sgLcb
            this.sgLct = sgLct
            this.sgTableId = sgTableId
            this.sgEntityUid = sgEntityUid
            this.sgPermissions = sgPermissions
            this.sgGroupUid = sgGroupUid
            this.sgIndex = sgIndex
            this.sgFlags = sgFlags
        }
    }
}
