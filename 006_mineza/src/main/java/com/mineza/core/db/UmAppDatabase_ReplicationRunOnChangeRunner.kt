/*
 * Runs a fixed sequence of per-table DAO calls on an UmAppDatabase for one new node id, passing
 * that id unchanged to each call and logging how long each one took. The work sits in a single
 * suspend extension function whose only shared state is one local timestamp, reset before every
 * call. Calls run strictly one after another in statement order. Each suspends until it finishes
 * before the next begins, so the total time is roughly the sum of the logged durations. An
 * exception from any call ends the function there and skips every call after it.
 */
package com.mineza.core.db

import com.mineza.door.util.systemTimeInMillis

import io.github.aakira.napier.Napier

/**
 * Suspends rather than blocks, so it must be called from a coroutine. Every DAO call below is
 * awaited in turn on the caller's coroutine, and none is launched in parallel. newNodeId is not
 * checked here, so zero, negative or repeated ids reach each DAO method as given. Running this
 * twice for the same id repeats the whole sequence. The function returns Unit and reports nothing
 * about what any call changed.
 */
suspend fun UmAppDatabase.runOnNewNode(newNodeId: Long) {
    // Declared var so the same local can serve as the start mark for each timed step, instead of
    // one val per call.
    var startTime = systemTimeInMillis()
    // If this call throws, no log line is written for it, because logging only happens after the
    // call returns, and none of the later steps run.
    personDao.replicateOnNewNode(newNodeId)
    // The elapsed time is the difference of two readings taken around the single call above. For
    // example, a start of 1000 and an end of 1250 logs "250ms". The label in the message is a
    // literal string, not taken from the call, so when a call is renamed or swapped its label must
    // be edited by hand to keep the logs matching.
    Napier.d("Ran PersonDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    // Resetting the start mark before each call keeps every logged figure limited to that one
    // call. Without the reset, each later log would show time accumulated since the first call.
    startTime = systemTimeInMillis()
    clazzDao.replicateOnNewNode(newNodeId)
    // Each message is built eagerly by string interpolation before Napier.d is called, so the
    // subtraction and string building happen on every step even when debug output is not shown.
    Napier.d("Ran ClazzDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    courseBlockDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran CourseBlockDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    courseTerminologyDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran CourseTerminologyDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    courseGroupSetDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran CourseGroupSetDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    courseGroupMemberDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran CourseGroupMemberDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    clazzEnrolmentDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ClazzEnrolmentDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    leavingReasonDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran LeavingReasonDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    contentEntryDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ContentEntryDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    contentEntryContentCategoryJoinDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ContentEntryContentCategoryJoinDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    contentEntryParentChildJoinDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ContentEntryParentChildJoinDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    contentEntryRelatedEntryJoinDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ContentEntryRelatedEntryJoinDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    clazzContentJoinDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ClazzContentJoinDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    contentCategorySchemaDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ContentCategorySchemaDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    contentCategoryDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ContentCategoryDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    languageDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran LanguageDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    languageVariantDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran LanguageVariantDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    // PersonGroupDao is called four times in a row: the plain method, then its ClazzBased,
    // PersonBased and SchoolBased variants. Each is timed and logged separately, so a slow variant
    // can be told apart from the others in the log.
    personGroupDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran PersonGroupDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    personGroupDao.replicateOnNewNodeClazzBased(newNodeId)
    Napier.d("Ran PersonGroupDao#replicateOnNewNodeClazzBased in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    personGroupDao.replicateOnNewNodePersonBased(newNodeId)
    Napier.d("Ran PersonGroupDao#replicateOnNewNodePersonBased in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    personGroupDao.replicateOnNewNodeSchoolBased(newNodeId)
    Napier.d("Ran PersonGroupDao#replicateOnNewNodeSchoolBased in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    // PersonGroupMemberDao gets only the plain, ClazzBased and SchoolBased variants here, with no
    // PersonBased call, unlike PersonGroupDao above.
    personGroupMemberDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran PersonGroupMemberDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    personGroupMemberDao.replicateOnNewNodeClazzBased(newNodeId)
    Napier.d("Ran PersonGroupMemberDao#replicateOnNewNodeClazzBased in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    personGroupMemberDao.replicateOnNewNodeSchoolBased(newNodeId)
    Napier.d("Ran PersonGroupMemberDao#replicateOnNewNodeSchoolBased in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    personPictureDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran PersonPictureDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    containerDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ContainerDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    verbDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran VerbDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    xObjectDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran XObjectDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    // ReportDao is reached only through replicateOnNewNodeTemplates; no plain replicateOnNewNode
    // call is made for it in this sequence.
    reportDao.replicateOnNewNodeTemplates(newNodeId)
    Napier.d("Ran ReportDao#replicateOnNewNodeTemplates in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    statementDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran StatementDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    contextXObjectStatementJoinDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ContextXObjectStatementJoinDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    stateDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran StateDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    stateContentDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran StateContentDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    agentDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran AgentDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    learnerGroupDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran LearnerGroupDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    learnerGroupMemberDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran LearnerGroupMemberDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    groupLearningSessionDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran GroupLearningSessionDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    clazzLogAttendanceRecordDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ClazzLogAttendanceRecordDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    clazzLogDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ClazzLogDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    scheduleDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ScheduleDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    holidayCalendarDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran HolidayCalendarDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    holidayDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran HolidayDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    schoolDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran SchoolDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    xLangMapEntryDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran XLangMapEntryDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    schoolMemberDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran SchoolMemberDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    clazzAssignmentDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ClazzAssignmentDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    clazzAssignmentContentJoinDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ClazzAssignmentContentJoinDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    courseAssignmentSubmissionDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran CourseAssignmentSubmissionDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    courseAssignmentSubmissionAttachmentDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran CourseAssignmentSubmissionAttachmentDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    courseAssignmentMarkDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran CourseAssignmentMarkDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    commentsDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran CommentsDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    siteDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran SiteDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    siteTermsDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran SiteTermsDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    personParentJoinDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran PersonParentJoinDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    // ScopedGrantDao follows the same multi-variant pattern: plain, then ClazzBased, then
    // PersonBased, each timed on its own.
    scopedGrantDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ScopedGrantDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    scopedGrantDao.replicateOnNewNodeClazzBased(newNodeId)
    Napier.d("Ran ScopedGrantDao#replicateOnNewNodeClazzBased in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    scopedGrantDao.replicateOnNewNodePersonBased(newNodeId)
    Napier.d("Ran ScopedGrantDao#replicateOnNewNodePersonBased in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    personAuth2Dao.replicateOnNewNode(newNodeId)
    Napier.d("Ran PersonAuth2Dao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    // This is the only step whose method is not named as a replicateOnNewNode variant. It still
    // receives the same newNodeId and is timed and logged like the rest, sitting between
    // PersonAuth2Dao and CoursePictureDao in the order.
    userSessionDao.updateReplicationTrackersOnNewNode(newNodeId)
    Napier.d("Ran UserSessionDao#updateReplicationTrackersOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    coursePictureDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran CoursePictureDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    contentEntryPictureDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ContentEntryPictureDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    chatDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ChatDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    chatMemberDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran ChatMemberDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    // MessageDao is called twice, for Chats and then Posts, each with its own timing log.
    // MessageReadDao below is called only with its Chats variant.
    messageDao.replicateOnNewNodeChats(newNodeId)
    Napier.d("Ran MessageDao#replicateOnNewNodeChats in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    messageDao.replicateOnNewNodePosts(newNodeId)
    Napier.d("Ran MessageDao#replicateOnNewNodePosts in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    messageReadDao.replicateOnNewNodeChats(newNodeId)
    Napier.d("Ran MessageReadDao#replicateOnNewNodeChats in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    courseDiscussionDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran CourseDiscussionDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    discussionTopicDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran DiscussionTopicDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")

    startTime = systemTimeInMillis()
    // This is the last step. Once it returns, the function completes without a summary log, so the
    // overall duration has to be added up from the individual debug lines.
    discussionPostDao.replicateOnNewNode(newNodeId)
    Napier.d("Ran DiscussionPostDao#replicateOnNewNode in ${systemTimeInMillis() - startTime}ms")
}
