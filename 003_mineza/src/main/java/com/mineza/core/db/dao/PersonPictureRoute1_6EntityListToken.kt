/*
 * Keeps the PersonPicture element type, which erasure drops, so Gson builds typed list items.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.PersonPicture

class PersonPictureRoute1_6EntityListToken internal constructor() : TypeToken<List<PersonPicture>>()
