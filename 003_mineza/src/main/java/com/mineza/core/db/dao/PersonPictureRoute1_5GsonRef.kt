/*
 * Subclassing TypeReference keeps Gson as a runtime type that Kodein can read.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class PersonPictureRoute1_5GsonRef : TypeReference<Gson>()
