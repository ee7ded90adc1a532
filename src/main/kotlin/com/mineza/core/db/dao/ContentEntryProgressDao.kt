/*
 * Declares reads and writes of one person's progress on one content entry, keyed by content entry
 * uid and person uid. The two getters differ only in being blocking or suspending.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryProgress

/**
 * The ContentEntryProgressDao queries; ContentEntryProgressDao_JdbcKt runs them on JDBC.
 */
abstract class ContentEntryProgressDao : BaseDao<ContentEntryProgress> {

    abstract suspend fun updateAsync(contentEntryProgress: ContentEntryProgress): Int

    abstract fun getProgressByContentAndPerson(contentEntryUid: Long, personUid: Long): ContentEntryProgress?

    abstract suspend fun getProgressByContentAndPersonAsync(contentEntryUid: Long, personUid: Long): ContentEntryProgress?

    abstract fun updateProgressByContentEntryAndPerson(contentEntryUid: Long, personUid: Long, progress: Int, status: Int): Int

}
