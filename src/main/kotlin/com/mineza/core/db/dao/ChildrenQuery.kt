package com.mineza.core.db.dao

/**
 * One request of [ContentEntryDao_Repo.getChildrenByParentUidWithCategoryFilterOrderByNameDesc]:
 * the repository and the query's parameters, which its load function ([loadHelper]) sends.
 */
internal class ChildrenQuery(val dao: ContentEntryDao_Repo, val parentUid: Long, val langParam: Long,
        val categoryParam0: Long, val personUid: Long, val showHidden: Boolean, val onlyFolder: Boolean)
