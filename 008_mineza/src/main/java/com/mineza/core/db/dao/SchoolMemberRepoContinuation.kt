/*
 * Forwards a possibly null SchoolMember to the repository's insert and returns that result
 * untyped.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.SchoolMember

internal class SchoolMemberRepoContinuation(private val repo: SchoolMemberDao_Repo) {

    suspend fun resume(schoolMember: SchoolMember?): Any? {
        return repo.insert(schoolMember)
    }
}
