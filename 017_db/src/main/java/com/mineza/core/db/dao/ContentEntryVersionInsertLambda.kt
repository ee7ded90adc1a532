/*
 * Defers inserting the held entity through the repository's DAO into a suspend call that returns
 * the DAO insert's Long.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContentEntryVersion

internal class ContentEntryVersionInsertLambda(private val repo: ContentEntryVersionDao_Repo, private val entity: ContentEntryVersion): suspend () ->Long {
     override suspend fun invoke(): Long {
         val other = repo.dao
         return other.insert(entity)
     }

 }
