/*
 * Passes parentUid directly to findUniqueLanguageWithParentUid on the given DAO and returns that
 * list as is.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LangUidAndName

internal suspend fun findUniqueLanguageWithParentUidResult(dao: ContentEntryDao, parentUid: Long): List<LangUidAndName> {
    return dao.findUniqueLanguageWithParentUid(parentUid)
}
