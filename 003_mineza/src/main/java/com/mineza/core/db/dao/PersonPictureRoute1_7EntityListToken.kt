/*
 * Gson token for List<PersonPicture>, keeping the element type despite erasure; module-internal.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.PersonPicture

class PersonPictureRoute1_7EntityListToken internal constructor() : TypeToken<List<PersonPicture>>()
