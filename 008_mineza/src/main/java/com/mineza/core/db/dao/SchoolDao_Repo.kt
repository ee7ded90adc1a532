/*
 * Routes School inserts through a DatabaseRepository as blocks tagged "School", casting the result
 * to Long as the id. findByUid goes straight to the delegate.
 */
package com.mineza.core.db.dao

import com.mineza.database.DatabaseRepository
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.repository.RepositoryHelper
import com.mineza.serializers.clazz.School

class SchoolDao_Repo(db: JdbcDatabase, repository: DatabaseRepository, delegate: SchoolDao, httpClient: io.ktor.client.a, clientId: Long, endpointUrl: String) : SchoolDao() {


    private val _repo: DatabaseRepository

    val delegate: SchoolDao

    init {

        this._repo = repository

        this.delegate = delegate

    }

    override suspend fun findByUid(uid: Long): School? {


        return delegate.findByUid(uid)

    }

    override suspend fun insertAsync(entity: School): Long {


        // The cast throws if the helper returns null or anything other than a Long.
        return RepositoryHelper.runWriteBlockAsync(_repo, "School", insertSchoolAsyncBlock(this, entity)) as Long

    }

    override fun insert(entity: School): Long {


        return RepositoryHelper.runWriteBlock(_repo, "School", insertSchoolBlock(this, entity)) as Long

    }

}
