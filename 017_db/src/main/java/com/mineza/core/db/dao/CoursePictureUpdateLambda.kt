/*
 * Suspending callable holding a uid, two strings and a Long, which on invoke passes them in that
 * order to the repository dao's updateUri.
 */
package com.mineza.core.db.dao

internal class CoursePictureUpdateLambda(private val repo: CoursePictureDao_Repo, private val uid: kotlin.Long, private val stringArg1: kotlin.String, private val stringArg2: kotlin.String, private val longArg: kotlin.Long) : suspend () -> kotlin.Unit {

    override suspend fun invoke() {
        this.repo.dao.updateUri(uid, stringArg1, stringArg2, longArg)
    }
}
