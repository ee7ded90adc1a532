/*
 * Gson type token for PersonPicture; the internal constructor limits creation to this module.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.PersonPicture

class PersonPictureRoute1_3PersonPictureToken internal constructor() : TypeToken<PersonPicture>()
