/*
 * Builds a new PersonParentJoin from one result row. First it reads each column by its label into
 * a local, then it copies every local onto an entity made with the no-argument constructor. The
 * read order does not depend on where the columns sit in the SELECT.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonParentJoin
import java.sql.ResultSet

internal class PersonParentJoinRowMapper(private val resultSet: ResultSet) : (ResultSet) ->
        PersonParentJoin {
    // Reads the current row of the result set given at construction
    override fun invoke(row: ResultSet): PersonParentJoin {
        // Lookup is by column label, so the query must select every label read below; a missing
        // label makes the getter throw SQLException.
        val ppjUid = resultSet.getLong("ppjUid")
        val ppjPcsn = resultSet.getLong("ppjPcsn")
        val ppjLcsn = resultSet.getLong("ppjLcsn")
        // For an SQL NULL, JDBC getInt and getLong return 0, so a null column and a stored 0 both
        // become 0 here.
        val ppjLcb = resultSet.getInt("ppjLcb")
        val ppjLct = resultSet.getLong("ppjLct")
        val ppjParentPersonUid = resultSet.getLong("ppjParentPersonUid")
        val ppjMinorPersonUid = resultSet.getLong("ppjMinorPersonUid")
        val ppjRelationship = resultSet.getInt("ppjRelationship")
        // getString keeps SQL NULL as null, so ppjEmail, ppjPhone and ppjApprovalIpAddr may be
        // null on the entity.
        val ppjEmail = resultSet.getString("ppjEmail")
        val ppjPhone = resultSet.getString("ppjPhone")
        // getBoolean turns SQL NULL into false, so a missing flag reads as active.
        val ppjInactive = resultSet.getBoolean("ppjInactive")
        val ppjStatus = resultSet.getInt("ppjStatus")
        val ppjApprovalTiemstamp = resultSet.getLong("ppjApprovalTiemstamp")
        val ppjApprovalIpAddr = resultSet.getString("ppjApprovalIpAddr")

        val personParentJoin = PersonParentJoin()
        personParentJoin.ppjUid = ppjUid
        personParentJoin.ppjPcsn = ppjPcsn
        personParentJoin.ppjLcsn = ppjLcsn
        personParentJoin.ppjLcb = ppjLcb
        personParentJoin.ppjLct = ppjLct
        personParentJoin.ppjParentPersonUid = ppjParentPersonUid
        personParentJoin.ppjMinorPersonUid = ppjMinorPersonUid
        personParentJoin.ppjRelationship = ppjRelationship
        personParentJoin.ppjEmail = ppjEmail
        personParentJoin.ppjPhone = ppjPhone
        personParentJoin.ppjInactive = ppjInactive
        personParentJoin.ppjStatus = ppjStatus
        personParentJoin.ppjApprovalTiemstamp = ppjApprovalTiemstamp
        personParentJoin.ppjApprovalIpAddr = ppjApprovalIpAddr

        return personParentJoin
    }
}
