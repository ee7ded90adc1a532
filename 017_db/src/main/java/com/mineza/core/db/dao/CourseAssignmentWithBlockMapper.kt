/*
 * Builds one CourseAssignmentDetail from the current row of a JDBC result set. The row holds two
 * top-level columns plus four prefixed groups: ca for ClazzAssignment, cb for CourseBlockEntity,
 * cbp for CourseBlockPicture and cgs for CourseGroupSet. Each prefixed column is read in turn, and
 * right after each read ResultSet.wasNull decides whether that group's null counter goes up. Once
 * every column is read, each nested object is built and attached only if its counter is below its
 * group's column count. A group whose columns are all NULL therefore leaves its property
 * unassigned. The cursor is never moved here, so the caller must have it on a valid row before
 * invoke.
 */
package com.mineza.core.db.dao

import com.resultmapping.jdbc.ext.ResultSetMapper
import com.mineza.core.db.entities.ClazzAssignment
import com.mineza.core.db.entities.CourseAssignmentDetail
import com.mineza.core.db.entities.CourseBlockEntity
import com.mineza.core.db.entities.CourseBlockPicture
import com.mineza.core.db.entities.CourseGroupSet
import java.sql.ResultSet

/**
 * Columns come from the result set passed to the constructor, and the invoke parameter p1 is not
 * read, so the row mapped is whichever row that constructor result set is on.
 */
internal class CourseAssignmentWithBlockMapper(private val resultSet: ResultSet): (ResultSet) -> CourseAssignmentDetail {

    /**
     * Every read is by column label, so each label below must be in the query's result; under JDBC
     * a missing label makes the getter throw SQLException, which leaves invoke unchanged.
     */
    override fun invoke(p1: ResultSet): CourseAssignmentDetail {

        // JDBC getLong, getInt and getBoolean return 0, 0 and false for SQL NULL, so a NULL column
        // and a real zero or false give the same value here; only the counters below record which
        // case happened.
        var `submitterUid`: Long = 0L
        var `hasModeratePermission`: Boolean = false
        var `caUid`: Long = 0L
        var `caTitle`: String? = null
        var `caDescription`: String? = null
        var `caGroupUid`: Long = 0L
        var `caActive`: Boolean = false
        var `caClassCommentEnabled`: Boolean = false
        var `caPrivateCommentsEnabled`: Boolean = false
        var `caCompletionCriteria`: Int = 0
        var `caRequireFileSubmission`: Boolean = false
        var `caFileType`: Int = 0
        var `caSizeLimit`: Int = 0
        var `caNumberOfFiles`: Int = 0
        var `caSubmissionPolicy`: Int = 0
        var `caMarkingType`: Int = 0
        var `caRequireTextSubmission`: Boolean = false
        var `caTextLimitType`: Int = 0
        var `caTextLimit`: Int = 0
        var `caXObjectUid`: Long = 0L
        var `caClazzUid`: Long = 0L
        var `caPeerReviewerCount`: Int = 0
        var `caLocalChangeSeqNum`: Long = 0L
        var `caMasterChangeSeqNum`: Long = 0L
        var `caLastChangedBy`: Int = 0
        var `caLct`: Long = 0L
        var `cbUid`: Long = 0L
        var `cbType`: Int = 0
        var `cbIndentLevel`: Int = 0
        var `cbModuleParentBlockUid`: Long = 0L
        var `cbTitle`: String? = null
        var `cbDescription`: String? = null
        var `cbCompletionCriteria`: Int = 0
        var `cbHideUntilDate`: Long = 0L
        var `cbDeadlineDate`: Long = 0L
        var `cbLateSubmissionPenalty`: Int = 0
        var `cbGracePeriodDate`: Long = 0L
        // Min and max points are the only nullable numbers in the row, so they are typed Float?
        // and filled through ResultSetMapper.getFloatOrNull instead of a primitive getter.
        var `cbMaxPoints`: Float? = null
        var `cbMinPoints`: Float? = null
        var `cbIndex`: Int = 0
        var `cbClazzUid`: Long = 0L
        var `cbClazzSourcedId`: String? = null
        var `cbActive`: Boolean = false
        var `cbHidden`: Boolean = false
        var `cbEntityUid`: Long = 0L
        var `cbLct`: Long = 0L
        var `cbSourcedId`: String? = null
        var `cbMetadata`: String? = null
        var `cbCreatedByAppId`: String? = null
        var `cbpUid`: Long = 0L
        var `cbpLct`: Long = 0L
        var `cbpPictureUri`: String? = null
        var `cbpThumbnailUri`: String? = null
        var `cgsUid`: Long = 0L
        var `cgsName`: String? = null
        var `cgsTotalGroups`: Int = 0
        var `cgsActive`: Boolean = false
        var `cgsClazzUid`: Long = 0L
        var `cgsLct`: Long = 0L

        //start a counter (doing this if nulls)
        var `caCount` = 0
        var `cbCount` = 0
        var `cbpCount` = 0
        var `cgsCount` = 0
        // submitterUid and hasModeratePermission belong to CourseAssignmentDetail itself and feed
        // no counter, so a NULL in either becomes 0L or false with no trace.
        `submitterUid` = resultSet.getLong("submitterUid" )
        `hasModeratePermission` = resultSet.getBoolean("hasModeratePermission" )
        // caUid opens the 24 ca columns; caCount ends between 0 and 24, one step for each of them
        // that is NULL.
        `caUid` = resultSet.getLong("caUid" )

        // wasNull reports on the most recent getter call on this result set, so each check has to
        // follow its own read directly; putting another read between a getter and its check would
        // count the wrong column.
        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caTitle` = resultSet.getString("caTitle" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caDescription` = resultSet.getString("caDescription" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caGroupUid` = resultSet.getLong("caGroupUid" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caActive` = resultSet.getBoolean("caActive" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caClassCommentEnabled` = resultSet.getBoolean("caClassCommentEnabled" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caPrivateCommentsEnabled` = resultSet.getBoolean("caPrivateCommentsEnabled" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caCompletionCriteria` = resultSet.getInt("caCompletionCriteria" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caRequireFileSubmission` = resultSet.getBoolean("caRequireFileSubmission" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caFileType` = resultSet.getInt("caFileType" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caSizeLimit` = resultSet.getInt("caSizeLimit" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caNumberOfFiles` = resultSet.getInt("caNumberOfFiles" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caSubmissionPolicy` = resultSet.getInt("caSubmissionPolicy" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caMarkingType` = resultSet.getInt("caMarkingType" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caRequireTextSubmission` = resultSet.getBoolean("caRequireTextSubmission" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caTextLimitType` = resultSet.getInt("caTextLimitType" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caTextLimit` = resultSet.getInt("caTextLimit" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caXObjectUid` = resultSet.getLong("caXObjectUid" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caClazzUid` = resultSet.getLong("caClazzUid" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caPeerReviewerCount` = resultSet.getInt("caPeerReviewerCount" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caLocalChangeSeqNum` = resultSet.getLong("caLocalChangeSeqNum" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caMasterChangeSeqNum` = resultSet.getLong("caMasterChangeSeqNum" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caLastChangedBy` = resultSet.getInt("caLastChangedBy" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        `caLct` = resultSet.getLong("caLct" )

        if(resultSet.wasNull()){
            `caCount` ++
        }

        // The 23 cb columns from here to cbCreatedByAppId feed cbCount, which is compared with 23
        // further down.
        `cbUid` = resultSet.getLong("cbUid" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbType` = resultSet.getInt("cbType" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbIndentLevel` = resultSet.getInt("cbIndentLevel" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbModuleParentBlockUid` = resultSet.getLong("cbModuleParentBlockUid" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbTitle` = resultSet.getString("cbTitle" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbDescription` = resultSet.getString("cbDescription" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbCompletionCriteria` = resultSet.getInt("cbCompletionCriteria" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbHideUntilDate` = resultSet.getLong("cbHideUntilDate" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbDeadlineDate` = resultSet.getLong("cbDeadlineDate" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbLateSubmissionPenalty` = resultSet.getInt("cbLateSubmissionPenalty" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbGracePeriodDate` = resultSet.getLong("cbGracePeriodDate" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        // The wasNull check after this line counts cbMaxPoints only if the column read inside
        // getFloatOrNull is the last read on the result set when the check runs.
        `cbMaxPoints` = ResultSetMapper.getFloatOrNull(resultSet, "cbMaxPoints" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbMinPoints` = ResultSetMapper.getFloatOrNull(resultSet, "cbMinPoints" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbIndex` = resultSet.getInt("cbIndex" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbClazzUid` = resultSet.getLong("cbClazzUid" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbClazzSourcedId` = resultSet.getString("cbClazzSourcedId" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbActive` = resultSet.getBoolean("cbActive" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbHidden` = resultSet.getBoolean("cbHidden" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbEntityUid` = resultSet.getLong("cbEntityUid" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbLct` = resultSet.getLong("cbLct" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbSourcedId` = resultSet.getString("cbSourcedId" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbMetadata` = resultSet.getString("cbMetadata" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        `cbCreatedByAppId` = resultSet.getString("cbCreatedByAppId" )

        if(resultSet.wasNull()){
            `cbCount` ++
        }

        // The 4 cbp columns feed cbpCount.
        `cbpUid` = resultSet.getLong("cbpUid" )

        if(resultSet.wasNull()){
            `cbpCount` ++
        }

        `cbpLct` = resultSet.getLong("cbpLct" )

        if(resultSet.wasNull()){
            `cbpCount` ++
        }

        `cbpPictureUri` = resultSet.getString("cbpPictureUri" )

        if(resultSet.wasNull()){
            `cbpCount` ++
        }

        `cbpThumbnailUri` = resultSet.getString("cbpThumbnailUri" )

        if(resultSet.wasNull()){
            `cbpCount` ++
        }

        // The 6 cgs columns feed cgsCount.
        `cgsUid` = resultSet.getLong("cgsUid" )

        if(resultSet.wasNull()){
            `cgsCount` ++
        }

        `cgsName` = resultSet.getString("cgsName" )

        if(resultSet.wasNull()){
            `cgsCount` ++
        }

        `cgsTotalGroups` = resultSet.getInt("cgsTotalGroups" )

        if(resultSet.wasNull()){
            `cgsCount` ++
        }

        `cgsActive` = resultSet.getBoolean("cgsActive" )

        if(resultSet.wasNull()){
            `cgsCount` ++
        }

        `cgsClazzUid` = resultSet.getLong("cgsClazzUid" )

        if(resultSet.wasNull()){
            `cgsCount` ++
        }

        `cgsLct` = resultSet.getLong("cgsLct" )

        if(resultSet.wasNull()){
            `cgsCount` ++
        }

        // The outer object is created on every call and its two top-level fields are always set,
        // even when every nested group turns out to be absent.
        val nestedResult = CourseAssignmentDetail()
        nestedResult.submitterUid = `submitterUid`
        nestedResult.hasModeratePermission = `hasModeratePermission`
        //a nested entity is only set when at least one of its columns is not null
        if(`caCount` != 24) {
        val nestedResult2 = ClazzAssignment()
        nestedResult2.uid = `caUid`
        nestedResult2.title = `caTitle`
        nestedResult2.description = `caDescription`
        nestedResult2.groupUid = `caGroupUid`
        nestedResult2.active = `caActive`
        nestedResult2.classCommentEnabled = `caClassCommentEnabled`
        nestedResult2.privateCommentsEnabled = `caPrivateCommentsEnabled`
        nestedResult2.completionCriteria = `caCompletionCriteria`
        nestedResult2.requireFileSubmission = `caRequireFileSubmission`
        nestedResult2.fileType = `caFileType`
        nestedResult2.sizeLimit = `caSizeLimit`
        nestedResult2.numberOfFiles = `caNumberOfFiles`
        nestedResult2.submissionPolicy = `caSubmissionPolicy`
        nestedResult2.markingType = `caMarkingType`
        nestedResult2.requireTextSubmission = `caRequireTextSubmission`
        nestedResult2.textLimitType = `caTextLimitType`
        nestedResult2.textLimit = `caTextLimit`
        nestedResult2.xObjectUid = `caXObjectUid`
        nestedResult2.clazzUid = `caClazzUid`
        nestedResult2.peerReviewerCount = `caPeerReviewerCount`
        nestedResult2.localChangeSeqNum = `caLocalChangeSeqNum`
        nestedResult2.masterChangeSeqNum = `caMasterChangeSeqNum`
        nestedResult2.lastChangedBy = `caLastChangedBy`
        nestedResult2.lct = `caLct`
        nestedResult.clazzAssignment = nestedResult2
        }
        // A partly NULL group is still built, with NULL numbers as 0 and NULL strings as null. For
        // example, a block whose only NULL column is cbDeadlineDate gives cbCount 1, so the block
        // is attached with deadlineDate 0.
        if(`cbCount` != 23) {
        val nestedResult4 = CourseBlockEntity()
        nestedResult4.uid = `cbUid`
        // cbType goes to blockType and cbLateSubmissionPenalty to latePenalty; the other cb
        // columns keep their suffix as the property name.
        nestedResult4.blockType = `cbType`
        nestedResult4.indentLevel = `cbIndentLevel`
        nestedResult4.moduleParentBlockUid = `cbModuleParentBlockUid`
        nestedResult4.title = `cbTitle`
        nestedResult4.description = `cbDescription`
        nestedResult4.completionCriteria = `cbCompletionCriteria`
        nestedResult4.hideUntilDate = `cbHideUntilDate`
        nestedResult4.deadlineDate = `cbDeadlineDate`
        nestedResult4.latePenalty = `cbLateSubmissionPenalty`
        nestedResult4.gracePeriodDate = `cbGracePeriodDate`
        nestedResult4.maxPoints = `cbMaxPoints`
        nestedResult4.minPoints = `cbMinPoints`
        nestedResult4.index = `cbIndex`
        nestedResult4.clazzUid = `cbClazzUid`
        nestedResult4.clazzSourcedId = `cbClazzSourcedId`
        nestedResult4.active = `cbActive`
        nestedResult4.hidden = `cbHidden`
        nestedResult4.entityUid = `cbEntityUid`
        nestedResult4.lct = `cbLct`
        nestedResult4.sourcedId = `cbSourcedId`
        nestedResult4.metadata = `cbMetadata`
        nestedResult4.createdByAppId = `cbCreatedByAppId`
        nestedResult.courseBlock = nestedResult4
        }
        // Example: cbpUid 7, cbpLct 100, a picture URI and a NULL thumbnail give cbpCount 1, so a
        // picture is attached with a null thumbnailUri; with all four NULL, cbpCount is 4 and
        // blockPicture stays unassigned.
        if(`cbpCount` != 4) {
        val nestedResult6 = CourseBlockPicture()
        nestedResult6.uid = `cbpUid`
        nestedResult6.lct = `cbpLct`
        nestedResult6.pictureUri = `cbpPictureUri`
        nestedResult6.thumbnailUri = `cbpThumbnailUri`
        nestedResult.blockPicture = nestedResult6
        }
        // cgsCount reaches 6 only when all six cgs columns are NULL, and only then is groupSet
        // left unassigned.
        if(`cgsCount` != 6) {
        val nestedResult8 = CourseGroupSet()
        nestedResult8.uid = `cgsUid`
        nestedResult8.name = `cgsName`
        nestedResult8.totalGroups = `cgsTotalGroups`
        nestedResult8.active = `cgsActive`
        nestedResult8.clazzUid = `cgsClazzUid`
        nestedResult8.lct = `cgsLct`
        nestedResult.groupSet = nestedResult8
        }
        // A new object is returned on each call; nothing is kept between rows.
        return nestedResult
    }

}
