/*
 * Abstract lookups of XLangMapEntry rows: one suspend batch lookup by a list of ids, and two
 * single-row lookups that may return null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry

/**
 * The XLangMapEntryDao queries; XLangMapEntryDao_JdbcKt runs them on JDBC.
 */
abstract class XLangMapEntryDao : BaseDao<XLangMapEntry> {

    abstract suspend fun getValuesWithListOfId(ids: List<Int>): List<XLangMapEntry>

    abstract fun getXLangMapFromVerb(verbUid: Long, langMapUid: Long): XLangMapEntry?

    abstract fun getXLangMapFromObject(objectUid: Long, langMapUid: Long): XLangMapEntry?

}
