/*
 * Empties the JDBC-backed UmAppDatabase by building one unconditional DELETE per table and passing
 * them all to execSqlBatch in one call. makeClearAllTablesSql only builds strings and never
 * touches a connection, and clearAllTables is the override that runs them, so that list alone
 * decides which tables a clear reaches. The class also answers isInTransaction by taking the
 * DoorDatabaseJdbc implementation.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.ext.execSqlBatch

/**
 * Inherits the database definition from UmAppDatabase and JDBC behaviour from DoorDatabaseJdbc.
 * The two members below settle what each side contributes: the clear operation and the transaction
 * flag.
 */
class UmAppDatabase_JdbcKt : UmAppDatabase(), DoorDatabaseJdbc {

    /**
     * Builds a new list on each call, holding 153 DELETE statements, one per line below, with no
     * WHERE clause, so each statement removes every row of its table. A table that is already
     * empty is still valid here; its DELETE simply affects zero rows. A table created in the
     * schema but not added to this list keeps its rows after clearAllTables. A name listed here
     * that is not in the schema makes its statement fail.
     */
    fun makeClearAllTablesSql(): MutableList<String> {
        val stmtList = mutableListOf<String>()
        // List position is the order in which clearAllTables hands the statements over, so
        // reordering these lines changes the order in which the deletes are submitted.
        stmtList.add("DELETE FROM NetworkNode")
        stmtList.add("DELETE FROM ClazzLog")
        stmtList.add("DELETE FROM ClazzLogAttendanceRecord")
        stmtList.add("DELETE FROM Schedule")
        stmtList.add("DELETE FROM DateRange")
        stmtList.add("DELETE FROM HolidayCalendar")
        stmtList.add("DELETE FROM Holiday")
        stmtList.add("DELETE FROM ScheduledCheck")
        stmtList.add("DELETE FROM AuditLog")
        stmtList.add("DELETE FROM CustomField")
        stmtList.add("DELETE FROM CustomFieldValue")
        stmtList.add("DELETE FROM CustomFieldValueOption")
        stmtList.add("DELETE FROM Person")
        stmtList.add("DELETE FROM Clazz")
        stmtList.add("DELETE FROM ClazzEnrolment")
        stmtList.add("DELETE FROM LeavingReason")
        stmtList.add("DELETE FROM ContentEntry")
        stmtList.add("DELETE FROM ContentEntryContentCategoryJoin")
        stmtList.add("DELETE FROM ContentEntryParentChildJoin")
        stmtList.add("DELETE FROM ContentEntryRelatedEntryJoin")
        stmtList.add("DELETE FROM ContentCategorySchema")
        stmtList.add("DELETE FROM ContentCategory")
        stmtList.add("DELETE FROM Language")
        stmtList.add("DELETE FROM LanguageVariant")
        stmtList.add("DELETE FROM AccessToken")
        stmtList.add("DELETE FROM PersonAuth")
        stmtList.add("DELETE FROM Role")
        stmtList.add("DELETE FROM EntityRole")
        stmtList.add("DELETE FROM PersonGroup")
        stmtList.add("DELETE FROM PersonGroupMember")
        stmtList.add("DELETE FROM PersonPicture")
        stmtList.add("DELETE FROM ScrapeQueueItem")
        stmtList.add("DELETE FROM ScrapeRun")
        stmtList.add("DELETE FROM ConnectivityStatus")
        stmtList.add("DELETE FROM Container")
        stmtList.add("DELETE FROM ContainerEntry")
        stmtList.add("DELETE FROM ContainerEntryFile")
        stmtList.add("DELETE FROM VerbEntity")
        stmtList.add("DELETE FROM XObjectEntity")
        stmtList.add("DELETE FROM StatementEntity")
        stmtList.add("DELETE FROM ContextXObjectStatementJoin")
        stmtList.add("DELETE FROM AgentEntity")
        stmtList.add("DELETE FROM StateEntity")
        stmtList.add("DELETE FROM StateContentEntity")
        stmtList.add("DELETE FROM XLangMapEntry")
        stmtList.add("DELETE FROM SyncNode")
        stmtList.add("DELETE FROM LocallyAvailableContainer")
        stmtList.add("DELETE FROM ContainerETag")
        stmtList.add("DELETE FROM School")
        stmtList.add("DELETE FROM SchoolMember")
        stmtList.add("DELETE FROM Comments")
        stmtList.add("DELETE FROM Report")
        stmtList.add("DELETE FROM Site")
        stmtList.add("DELETE FROM ContainerImportJob")
        stmtList.add("DELETE FROM LearnerGroup")
        stmtList.add("DELETE FROM LearnerGroupMember")
        stmtList.add("DELETE FROM GroupLearningSession")
        stmtList.add("DELETE FROM SiteTerms")
        stmtList.add("DELETE FROM ClazzContentJoin")
        stmtList.add("DELETE FROM PersonParentJoin")
        stmtList.add("DELETE FROM ScopedGrant")
        stmtList.add("DELETE FROM ErrorReport")
        stmtList.add("DELETE FROM ClazzAssignment")
        stmtList.add("DELETE FROM ClazzAssignmentContentJoin")
        stmtList.add("DELETE FROM CourseAssignmentSubmission")
        stmtList.add("DELETE FROM CourseAssignmentSubmissionAttachment")
        stmtList.add("DELETE FROM CourseAssignmentMark")
        stmtList.add("DELETE FROM ClazzAssignmentRollUp")
        stmtList.add("DELETE FROM PersonAuth2")
        stmtList.add("DELETE FROM UserSession")
        stmtList.add("DELETE FROM ContentJob")
        stmtList.add("DELETE FROM ContentJobItem")
        stmtList.add("DELETE FROM CourseBlock")
        stmtList.add("DELETE FROM CourseTerminology")
        stmtList.add("DELETE FROM CourseGroupSet")
        stmtList.add("DELETE FROM CourseGroupMember")
        stmtList.add("DELETE FROM SqliteChangeSeqNums")
        stmtList.add("DELETE FROM UpdateNotification")
        stmtList.add("DELETE FROM ChangeLog")
        stmtList.add("DELETE FROM ZombieAttachmentData")
        stmtList.add("DELETE FROM DoorNode")
        stmtList.add("DELETE FROM ReplicationStatus")
        // From here, most names carry the Replicate suffix. Each one is a separate table from its
        // base name, so clearing ClazzLog earlier in the list leaves ClazzLogReplicate untouched
        // unless this entry also runs. A new table that gets a Replicate partner needs two
        // entries.
        stmtList.add("DELETE FROM ClazzLogReplicate")
        stmtList.add("DELETE FROM ClazzLogAttendanceRecordReplicate")
        stmtList.add("DELETE FROM CourseAssignmentSubmissionReplicate")
        stmtList.add("DELETE FROM CourseAssignmentSubmissionAttachmentReplicate")
        stmtList.add("DELETE FROM CourseAssignmentMarkReplicate")
        stmtList.add("DELETE FROM CourseBlockReplicate")
        stmtList.add("DELETE FROM CourseTerminologyReplicate")
        stmtList.add("DELETE FROM CourseGroupSetReplicate")
        stmtList.add("DELETE FROM CourseGroupMemberReplicate")
        stmtList.add("DELETE FROM ScheduleReplicate")
        stmtList.add("DELETE FROM HolidayCalendarReplicate")
        stmtList.add("DELETE FROM HolidayReplicate")
        stmtList.add("DELETE FROM PersonReplicate")
        stmtList.add("DELETE FROM ClazzReplicate")
        stmtList.add("DELETE FROM ClazzEnrolmentReplicate")
        stmtList.add("DELETE FROM LeavingReasonReplicate")
        stmtList.add("DELETE FROM ContentEntryReplicate")
        stmtList.add("DELETE FROM ContentEntryContentCategoryJoinReplicate")
        stmtList.add("DELETE FROM ContentEntryParentChildJoinReplicate")
        stmtList.add("DELETE FROM ContentEntryRelatedEntryJoinReplicate")
        stmtList.add("DELETE FROM ContentCategorySchemaReplicate")
        stmtList.add("DELETE FROM ContentCategoryReplicate")
        stmtList.add("DELETE FROM LanguageReplicate")
        stmtList.add("DELETE FROM LanguageVariantReplicate")
        stmtList.add("DELETE FROM PersonGroupReplicate")
        stmtList.add("DELETE FROM PersonGroupMemberReplicate")
        stmtList.add("DELETE FROM PersonPictureReplicate")
        stmtList.add("DELETE FROM ContainerReplicate")
        stmtList.add("DELETE FROM VerbEntityReplicate")
        stmtList.add("DELETE FROM XObjectEntityReplicate")
        stmtList.add("DELETE FROM StatementEntityReplicate")
        stmtList.add("DELETE FROM ContextXObjectStatementJoinReplicate")
        stmtList.add("DELETE FROM AgentEntityReplicate")
        stmtList.add("DELETE FROM StateEntityReplicate")
        stmtList.add("DELETE FROM StateContentEntityReplicate")
        stmtList.add("DELETE FROM XLangMapEntryReplicate")
        stmtList.add("DELETE FROM SchoolReplicate")
        stmtList.add("DELETE FROM SchoolMemberReplicate")
        stmtList.add("DELETE FROM CommentsReplicate")
        stmtList.add("DELETE FROM ReportReplicate")
        stmtList.add("DELETE FROM SiteReplicate")
        stmtList.add("DELETE FROM LearnerGroupReplicate")
        stmtList.add("DELETE FROM LearnerGroupMemberReplicate")
        stmtList.add("DELETE FROM GroupLearningSessionReplicate")
        stmtList.add("DELETE FROM SiteTermsReplicate")
        stmtList.add("DELETE FROM ClazzContentJoinReplicate")
        stmtList.add("DELETE FROM PersonParentJoinReplicate")
        stmtList.add("DELETE FROM ScopedGrantReplicate")
        stmtList.add("DELETE FROM ErrorReportReplicate")
        stmtList.add("DELETE FROM ClazzAssignmentReplicate")
        stmtList.add("DELETE FROM ClazzAssignmentContentJoinReplicate")
        stmtList.add("DELETE FROM PersonAuth2Replicate")
        stmtList.add("DELETE FROM UserSessionReplicate")
        // These later entries mix base tables and Replicate tables instead of following the two
        // blocks above. For example, Chat and ChatReplicate are separated by Message and
        // MessageReplicate. The position only sets submission order and does not change which
        // tables get cleared.
        stmtList.add("DELETE FROM CoursePicture")
        stmtList.add("DELETE FROM CoursePictureReplicate")
        stmtList.add("DELETE FROM ContentEntryPicture")
        stmtList.add("DELETE FROM ContentEntryPictureReplicate")
        stmtList.add("DELETE FROM Chat")
        stmtList.add("DELETE FROM ChatMember")
        stmtList.add("DELETE FROM Message")
        stmtList.add("DELETE FROM MessageReplicate")
        stmtList.add("DELETE FROM ChatReplicate")
        stmtList.add("DELETE FROM ChatMemberReplicate")
        stmtList.add("DELETE FROM MessageRead")
        stmtList.add("DELETE FROM MessageReadReplicate")
        stmtList.add("DELETE FROM CourseDiscussion")
        stmtList.add("DELETE FROM CourseDiscussionReplicate")
        stmtList.add("DELETE FROM DiscussionTopic")
        stmtList.add("DELETE FROM DiscussionTopicReplicate")
        stmtList.add("DELETE FROM DiscussionPost")
        stmtList.add("DELETE FROM DiscussionPostReplicate")
        // Returns the mutable list itself. A caller may append extra statements before running
        // them, and later calls are unaffected because each call starts from a fresh list.
        return stmtList
    }

    /**
     * Clears the data but not the schema. Every table stays in place and only its rows are
     * deleted, so the database can be used again right away.
     */
    override fun clearAllTables() {
        // toTypedArray turns the 153-element list into an Array<String>, and the spread operator
        // passes those 153 strings as separate vararg arguments in list order, all in one
        // execSqlBatch call.
        execSqlBatch(*makeClearAllTablesSql().toTypedArray())
    }

    /**
     * The qualified super call picks the DoorDatabaseJdbc version of this property over any
     * version that UmAppDatabase may provide. Each read runs the getter again, so the value is not
     * cached here and follows whatever that implementation reports at the moment of the read.
     */
    override val isInTransaction: Boolean
        get() = super<DoorDatabaseJdbc>.isInTransaction

}
