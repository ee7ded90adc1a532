/*
 * Suspending task that calls the repository DAO's updateInviteStatus with status, ciUid and
 * updateTime in that argument order.
 */
package com.mineza.core.db.dao

internal class UpdateInviteStatusResult(
    private val repo: ClazzInviteDao_Repo,
    private val status: Int,
    private val ciUid: Long,
    private val updateTime: Long,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        repo._dao.updateInviteStatus(status, ciUid, updateTime)
    }

}
