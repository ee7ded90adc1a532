/*
 * Wraps one ContentCategory insert as a suspend function that awaits insertAsync on the
 * repository's dao and returns its Long.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ContentCategory

internal class ContentCategoryInsertSuspendLambda(private val repo: ContentCategoryDao_Repo, private val entity: ContentCategory) : suspend () -> Long {
    override suspend fun invoke() : Long {
        return  repo.dao.insertAsync(entity)
    }
}
