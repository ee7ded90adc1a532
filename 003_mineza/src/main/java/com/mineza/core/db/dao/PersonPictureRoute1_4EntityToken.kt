/*
 * Tells Gson to read or write JSON as one PersonPicture; only this module can create it.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.PersonPicture

class PersonPictureRoute1_4EntityToken internal constructor() : TypeToken<PersonPicture>()
