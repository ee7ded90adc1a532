/*
 * Wraps a list of activity extensions so that invoking this suspending callback hands them to the
 * DAO's insertExtensions in one call.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.lib.db.entities.xapi.ActivityExtension

internal class InsertActivityExtensionsLambda(
    private val repo: ActivityExtensionDao_Repo,
    private val extensions: List<ActivityExtension>
): suspend () -> Unit {
    override suspend fun invoke() {
        repo.dao().insertExtensions(extensions)
    }
}
