package com.mineza.core.db.dao

import com.mineza.database.DatabaseRepository
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.repo.runInterceptedMethod
import com.mineza.database.repo.runInterceptedMethodAsync
import com.mineza.lib.db.entities.ContentCategorySchema
import io.ktor.client.HttpClient

/**
 * Forwards ContentCategorySchema inserts to a delegate DAO. Each call runs inside the repository's
 * intercepted-method helper under the table name "ContentCategorySchema", and the helper's result
 * is returned.
 */
class ContentCategorySchemaDao_Repo(db: JdbcDatabase, private val repo: DatabaseRepository, val dao: ContentCategorySchemaDao, httpClient: HttpClient, clientId: Long, endpoint: String) : ContentCategorySchemaDao(){
    override suspend fun insertAsync(entity: ContentCategorySchema): Long {
        // The delegate call is the lambda body, and its result reaches the caller only through
        // runInterceptedMethodAsync.
        return repo.runInterceptedMethodAsync("ContentCategorySchema") {
            dao.insertAsync(entity)
        }
    }

    override fun insert(entity: ContentCategorySchema): Long {
        return repo.runInterceptedMethod("ContentCategorySchema") {
            dao.insert(entity)
        }
    }

}
