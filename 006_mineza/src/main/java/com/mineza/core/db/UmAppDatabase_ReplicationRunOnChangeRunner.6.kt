/*
 * Turns the set of changed table ids from the change log into replication work.
 * sendReplicationsOnChange is the only entry point: it routes each id to a private handler and
 * gathers the returned table names. Each handler calls one DAO replication method and then deletes
 * change-log entries for the same id that routed to it.
 */
package com.mineza.core.db

import com.mineza.door.ext.deleteFromChangeLog
import com.mineza.door.replication.ReplicationRunOnChangeRunner

/**
 * Holds the handlers that run replication on-change for each table and then clear
 * that table's entries from the change log, returning the name of the affected table.
 */
class UmAppDatabase_ReplicationRunOnChangeRunner: ReplicationRunOnChangeRunner {

    private suspend fun handleReportChanged(db: UmAppDatabase): Set<String> {
        // Report is the one handler that calls replicateOnChangeTemplates rather than
        // replicateOnChange.
        db.reportDao.replicateOnChangeTemplates()
        // Deleting after replication means that if the DAO call throws, this line is not reached
        // and the entries stay in the change log.
        db.deleteFromChangeLog(101)
        return setOf("Report")
    }

    private suspend fun handleSiteChanged(db: UmAppDatabase): Set<String> {
        db.siteDao.replicateOnChange()
        db.deleteFromChangeLog(189)
        return setOf("Site")
    }

    private suspend fun handleLearnerGroupChanged(db: UmAppDatabase): Set<String> {
        db.learnerGroupDao.replicateOnChange()
        db.deleteFromChangeLog(301)
        return setOf("LearnerGroup")
    }

    private suspend fun handleLearnerGroupMemberChanged(db: UmAppDatabase): Set<String> {
        db.learnerGroupMemberDao.replicateOnChange()
        db.deleteFromChangeLog(300)
        return setOf("LearnerGroupMember")
    }

    private suspend fun handleGroupLearningSessionChanged(db: UmAppDatabase): Set<String> {
        db.groupLearningSessionDao.replicateOnChange()
        db.deleteFromChangeLog(302)
        return setOf("GroupLearningSession")
    }

    private suspend fun handleSiteTermsChanged(db: UmAppDatabase): Set<String> {
        db.siteTermsDao.replicateOnChange()
        db.deleteFromChangeLog(272)
        return setOf("SiteTerms")
    }

    private suspend fun handleClazzContentJoinChanged(db: UmAppDatabase): Set<String> {
        db.clazzContentJoinDao.replicateOnChange()
        db.deleteFromChangeLog(134)
        return setOf("ClazzContentJoin")
    }

    private suspend fun handlePersonParentJoinChanged(db: UmAppDatabase): Set<String> {
        db.personParentJoinDao.replicateOnChange()
        db.deleteFromChangeLog(512)
        return setOf("PersonParentJoin")
    }

    override suspend fun sendReplicationsOnChange(
        db: Any,
        changeLogEntityUids: Set<Int>,
        singleItemUid: Long
    ) : Set<String> {
        // A set is used, so each table name appears once; an empty input returns an empty set.
        val replicateTables = mutableSetOf<String>()
        // Dispatch on the change-log table id of each changed entity
        changeLogEntityUids.forEach {
            // There is no else branch, so an id without a case is skipped: nothing is replicated
            // or deleted for it, and no name is added.
            when(it) {
                // The cast runs only when an id matches a case, and throws ClassCastException if
                // db is not a UmAppDatabase.
                101 -> replicateTables += handleReportChanged(db as UmAppDatabase)
                189 -> replicateTables += handleSiteChanged(db as UmAppDatabase)
                301 -> replicateTables += handleLearnerGroupChanged(db as UmAppDatabase)
                300 -> replicateTables += handleLearnerGroupMemberChanged(db as UmAppDatabase)
                302 -> replicateTables += handleGroupLearningSessionChanged(db as UmAppDatabase)
                272 -> replicateTables += handleSiteTermsChanged(db as UmAppDatabase)
                134 -> replicateTables += handleClazzContentJoinChanged(db as UmAppDatabase)
                512 -> replicateTables += handlePersonParentJoinChanged(db as UmAppDatabase)
            }
        }
        // For example, ids {189, 999} yield {"Site"}, and only id 189 is cleared.
        return replicateTables
    }
}
