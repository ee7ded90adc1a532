/*
 * Dispatches a set of changed table names to per-table handler calls on the runner and merges what
 * each call yields into the caller's mutable set. The calls run one after another against the same
 * transactionDb. Dispatch order comes from the fixed sequence of checks below, not from the
 * iteration order of tableNames. So a set listing Person before ClazzLog still runs the ClazzLog
 * handler first. Names that match no check are ignored, and an empty set leaves
 * checkPendingNotifications untouched without calling the runner at all.
 */
package com.mineza.core.db

/**
 * Runs the change handler for each changed table in table order and collects the names
 * each handler returns into checkPendingNotifications.
 */
internal suspend fun runReplicationRunOnChange(
    transactionDb: UmAppDatabase,
    runner: UmAppDatabase_ReplicationRunOnChangeRunner,
    tableNames: Set<String>,
    checkPendingNotifications: MutableSet<String>
) {
    // Matching uses Set.contains, so a name must match exactly, including case; "clazzlog"
    // triggers nothing. Each check is independent rather than an else-if chain. A set holding both
    // ClazzLog and ClazzLogAttendanceRecord therefore calls both handlers, in that order.
    if(tableNames.contains("ClazzLog")) {
        // The plus-assign mutates the caller's set in place instead of building a new one, so the
        // caller sees the additions after return. Because the target is a Set, a name already
        // present stays a single entry. For example, if the caller passed {"a"} and this handler
        // yields "a", the set is still {"a"}.
        checkPendingNotifications += runner.handleClazzLogChanged(transactionDb)
    }
    if(tableNames.contains("ClazzLogAttendanceRecord")) {
        checkPendingNotifications += runner.handleClazzLogAttendanceRecordChanged(transactionDb)
    }
    // Each handler is a suspend call that finishes before the next check runs. If one throws,
    // every later check is skipped, and names added by earlier handlers stay in
    // checkPendingNotifications. Callers cannot treat the set as all-or-nothing.
    if(tableNames.contains("Schedule")) {
        checkPendingNotifications += runner.handleScheduleChanged(transactionDb)
    }
    if(tableNames.contains("HolidayCalendar")) {
        checkPendingNotifications += runner.handleHolidayCalendarChanged(transactionDb)
    }
    // Holiday is checked after HolidayCalendar. When both tables appear in one batch, the calendar
    // handler runs first and its names are added first.
    if(tableNames.contains("Holiday")) {
        checkPendingNotifications += runner.handleHolidayChanged(transactionDb)
    }
    // With {Holiday, Person, Schedule}, the calls run Schedule, Holiday, Person, following the
    // position of each check here. The order in which the caller built the set plays no part.
    if(tableNames.contains("Person")) {
        checkPendingNotifications += runner.handlePersonChanged(transactionDb)
    }
    if(tableNames.contains("Clazz")) {
        checkPendingNotifications += runner.handleClazzChanged(transactionDb)
    }
    if(tableNames.contains("ClazzEnrolment")) {
        checkPendingNotifications += runner.handleClazzEnrolmentChanged(transactionDb)
    }
    if(tableNames.contains("LeavingReason")) {
        checkPendingNotifications += runner.handleLeavingReasonChanged(transactionDb)
    }
    // The content entry group checks the ContentEntry table before its join tables. With
    // {ContentEntryParentChildJoin, ContentEntry}, the ContentEntry handler runs first.
    if(tableNames.contains("ContentEntry")) {
        checkPendingNotifications += runner.handleContentEntryChanged(transactionDb)
    }
    if(tableNames.contains("ContentEntryContentCategoryJoin")) {
        checkPendingNotifications += runner.handleContentEntryContentCategoryJoinChanged(transactionDb)
    }
    if(tableNames.contains("ContentEntryParentChildJoin")) {
        checkPendingNotifications += runner.handleContentEntryParentChildJoinChanged(transactionDb)
    }
    if(tableNames.contains("ContentEntryRelatedEntryJoin")) {
        checkPendingNotifications += runner.handleContentEntryRelatedEntryJoinChanged(transactionDb)
    }
    if(tableNames.contains("ContentCategorySchema")) {
        checkPendingNotifications += runner.handleContentCategorySchemaChanged(transactionDb)
    }
    if(tableNames.contains("ContentCategory")) {
        checkPendingNotifications += runner.handleContentCategoryChanged(transactionDb)
    }
    if(tableNames.contains("Language")) {
        checkPendingNotifications += runner.handleLanguageChanged(transactionDb)
    }
    if(tableNames.contains("LanguageVariant")) {
        checkPendingNotifications += runner.handleLanguageVariantChanged(transactionDb)
    }
    if(tableNames.contains("PersonGroup")) {
        checkPendingNotifications += runner.handlePersonGroupChanged(transactionDb)
    }
    if(tableNames.contains("PersonGroupMember")) {
        checkPendingNotifications += runner.handlePersonGroupMemberChanged(transactionDb)
    }
    if(tableNames.contains("PersonPicture")) {
        checkPendingNotifications += runner.handlePersonPictureChanged(transactionDb)
    }
    if(tableNames.contains("Container")) {
        checkPendingNotifications += runner.handleContainerChanged(transactionDb)
    }
    if(tableNames.contains("VerbEntity")) {
        checkPendingNotifications += runner.handleVerbEntityChanged(transactionDb)
    }
    if(tableNames.contains("XObjectEntity")) {
        checkPendingNotifications += runner.handleXObjectEntityChanged(transactionDb)
    }
    // StatementEntity is checked after VerbEntity and XObjectEntity. When all three changed
    // together, the statement handler is the third of the three to run.
    if(tableNames.contains("StatementEntity")) {
        checkPendingNotifications += runner.handleStatementEntityChanged(transactionDb)
    }
    if(tableNames.contains("ContextXObjectStatementJoin")) {
        checkPendingNotifications += runner.handleContextXObjectStatementJoinChanged(transactionDb)
    }
    if(tableNames.contains("AgentEntity")) {
        checkPendingNotifications += runner.handleAgentEntityChanged(transactionDb)
    }
    if(tableNames.contains("StateEntity")) {
        checkPendingNotifications += runner.handleStateEntityChanged(transactionDb)
    }
    if(tableNames.contains("StateContentEntity")) {
        checkPendingNotifications += runner.handleStateContentEntityChanged(transactionDb)
    }
    if(tableNames.contains("XLangMapEntry")) {
        checkPendingNotifications += runner.handleXLangMapEntryChanged(transactionDb)
    }
    if(tableNames.contains("School")) {
        checkPendingNotifications += runner.handleSchoolChanged(transactionDb)
    }
    if(tableNames.contains("SchoolMember")) {
        checkPendingNotifications += runner.handleSchoolMemberChanged(transactionDb)
    }
    if(tableNames.contains("Comments")) {
        checkPendingNotifications += runner.handleCommentsChanged(transactionDb)
    }
    if(tableNames.contains("Report")) {
        checkPendingNotifications += runner.handleReportChanged(transactionDb)
    }
    if(tableNames.contains("Site")) {
        checkPendingNotifications += runner.handleSiteChanged(transactionDb)
    }
    if(tableNames.contains("LearnerGroup")) {
        checkPendingNotifications += runner.handleLearnerGroupChanged(transactionDb)
    }
    if(tableNames.contains("LearnerGroupMember")) {
        checkPendingNotifications += runner.handleLearnerGroupMemberChanged(transactionDb)
    }
    if(tableNames.contains("GroupLearningSession")) {
        checkPendingNotifications += runner.handleGroupLearningSessionChanged(transactionDb)
    }
    if(tableNames.contains("SiteTerms")) {
        checkPendingNotifications += runner.handleSiteTermsChanged(transactionDb)
    }
    if(tableNames.contains("ClazzContentJoin")) {
        checkPendingNotifications += runner.handleClazzContentJoinChanged(transactionDb)
    }
    if(tableNames.contains("PersonParentJoin")) {
        checkPendingNotifications += runner.handlePersonParentJoinChanged(transactionDb)
    }
    if(tableNames.contains("ScopedGrant")) {
        checkPendingNotifications += runner.handleScopedGrantChanged(transactionDb)
    }
    // A table name with no check anywhere in this function is dropped without error. A newly
    // handled table needs its own check, placed where it should run relative to the others.
    if(tableNames.contains("ErrorReport")) {
        checkPendingNotifications += runner.handleErrorReportChanged(transactionDb)
    }
    if(tableNames.contains("ClazzAssignment")) {
        checkPendingNotifications += runner.handleClazzAssignmentChanged(transactionDb)
    }
    if(tableNames.contains("ClazzAssignmentContentJoin")) {
        checkPendingNotifications += runner.handleClazzAssignmentContentJoinChanged(transactionDb)
    }
    if(tableNames.contains("CourseAssignmentSubmission")) {
        checkPendingNotifications += runner.handleCourseAssignmentSubmissionChanged(transactionDb)
    }
    if(tableNames.contains("CourseAssignmentSubmissionAttachment")) {
        checkPendingNotifications += runner.handleCourseAssignmentSubmissionAttachmentChanged(transactionDb)
    }
    if(tableNames.contains("CourseAssignmentMark")) {
        checkPendingNotifications += runner.handleCourseAssignmentMarkChanged(transactionDb)
    }
    // Each handler receives only transactionDb. Any data it needs about the change must come from
    // that database object, not from this function.
    if(tableNames.contains("PersonAuth2")) {
        checkPendingNotifications += runner.handlePersonAuth2Changed(transactionDb)
    }
    if(tableNames.contains("UserSession")) {
        checkPendingNotifications += runner.handleUserSessionChanged(transactionDb)
    }
    if(tableNames.contains("CourseBlock")) {
        checkPendingNotifications += runner.handleCourseBlockChanged(transactionDb)
    }
    if(tableNames.contains("CourseTerminology")) {
        checkPendingNotifications += runner.handleCourseTerminologyChanged(transactionDb)
    }
    if(tableNames.contains("CourseGroupSet")) {
        checkPendingNotifications += runner.handleCourseGroupSetChanged(transactionDb)
    }
    if(tableNames.contains("CourseGroupMember")) {
        checkPendingNotifications += runner.handleCourseGroupMemberChanged(transactionDb)
    }
    if(tableNames.contains("CoursePicture")) {
        checkPendingNotifications += runner.handleCoursePictureChanged(transactionDb)
    }
    if(tableNames.contains("ContentEntryPicture")) {
        checkPendingNotifications += runner.handleContentEntryPictureChanged(transactionDb)
    }
    if(tableNames.contains("Chat")) {
        checkPendingNotifications += runner.handleChatChanged(transactionDb)
    }
    if(tableNames.contains("ChatMember")) {
        checkPendingNotifications += runner.handleChatMemberChanged(transactionDb)
    }
    // Message is checked before MessageRead. When both are in the batch, the message handler's
    // names are added first.
    if(tableNames.contains("Message")) {
        checkPendingNotifications += runner.handleMessageChanged(transactionDb)
    }
    if(tableNames.contains("MessageRead")) {
        checkPendingNotifications += runner.handleMessageReadChanged(transactionDb)
    }
    if(tableNames.contains("CourseDiscussion")) {
        checkPendingNotifications += runner.handleCourseDiscussionChanged(transactionDb)
    }
    if(tableNames.contains("DiscussionTopic")) {
        checkPendingNotifications += runner.handleDiscussionTopicChanged(transactionDb)
    }
    // DiscussionPost is the last check, so its handler makes the final additions before the
    // function returns. The function itself returns Unit and reports results only through
    // checkPendingNotifications.
    if(tableNames.contains("DiscussionPost")) {
        checkPendingNotifications += runner.handleDiscussionPostChanged(transactionDb)
    }
}
