/*
 * Inserts one CoursePermission through the repository's delegate, with no HTTP request made here.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CoursePermission

internal class PersonPermissionLambda(
    private val repository: CoursePermissionDao_Repo,
    private val person: CoursePermission
) {

    suspend operator fun invoke(): Unit {
        repository.delegate.insert(person, )
    }

}
