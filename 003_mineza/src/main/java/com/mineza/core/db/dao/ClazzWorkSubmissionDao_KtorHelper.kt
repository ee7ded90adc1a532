/*
 * Declares the three submission lookups again, each taking an extra clientId Int after its
 * original argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkSubmission

interface ClazzWorkSubmissionDao_KtorHelper {
    fun findByUidAsync(clazzWorkSubmissionUid: Long,clientId: Int): ClazzWorkSubmission?
    suspend fun findByClazzWorkUidAsync(clazzWorkUid: Long,clientId: Int): List<ClazzWorkSubmission>?
    suspend fun findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid: Long,clientId: Int): List<ClazzWorkSubmission>?
}
