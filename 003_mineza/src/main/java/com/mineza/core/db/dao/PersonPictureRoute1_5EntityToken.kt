/*
 * Gson token fixing the target type to a single PersonPicture entity.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.PersonPicture

class PersonPictureRoute1_5EntityToken internal constructor() : TypeToken<PersonPicture>()
