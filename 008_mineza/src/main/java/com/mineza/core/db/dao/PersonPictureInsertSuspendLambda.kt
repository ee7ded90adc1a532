/*
 * Suspends while inserting the held PersonPicture through the repository dao's insertAsync, and
 * returns its Long result.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.PersonPicture

internal class PersonPictureInsertSuspendLambda(val repository: PersonPictureDao_Repo, val entity: PersonPicture) {

    suspend operator fun invoke(): Long {
        return repository.dao.insertAsync(entity)
    }

}
