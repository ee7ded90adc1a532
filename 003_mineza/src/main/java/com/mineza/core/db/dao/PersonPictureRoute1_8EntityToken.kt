/*
 * Token Gson uses to map JSON to or from one PersonPicture.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.PersonPicture

class PersonPictureRoute1_8EntityToken internal constructor() : TypeToken<PersonPicture>()
