/*
 * Delegates to findUniqueLanguagesInListAsync with parentUid, adding no filtering, and returns the
 * DAO's list directly.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

internal suspend fun findUniqueLanguagesInListResult(dao: ContentEntryDao, parentUid: Long): List<Language> {
    return dao.findUniqueLanguagesInListAsync(parentUid)
}
