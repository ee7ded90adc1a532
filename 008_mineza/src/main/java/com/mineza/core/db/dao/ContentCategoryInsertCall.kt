package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ContentCategory

internal class ContentCategoryInsertCall(private val repo: ContentCategoryDao_Repo, private val entity: ContentCategory) : Function0<Any?> {
    override fun invoke(): Any? {
        // Inserts through the DAO from the dao property, not through the repository itself.
        return repo.dao.insert(entity)
    }
}
