/*
 * Declares lookups and writes for ClazzWorkSubmission rows, without BaseDao. It finds a submission
 * by uid, lists submissions by clazzWorkUid (with a further list query for completed, unmarked
 * ones), and inserts or updates single rows or lists, in blocking or suspending form. Single
 * inserts return the new id.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkSubmission

/**
 * The ClazzWorkSubmissionDao queries; ClazzWorkSubmissionDao_JdbcKt runs them on JDBC.
 */
abstract class ClazzWorkSubmissionDao {

    abstract fun findByUidAsync(clazzWorkSubmissionUid: Long): ClazzWorkSubmission?

    abstract suspend fun findByClazzWorkUidAsync(clazzWorkUid: Long): List<ClazzWorkSubmission>?

    abstract suspend fun updateAsync(entity: ClazzWorkSubmission): Int?

    abstract suspend fun findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid: Long): List<ClazzWorkSubmission>?

    abstract fun insert(entity: ClazzWorkSubmission): Long

    abstract suspend fun insertAsync(entity: ClazzWorkSubmission): Long?

    abstract fun insertList(entityList: List<ClazzWorkSubmission>)

    abstract fun updateList(entityList: List<ClazzWorkSubmission>)

    abstract fun update(entity: ClazzWorkSubmission)

}
