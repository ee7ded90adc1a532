/*
 * Declares four lookups that mirror the reads of ClazzWorkQuestionDao, each with an extra clientId
 * argument that the Room implementations use to filter rows per client.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow

interface ClazzWorkQuestionDao_KtorHelper {

    /**
     * Returns null when no row has this uid or when the clientId filter drops that row.
     */
    fun findByUid(uid: Long, clientId: Int): ClazzWorkQuestion?

    suspend fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestion?

    suspend fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long, clientId: Int): List<ClazzWorkQuestionAndOptionRow>

    suspend fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long, clazzMemberUid: Long, clientId: Int): List<ClazzWorkQuestionAndOptionWithResponseRow>

}
