package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Category

/**
 * The queries of CategoryDao that the server runs for a client node (`clientId`), leaving out the
 * rows that client has received or changed last: [CategoryDao_KtorHelperMaster] on the primary
 * database, [CategoryDao_KtorHelperLocal] on a local one.
 */
interface CategoryDao_KtorHelper {

    fun findAllActiveCategories(offset: Int, limit: Int, clientId: Int): List<Category>

    suspend fun findByUidAsync(uid: Long, clientId: Int): Category?
}

/** [CategoryDao_KtorHelper] on the primary database. */
abstract class CategoryDao_KtorHelperMaster : CategoryDao_KtorHelper

/** [CategoryDao_KtorHelper] on the local database. */
abstract class CategoryDao_KtorHelperLocal : CategoryDao_KtorHelper
