package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry

/**
 * The queries of XLangMapEntryDao that the server runs for a client node (`clientId`): [XLangMapEntryDao_KtorHelperMaster]
 * on the primary database, [XLangMapEntryDao_KtorHelperLocal] on a local one.
 */
interface XLangMapEntryDao_KtorHelper {

    suspend fun getValuesWithListOfId(ids: List<Int>, clientId: Int): List<XLangMapEntry>

    fun getXLangMapFromVerb(verbUid: Long, langMapUid: Long, clientId: Int): XLangMapEntry?

    fun getXLangMapFromObject(objectUid: Long, langMapUid: Long, clientId: Int): XLangMapEntry?
}

/** [XLangMapEntryDao_KtorHelper] on the local database. */
abstract class XLangMapEntryDao_KtorHelperLocal : XLangMapEntryDao_KtorHelper
