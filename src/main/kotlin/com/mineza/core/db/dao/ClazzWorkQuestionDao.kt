/*
 * Declares the ClazzWorkQuestion reads and writes beyond BaseDao's: lookups by uid, setting a
 * question's active flag, question rows joined with options and responses for one class work, and
 * async list writes.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow

/**
 * The ClazzWorkQuestionDao queries, as ClazzWorkQuestionDao_DbSyncableReadOnlyWrapper passes them on;
 * ClazzWorkQuestionDao_JdbcKt implements them.
 */
abstract class ClazzWorkQuestionDao : BaseDao<ClazzWorkQuestion> {

    abstract fun findByUid(uid: Long): ClazzWorkQuestion?

    abstract suspend fun findByUidAsync(uid: Long): ClazzWorkQuestion?

    abstract suspend fun updateActiveByClazzWorkQuestionUid(clazzWorkQuestionUid: Long, active: Boolean): Int

    /**
     * Returns flat rows, one per question-option pair, not questions grouped with their options.
     */
    abstract suspend fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long): List<ClazzWorkQuestionAndOptionRow>

    /**
     * clazzMemberUid picks whose responses are joined in.
     */
    abstract suspend fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long, clazzMemberUid: Long): List<ClazzWorkQuestionAndOptionWithResponseRow>

    abstract suspend fun insertListAsync(entityList: List<ClazzWorkQuestion>)

    abstract suspend fun updateListAsync(entityList: List<ClazzWorkQuestion>)

}
