/*
 * Declares the client-filtered lookups, each taking a clientId that the implementations use to
 * pick rows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

interface ClazzWorkQuestionResponseDao_KtorHelper {
  fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestionResponse?

  suspend fun findByQuestionUidAndClazzMemberUidAsync(uid: Long, clazzMemberUid: Long,
      clientId: Int): List<ClazzWorkQuestionResponse>?
}
