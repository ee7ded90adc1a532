/*
 * Turns a set of changed table names into replication work for the UmAppDatabase.
 * runReplicationRunOnChange opens one transaction and checks each known table name against the
 * input. For each name it finds, it calls a private handler with the transaction database. Each
 * handler runs that table's DAO replicate-on-change query, calls deleteFromChangeLog with a fixed
 * number, and returns the table name. The collected names are the result, reported as tables that
 * may have pending replication, while runOnNewNode returns a fixed table list instead.
 */
package com.mineza.core.db

import com.mineza.door.ext.deleteFromChangeLog
import com.mineza.door.ext.withDoorTransactionAsync
import com.mineza.door.replication.ReplicationRunOnChangeRunner
import com.mineza.lib.db.entities.Chat
import com.mineza.lib.db.entities.ChatMember
import com.mineza.lib.db.entities.CourseDiscussion
import com.mineza.lib.db.entities.DiscussionPost
import com.mineza.lib.db.entities.DiscussionTopic
import com.mineza.lib.db.entities.Message
import com.mineza.lib.db.entities.MessageRead

/**
 * Runs the replicate-on-change queries of UmAppDatabase for changed tables, clears their
 * change log entries and reports which tables may have pending replication.
 */
class UmAppDatabase_ReplicationRunOnChangeRunner(private val _db: UmAppDatabase) : ReplicationRunOnChangeRunner {
    /**
     * Each handler keeps the same order: the replicate-on-change query first, then
     * deleteFromChangeLog, then a one-name set that the caller merges into its result.
     */
    private suspend fun handleChatMemberChanged(db: UmAppDatabase): Set<String> {
        db.chatMemberDao.replicateOnChange()
        db.deleteFromChangeLog(128)
        return setOf("ChatMember")
    }

    /** Runs both the chat and the posts replicate-on-change queries for messages. */
    private suspend fun handleMessageChanged(db: UmAppDatabase): Set<String> {
        // Both queries run before deleteFromChangeLog, so one Message change is handled by both
        // the chat and the posts queries in the same call.
        db.messageDao.replicateOnChangeChat()
        db.messageDao.replicateOnChangePosts()
        db.deleteFromChangeLog(126)
        return setOf("Message")
    }

    private suspend fun handleMessageReadChanged(db: UmAppDatabase): Set<String> {
        db.messageReadDao.replicateOnChange()
        db.deleteFromChangeLog(129)
        return setOf("MessageRead")
    }

    private suspend fun handleCourseDiscussionChanged(db: UmAppDatabase): Set<String> {
        db.courseDiscussionDao.replicateOnChange()
        db.deleteFromChangeLog(130)
        return setOf("CourseDiscussion")
    }

    private suspend fun handleDiscussionTopicChanged(db: UmAppDatabase): Set<String> {
        db.discussionTopicDao.replicateOnChange()
        db.deleteFromChangeLog(131)
        return setOf("DiscussionTopic")
    }

    private suspend fun handleDiscussionPostChanged(db: UmAppDatabase): Set<String> {
        db.discussionPostDao.replicateOnChange()
        db.deleteFromChangeLog(132)
        return setOf("DiscussionPost")
    }


    override suspend fun runReplicationRunOnChange(tableNames: Set<String>): Set<String> {
        // Declared outside the transaction lambda so the merged names are still available to
        // return once withDoorTransactionAsync finishes.
        val checkPendingNotifications = mutableSetOf<String>()
        // Handlers receive _transactionDb rather than _db, so their queries and change log
        // deletions all run inside this one transaction.
        _db.withDoorTransactionAsync(UmAppDatabase::class) { _transactionDb ->
            val tn = tableNames

            // Checks run in this fixed order whatever the order of the input set. For example, if
            // tableNames holds the Message and ChatMember table names, handleChatMemberChanged
            // runs before handleMessageChanged and the result is {"ChatMember", "Message"}. Names
            // that match none of these checks are ignored, and an empty input returns an empty
            // set.
            if(tn.contains(Chat.TABLE_NAME)) {
                checkPendingNotifications += handleChatChanged(_transactionDb)
            }

            if(tn.contains(ChatMember.TABLE_NAME)) {
                checkPendingNotifications += handleChatMemberChanged(_transactionDb)
            }

            if(tn.contains(Message.TABLE_NAME)) {
                checkPendingNotifications += handleMessageChanged(_transactionDb)
            }

            if(tn.contains(MessageRead.TABLE_NAME)) {
                checkPendingNotifications += handleMessageReadChanged(_transactionDb)
            }

            if(tn.contains(CourseDiscussion.TABLE_NAME)) {
                checkPendingNotifications += handleCourseDiscussionChanged(_transactionDb)
            }

            if(tn.contains(DiscussionTopic.TABLE_NAME)) {
                checkPendingNotifications += handleDiscussionTopicChanged(_transactionDb)
            }

            if(tn.contains(DiscussionPost.TABLE_NAME)) {
                checkPendingNotifications += handleDiscussionPostChanged(_transactionDb)
            }

        }
        return checkPendingNotifications
    }


    override suspend fun runOnNewNode(newNodeId: Long): Set<String> {
        _db.withDoorTransactionAsync(UmAppDatabase::class) { _transactionDb ->

        }
        // The returned list does not depend on newNodeId and includes every table name that the
        // handlers above can return.
        return setOf("Person", "Clazz", "CourseBlock", "CourseTerminology", "CourseGroupSet",
            "CourseGroupMember", "ClazzEnrolment", "LeavingReason", "ContentEntry",
            "ContentEntryContentCategoryJoin", "ContentEntryParentChildJoin",
            "ContentEntryRelatedEntryJoin", "ClazzContentJoin", "ContentCategorySchema",
            "ContentCategory", "Language", "LanguageVariant", "PersonGroup", "PersonGroupMember",
            "PersonPicture", "Container", "VerbEntity", "XObjectEntity", "Report",
            "StatementEntity", "ContextXObjectStatementJoin", "StateEntity", "StateContentEntity",
            "AgentEntity", "LearnerGroup", "LearnerGroupMember", "GroupLearningSession",
            "ClazzLogAttendanceRecord", "ClazzLog", "Schedule", "HolidayCalendar", "Holiday",
            "School", "XLangMapEntry", "SchoolMember", "ClazzAssignment",
            "ClazzAssignmentContentJoin", "CourseAssignmentSubmission",
            "CourseAssignmentSubmissionAttachment", "CourseAssignmentMark", "Comments", "Site",
            "SiteTerms", "PersonParentJoin", "ScopedGrant", "PersonAuth2", "UserSession",
            "CoursePicture", "ContentEntryPicture", "Chat", "ChatMember", "Message", "MessageRead",
            "CourseDiscussion", "DiscussionTopic", "DiscussionPost")
    }
}
