/*
 * Wraps one invite-status update as a suspend function that passes status and ciUid to repo._dao.
 */
package com.mineza.core.db.dao

private class ClazzInviteDaoRepoUpdateInviteStatus(private val repo: ClazzInviteDao_Repo, private val status: Int, private val ciUid: Long): suspend () -> Unit {
    override suspend fun invoke(){
        repo._dao.updateInviteStatus(status, ciUid)    }
}
