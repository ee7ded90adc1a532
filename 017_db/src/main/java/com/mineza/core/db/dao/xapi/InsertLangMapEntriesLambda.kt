/*
 * Suspending callback that forwards its stored list of language-map entries to the DAO's
 * insertLangMapEntries whenever it is invoked.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.lib.db.entities.xapi.ActivityLangMapEntry

internal class InsertLangMapEntriesLambda(
    private val repo: ActivityLangMapEntryDao_Repo,
    private val entries: List<ActivityLangMapEntry>
): suspend () -> Unit {
    override suspend fun invoke() {
        repo.dao().insertLangMapEntries(entries)
    }
}
