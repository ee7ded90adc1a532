/*
 * Defers a call to the local DAO's active-status update with the captured block uid, visibility
 * flag and parent uid.
 */
package com.mineza.core.db.dao

internal class CourseBlockUpdateLambda(
    private val repo: CourseBlockDao_Repo,
    private val blockUid: Long,
    private val visible: Boolean,
    private val parentUid: Long
) : suspend () -> Unit {
    override suspend fun invoke() {
        repo.getLocalDao().updateActiveStatusByClazzUid(blockUid, visible, parentUid)
    }
}
