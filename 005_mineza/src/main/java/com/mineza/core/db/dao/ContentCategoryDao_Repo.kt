/*
 * Routes ContentCategory inserts through TransactionHelper. The wrapped DAO's insert runs inside a
 * transaction tagged with the table name "ContentCategory", and that insert's result is returned
 * unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.database.DoorDatabase
import com.mineza.door.transaction.TransactionHelper
import com.mineza.serializers.ContentCategory
import io.ktor.client.HttpClient

class ContentCategoryDao_Repo(db: DoorDatabase, private val repository: DoorDatabaseRepository,
        private val dao: ContentCategoryDao, client: HttpClient, master: Long, newNodeId: String) :
        ContentCategoryDao() {
    
    override suspend fun insertSuspend(entity: ContentCategory) : Long {
        return TransactionHelper.runInTransactionAsync(repository, "ContentCategory") {
            dao.insertSuspend(entity)
        }
    }
    
    
    override fun insert(entity: ContentCategory) : Long {
        return TransactionHelper.runInTransaction(repository, "ContentCategory") {
            dao.insert(entity)
        }
    }
    
    
    /**
     * Hands back the wrapped DAO so callers can reach it without the transaction wrapper.
     */
    fun getDao(): ContentCategoryDao {
        return dao
    }
    
}
