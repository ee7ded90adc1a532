/*
 * Declares ClazzWorkQuestion lookups that each take a clientId beside their usual keys. The local
 * Room implementation uses that id to hide rows the client has already received or changed itself.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow

interface ClazzWorkQuestionDao_KtorHelper {

 fun findByUid(uid: Long,clientId: Int): ClazzWorkQuestion?

 suspend fun findByUidAsync(uid: Long,clientId: Int): ClazzWorkQuestion?

 suspend fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long,clientId: Int): List<ClazzWorkQuestionAndOptionRow>?

 suspend fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long, personUid: Long,clientId: Int): List<ClazzWorkQuestionAndOptionWithResponseRow>?

}
