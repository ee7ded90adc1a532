/*
 * Captures the Gson type for Kodein through this subclass's generic superclass.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class PersonPictureRoute1_3GsonRef : TypeReference<Gson>()
