/*
 * Suspending callable that, on invoke, passes its one stored CoursePicture to the repository dao's
 * updateAsync.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CoursePicture

internal class CoursePictureLookupLambda(private val repo: CoursePictureDao_Repo, private val entity: CoursePicture) : suspend () -> kotlin.Unit {

    override suspend fun invoke() {
        this.repo.dao.updateAsync(entity)
    }
}
