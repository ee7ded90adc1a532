/*
 * Turns the current row of a wide joined result set into one CourseBlock2 with optional nested
 * objects. Top-level block columns are read first and copied as they come. Then come the columns
 * of six nested groups: the assignment with its status summary and average, and the content entry
 * with its container, parent-child join and result summary. Each group keeps its own count of SQL
 * NULL columns through wasNull. During assembly a group's object is created only when its count is
 * below its column total, and child groups are considered only inside their parent's block.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.AssignmentAverage
import com.mineza.serializers.clazz.AssignmentStatusSummary
import com.mineza.serializers.clazz.ClazzAssignment
import com.mineza.serializers.clazz.Container
import com.mineza.serializers.clazz.ContentEntry
import com.mineza.serializers.clazz.ContentEntryParentChildJoin
import com.mineza.serializers.clazz.ContentResult
import com.mineza.serializers.clazz.CourseBlock2
import java.sql.ResultSet

/**
 * This is a reader that helps read column values from the result set it was created with.
 * The row passed to invoke is not used; the columns are always read from that result set.
 */
internal class CourseBlockRowReader(private val resultSet: ResultSet) : (ResultSet) -> CourseBlock2 {
  /**
   * Reads every column by label from the stored result set in a fixed sequence, then builds and
   * returns a new CourseBlock2, never null. Any SQLException from a lookup propagates to the
   * caller before anything is returned. This method never moves the cursor, so the caller must
   * have the result set positioned on a row before calling.
   */
  override operator fun invoke(row: ResultSet): CourseBlock2 {
    // Top-level columns carry no null tracking. Under JDBC, a SQL NULL read through getBoolean,
    // getInt or getLong comes back as false, 0 or 0L, so a NULL cbModuleParentBlockUid becomes 0L
    // and cannot be told apart from a stored zero. The initial value on each declaration is
    // overwritten at once by the read.
    var tmp_expanded = false
    // Every label read in this method must exist in the result set, because JDBC lookup by an
    // unknown label throws SQLException. That includes expanded, which has no cb prefix.
    tmp_expanded = resultSet.getBoolean("expanded")
    var tmp_cbUid = 0L
    tmp_cbUid = resultSet.getLong("cbUid")
    var tmp_cbType = 0
    tmp_cbType = resultSet.getInt("cbType")
    var tmp_cbIndentLevel = 0
    tmp_cbIndentLevel = resultSet.getInt("cbIndentLevel")
    var tmp_cbModuleParentBlockUid = 0L
    tmp_cbModuleParentBlockUid = resultSet.getLong("cbModuleParentBlockUid")
    // String columns are the exception among the top-level reads: getString returns null for SQL
    // NULL, so cbTitle and cbDescription can reach CourseBlock2 as null.
    var tmp_cbTitle: String? = null
    tmp_cbTitle = resultSet.getString("cbTitle")
    var tmp_cbDescription: String? = null
    tmp_cbDescription = resultSet.getString("cbDescription")
    var tmp_cbCompletionCriteria = 0
    tmp_cbCompletionCriteria = resultSet.getInt("cbCompletionCriteria")
    // cbHideUntilDate, cbDeadlineDate and cbGracePeriodDate are read as plain longs, so a NULL in
    // any of them becomes 0L with no way to detect it afterwards.
    var tmp_cbHideUntilDate = 0L
    tmp_cbHideUntilDate = resultSet.getLong("cbHideUntilDate")
    var tmp_cbDeadlineDate = 0L
    tmp_cbDeadlineDate = resultSet.getLong("cbDeadlineDate")
    var tmp_cbLateSubmissionPenalty = 0
    tmp_cbLateSubmissionPenalty = resultSet.getInt("cbLateSubmissionPenalty")
    var tmp_cbGracePeriodDate = 0L
    tmp_cbGracePeriodDate = resultSet.getLong("cbGracePeriodDate")
    var tmp_cbMaxPoints = 0
    tmp_cbMaxPoints = resultSet.getInt("cbMaxPoints")
    var tmp_cbMinPoints = 0
    tmp_cbMinPoints = resultSet.getInt("cbMinPoints")
    var tmp_cbIndex = 0
    tmp_cbIndex = resultSet.getInt("cbIndex")
    var tmp_cbClazzUid = 0L
    tmp_cbClazzUid = resultSet.getLong("cbClazzUid")
    var tmp_cbActive = false
    tmp_cbActive = resultSet.getBoolean("cbActive")
    var tmp_cbHidden = false
    tmp_cbHidden = resultSet.getBoolean("cbHidden")
    var tmp_cbEntityUid = 0L
    tmp_cbEntityUid = resultSet.getLong("cbEntityUid")
    var tmp_cbLct = 0L
    tmp_cbLct = resultSet.getLong("cbLct")
    // Counts how many of the 25 assignment columns below are SQL NULL, each column adding at most
    // one. During assembly the total is compared with 25. A count of 25 means every column was
    // NULL and the assignment is skipped, while 24 or less builds it.
    var tmp_assignmentNullCounter = 0

    var tmp_clazzAssignment_fileSubmissionStatus = 0
    // wasNull reports on the most recent getter call only, so each null check must come directly
    // after its own read. Placing another column read between the two would count the wrong
    // column. The same read-then-check pairing repeats for every nested-group column in this
    // method.
    tmp_clazzAssignment_fileSubmissionStatus = resultSet.getInt("fileSubmissionStatus")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caUid = 0L
    // caUid is one column among 25 here, not a gate. If it is NULL but caTitle is not, the counter
    // ends at 24 or less and an assignment is still built with caUid 0L.
    tmp_clazzAssignment_caUid = resultSet.getLong("caUid")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caTitle: String? = null
    // For string columns the value itself is already null when wasNull is true, so the count is
    // the only extra information gathered.
    tmp_clazzAssignment_caTitle = resultSet.getString("caTitle")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caDescription: String? = null
    tmp_clazzAssignment_caDescription = resultSet.getString("caDescription")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caGroupUid = 0L
    tmp_clazzAssignment_caGroupUid = resultSet.getLong("caGroupUid")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caActive = false
    // A NULL boolean reads as false and still adds one to the count, so a built assignment cannot
    // show whether caActive was false or absent.
    tmp_clazzAssignment_caActive = resultSet.getBoolean("caActive")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caClassCommentEnabled = false
    tmp_clazzAssignment_caClassCommentEnabled = resultSet.getBoolean("caClassCommentEnabled")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caPrivateCommentsEnabled = false
    tmp_clazzAssignment_caPrivateCommentsEnabled = resultSet.getBoolean("caPrivateCommentsEnabled")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caCompletionCriteria = 0
    tmp_clazzAssignment_caCompletionCriteria = resultSet.getInt("caCompletionCriteria")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caRequireFileSubmission = false
    tmp_clazzAssignment_caRequireFileSubmission = resultSet.getBoolean("caRequireFileSubmission")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caFileType = 0
    tmp_clazzAssignment_caFileType = resultSet.getInt("caFileType")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caSizeLimit = 0
    tmp_clazzAssignment_caSizeLimit = resultSet.getInt("caSizeLimit")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caNumberOfFiles = 0
    tmp_clazzAssignment_caNumberOfFiles = resultSet.getInt("caNumberOfFiles")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caSubmissionPolicy = 0
    tmp_clazzAssignment_caSubmissionPolicy = resultSet.getInt("caSubmissionPolicy")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caMarkingType = 0
    tmp_clazzAssignment_caMarkingType = resultSet.getInt("caMarkingType")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caRequireTextSubmission = false
    tmp_clazzAssignment_caRequireTextSubmission = resultSet.getBoolean("caRequireTextSubmission")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caTextLimitType = 0
    tmp_clazzAssignment_caTextLimitType = resultSet.getInt("caTextLimitType")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caTextLimit = 0
    tmp_clazzAssignment_caTextLimit = resultSet.getInt("caTextLimit")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caXObjectUid = 0L
    tmp_clazzAssignment_caXObjectUid = resultSet.getLong("caXObjectUid")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caClazzUid = 0L
    tmp_clazzAssignment_caClazzUid = resultSet.getLong("caClazzUid")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caPeerReviewerCount = 0
    tmp_clazzAssignment_caPeerReviewerCount = resultSet.getInt("caPeerReviewerCount")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caLocalChangeSeqNum = 0L
    tmp_clazzAssignment_caLocalChangeSeqNum = resultSet.getLong("caLocalChangeSeqNum")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caMasterChangeSeqNum = 0L
    tmp_clazzAssignment_caMasterChangeSeqNum = resultSet.getLong("caMasterChangeSeqNum")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caLastChangedBy = 0
    tmp_clazzAssignment_caLastChangedBy = resultSet.getInt("caLastChangedBy")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++

    var tmp_clazzAssignment_caLct = 0L
    // caLct is the 25th and last assignment column, so after this check tmp_assignmentNullCounter
    // lies between 0 and 25 inclusive.
    tmp_clazzAssignment_caLct = resultSet.getLong("caLct")
    if(resultSet.wasNull())
        tmp_assignmentNullCounter++


    var tmp_statusSummaryNullCounter = 0

    // Status summary columns have their own counter: 5 columns, compared with 5 later. They are
    // read even when the assignment ends up absent, but their object is attached only inside the
    // assignment block, so non-NULL summary values alone never reach the result.
    var tmp_assignmentStatusSummary_submittedStudents = 0
    tmp_assignmentStatusSummary_submittedStudents = resultSet.getInt("submittedStudents")
    if(resultSet.wasNull())
        tmp_statusSummaryNullCounter++

    var tmp_assignmentStatusSummary_totalStudents = 0
    tmp_assignmentStatusSummary_totalStudents = resultSet.getInt("totalStudents")
    if(resultSet.wasNull())
        tmp_statusSummaryNullCounter++

    var tmp_assignmentStatusSummary_markedStudents = 0
    tmp_assignmentStatusSummary_markedStudents = resultSet.getInt("markedStudents")
    if(resultSet.wasNull())
        tmp_statusSummaryNullCounter++

    var tmp_assignmentStatusSummary_activeUserHasViewLearnerRecordsPermission = false
    // This permission column is read as a boolean, so a NULL becomes false on a built summary
    // while still adding one to the count.
    tmp_assignmentStatusSummary_activeUserHasViewLearnerRecordsPermission = resultSet.getBoolean("activeUserHasViewLearnerRecordsPermission")
    if(resultSet.wasNull())
        tmp_statusSummaryNullCounter++

    var tmp_assignmentStatusSummary_isGroupAssignment = false
    tmp_assignmentStatusSummary_isGroupAssignment = resultSet.getBoolean("isGroupAssignment")
    if(resultSet.wasNull())
        tmp_statusSummaryNullCounter++


    var tmp_averageNullCounter = 0

    // The average group has 2 columns and a threshold of 2. If averageScore is 7.5 and
    // averagePenalty is NULL, the count is 1 and an AssignmentAverage is built with averagePenalty
    // 0. If both are NULL, the count is 2 and no average is attached.
    var tmp_assignmentAverage_averageScore = 0f
    tmp_assignmentAverage_averageScore = resultSet.getFloat("averageScore")
    if(resultSet.wasNull())
        tmp_averageNullCounter++

    var tmp_assignmentAverage_averagePenalty = 0
    tmp_assignmentAverage_averagePenalty = resultSet.getInt("averagePenalty")
    if(resultSet.wasNull())
        tmp_averageNullCounter++


    var tmp_contentNullCounter = 0

    // The content entry group has 27 columns, counted here and compared with 27 during assembly.
    // assignmentContentWeight belongs to this group, so a non-NULL weight alone is enough to build
    // a ContentEntry even when contentEntryUid is NULL, which leaves contentEntryUid at 0L. This
    // group is decided independently of the assignment group.
    var tmp_contentEntry_assignmentContentWeight = 0
    tmp_contentEntry_assignmentContentWeight = resultSet.getInt("assignmentContentWeight")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_contentEntryUid = 0L
    tmp_contentEntry_contentEntryUid = resultSet.getLong("contentEntryUid")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_title: String? = null
    // Labels such as title, description, author and completionCriteria have no prefix. Under JDBC
    // label lookup, when several columns share a label the first match is returned, so the content
    // entry receives its own values only if the select list keeps these labels unique.
    tmp_contentEntry_title = resultSet.getString("title")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_description: String? = null
    tmp_contentEntry_description = resultSet.getString("description")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_entryId: String? = null
    tmp_contentEntry_entryId = resultSet.getString("entryId")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_author: String? = null
    tmp_contentEntry_author = resultSet.getString("author")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_publisher: String? = null
    tmp_contentEntry_publisher = resultSet.getString("publisher")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_licenseType = 0
    tmp_contentEntry_licenseType = resultSet.getInt("licenseType")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_licenseName: String? = null
    tmp_contentEntry_licenseName = resultSet.getString("licenseName")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_licenseUrl: String? = null
    tmp_contentEntry_licenseUrl = resultSet.getString("licenseUrl")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_sourceUrl: String? = null
    tmp_contentEntry_sourceUrl = resultSet.getString("sourceUrl")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_thumbnailUrl: String? = null
    tmp_contentEntry_thumbnailUrl = resultSet.getString("thumbnailUrl")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_lastModified = 0L
    tmp_contentEntry_lastModified = resultSet.getLong("lastModified")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_primaryLanguageUid = 0L
    tmp_contentEntry_primaryLanguageUid = resultSet.getLong("primaryLanguageUid")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_languageVariantUid = 0L
    tmp_contentEntry_languageVariantUid = resultSet.getLong("languageVariantUid")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_contentFlags = 0
    tmp_contentEntry_contentFlags = resultSet.getInt("contentFlags")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_leaf = false
    tmp_contentEntry_leaf = resultSet.getBoolean("leaf")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_publik = false
    tmp_contentEntry_publik = resultSet.getBoolean("publik")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_ceInactive = false
    tmp_contentEntry_ceInactive = resultSet.getBoolean("ceInactive")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_completionCriteria = 0
    // completionCriteria is a separate label from cbCompletionCriteria and caCompletionCriteria
    // read earlier, and each value lands on a different object.
    tmp_contentEntry_completionCriteria = resultSet.getInt("completionCriteria")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_minScore = 0
    tmp_contentEntry_minScore = resultSet.getInt("minScore")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_contentTypeFlag = 0
    tmp_contentEntry_contentTypeFlag = resultSet.getInt("contentTypeFlag")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_contentOwner = 0L
    tmp_contentEntry_contentOwner = resultSet.getLong("contentOwner")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_contentEntryLocalChangeSeqNum = 0L
    // contentEntryLocalChangeSeqNum, contentEntryMasterChangeSeqNum and contentEntryLct are read
    // as longs. A NULL in any of them becomes 0L and counts toward the 27, like the int and
    // boolean reads around them.
    tmp_contentEntry_contentEntryLocalChangeSeqNum = resultSet.getLong("contentEntryLocalChangeSeqNum")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_contentEntryMasterChangeSeqNum = 0L
    tmp_contentEntry_contentEntryMasterChangeSeqNum = resultSet.getLong("contentEntryMasterChangeSeqNum")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_contentEntryLastChangedBy = 0
    tmp_contentEntry_contentEntryLastChangedBy = resultSet.getInt("contentEntryLastChangedBy")
    if(resultSet.wasNull())
        tmp_contentNullCounter++

    var tmp_contentEntry_contentEntryLct = 0L
    tmp_contentEntry_contentEntryLct = resultSet.getLong("contentEntryLct")
    if(resultSet.wasNull())
        tmp_contentNullCounter++


    var tmp_containerNullCounter = 0

    // The container group has 12 columns and a threshold of 12. Its check sits inside the content
    // entry block, so even a fully populated container is dropped when all 27 content entry
    // columns are NULL.
    var tmp_contentEntry_container_containerUid = 0L
    tmp_contentEntry_container_containerUid = resultSet.getLong("containerUid")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_cntLocalCsn = 0L
    tmp_contentEntry_container_cntLocalCsn = resultSet.getLong("cntLocalCsn")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_cntMasterCsn = 0L
    tmp_contentEntry_container_cntMasterCsn = resultSet.getLong("cntMasterCsn")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_cntLastModBy = 0
    tmp_contentEntry_container_cntLastModBy = resultSet.getInt("cntLastModBy")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_cntLct = 0L
    tmp_contentEntry_container_cntLct = resultSet.getLong("cntLct")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_fileSize = 0L
    // fileSize is read with getLong, so sizes beyond the int range are kept intact.
    tmp_contentEntry_container_fileSize = resultSet.getLong("fileSize")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_containerContentEntryUid = 0L
    // containerContentEntryUid is copied as read, and nothing here compares it with the content
    // entry's contentEntryUid.
    tmp_contentEntry_container_containerContentEntryUid = resultSet.getLong("containerContentEntryUid")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_cntLastModified = 0L
    tmp_contentEntry_container_cntLastModified = resultSet.getLong("cntLastModified")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_mimeType: String? = null
    tmp_contentEntry_container_mimeType = resultSet.getString("mimeType")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_remarks: String? = null
    tmp_contentEntry_container_remarks = resultSet.getString("remarks")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_mobileOptimized = false
    tmp_contentEntry_container_mobileOptimized = resultSet.getBoolean("mobileOptimized")
    if(resultSet.wasNull())
        tmp_containerNullCounter++

    var tmp_contentEntry_container_cntNumEntries = 0
    tmp_contentEntry_container_cntNumEntries = resultSet.getInt("cntNumEntries")
    if(resultSet.wasNull())
        tmp_containerNullCounter++


    var tmp_joinNullCounter = 0

    // The parent-child join group has 9 columns and a threshold of 9, and it is also nested under
    // the content entry during assembly. A row with only childIndex non-NULL still yields a join
    // object whose uid fields are all 0L.
    var tmp_contentEntryParentChildJoin_cepcjUid = 0L
    tmp_contentEntryParentChildJoin_cepcjUid = resultSet.getLong("cepcjUid")
    if(resultSet.wasNull())
        tmp_joinNullCounter++

    var tmp_contentEntryParentChildJoin_cepcjLocalChangeSeqNum = 0L
    tmp_contentEntryParentChildJoin_cepcjLocalChangeSeqNum = resultSet.getLong("cepcjLocalChangeSeqNum")
    if(resultSet.wasNull())
        tmp_joinNullCounter++

    var tmp_contentEntryParentChildJoin_cepcjMasterChangeSeqNum = 0L
    tmp_contentEntryParentChildJoin_cepcjMasterChangeSeqNum = resultSet.getLong("cepcjMasterChangeSeqNum")
    if(resultSet.wasNull())
        tmp_joinNullCounter++

    var tmp_contentEntryParentChildJoin_cepcjLastChangedBy = 0
    tmp_contentEntryParentChildJoin_cepcjLastChangedBy = resultSet.getInt("cepcjLastChangedBy")
    if(resultSet.wasNull())
        tmp_joinNullCounter++

    var tmp_contentEntryParentChildJoin_cepcjLct = 0L
    tmp_contentEntryParentChildJoin_cepcjLct = resultSet.getLong("cepcjLct")
    if(resultSet.wasNull())
        tmp_joinNullCounter++

    var tmp_contentEntryParentChildJoin_cepcjDeleted = false
    // A NULL cepcjDeleted reads as false, so on a built join object it cannot be told apart from a
    // stored false.
    tmp_contentEntryParentChildJoin_cepcjDeleted = resultSet.getBoolean("cepcjDeleted")
    if(resultSet.wasNull())
        tmp_joinNullCounter++

    var tmp_contentEntryParentChildJoin_cepcjParentContentEntryUid = 0L
    // The parent and child content entry uids are copied as read, and the reader never compares
    // either one with contentEntryUid.
    tmp_contentEntryParentChildJoin_cepcjParentContentEntryUid = resultSet.getLong("cepcjParentContentEntryUid")
    if(resultSet.wasNull())
        tmp_joinNullCounter++

    var tmp_contentEntryParentChildJoin_cepcjChildContentEntryUid = 0L
    tmp_contentEntryParentChildJoin_cepcjChildContentEntryUid = resultSet.getLong("cepcjChildContentEntryUid")
    if(resultSet.wasNull())
        tmp_joinNullCounter++

    var tmp_contentEntryParentChildJoin_childIndex = 0
    tmp_contentEntryParentChildJoin_childIndex = resultSet.getInt("childIndex")
    if(resultSet.wasNull())
        tmp_joinNullCounter++


    var tmp_resultNullCounter = 0

    // The result summary group has 10 columns and a threshold of 10, and is attached to the
    // content entry as resultSummary. Its types are mixed: ints, a float for resultScaled and a
    // byte for success, each defaulting to zero on NULL.
    var tmp_resultSummary_resultScore = 0
    tmp_resultSummary_resultScore = resultSet.getInt("resultScore")
    if(resultSet.wasNull())
        tmp_resultNullCounter++

    var tmp_resultSummary_resultMax = 0
    tmp_resultSummary_resultMax = resultSet.getInt("resultMax")
    if(resultSet.wasNull())
        tmp_resultNullCounter++

    var tmp_resultSummary_resultScaled = 0f
    // resultScaled uses getFloat, so a NULL yields 0.0f, the same as a stored zero, and the count
    // is the only sign of absence.
    tmp_resultSummary_resultScaled = resultSet.getFloat("resultScaled")
    if(resultSet.wasNull())
        tmp_resultNullCounter++

    var tmp_resultSummary_resultWeight = 0
    tmp_resultSummary_resultWeight = resultSet.getInt("resultWeight")
    if(resultSet.wasNull())
        tmp_resultNullCounter++

    var tmp_resultSummary_contentComplete = false
    tmp_resultSummary_contentComplete = resultSet.getBoolean("contentComplete")
    if(resultSet.wasNull())
        tmp_resultNullCounter++

    var tmp_resultSummary_progress = 0
    tmp_resultSummary_progress = resultSet.getInt("progress")
    if(resultSet.wasNull())
        tmp_resultNullCounter++

    var tmp_resultSummary_success = 0.toByte()
    // success is read with getByte, so the value arrives as a signed byte in the range -128 to
    // 127. A NULL becomes 0 and adds to the count.
    tmp_resultSummary_success = resultSet.getByte("success")
    if(resultSet.wasNull())
        tmp_resultNullCounter++

    var tmp_resultSummary_penalty = 0
    tmp_resultSummary_penalty = resultSet.getInt("penalty")
    if(resultSet.wasNull())
        tmp_resultNullCounter++

    var tmp_resultSummary_totalContent = 0
    tmp_resultSummary_totalContent = resultSet.getInt("totalContent")
    if(resultSet.wasNull())
        tmp_resultNullCounter++

    var tmp_resultSummary_totalCompletedContent = 0
    // totalCompletedContent is the last column read. From here on the method only assembles
    // objects from local values, with no further result set access.
    tmp_resultSummary_totalCompletedContent = resultSet.getInt("totalCompletedContent")
    if(resultSet.wasNull())
        tmp_resultNullCounter++

    var returnVal = CourseBlock2()
    returnVal.expanded = tmp_expanded
    returnVal.cbUid = tmp_cbUid
    returnVal.cbType = tmp_cbType
    returnVal.cbIndentLevel = tmp_cbIndentLevel
    returnVal.cbModuleParentBlockUid = tmp_cbModuleParentBlockUid
    returnVal.cbTitle = tmp_cbTitle
    returnVal.cbDescription = tmp_cbDescription
    returnVal.cbCompletionCriteria = tmp_cbCompletionCriteria
    returnVal.cbHideUntilDate = tmp_cbHideUntilDate
    returnVal.cbDeadlineDate = tmp_cbDeadlineDate
    returnVal.cbLateSubmissionPenalty = tmp_cbLateSubmissionPenalty
    returnVal.cbGracePeriodDate = tmp_cbGracePeriodDate
    returnVal.cbMaxPoints = tmp_cbMaxPoints
    returnVal.cbMinPoints = tmp_cbMinPoints
    returnVal.cbIndex = tmp_cbIndex
    returnVal.cbClazzUid = tmp_cbClazzUid
    returnVal.cbActive = tmp_cbActive
    returnVal.cbHidden = tmp_cbHidden
    returnVal.cbEntityUid = tmp_cbEntityUid
    returnVal.cbLct = tmp_cbLct
    // A nested entity is only built when at least one of its columns is not null
    if(tmp_assignmentNullCounter < 25) {
        // tmp_personalPicture holds the ClazzAssignment under construction. It is filled
        // completely and given its children before being attached to returnVal.
        var tmp_personalPicture = ClazzAssignment()
        tmp_personalPicture.fileSubmissionStatus = tmp_clazzAssignment_fileSubmissionStatus
        tmp_personalPicture.caUid = tmp_clazzAssignment_caUid
        tmp_personalPicture.caTitle = tmp_clazzAssignment_caTitle
        tmp_personalPicture.caDescription = tmp_clazzAssignment_caDescription
        tmp_personalPicture.caGroupUid = tmp_clazzAssignment_caGroupUid
        tmp_personalPicture.caActive = tmp_clazzAssignment_caActive
        tmp_personalPicture.caClassCommentEnabled = tmp_clazzAssignment_caClassCommentEnabled
        tmp_personalPicture.caPrivateCommentsEnabled = tmp_clazzAssignment_caPrivateCommentsEnabled
        tmp_personalPicture.caCompletionCriteria = tmp_clazzAssignment_caCompletionCriteria
        tmp_personalPicture.caRequireFileSubmission = tmp_clazzAssignment_caRequireFileSubmission
        tmp_personalPicture.caFileType = tmp_clazzAssignment_caFileType
        tmp_personalPicture.caSizeLimit = tmp_clazzAssignment_caSizeLimit
        tmp_personalPicture.caNumberOfFiles = tmp_clazzAssignment_caNumberOfFiles
        tmp_personalPicture.caSubmissionPolicy = tmp_clazzAssignment_caSubmissionPolicy
        tmp_personalPicture.caMarkingType = tmp_clazzAssignment_caMarkingType
        tmp_personalPicture.caRequireTextSubmission = tmp_clazzAssignment_caRequireTextSubmission
        tmp_personalPicture.caTextLimitType = tmp_clazzAssignment_caTextLimitType
        tmp_personalPicture.caTextLimit = tmp_clazzAssignment_caTextLimit
        tmp_personalPicture.caXObjectUid = tmp_clazzAssignment_caXObjectUid
        tmp_personalPicture.caClazzUid = tmp_clazzAssignment_caClazzUid
        tmp_personalPicture.caPeerReviewerCount = tmp_clazzAssignment_caPeerReviewerCount
        tmp_personalPicture.caLocalChangeSeqNum = tmp_clazzAssignment_caLocalChangeSeqNum
        tmp_personalPicture.caMasterChangeSeqNum = tmp_clazzAssignment_caMasterChangeSeqNum
        tmp_personalPicture.caLastChangedBy = tmp_clazzAssignment_caLastChangedBy
        tmp_personalPicture.caLct = tmp_clazzAssignment_caLct
        // This check is reached only inside the assignment block, so with the assignment skipped
        // the summary is never built, even if all 5 of its columns were non-NULL. Otherwise it is
        // built when fewer than 5 are NULL and stored as statusSummary.
        if(tmp_statusSummaryNullCounter < 5) {
            var tmp_personalPicture_status_summary = AssignmentStatusSummary()
            tmp_personalPicture_status_summary.submittedStudents = tmp_assignmentStatusSummary_submittedStudents
            tmp_personalPicture_status_summary.totalStudents = tmp_assignmentStatusSummary_totalStudents
            tmp_personalPicture_status_summary.markedStudents = tmp_assignmentStatusSummary_markedStudents
            tmp_personalPicture_status_summary.activeUserHasViewLearnerRecordsPermission = tmp_assignmentStatusSummary_activeUserHasViewLearnerRecordsPermission
            tmp_personalPicture_status_summary.isGroupAssignment = tmp_assignmentStatusSummary_isGroupAssignment
            tmp_personalPicture.statusSummary = tmp_personalPicture_status_summary
        }//End of assignmentStatusSummary null check
        // The 2 average columns follow the same pattern. When both are NULL, the average property
        // keeps the value ClazzAssignment's constructor gave it.
        if(tmp_averageNullCounter < 2) {
            var tmp_personalPicture_assignmentAverage = AssignmentAverage()
            tmp_personalPicture_assignmentAverage.averageScore = tmp_assignmentAverage_averageScore
            tmp_personalPicture_assignmentAverage.averagePenalty = tmp_assignmentAverage_averagePenalty
            tmp_personalPicture.average = tmp_personalPicture_assignmentAverage
        }//End of assignmentAverage null check
        // The assignment is attached only after both optional children have been decided.
        returnVal.assignment = tmp_personalPicture
    }//End of assignment null check

    // The content entry check is a sibling of the assignment check, not nested in it, so a row may
    // produce an assignment, a content entry, both or neither. When all 27 content columns are
    // NULL, this whole block is skipped, including container, join and result summary.
    if(tmp_contentNullCounter < 27) {
        var tmp_personalPicture_contentEntry = ContentEntry()
        tmp_personalPicture_contentEntry.assignmentContentWeight = tmp_contentEntry_assignmentContentWeight
        tmp_personalPicture_contentEntry.contentEntryUid = tmp_contentEntry_contentEntryUid
        tmp_personalPicture_contentEntry.title = tmp_contentEntry_title
        tmp_personalPicture_contentEntry.description = tmp_contentEntry_description
        tmp_personalPicture_contentEntry.entryId = tmp_contentEntry_entryId
        tmp_personalPicture_contentEntry.author = tmp_contentEntry_author
        tmp_personalPicture_contentEntry.publisher = tmp_contentEntry_publisher
        tmp_personalPicture_contentEntry.licenseType = tmp_contentEntry_licenseType
        tmp_personalPicture_contentEntry.licenseName = tmp_contentEntry_licenseName
        tmp_personalPicture_contentEntry.licenseUrl = tmp_contentEntry_licenseUrl
        tmp_personalPicture_contentEntry.sourceUrl = tmp_contentEntry_sourceUrl
        tmp_personalPicture_contentEntry.thumbnailUrl = tmp_contentEntry_thumbnailUrl
        tmp_personalPicture_contentEntry.lastModified = tmp_contentEntry_lastModified
        tmp_personalPicture_contentEntry.primaryLanguageUid = tmp_contentEntry_primaryLanguageUid
        tmp_personalPicture_contentEntry.languageVariantUid = tmp_contentEntry_languageVariantUid
        tmp_personalPicture_contentEntry.contentFlags = tmp_contentEntry_contentFlags
        tmp_personalPicture_contentEntry.leaf = tmp_contentEntry_leaf
        tmp_personalPicture_contentEntry.publik = tmp_contentEntry_publik
        tmp_personalPicture_contentEntry.ceInactive = tmp_contentEntry_ceInactive
        tmp_personalPicture_contentEntry.completionCriteria = tmp_contentEntry_completionCriteria
        tmp_personalPicture_contentEntry.minScore = tmp_contentEntry_minScore
        tmp_personalPicture_contentEntry.contentTypeFlag = tmp_contentEntry_contentTypeFlag
        tmp_personalPicture_contentEntry.contentOwner = tmp_contentEntry_contentOwner
        tmp_personalPicture_contentEntry.contentEntryLocalChangeSeqNum = tmp_contentEntry_contentEntryLocalChangeSeqNum
        tmp_personalPicture_contentEntry.contentEntryMasterChangeSeqNum = tmp_contentEntry_contentEntryMasterChangeSeqNum
        tmp_personalPicture_contentEntry.contentEntryLastChangedBy = tmp_contentEntry_contentEntryLastChangedBy
        tmp_personalPicture_contentEntry.contentEntryLct = tmp_contentEntry_contentEntryLct
        // The container is built when fewer than 12 of its columns are NULL, and it is stored on
        // the content entry's container property, not on returnVal.
        if(tmp_containerNullCounter < 12) {
            var tmp_personalPicture_contentEntry_container = Container()
            tmp_personalPicture_contentEntry_container.containerUid = tmp_contentEntry_container_containerUid
            tmp_personalPicture_contentEntry_container.cntLocalCsn = tmp_contentEntry_container_cntLocalCsn
            tmp_personalPicture_contentEntry_container.cntMasterCsn = tmp_contentEntry_container_cntMasterCsn
            tmp_personalPicture_contentEntry_container.cntLastModBy = tmp_contentEntry_container_cntLastModBy
            tmp_personalPicture_contentEntry_container.cntLct = tmp_contentEntry_container_cntLct
            tmp_personalPicture_contentEntry_container.fileSize = tmp_contentEntry_container_fileSize
            tmp_personalPicture_contentEntry_container.containerContentEntryUid = tmp_contentEntry_container_containerContentEntryUid
            tmp_personalPicture_contentEntry_container.cntLastModified = tmp_contentEntry_container_cntLastModified
            tmp_personalPicture_contentEntry_container.mimeType = tmp_contentEntry_container_mimeType
            tmp_personalPicture_contentEntry_container.remarks = tmp_contentEntry_container_remarks
            tmp_personalPicture_contentEntry_container.mobileOptimized = tmp_contentEntry_container_mobileOptimized
            tmp_personalPicture_contentEntry_container.cntNumEntries = tmp_contentEntry_container_cntNumEntries
            tmp_personalPicture_contentEntry.container = tmp_personalPicture_contentEntry_container
        }//End of container null check
        // The join object is built when fewer than 9 of its columns are NULL, and it is stored as
        // contentEntryParentChildJoin on the content entry.
        if(tmp_joinNullCounter < 9) {
            var tmp_personalPicture_contentEntry_entryParentJoin = ContentEntryParentChildJoin()
            tmp_personalPicture_contentEntry_entryParentJoin.cepcjUid = tmp_contentEntryParentChildJoin_cepcjUid
            tmp_personalPicture_contentEntry_entryParentJoin.cepcjLocalChangeSeqNum = tmp_contentEntryParentChildJoin_cepcjLocalChangeSeqNum
            tmp_personalPicture_contentEntry_entryParentJoin.cepcjMasterChangeSeqNum = tmp_contentEntryParentChildJoin_cepcjMasterChangeSeqNum
            tmp_personalPicture_contentEntry_entryParentJoin.cepcjLastChangedBy = tmp_contentEntryParentChildJoin_cepcjLastChangedBy
            tmp_personalPicture_contentEntry_entryParentJoin.cepcjLct = tmp_contentEntryParentChildJoin_cepcjLct
            tmp_personalPicture_contentEntry_entryParentJoin.cepcjDeleted = tmp_contentEntryParentChildJoin_cepcjDeleted
            tmp_personalPicture_contentEntry_entryParentJoin.cepcjParentContentEntryUid = tmp_contentEntryParentChildJoin_cepcjParentContentEntryUid
            tmp_personalPicture_contentEntry_entryParentJoin.cepcjChildContentEntryUid = tmp_contentEntryParentChildJoin_cepcjChildContentEntryUid
            tmp_personalPicture_contentEntry_entryParentJoin.childIndex = tmp_contentEntryParentChildJoin_childIndex
            tmp_personalPicture_contentEntry.contentEntryParentChildJoin = tmp_personalPicture_contentEntry_entryParentJoin
        }//End of contentEntryParentChildJoin null check
        // The result summary is built when fewer than 10 of its columns are NULL, and it becomes
        // the content entry's resultSummary.
        if(tmp_resultNullCounter < 10) {
            var tmp_personalPicture_contentEntry_resultSummary = ContentResult()
            tmp_personalPicture_contentEntry_resultSummary.resultScore = tmp_resultSummary_resultScore
            tmp_personalPicture_contentEntry_resultSummary.resultMax = tmp_resultSummary_resultMax
            tmp_personalPicture_contentEntry_resultSummary.resultScaled = tmp_resultSummary_resultScaled
            tmp_personalPicture_contentEntry_resultSummary.resultWeight = tmp_resultSummary_resultWeight
            tmp_personalPicture_contentEntry_resultSummary.contentComplete = tmp_resultSummary_contentComplete
            tmp_personalPicture_contentEntry_resultSummary.progress = tmp_resultSummary_progress
            tmp_personalPicture_contentEntry_resultSummary.success = tmp_resultSummary_success
            tmp_personalPicture_contentEntry_resultSummary.penalty = tmp_resultSummary_penalty
            tmp_personalPicture_contentEntry_resultSummary.totalContent = tmp_resultSummary_totalContent
            tmp_personalPicture_contentEntry_resultSummary.totalCompletedContent = tmp_resultSummary_totalCompletedContent
            tmp_personalPicture_contentEntry.resultSummary = tmp_personalPicture_contentEntry_resultSummary
        }//End of resultSummary null check
        // The content entry is attached only after its three optional children have been decided.
        returnVal.contentEntry = tmp_personalPicture_contentEntry
    }//End of contentEntry null check

    // Every object here was created locally in this call and none is stored in a field of the
    // reader, so each call returns an object graph that no earlier or later call shares.
    return returnVal
  }
}
