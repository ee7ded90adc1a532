/*
 * Stamps each LanguageMap entry's lastChangedTime from its own clock read, changing the caller's
 * objects in place, then forwards that same list to delegate.insertVerbLangMapEntries, even when
 * it is empty.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.db.DatabaseHandle
import com.mineza.lib.db.entities.xapi.LanguageMap

class VerbLangMapEntryDao_DoorWrapper internal constructor(handle: DatabaseHandle, private val delegate:VerbLangMapEntryDao) :
        VerbLangMapEntryDao() {

    override suspend fun insertVerbLangMapEntries(entries: List<LanguageMap>) {
        val generatedPks = mutableListOf<Long>()
        entries.forEach { it.lastChangedTime = System.currentTimeMillis() }
        delegate.insertVerbLangMapEntries(entries)
    }
}
