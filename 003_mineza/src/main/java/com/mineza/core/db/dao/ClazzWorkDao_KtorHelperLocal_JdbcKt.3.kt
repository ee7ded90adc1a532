package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.Comments
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Runs the query below over plain JDBC against _db. Each call opens its own connection and closes
 * it before returning, so no JDBC state is kept between calls.
 */
class ClazzWorkDao_KtorHelperLocal_JdbcKt(
    private val _db: DoorDatabase
) : ClazzWorkDao_KtorHelperLocal() {

    /**
     * Returns one page of members of the clazz work's class, each with its progress, latest
     * private comment and submission. Rows for other classes are dropped by the WHERE clause. An
     * unknown clazzWorkUid leaves Clazz NULL, so the result is an empty list rather than an error.
     */
    override fun findStudentProgressByClazzWork(
        clazzWorkUid: Long,
        sortOrder: Int,
        searchText: String?,
        offset: Int,
        limit: Int,
        clientId: Int,
    ): List<ClazzMemberWithClazzWorkProgress> {
        // Stays empty when no row matches. It is only returned once every row has been mapped.
        val _result = mutableListOf<ClazzMemberWithClazzWorkProgress>()
        // These start as null so the finally block can tell which resources were actually opened
        // when a call fails part way.
        var rs: ResultSet? = null
        var preparedStmt: PreparedStatement? = null
        var con: Connection? = null
        try {
            con = _db.openConnection()
            // The placeholders are bound by position, so the setter calls below must follow the
            // order in which the '?' marks appear in this string. Moving a clause means
            // renumbering. The result columns are read by name, so the Person, ClazzMember, cws
            // and cm column names must stay distinct. ClazzWork and Clazz columns are joined but
            // never selected.
            val _sql =
                    "SELECT * FROM (\n" +
                            "\n" +
                            "            SELECT \n" +
                            "                Person.*, ClazzMember.*, cws.*,\n" +
                            "                (\n" +
                            "                    (\n" +
                            "                        SELECT SUM(ContentEntryProgress.contentEntryProgressProgress) \n" +
                            "                        FROM ContentEntryProgress WHERE\n" +
                            "                        CAST(ContentEntryProgress.contentEntryProgressActive AS INTEGER) = 1\n" +
                            "                        AND ContentEntryProgress.contentEntryProgressPersonUid = Person.personUid\n" +
                            "                    ) \n" +
                            "                    /\n" +
                            "                    (\n" +
                            "                        SELECT COUNT(*) FROM ClazzWorkContentJoin WHERE \n" +
                            "                        ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ClazzWork.clazzWorkUid\n" +
                            "                        AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0\n" +
                            "                    )\n" +
                            "    \n" +
                            "                ) as mProgress,\n" +
                            "            cm.*, \n" +
                            "\n" +
                            "            (SELECT CASE WHEN EXISTS (\n" +
                            "                SELECT ClazzWorkContentJoin.* FROM ClazzWorkContentJoin\n" +
                            "                LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid\n" +
                            "                WHERE \n" +
                            "                    ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?\n" +
                            "                    AND CAST(ClazzWorkContentJoin.clazzWorkContentJoinInactive AS INTEGER) = 0\n" +
                            "                    AND NOT ContentEntry.ceInactive\n" +
                            "                    AND ContentEntry.publik \n" +
                            "                \n" +
                            "                )\n" +
                            "            THEN 1 ELSE 0 END) as clazzWorkHasContent\n" +
                            "\n" +
                            "            \n" +
                            "            FROM ClazzMember\n" +
                            "                LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
                            "                LEFT JOIN ClazzWork ON ClazzWork.clazzWorkUid = ?\n" +
                            "                LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n" +
                            "                LEFT JOIN Comments AS cm ON cm.commentsUid = (\n" +
                            "                    SELECT Comments.commentsUid FROM Comments WHERE\n" +
                            "                    Comments.commentsEntityType = 201\n" +
                            "                    AND commentsEntityUid = ClazzWork.clazzWorkUid \n" +
                            "                    AND CAST(commentsInActive AS INTEGER) = 0 \n" +
                            "                    AND CAST(commentsPublic AS INTEGER) = 0 \n" +
                            "                    AND Comments.commentsPersonUid = Person.personUid\n" +
                            "                    ORDER BY commentsDateTimeAdded DESC LIMIT 1)\n" +
                            "                LEFT JOIN ClazzWorkSubmission AS cws ON cws.clazzWorkSubmissionUid = \n" +
                            "                    (SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission WHERE\n" +
                            "                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid \n" +
                            "                    AND ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid\n" +
                            "                    LIMIT 1)\n" +
                            "            WHERE \n" +
                            "                    ClazzMember.clazzMemberClazzUid = Clazz.clazzUid\n" +
                            "                    AND ClazzMember.clazzMemberRole = 1000 \n" +
                            "                    AND Person.firstNames || ' ' || Person.lastName LIKE ? \n" +
                            "                    ORDER BY CASE(?)\n" +
                            "                        WHEN 7 THEN Person.firstNames\n" +
                            "                        WHEN 9 THEN Person.lastName\n" +
                            "                        ELSE ''\n" +
                            "                    END ASC,\n" +
                            "                    CASE(?)\n" +
                            "                        WHEN 8 THEN Person.firstNames\n" +
                            "                        WHEN 10 THEN Person.lastName\n" +
                            "                        ELSE ''\n" +
                            "                    END DESC,\n" +
                            "                    CASE(?)\n" +
                            "                        WHEN 11 THEN mProgress\n" +
                            "                        ELSE 0\n" +
                            "                    END ASC,\n" +
                            "                    CASE(?)\n" +
                            "                        WHEN 12 THEN mProgress\n" +
                            "                        ELSE 0\n" +
                            "                    END DESC,\n" +
                            "                   CASE(?)\n" +
                            "                        WHEN 13 THEN \n" +
                            "                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked\n" +
                            "                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN \n" +
                            "                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress \n" +
                            "                    END END END ASC,\n" +
                            "                    CASE(?)\n" +
                            "                        WHEN 14 THEN \n" +
                            "                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked\n" +
                            "                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN \n" +
                            "                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress \n" +
                            "                        END END END DESC\n" +
                            "        \n" +
                            ") AS ClazzMemberWithClazzWorkProgress WHERE (( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \n" +
                            "MAX(csn) FROM ClazzMember_trk  \n" +
                            "WHERE  clientId = ? \n" +
                            "AND epk = \n" +
                            "ClazzMemberWithClazzWorkProgress.clazzMemberUid \n" +
                            "AND rx), 0) \n" +
                            "AND clazzMemberLastChangedBy != ?) OR ( ? = 0 OR commentsLCSN > COALESCE((SELECT \n" +
                            "MAX(csn) FROM Comments_trk  \n" +
                            "WHERE  clientId = ? \n" +
                            "AND epk = \n" +
                            "ClazzMemberWithClazzWorkProgress.commentsUid \n" +
                            "AND rx), 0) \n" +
                            "AND commentsLCB != ?) OR ( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \n" +
                            "MAX(csn) FROM ClazzWorkSubmission_trk  \n" +
                            "WHERE  clientId = ? \n" +
                            "AND epk = \n" +
                            "ClazzMemberWithClazzWorkProgress.clazzWorkSubmissionUid \n" +
                            "AND rx), 0) \n" +
                            "AND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                            "MAX(csn) FROM Person_trk  \n" +
                            "WHERE  clientId = ? \n" +
                            "AND epk = \n" +
                            "ClazzMemberWithClazzWorkProgress.personUid \n" +
                            "AND rx), 0) \n" +
                            "AND personLastChangedBy != ?)) LIMIT ? OFFSET ?"
            // The 23 bindings run in this order: clazzWorkUid twice, searchText, sortOrder six
            // times, clientId twelve times, then limit and offset.
            preparedStmt = con!!.prepareStatement(_sql)
            // The first clazzWorkUid goes to the clazzWorkHasContent subquery. That value is the
            // same for every row and is 1 only if the work has an active join to a content entry
            // that is not inactive and has publik set.
            preparedStmt!!.setLong(1, clazzWorkUid)
            // The second clazzWorkUid goes to the LEFT JOIN on ClazzWork, which fixes the one
            // clazz work every row is measured against.
            preparedStmt!!.setLong(2, clazzWorkUid)
            // Matched with LIKE against "firstNames lastName" exactly as given, so any wildcards
            // must already be in the string. For example, "%an%" matches "Jane Doe". A null
            // searchText makes LIKE yield NULL, so no rows come back. A member without a Person
            // row is dropped for the same reason.
            preparedStmt!!.setString(3, searchText)
            // The same sortOrder fills all six CASE(?) keys. Each CASE yields its sort value only
            // for its own codes and a constant otherwise, so only the keys matching sortOrder
            // affect the order. With an unlisted code, every key is constant.
            preparedStmt!!.setInt(4, sortOrder)
            preparedStmt!!.setInt(5, sortOrder)
            preparedStmt!!.setInt(6, sortOrder)
            preparedStmt!!.setInt(7, sortOrder)
            // For codes 13 and 14, the key is the marked time if above 0, otherwise the finished
            // time if above 0, otherwise mProgress.
            preparedStmt!!.setInt(8, sortOrder)
            preparedStmt!!.setInt(9, sortOrder)
            // clientId fills four groups of three: the "? = 0" test, the clientId in the _trk
            // subquery, and the LastChangedBy comparison. AND binds tighter than OR, so with
            // clientId 0 every group is true and the change filter is off.
            preparedStmt!!.setInt(10, clientId)
            // For a non-zero clientId, a row passes if any one of ClazzMember, Comments,
            // ClazzWorkSubmission or Person has a local change sequence number above the highest
            // csn of that client's rx rows in its _trk table, and was not last changed by that
            // same client. With no such rows, COALESCE compares against 0.
            preparedStmt!!.setInt(11, clientId)
            preparedStmt!!.setInt(12, clientId)
            preparedStmt!!.setInt(13, clientId)
            preparedStmt!!.setInt(14, clientId)
            preparedStmt!!.setInt(15, clientId)
            preparedStmt!!.setInt(16, clientId)
            preparedStmt!!.setInt(17, clientId)
            preparedStmt!!.setInt(18, clientId)
            preparedStmt!!.setInt(19, clientId)
            preparedStmt!!.setInt(20, clientId)
            preparedStmt!!.setInt(21, clientId)
            // LIMIT and OFFSET are applied after the change filter, so a page counts only rows
            // that survive it.
            preparedStmt!!.setInt(22, limit)
            preparedStmt!!.setInt(23, offset)
            rs = preparedStmt!!.executeQuery()

            // One result row maps to exactly one entity, so the list size equals the row count.
            while(rs!!.next()) {
                val _entity = ClazzMemberWithClazzWorkProgress()

                // mProgress is the sum of the person's active ContentEntryProgress values divided
                // by the number of active content joins for the work. getFloat reads an SQL NULL,
                // such as a SUM over no rows, as 0.
                _entity.mProgress = rs!!.getFloat("mProgress")
                _entity.clazzWorkHasContent = rs!!.getBoolean("clazzWorkHasContent")
                _entity.personUid = rs!!.getLong("personUid")
                _entity.username = rs!!.getString("username")
                _entity.firstNames = rs!!.getString("firstNames")
                _entity.lastName = rs!!.getString("lastName")
                _entity.emailAddr = rs!!.getString("emailAddr")
                _entity.phoneNum = rs!!.getString("phoneNum")
                _entity.gender = rs!!.getInt("gender")
                _entity.active = rs!!.getBoolean("active")
                _entity.admin = rs!!.getBoolean("admin")
                _entity.personNotes = rs!!.getString("personNotes")
                _entity.fatherName = rs!!.getString("fatherName")
                _entity.fatherNumber = rs!!.getString("fatherNumber")
                _entity.motherName = rs!!.getString("motherName")
                _entity.motherNum = rs!!.getString("motherNum")
                _entity.dateOfBirth = rs!!.getLong("dateOfBirth")
                _entity.personAddress = rs!!.getString("personAddress")
                _entity.personOrgId = rs!!.getString("personOrgId")
                _entity.personGroupUid = rs!!.getLong("personGroupUid")
                _entity.personMasterChangeSeqNum = rs!!.getLong("personMasterChangeSeqNum")
                _entity.personLocalChangeSeqNum = rs!!.getLong("personLocalChangeSeqNum")
                _entity.personLastChangedBy = rs!!.getInt("personLastChangedBy")
                // An embedded entity is only attached when at least one of its columns is not null
                var _nullsMClazzMember = 0
                // Each column is counted as NULL via wasNull(), which must be called straight
                // after the get for that same column. Another read in between would report on the
                // wrong column.
                ClazzMember().apply {
                    val tmp_clazzMemberUid = rs!!.getLong("clazzMemberUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    // The getters return 0 or false for SQL NULL, so the field is set to that
                    // default even when the column was NULL.
                    clazzMemberUid = tmp_clazzMemberUid

                    val tmp_clazzMemberPersonUid = rs!!.getLong("clazzMemberPersonUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberPersonUid = tmp_clazzMemberPersonUid

                    val tmp_clazzMemberClazzUid = rs!!.getLong("clazzMemberClazzUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberClazzUid = tmp_clazzMemberClazzUid

                    val tmp_clazzMemberDateJoined = rs!!.getLong("clazzMemberDateJoined")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberDateJoined = tmp_clazzMemberDateJoined

                    val tmp_clazzMemberDateLeft = rs!!.getLong("clazzMemberDateLeft")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberDateLeft = tmp_clazzMemberDateLeft

                    val tmp_clazzMemberRole = rs!!.getInt("clazzMemberRole")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberRole = tmp_clazzMemberRole

                    val tmp_clazzMemberAttendancePercentage = rs!!.getFloat("clazzMemberAttendancePercentage")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage

                    val tmp_clazzMemberActive = rs!!.getBoolean("clazzMemberActive")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberActive = tmp_clazzMemberActive

                    val tmp_clazzMemberLocalChangeSeqNum = rs!!.getLong("clazzMemberLocalChangeSeqNum")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum

                    val tmp_clazzMemberMasterChangeSeqNum = rs!!.getLong("clazzMemberMasterChangeSeqNum")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum

                    val tmp_clazzMemberLastChangedBy = rs!!.getInt("clazzMemberLastChangedBy")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy

                }.takeIf { _nullsMClazzMember < 11 }?.also { _entity.mClazzMember = it }

                // The cm join picks at most one comment: the newest by commentsDateTimeAdded that
                // is of entity type 201, belongs to this clazz work, is active, has commentsPublic
                // = 0, and was written by this row's person. With none, every column below is
                // NULL.
                var _nullsMLatestPrivateComment = 0
                Comments().apply {
                    val tmp_commentsUid = rs!!.getLong("commentsUid")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsUid = tmp_commentsUid

                    val tmp_commentsText = rs!!.getString("commentsText")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsText = tmp_commentsText

                    val tmp_commentsEntityType = rs!!.getInt("commentsEntityType")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsEntityType = tmp_commentsEntityType

                    val tmp_commentsEntityUid = rs!!.getLong("commentsEntityUid")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsEntityUid = tmp_commentsEntityUid

                    val tmp_commentsPublic = rs!!.getBoolean("commentsPublic")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsPublic = tmp_commentsPublic

                    val tmp_commentsStatus = rs!!.getInt("commentsStatus")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsStatus = tmp_commentsStatus

                    val tmp_commentsPersonUid = rs!!.getLong("commentsPersonUid")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsPersonUid = tmp_commentsPersonUid

                    val tmp_commentsToPersonUid = rs!!.getLong("commentsToPersonUid")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsToPersonUid = tmp_commentsToPersonUid

                    val tmp_commentsFlagged = rs!!.getBoolean("commentsFlagged")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsFlagged = tmp_commentsFlagged

                    val tmp_commentsInActive = rs!!.getBoolean("commentsInActive")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsInActive = tmp_commentsInActive

                    val tmp_commentsDateTimeAdded = rs!!.getLong("commentsDateTimeAdded")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsDateTimeAdded = tmp_commentsDateTimeAdded

                    val tmp_commentsDateTimeUpdated = rs!!.getLong("commentsDateTimeUpdated")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsDateTimeUpdated = tmp_commentsDateTimeUpdated

                    val tmp_commentsMCSN = rs!!.getLong("commentsMCSN")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsMCSN = tmp_commentsMCSN

                    val tmp_commentsLCSN = rs!!.getLong("commentsLCSN")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsLCSN = tmp_commentsLCSN

                    val tmp_commentsLCB = rs!!.getInt("commentsLCB")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsLCB = tmp_commentsLCB

                }.takeIf { _nullsMLatestPrivateComment < 15 }?.also { _entity.mLatestPrivateComment = it }

                // The cws join takes at most one ClazzWorkSubmission for this work and member.
                // With none, all its columns are NULL and mClazzWorkSubmission stays unset.
                var _nullsMClazzWorkSubmission = 0
                ClazzWorkSubmission().apply {
                    val tmp_clazzWorkSubmissionUid = rs!!.getLong("clazzWorkSubmissionUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionUid = tmp_clazzWorkSubmissionUid

                    val tmp_clazzWorkSubmissionClazzWorkUid = rs!!.getLong("clazzWorkSubmissionClazzWorkUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionClazzWorkUid = tmp_clazzWorkSubmissionClazzWorkUid

                    val tmp_clazzWorkSubmissionClazzMemberUid = rs!!.getLong("clazzWorkSubmissionClazzMemberUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionClazzMemberUid = tmp_clazzWorkSubmissionClazzMemberUid

                    val tmp_clazzWorkSubmissionMarkerClazzMemberUid = rs!!.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionMarkerClazzMemberUid = tmp_clazzWorkSubmissionMarkerClazzMemberUid

                    val tmp_clazzWorkSubmissionMarkerPersonUid = rs!!.getLong("clazzWorkSubmissionMarkerPersonUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionMarkerPersonUid = tmp_clazzWorkSubmissionMarkerPersonUid

                    val tmp_clazzWorkSubmissionPersonUid = rs!!.getLong("clazzWorkSubmissionPersonUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionPersonUid = tmp_clazzWorkSubmissionPersonUid

                    val tmp_clazzWorkSubmissionInactive = rs!!.getBoolean("clazzWorkSubmissionInactive")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionInactive = tmp_clazzWorkSubmissionInactive

                    val tmp_clazzWorkSubmissionDateTimeStarted = rs!!.getLong("clazzWorkSubmissionDateTimeStarted")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionDateTimeStarted = tmp_clazzWorkSubmissionDateTimeStarted

                    val tmp_clazzWorkSubmissionDateTimeUpdated = rs!!.getLong("clazzWorkSubmissionDateTimeUpdated")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionDateTimeUpdated = tmp_clazzWorkSubmissionDateTimeUpdated

                    val tmp_clazzWorkSubmissionDateTimeFinished = rs!!.getLong("clazzWorkSubmissionDateTimeFinished")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionDateTimeFinished = tmp_clazzWorkSubmissionDateTimeFinished

                    val tmp_clazzWorkSubmissionDateTimeMarked = rs!!.getLong("clazzWorkSubmissionDateTimeMarked")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionDateTimeMarked = tmp_clazzWorkSubmissionDateTimeMarked

                    val tmp_clazzWorkSubmissionText = rs!!.getString("clazzWorkSubmissionText")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionText = tmp_clazzWorkSubmissionText

                    val tmp_clazzWorkSubmissionScore = rs!!.getInt("clazzWorkSubmissionScore")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionScore = tmp_clazzWorkSubmissionScore

                    val tmp_clazzWorkSubmissionMCSN = rs!!.getLong("clazzWorkSubmissionMCSN")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionMCSN = tmp_clazzWorkSubmissionMCSN

                    val tmp_clazzWorkSubmissionLCSN = rs!!.getLong("clazzWorkSubmissionLCSN")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionLCSN = tmp_clazzWorkSubmissionLCSN

                    val tmp_clazzWorkSubmissionLCB = rs!!.getInt("clazzWorkSubmissionLCB")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionLCB = tmp_clazzWorkSubmissionLCB

                }.takeIf { _nullsMClazzWorkSubmission < 16 }?.also { _entity.mClazzWorkSubmission = it }

                _result.add(_entity)
            }
        }catch(e: SQLException) {
            // The SQLException is printed, then rethrown wrapped, so callers see an unchecked
            // RuntimeException and never a partial list.
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // Closing runs in reverse order of opening, and the safe calls skip anything that was
            // never created. This holds when openConnection or prepareStatement throws as well.
            rs?.close()
            preparedStmt?.close()
            con?.close()
        }
        return _result
    }
}
