package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategorySchema

internal class ContentCategorySchemaInsertCall(private val repo: ContentCategorySchemaDao_Repo, private val entity: ContentCategorySchema) : Function0<Any?> {
    override fun invoke(): Any? {
        // Inserts through the repository's dao property, not through the repository itself.
        return repo.dao.insert(entity)
    }
}
