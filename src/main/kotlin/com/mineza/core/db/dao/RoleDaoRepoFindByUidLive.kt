package com.mineza.core.db.dao

/** The arguments of RoleDao_Repo's findByUidLive that its load helper (`RoleDaoRepoFindByUidLiveLoadHelper`) reads. */
internal class RoleDaoRepoFindByUidLive(val repo: RoleDao_Repo, val uid: Long)
