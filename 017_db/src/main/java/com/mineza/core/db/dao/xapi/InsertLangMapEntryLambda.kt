/*
 * Captures two uids, a language tag and a further uid, then on invocation passes all four in that
 * order to the DAO's insertLangMapEntry.
 */
package com.mineza.core.db.dao.xapi

internal class InsertLangMapEntryLambda(
    private val repo: ActivityLangMapEntryDao_Repo,
    private val langMapUid: Long,
    private val langMapTargetUid: Long,
    private val languageTag: String,
    private val langMapUid2: Long
): suspend () -> Unit {
    override suspend fun invoke() {
        repo.dao().insertLangMapEntry(langMapUid, langMapTargetUid, languageTag, langMapUid2)
    }
}
