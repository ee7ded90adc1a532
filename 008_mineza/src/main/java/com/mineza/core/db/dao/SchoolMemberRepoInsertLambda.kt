package com.mineza.core.db.dao

import com.mineza.serializers.clazz.SchoolMember

internal class SchoolMemberRepoInsertLambda(
    private val repo: SchoolMemberDao_Repo,
    private val schoolMember: SchoolMember
) : suspend () -> Long {

    /**
     * Inserts through repo.getDelegate() rather than repo itself, returning the delegate's Long.
     */
    override suspend operator fun invoke(): Long {
        return repo.getDelegate().insert(schoolMember)
    }
}
