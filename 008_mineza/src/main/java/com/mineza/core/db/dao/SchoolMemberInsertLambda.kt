/*
 * Inserts the held SchoolMember synchronously through the repository's delegate and returns the
 * Long that insert gives.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.SchoolMember

internal class SchoolMemberInsertLambda(val repository: SchoolMemberDao_Repo, val entity: SchoolMember) {

    operator fun invoke(): Long {
        return repository.getDelegate().insert(entity)
    }

}
