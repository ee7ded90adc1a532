/*
 * Turns every row of a JDBC ResultSet into one CourseBlockWithCompleteEntity and appends it to the
 * list held in the supplied Ref.ObjectRef, so the caller finds the filled list in its element
 * after invocation. Each row is read in fixed groups of named columns: the course block's own
 * columns first, then an assignment with its progress summary and mark, then a content entry with
 * its newest container, parent-child join and score progress, and finally a course discussion.
 * Each nested group counts how many of its columns came back SQL NULL and builds its object only
 * when at least one column in the group was not NULL. Later groups fill sub-objects of the
 * assignment or entry that earlier groups created, and create an empty parent first when none
 * exists.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.AssignmentProgressSummary
import com.mineza.lib.db.entities.ClazzAssignmentWithMetrics
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.lib.db.entities.CourseAssignmentMark
import com.mineza.lib.db.entities.CourseBlockWithCompleteEntity
import com.mineza.lib.db.entities.CourseDiscussion

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * This is an internal class used to read CourseBlockWithCompleteEntity objects from a result set
 * and append them to the live result list
 */
internal class CourseBlockResultSetHandler(private val liveResult: Ref.ObjectRef<MutableList<CourseBlockWithCompleteEntity>>):
    Function1<ResultSet, Unit> {
    /**
     * Reads the cursor from its current position to the end, and an empty result set leaves the
     * list unchanged. A column name that the result set does not contain makes the getter throw
     * SQLException, and rows appended before that point stay in the list. The result set is not
     * closed here, so closing it is left to the caller.
     */
    override fun invoke(_resultSet: ResultSet) {
        // next() moves forward one row per iteration and returns false after the last row, which
        // ends the loop, and each iteration produces exactly one list element.
        while(_resultSet.next()) {
            // The block's own columns are read without any NULL check, so a NULL here arrives as
            // the JDBC default for the getter: 0 for getInt and getLong, false for getBoolean and
            // null for getString.
            val expanded = _resultSet.getBoolean("expanded")
            val cbUid = _resultSet.getLong("cbUid")
            val cbType = _resultSet.getInt("cbType")
            val cbIndentLevel = _resultSet.getInt("cbIndentLevel")
            val cbModuleParentBlockUid = _resultSet.getLong("cbModuleParentBlockUid")
            val cbTitle = _resultSet.getString("cbTitle")
            val cbDescription = _resultSet.getString("cbDescription")
            val cbCompletionCriteria = _resultSet.getInt("cbCompletionCriteria")
            val cbHideUntilDate = _resultSet.getLong("cbHideUntilDate")
            val cbDeadlineDate = _resultSet.getLong("cbDeadlineDate")
            val cbLateSubmissionPenalty = _resultSet.getInt("cbLateSubmissionPenalty")
            val cbGracePeriodDate = _resultSet.getLong("cbGracePeriodDate")
            val cbMaxPoints = _resultSet.getInt("cbMaxPoints")
            val cbMinPoints = _resultSet.getInt("cbMinPoints")
            val cbIndex = _resultSet.getInt("cbIndex")
            val cbClazzUid = _resultSet.getLong("cbClazzUid")
            val cbActive  = _resultSet.getBoolean("cbActive")
            val cbHidden = _resultSet.getBoolean("cbHidden")
            val cbEntityUid = _resultSet.getLong("cbEntityUid")
            val cbLct = _resultSet.getLong("cbLct")

            // A new object is made for each row, so no values carry over from the previous row.
            // Nested objects are attached below only when their group has data.
            val entityObj = CourseBlockWithCompleteEntity()
            entityObj.expanded = expanded
            entityObj.cbUid = cbUid
            entityObj.cbType = cbType
            entityObj.cbIndentLevel = cbIndentLevel
            entityObj.cbModuleParentBlockUid = cbModuleParentBlockUid
            entityObj.cbTitle = cbTitle
            entityObj.cbDescription = cbDescription
            entityObj.cbCompletionCriteria = cbCompletionCriteria
            entityObj.cbHideUntilDate = cbHideUntilDate
            entityObj.cbDeadlineDate = cbDeadlineDate
            entityObj.cbLateSubmissionPenalty = cbLateSubmissionPenalty
            entityObj.cbGracePeriodDate = cbGracePeriodDate
            entityObj.cbMaxPoints = cbMaxPoints
            entityObj.cbMinPoints = cbMinPoints
            entityObj.cbIndex = cbIndex
            entityObj.cbClazzUid = cbClazzUid
            entityObj.cbActive = cbActive
            entityObj.cbHidden = cbHidden
            entityObj.cbEntityUid = cbEntityUid
            // The block fields are copied one to one from the columns read above, with no value
            // checked or converted.
            entityObj.cbLct = cbLct
            
            // Counts how many assignment columns are SQL NULL. wasNull reports only on the most
            // recently read column, so each getter is followed at once by its wasNull check inside
            // also. Reading another column between the two would make the count test the wrong
            // column.
            var assignmentNullCount = 0
            // getInt on a NULL column still returns 0, so the value alone cannot show that the
            // column is missing; only the NULL counter records it.
            val fileSubmissionStatus = _resultSet.getInt("fileSubmissionStatus").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caUid = _resultSet.getLong("caUid").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caTitle = _resultSet.getString("caTitle").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caDescription = _resultSet.getString("caDescription").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caGroupUid = _resultSet.getLong("caGroupUid").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caActive = _resultSet.getBoolean("caActive").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caCompletionCriteria = _resultSet.getInt("caCompletionCriteria").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caRequireFileSubmission = _resultSet.getBoolean("caRequireFileSubmission").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caFileType = _resultSet.getInt("caFileType").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caSizeLimit = _resultSet.getInt("caSizeLimit").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caNumberOfFiles = _resultSet.getInt("caNumberOfFiles").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caSubmissionPolicy = _resultSet.getInt("caSubmissionPolicy").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caMarkingType = _resultSet.getInt("caMarkingType").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caRequireTextSubmission = _resultSet.getBoolean("caRequireTextSubmission").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caTextLimitType = _resultSet.getInt("caTextLimitType").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caTextLimit = _resultSet.getInt("caTextLimit").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caXObjectUid = _resultSet.getLong("caXObjectUid").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caClazzUid = _resultSet.getLong("caClazzUid").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caLastChangedBy = _resultSet.getInt("caLastChangedBy").also { if(_resultSet.wasNull()) assignmentNullCount++}
            val caLct = _resultSet.getLong("caLct").also { if(_resultSet.wasNull()) assignmentNullCount++}

            // This group has 24 columns, so the assignment is built unless every one of them was
            // NULL, as happens when the row carries no assignment. For example, if only caUid and
            // caTitle hold values, the count is 22, and since 22 < 24 the assignment is built with
            // those two set and every other field at its getter default, such as 0 or false.
            if(assignmentNullCount < 24){
                // The assignment is created only when none is attached yet, so an existing one is
                // reused rather than replaced.
                if(entityObj.assignment == null){
                    entityObj.assignment = ClazzAssignmentWithMetrics()
                }
                // fileSubmissionStatus is counted in this group and stored on the assignment
                // alongside the ca columns.
                entityObj.assignment!!.fileSubmissionStatus = fileSubmissionStatus
                entityObj.assignment!!.caUid = caUid
                entityObj.assignment!!.caTitle = caTitle
                entityObj.assignment!!.caDescription = caDescription
                entityObj.assignment!!.caGroupUid = caGroupUid
                entityObj.assignment!!.caActive = caActive
                entityObj.assignment!!.caClassCommentEnabled = caClassCommentEnabled
                entityObj.assignment!!.caPrivateCommentsEnabled = caPrivateCommentsEnabled
                entityObj.assignment!!.caCompletionCriteria = caCompletionCriteria
                entityObj.assignment!!.caRequireFileSubmission = caRequireFileSubmission
                entityObj.assignment!!.caFileType = caFileType
                entityObj.assignment!!.caSizeLimit = caSizeLimit
                entityObj.assignment!!.caNumberOfFiles = caNumberOfFiles
                entityObj.assignment!!.caSubmissionPolicy = caSubmissionPolicy
                entityObj.assignment!!.caMarkingType = caMarkingType
                entityObj.assignment!!.caRequireTextSubmission = caRequireTextSubmission
                entityObj.assignment!!.caTextLimitType = caTextLimitType
                entityObj.assignment!!.caTextLimit = caTextLimit
                entityObj.assignment!!.caXObjectUid = caXObjectUid
                entityObj.assignment!!.caClazzUid = caClazzUid
                entityObj.assignment!!.caLocalChangeSeqNum = caLocalChangeSeqNum
                entityObj.assignment!!.caMasterChangeSeqNum = caMasterChangeSeqNum
                entityObj.assignment!!.caLastChangedBy = caLastChangedBy
                entityObj.assignment!!.caLct = caLct
            }

            // This progress summary group has five columns. It hangs off the assignment, so it
            // runs after the assignment group and reuses the object built there.
            var progressSummaryNullCount = 0
            val notSubmittedStudents = _resultSet.getInt("notSubmittedStudents").also { if(_resultSet.wasNull()) progressSummaryNullCount++}
            val submittedStudents = _resultSet.getInt("submittedStudents").also { if(_resultSet.wasNull()) progressSummaryNullCount++}
            val totalStudents = _resultSet.getInt("totalStudents").also { if(_resultSet.wasNull()) progressSummaryNullCount++}
            val markedStudents = _resultSet.getInt("markedStudents").also { if(_resultSet.wasNull()) progressSummaryNullCount++}
            // hasMetricsPermission is counted along with the student totals, so a row whose totals
            // are all NULL but whose flag is set still gets a summary.
            val hasMetricsPermission = _resultSet.getBoolean("hasMetricsPermission").also { if(_resultSet.wasNull()) progressSummaryNullCount++}
            // The limit of 5 matches the column count above. With all five NULL the count is 5 and
            // the summary is skipped, while a single non-NULL column gives 4 and the summary is
            // built.
            if(progressSummaryNullCount < 5){
                // If the assignment group was entirely NULL but a summary column is not, an
                // otherwise empty assignment is created here to hold the summary, with its ca
                // fields left at their defaults.
                if(entityObj.assignment == null){
                    entityObj.assignment = ClazzAssignmentWithMetrics()
                }
                if(entityObj.assignment!!.progressSummary == null){
                    entityObj.assignment!!.progressSummary = AssignmentProgressSummary()
                }
                // The five summary values are copied as read, including 0 or false for any column
                // that was NULL.
                entityObj.assignment!!.progressSummary!!.notSubmittedStudents = notSubmittedStudents
                entityObj.assignment!!.progressSummary!!.submittedStudents = submittedStudents
                entityObj.assignment!!.progressSummary!!.totalStudents = totalStudents
                entityObj.assignment!!.progressSummary!!.markedStudents = markedStudents
                entityObj.assignment!!.progressSummary!!.hasMetricsPermission = hasMetricsPermission
            }

            // This mark group has six columns and fills the assignment's mark. It creates the
            // assignment first when neither of the two groups above made one.
            var markNullCount = 0
            val camUid = _resultSet.getLong("camUid").also { if(_resultSet.wasNull()) markNullCount++}
            val camAssignmentUid = _resultSet.getLong("camAssignmentUid").also { if(_resultSet.wasNull()) markNullCount++}
            val camSubmitterUid = _resultSet.getLong("camSubmitterUid").also { if(_resultSet.wasNull()) markNullCount++}
            // getFloat returns 0 for a NULL mark, so a missing mark can be told apart from a mark
            // of 0 only through wasNull. A stored 0 still counts as a present value.
            val camMark = _resultSet.getFloat("camMark").also { if(_resultSet.wasNull()) markNullCount++}
            val camPenalty = _resultSet.getInt("camPenalty").also { if(_resultSet.wasNull()) markNullCount++}
            val camLct = _resultSet.getLong("camLct").also { if(_resultSet.wasNull()) markNullCount++}
            // For example, if camUid and camAssignmentUid are set and the other four columns are
            // NULL, the count is 4, which is below 6, so the mark is built with camMark,
            // camPenalty and camLct all 0.
            if(markNullCount < 6){
                if(entityObj.assignment == null){
                    entityObj.assignment = ClazzAssignmentWithMetrics()
                }
                if(entityObj.assignment!!.mark == null){
                    entityObj.assignment!!.mark = CourseAssignmentMark()
                }

                entityObj.assignment!!.mark!!.camUid = camUid
                entityObj.assignment!!.mark!!.camAssignmentUid = camAssignmentUid
                entityObj.assignment!!.mark!!.camSubmitterUid = camSubmitterUid
                entityObj.assignment!!.mark!!.camMark = camMark
                entityObj.assignment!!.mark!!.camPenalty = camPenalty
                entityObj.assignment!!.mark!!.camLct = camLct
            }

            // This content entry group has 27 columns. It runs before the container, join and
            // score groups so that those groups attach their objects to the entry built here.
            var entryNullCount = 0
            // assignmentContentWeight counts toward the entry group and is stored on the entry,
            // not on the assignment.
            val assignmentContentWeight = _resultSet.getInt("assignmentContentWeight").also { if(_resultSet.wasNull()) entryNullCount++}
            val contentEntryUid = _resultSet.getLong("contentEntryUid").also { if(_resultSet.wasNull()) entryNullCount++}
            val title = _resultSet.getString("title").also { if(_resultSet.wasNull()) entryNullCount++}
            val description = _resultSet.getString("description").also { if(_resultSet.wasNull()) entryNullCount++}
            val entryId = _resultSet.getString("entryId").also { if(_resultSet.wasNull()) entryNullCount++}
            val author = _resultSet.getString("author").also { if(_resultSet.wasNull()) entryNullCount++}
            val publisher = _resultSet.getString("publisher").also {if(_resultSet.wasNull()) entryNullCount++}
            val licenseType = _resultSet.getInt("licenseType").also {if(_resultSet.wasNull()) entryNullCount++}
            val licenseName = _resultSet.getString("licenseName").also {if(_resultSet.wasNull()) entryNullCount++}
            val licenseUrl = _resultSet.getString("licenseUrl").also {if(_resultSet.wasNull()) entryNullCount++}
            val sourceUrl = _resultSet.getString("sourceUrl").also { if(_resultSet.wasNull()) entryNullCount++}
            val thumbnailUrl = _resultSet.getString("thumbnailUrl").also { if(_resultSet.wasNull()) entryNullCount++}
            val lastModified = _resultSet.getLong("lastModified").also { if(_resultSet.wasNull()) entryNullCount++}
            val primaryLanguageUid = _resultSet.getLong("primaryLanguageUid").also { if(_resultSet.wasNull()) entryNullCount++}
            val languageVariantUid = _resultSet.getLong("languageVariantUid").also { if(_resultSet.wasNull()) entryNullCount++}
            val contentFlags = _resultSet.getInt("contentFlags").also { if(_resultSet.wasNull()) entryNullCount++}
            val leaf = _resultSet.getBoolean("leaf").also { if(_resultSet.wasNull()) entryNullCount++}
            val publik = _resultSet.getBoolean("publik").also { if(_resultSet.wasNull()) entryNullCount++}
            val ceInactive = _resultSet.getBoolean("ceInactive").also { if(_resultSet.wasNull()) entryNullCount++}
            val completionCriteria = _resultSet.getInt("completionCriteria").also { if(_resultSet.wasNull()) entryNullCount++}
            val minScore = _resultSet.getInt("minScore").also { if(_resultSet.wasNull()) entryNullCount++}
            val contentTypeFlag = _resultSet.getInt("contentTypeFlag").also { if(_resultSet.wasNull()) entryNullCount++}
            val contentOwner = _resultSet.getLong("contentOwner").also { if(_resultSet.wasNull()) entryNullCount++}
            val contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum").also { if(_resultSet.wasNull()) entryNullCount++}
            val contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum").also { if(_resultSet.wasNull()) entryNullCount++}
            val contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy").also { if(_resultSet.wasNull()) entryNullCount++}
            val contentEntryLct = _resultSet.getLong("contentEntryLct").also { if(_resultSet.wasNull()) entryNullCount++}

            // The entry is built unless all 27 columns were NULL. A non-NULL leaf or publik alone
            // is enough, because the count then drops to 26 and an entry is created with every
            // other field at its getter default.
            if(entryNullCount < 27){
                if(entityObj.entry == null){
                    entityObj.entry = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
                }
                entityObj.entry!!.assignmentContentWeight = assignmentContentWeight
                entityObj.entry!!.contentEntryUid = contentEntryUid
                entityObj.entry!!.title = title
                entityObj.entry!!.description = description
                entityObj.entry!!.entryId = entryId
                entityObj.entry!!.author = author
                entityObj.entry!!.publisher = publisher
                entityObj.entry!!.licenseType = licenseType
                entityObj.entry!!.licenseName = licenseName
                entityObj.entry!!.licenseUrl = licenseUrl
                entityObj.entry!!.sourceUrl = sourceUrl
                entityObj.entry!!.thumbnailUrl = thumbnailUrl
                entityObj.entry!!.lastModified = lastModified
                entityObj.entry!!.primaryLanguageUid = primaryLanguageUid
                entityObj.entry!!.languageVariantUid = languageVariantUid
                entityObj.entry!!.contentFlags = contentFlags
                entityObj.entry!!.leaf = leaf
                entityObj.entry!!.publik = publik
                entityObj.entry!!.ceInactive = ceInactive
                entityObj.entry!!.completionCriteria = completionCriteria
                entityObj.entry!!.minScore = minScore
                entityObj.entry!!.contentTypeFlag = contentTypeFlag
                entityObj.entry!!.contentOwner = contentOwner
                entityObj.entry!!.contentEntryLocalChangeSeqNum = contentEntryLocalChangeSeqNum
                entityObj.entry!!.contentEntryMasterChangeSeqNum = contentEntryMasterChangeSeqNum
                entityObj.entry!!.contentEntryLastChangedBy = contentEntryLastChangedBy
                entityObj.entry!!.contentEntryLct = contentEntryLct
            }

            // This newest-container group has twelve columns and fills entry.mostRecentContainer.
            var newestContainerNullCount = 0
            val containerUid = _resultSet.getLong("containerUid").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val cntLocalCsn = _resultSet.getLong("cntLocalCsn").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val cntMasterCsn = _resultSet.getLong("cntMasterCsn").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val cntLastModBy = _resultSet.getInt("cntLastModBy").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val cntLct = _resultSet.getLong("cntLct").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val fileSize = _resultSet.getLong("fileSize").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val containerContentEntryUid = _resultSet.getLong("containerContentEntryUid").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val cntLastModified = _resultSet.getLong("cntLastModified").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val mimeType = _resultSet.getString("mimeType").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val remarks = _resultSet.getString("remarks").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val mobileOptimized = _resultSet.getBoolean("mobileOptimized").also { if(_resultSet.wasNull()) newestContainerNullCount++}
            val cntNumEntries = _resultSet.getInt("cntNumEntries").also { if(_resultSet.wasNull()) newestContainerNullCount++}

            // The limit of 12 equals the group's column count, so the container is attached when
            // any one of its columns is not NULL.
            if(newestContainerNullCount < 12){
                // When the entry group was entirely NULL, an entry with default fields is created
                // here so the container has a parent. The join and score groups then reuse that
                // entry instead of making another.
                if(entityObj.entry == null){
                    entityObj.entry = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
                }
                if(entityObj.entry!!.mostRecentContainer == null){
                    entityObj.entry!!.mostRecentContainer = Container()
                }
                entityObj.entry!!.mostRecentContainer!!.containerUid = containerUid
                entityObj.entry!!.mostRecentContainer!!.cntLocalCsn = cntLocalCsn
                entityObj.entry!!.mostRecentContainer!!.cntMasterCsn = cntMasterCsn
                entityObj.entry!!.mostRecentContainer!!.cntLastModBy = cntLastModBy
                entityObj.entry!!.mostRecentContainer!!.cntLct = cntLct
                entityObj.entry!!.mostRecentContainer!!.fileSize = fileSize
                entityObj.entry!!.mostRecentContainer!!.containerContentEntryUid = containerContentEntryUid
                entityObj.entry!!.mostRecentContainer!!.cntLastModified = cntLastModified
                entityObj.entry!!.mostRecentContainer!!.mimeType = mimeType
                entityObj.entry!!.mostRecentContainer!!.remarks = remarks
                entityObj.entry!!.mostRecentContainer!!.mobileOptimized = mobileOptimized
                entityObj.entry!!.mostRecentContainer!!.cntNumEntries = cntNumEntries
            }

            // This parent-child join group has eight columns and fills
            // entry.contentEntryParentChildJoin, again creating the entry when none exists yet.
            var contentEntryParentChildJoinNullCount = 0
            val cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid").also { if(_resultSet.wasNull()) contentEntryParentChildJoinNullCount++}
            val cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid").also { if(_resultSet.wasNull()) contentEntryParentChildJoinNullCount++}
            val childIndex = _resultSet.getInt("childIndex").also { if(_resultSet.wasNull()) contentEntryParentChildJoinNullCount++}
            val cepcjUid = _resultSet.getLong("cepcjUid").also { if(_resultSet.wasNull()) contentEntryParentChildJoinNullCount++}
            val cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum").also { if(_resultSet.wasNull()) contentEntryParentChildJoinNullCount++}
            val cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum").also { if(_resultSet.wasNull()) contentEntryParentChildJoinNullCount++}
            val cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy").also { if(_resultSet.wasNull()) contentEntryParentChildJoinNullCount++}
            val cepcjLct = _resultSet.getLong("cepcjLct").also  { if(_resultSet.wasNull()) contentEntryParentChildJoinNullCount++}

            // The join is skipped only when all 8 of its columns were NULL, and any count of 7 or
            // less attaches it.
            if(contentEntryParentChildJoinNullCount < 8){
                if(entityObj.entry == null){
                    entityObj.entry = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
                }
                if(entityObj.entry!!.contentEntryParentChildJoin == null){
                    entityObj.entry!!.contentEntryParentChildJoin = ContentEntryParentChildJoin()
                }

                entityObj.entry!!.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = cepcjParentContentEntryUid
                entityObj.entry!!.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = cepcjChildContentEntryUid
                entityObj.entry!!.contentEntryParentChildJoin!!.childIndex = childIndex
                entityObj.entry!!.contentEntryParentChildJoin!!.cepcjUid = cepcjUid
                entityObj.entry!!.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = cepcjLocalChangeSeqNum
                entityObj.entry!!.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = cepcjMasterChangeSeqNum
                entityObj.entry!!.contentEntryParentChildJoin!!.cepcjLastChangedBy = cepcjLastChangedBy
                entityObj.entry!!.contentEntryParentChildJoin!!.cepcjLct = cepcjLct
            }
            
            // This score and progress group has ten columns and fills entry.scoreProgress.
            var highestScoreNullCount = 0
            val resultScore = _resultSet.getInt("resultScore").also { if(_resultSet.wasNull()) highestScoreNullCount++}
            val resultMax = _resultSet.getInt("resultMax").also { if(_resultSet.wasNull()) highestScoreNullCount++}
            val resultScaled = _resultSet.getFloat("resultScaled").also { if(_resultSet.wasNull()) highestScoreNullCount++}
            val resultWeight = _resultSet.getInt("resultWeight").also { if(_resultSet.wasNull()) highestScoreNullCount++}
            val contentComplete = _resultSet.getBoolean("contentComplete").also { if(_resultSet.wasNull()) highestScoreNullCount++}
            val progress = _resultSet.getInt("progress").also { if(_resultSet.wasNull()) highestScoreNullCount++}
            // success is read with getByte and stored as a byte. A NULL arrives as 0 and is
            // recognised only through the NULL count.
            val success = _resultSet.getByte("success").also { if(_resultSet.wasNull()) highestScoreNullCount++}
            val penalty = _resultSet.getInt("penalty").also { if(_resultSet.wasNull()) highestScoreNullCount++}
            val totalContent = _resultSet.getInt("totalContent").also { if(_resultSet.wasNull())highestScoreNullCount++}
            val totalCompletedContent = _resultSet.getInt("totalCompletedContent").also { if( _resultSet.wasNull()) highestScoreNullCount++}

            // The limit of 10 is the column count, so score progress is skipped only when none of
            // these columns has a value. For example, a row with only totalContent 5 and
            // totalCompletedContent 2 gives a count of 8, so scoreProgress is built with those two
            // values and resultScore, progress and the rest at 0 or false.
            if(highestScoreNullCount < 10){
                if(entityObj.entry == null){
                    entityObj.entry = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
                }
                if(entityObj.entry!!.scoreProgress == null){
                    entityObj.entry!!.scoreProgress = ContentEntryStatementScoreProgress()
                }
                entityObj.entry!!.scoreProgress!!.resultScore = resultScore
                entityObj.entry!!.scoreProgress!!.resultMax = resultMax
                entityObj.entry!!.scoreProgress!!.resultScaled = resultScaled
                entityObj.entry!!.scoreProgress!!.resultWeight = resultWeight
                entityObj.entry!!.scoreProgress!!.contentComplete = contentComplete
                entityObj.entry!!.scoreProgress!!.progress = progress
                entityObj.entry!!.scoreProgress!!.success = success
                entityObj.entry!!.scoreProgress!!.penalty = penalty
                entityObj.entry!!.scoreProgress!!.totalContent = totalContent
                entityObj.entry!!.scoreProgress!!.totalCompletedContent = totalCompletedContent
            }

            // This course discussion group has six columns and is attached directly to the block,
            // not to the assignment or the entry.
            var discussionNullCount = 0
            val courseDiscussionUid = _resultSet.getLong("courseDiscussionUid").also { if(_resultSet.wasNull()) discussionNullCount++}
            val courseDiscussionTitle = _resultSet.getString("courseDiscussionTitle").also { if(_resultSet.wasNull()) discussionNullCount++}
            val courseDiscussionDesc = _resultSet.getString("courseDiscussionDesc").also { if(_resultSet.wasNull()) discussionNullCount++}
            val courseDiscussionClazzUid = _resultSet.getLong("courseDiscussionClazzUid").also { if(_resultSet.wasNull()) discussionNullCount++}
            val courseDiscussionActive = _resultSet.getBoolean("courseDiscussionActive").also { if(_resultSet.wasNull()) discussionNullCount++}
            val courseDiscussionLct =  _resultSet.getLong("courseDiscussionLct").also { if(_resultSet.wasNull()) discussionNullCount++}

            // A count below 6 means at least one discussion column had a value. If only
            // courseDiscussionTitle is set, the count is 5 and the discussion is built with
            // courseDiscussionUid 0 and courseDiscussionActive false.
            if(discussionNullCount < 6){
                if(entityObj.courseDiscussion == null){
                    entityObj.courseDiscussion = CourseDiscussion()
                }

                entityObj.courseDiscussion!!.courseDiscussionUid = courseDiscussionUid
                entityObj.courseDiscussion!!.courseDiscussionTitle = courseDiscussionTitle
                entityObj.courseDiscussion!!.courseDiscussionDesc = courseDiscussionDesc
                entityObj.courseDiscussion!!.courseDiscussionClazzUid = courseDiscussionClazzUid
                entityObj.courseDiscussion!!.courseDiscussionActive = courseDiscussionActive
                entityObj.courseDiscussion!!.courseDiscussionLct = courseDiscussionLct
            }

            // Each object is appended to whatever list liveResult.element holds at that moment, in
            // cursor order, so the list keeps the query's row order. Nothing here clears the list,
            // so rows from earlier calls to this handler are kept.
            liveResult.element.add(entityObj)
        }
    }
}
