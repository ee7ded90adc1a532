/*
 * Delegates ContentCategory inserts to another ContentCategoryDao. Each call is wrapped in the
 * repository's intercepted-method helper, tagged with the table name "ContentCategory", and
 * returns the helper's Long result.
 */
package com.mineza.core.db.dao

import com.mineza.database.DatabaseRepository
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.repo.runInterceptedMethod
import com.mineza.database.repo.runInterceptedMethodAsync
import com.mineza.serializers.clazz.ContentCategory
import io.ktor.client.HttpClient

class ContentCategoryDao_Repo(db: JdbcDatabase, private val repo: DatabaseRepository, val dao: ContentCategoryDao, httpClient: HttpClient, clientId: Long, endpoint: String) : ContentCategoryDao(){
    override suspend fun insertAsync(entity: ContentCategory): Long {
        // The delegate's insert runs inside the lambda, and the caller receives the value returned
        // by runInterceptedMethodAsync.
        return repo.runInterceptedMethodAsync("ContentCategory") {
            dao.insertAsync(entity)
        }
    }

    override fun insert(entity: ContentCategory): Long {
        return repo.runInterceptedMethod("ContentCategory") {
            dao.insert(entity)
        }
    }

}
