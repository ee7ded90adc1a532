/*
 * Inserts the held PersonPicture through the repository's dao and returns the Long that insert
 * gives back.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.PersonPicture

internal class PersonPictureDaoCallLambda(val repository: PersonPictureDao_Repo, val entity: PersonPicture) {

    operator fun invoke(): Long {
        return repository.dao.insert(entity)
    }

}
