/*
 * Suspending task that passes an invite contact to the repository's DAO revoke update and returns
 * its row count.
 */
package com.mineza.core.db.dao

internal class UpdateClazzInviteToRevokeInviteResult(
    private val repo: ClazzInviteDao_Repo,
    private val inviteContact: String,
) : suspend () -> Int {
    override suspend operator fun invoke(): Int {
        return repo._dao.updateClazzInviteToRevokeInvite(inviteContact)
    }

}
