/*
 * Captures the Gson type in a Kodein TypeReference through this subclass's declared superclass.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class PersonPictureRoute1_9GsonRef : TypeReference<Gson>()
