/*
 * Captures two longs and two strings, then on invoke forwards them to the DAO's updatePicture.
 */
package com.mineza.core.db.dao

internal class ContentEntryPicture2UpdateLambda(private val _repo: ContentEntryPicture2Dao_Repo,
        private val firstValue: Long, private val firstText: String, private val secondText: String,
        private val secondValue: Long) {
    suspend operator fun invoke() {
        // The arguments go in constructor order (long, string, string, long), so swapping the two
        // strings or longs would update the wrong columns.
        _repo.dao().updatePicture(firstValue, firstText, secondText, secondValue)
    }
}
