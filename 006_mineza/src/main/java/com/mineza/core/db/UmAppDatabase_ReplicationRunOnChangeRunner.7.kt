/*
 * Each private handler runs on an UmAppDatabase receiver and calls its DAO's replication checks.
 * It then clears that table's change-log entries with deleteFromChangeLog and returns a
 * one-element set naming the table. The handlers share only the database they run on.
 */
package com.mineza.core.db

import com.mineza.door.ext.deleteFromChangeLog
import com.mineza.door.replication.ReplicationRunOnChangeRunner

// Handlers that run the replication change checks for a table and then clear
// the matching change-log entries.
class UmAppDatabase_ReplicationRunOnChangeRunner : ReplicationRunOnChangeRunner {

    /**
     * ScopedGrant is the only handler here with four replication checks, and all four finish in
     * order before the change log is touched.
     */
    private suspend fun UmAppDatabase.handleScopedGrantChanged(): Set<String> {
        scopedGrantDao.replicateOnChange()
        scopedGrantDao.replicateOnChangeClazzBased()
        scopedGrantDao.replicateOnChangePersonBased()
        scopedGrantDao.replicateOnChangeSchoolBased()
        // Because the delete comes last, a throwing replicate call stops before it is reached, and
        // the change-log entries stay in place.
        deleteFromChangeLog(48)
        return setOf("ScopedGrant")
    }

    private suspend fun UmAppDatabase.handleErrorReportChanged(): Set<String> {
        errorReportDao.replicateOnChange()
        deleteFromChangeLog(419)
        return setOf("ErrorReport")
    }

    private suspend fun UmAppDatabase.handleClazzAssignmentChanged(): Set<String> {
        clazzAssignmentDao.replicateOnChange()
        deleteFromChangeLog(520)
        return setOf("ClazzAssignment")
    }

    private suspend fun UmAppDatabase.handleClazzAssignmentContentJoinChanged():
            Set<String> {
        clazzAssignmentContentJoinDao.replicateOnChange()
        deleteFromChangeLog(521)
        return setOf("ClazzAssignmentContentJoin")
    }

    private suspend fun UmAppDatabase.handleCourseAssignmentSubmissionChanged():
            Set<String> {
        courseAssignmentSubmissionDao.replicateOnChange()
        deleteFromChangeLog(522)
        return setOf("CourseAssignmentSubmission")
    }

    private suspend fun UmAppDatabase.handleCourseAssignmentSubmissionAttachmentChanged():
            Set<String> {
        courseAssignmentSubmissionAttachmentDao.replicateOnChange()
        deleteFromChangeLog(90)
        return setOf("CourseAssignmentSubmissionAttachment")
    }

    /**
     * The returned name follows the DAO it replicated, so courseAssignmentMarkDao yields
     * CourseAssignmentMark.
     */
    private suspend fun UmAppDatabase.handleCourseAssignmentMarkChanged(): Set<String> {
        courseAssignmentMarkDao.replicateOnChange()
        deleteFromChangeLog(523)
        return setOf("CourseAssignmentMark")
    }
}
