/*
 * Runs one paged query for comments on a given entity type and uid from a given submitter, keeping
 * only rows whose flagged, inactive and public columns are all 0, newest first, with each
 * comment's Person left-joined. Each result row becomes a CommentsWithPerson whose comment fields
 * are copied straight from the row. Its commentsPerson is filled only when the joined Person
 * columns are not all null. The constructor fixes every query parameter, and invoke binds them,
 * runs the statement through the dao's _db and returns the collected list.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CommentsWithPerson
import com.mineza.lib.db.entities.Person

/**
 * Holds one fixed set of filter and paging values, so each invoke call re-runs the same query and
 * sees the table as it is at that moment.
 */
class CommentsQueryLoader(
    private val dao: CommentsDao_JdbcKt,
    private val entityType: Int,
    private val entityUid: Long,
    private val submitterUid: Long,
    private val limit: Int,
    private val offset: Int,
) {
    /**
     * Suspends while the statement is prepared and executed, then walks the cursor row by row. A
     * query matching nothing returns an empty list, not null.
     */
    suspend operator fun invoke(): List<CommentsWithPerson> {
        val liveResult1 = mutableListOf<CommentsWithPerson>()
        // The default and postgreSql texts differ only by a trailing blank line. Sorting happens
        // inside the subquery and LIMIT/OFFSET on the outer select, so limit 20 with offset 40
        // yields rows 41 to 60 of the newest-first order.
        dao._db.prepareAndUseStatementAsync(
            PreparedStatementConfig(
                """
                |SELECT * FROM (
                |            SELECT Comments.*, 
                |                   Person.* 
                |              FROM Comments
                |                   LEFT JOIN Person 
                |                   ON Person.personUid = Comments.commentsPersonUid
                |             WHERE Comments.commentsEntityType = ? 
                |               AND Comments.commentsEntityUid = ?
                |               AND Comments.commentSubmitterUid = ?  
                |               AND CAST(Comments.commentsFlagged AS INTEGER) = 0
                |               AND CAST(Comments.commentsInActive AS INTEGER) = 0
                |               AND CAST(Comments.commentsPublic AS INTEGER) = 0
                |          ORDER BY Comments.commentsDateTimeAdded DESC 
                |    ) LIMIT ? OFFSET ? 
                """.trimMargin(),
                postgreSql = """
                |SELECT * FROM (
                |            SELECT Comments.*, 
                |                   Person.* 
                |              FROM Comments
                |                   LEFT JOIN Person 
                |                   ON Person.personUid = Comments.commentsPersonUid
                |             WHERE Comments.commentsEntityType = ? 
                |               AND Comments.commentsEntityUid = ?
                |               AND Comments.commentSubmitterUid = ?  
                |               AND CAST(Comments.commentsFlagged AS INTEGER) = 0
                |               AND CAST(Comments.commentsInActive AS INTEGER) = 0
                |               AND CAST(Comments.commentsPublic AS INTEGER) = 0
                |          ORDER BY Comments.commentsDateTimeAdded DESC 
                |    ) LIMIT ? OFFSET ? 
                |
                """.trimMargin()
            )
        ){stmt ->
            stmt.setInt(1, entityType)
            // Indexes follow the order of the ? placeholders in the SQL, so reordering the WHERE
            // clauses or paging means renumbering these calls.
            stmt.setLong(2, entityUid)
            stmt.setLong(3, submitterUid)
            stmt.setInt(4, limit)
            stmt.setInt(5, offset)
            // Every value is read inside this block, while the cursor is positioned on the current
            // row.
            stmt.executeQueryAsyncKmp().useResults { resultSet ->
            while(resultSet.next()){
            // Comment columns are read by name. For SQL NULL, getLong, getInt and getBoolean give
            // 0 or false and getString gives null, so numeric fields here cannot tell NULL from
            // zero.
            val entity = CommentsWithPerson().apply {
            commentsUid = resultSet.getLong("commentsUid")
            commentsText = resultSet.getString("commentsText")
            commentsEntityType = resultSet.getInt("commentsEntityType")
            commentsEntityUid = resultSet.getLong("commentsEntityUid")
            // Because the WHERE clause keeps only rows whose public, flagged and inactive columns
            // cast to 0, these three booleans read as false for every returned row.
            commentsPublic = resultSet.getBoolean("commentsPublic")
             commentsStatus = resultSet.getInt("commentsStatus")
            commentsPersonUid = resultSet.getLong("commentsPersonUid")
            commentsToPersonUid = resultSet.getLong("commentsToPersonUid")
        commentSubmitterUid = resultSet.getLong("commentSubmitterUid")
            commentsFlagged = resultSet.getBoolean("commentsFlagged")
            commentsInActive = resultSet.getBoolean("commentsInActive")
            commentsDateTimeAdded = resultSet.getLong("commentsDateTimeAdded")
            commentsDateTimeUpdated = resultSet.getLong("commentsDateTimeUpdated")
            commentsMCSN = resultSet.getLong("commentsMCSN")
            commentsLCSN = resultSet.getLong("commentsLCSN")
            commentsLCB = resultSet.getInt("commentsLCB")
            commentsLct = resultSet.getLong("commentsLct")
            }
            
            // Counts how many of the joined Person columns came back NULL, which is how a LEFT
            // JOIN with no matching Person shows up. wasNull reports only on the most recent get
            // call, so each check must follow its own read directly.
            var commentsPersonNullFieldCount = 0
            val tmpPersonUid = resultSet.getLong("personUid")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpUsername = resultSet.getString("username")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpFirstNames = resultSet.getString("firstNames")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpLastName = resultSet.getString("lastName")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpEmailAddr = resultSet.getString("emailAddr")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpPhoneNum = resultSet.getString("phoneNum")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpGender = resultSet.getInt("gender")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpActive = resultSet.getBoolean("active")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpAdmin = resultSet.getBoolean("admin")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpPersonNotes = resultSet.getString("personNotes")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpFatherName = resultSet.getString("fatherName")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpFatherNumber = resultSet.getString("fatherNumber")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpMotherName = resultSet.getString("motherName")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpMotherNum = resultSet.getString("motherNum")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            // A NULL dateOfBirth is stored as 0 in the temporary value, but the following wasNull
            // still counts it as null.
            val tmpDateOfBirth = resultSet.getLong("dateOfBirth")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpPersonAddress = resultSet.getString("personAddress")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpPersonOrgId = resultSet.getString("personOrgId")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpPersonGroupUid = resultSet.getLong("personGroupUid")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpPersonMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpPersonLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            // personLastChangedBy is read as an Int and personLct as a Long, with the same null
            // counting as the other columns.
            val tmpPersonLastChangedBy = resultSet.getInt("personLastChangedBy")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
            val tmpPersonLct = resultSet.getLong("personLct")
            if(resultSet.wasNull()) {
            commentsPersonNullFieldCount ++
            }
			// These last two reads bring the total to 24 Person columns, the number the threshold
			// below compares against.
			val tmpPersonCountry = resultSet.getString("personCountry")
			if(resultSet.wasNull()) {
			commentsPersonNullFieldCount ++
			}
			val tmpPersonType = resultSet.getInt("personType")
			if(resultSet.wasNull()) {
			commentsPersonNullFieldCount ++
			}

            // Only fill the joined person when at least one of its columns is non-null
            if(commentsPersonNullFieldCount < 24) {
            // Example: a comment with no matching Person makes all 24 reads null, the count
            // reaches 24 and this block is skipped. Adding or removing a Person column read above
            // requires changing 24 to match. An existing commentsPerson instance is reused rather
            // than replaced.
            if(entity.commentsPerson == null) {
            entity.commentsPerson = Person()
            }
            // Non-null here because it was either already set or assigned just above. All 24
            // temporary values are copied, including zeros and nulls from individual NULL columns.
            entity.commentsPerson!!.apply {
            personUid = tmpPersonUid
            username = tmpUsername
            firstNames = tmpFirstNames
            lastName = tmpLastName
            emailAddr = tmpEmailAddr
            phoneNum = tmpPhoneNum
            gender = tmpGender
            active = tmpActive
            admin = tmpAdmin
            personNotes = tmpPersonNotes
            fatherName = tmpFatherName
            fatherNumber = tmpFatherNumber
            motherName = tmpMotherName
            motherNum = tmpMotherNum
            dateOfBirth = tmpDateOfBirth
            personAddress = tmpPersonAddress
            personOrgId = tmpPersonOrgId
            personGroupUid = tmpPersonGroupUid
            personMasterChangeSeqNum = tmpPersonMasterChangeSeqNum
            personLocalChangeSeqNum = tmpPersonLocalChangeSeqNum
            personLastChangedBy = tmpPersonLastChangedBy
            personLct = tmpPersonLct
            personCountry = tmpPersonCountry
            personType = tmpPersonType
            }
            }
        // The comment is added whether or not its Person was filled, so entries keep the query's
        // newest-first order.
        liveResult1.add(entity)
           }
       }
           }
           // Returns a new read-only list rather than the mutable builder used while reading rows.
           return liveResult1.toList() 
    }
}
