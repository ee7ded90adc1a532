/*
 * Declares a uid lookup that also takes a client id.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

interface ClazzWorkQuestionResponseDao_KtorHelper {
    fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestionResponse?
}
