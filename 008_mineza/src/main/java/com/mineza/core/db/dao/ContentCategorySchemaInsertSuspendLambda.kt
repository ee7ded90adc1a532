/*
 * Wraps one ContentCategorySchema insert as a suspend function that awaits insertAsync on the
 * repository's dao and returns its Long result.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategorySchema

internal class ContentCategorySchemaInsertSuspendLambda(private val repo: ContentCategorySchemaDao_Repo, private val entity: ContentCategorySchema) : suspend () -> Long {
    override suspend fun invoke() : Long {
        return  repo.dao.insertAsync(entity)
    }
}
