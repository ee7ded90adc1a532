/*
 * Suspends while passing parentUid straight to findListOfCategoriesAsync on the given DAO,
 * returning its list unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.DistinctCategorySchema

internal suspend fun findListOfCategoriesResult(dao: ContentEntryDao, parentUid: Long): List<DistinctCategorySchema> {
    return dao.findListOfCategoriesAsync(parentUid)
}
