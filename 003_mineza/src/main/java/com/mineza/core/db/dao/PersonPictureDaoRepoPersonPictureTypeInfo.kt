/*
 * Empty subclass that fixes TypeBase's type argument to PersonPicture.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonPicture

import io.ktor.client.call.TypeBase

class PersonPictureDaoRepoPersonPictureTypeInfo: TypeBase<PersonPicture>()
