/*
 * Captures Gson as a Kodein type, since a named subclass keeps its generic argument.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class PersonPictureRoute1_2GsonRef : TypeReference<Gson>()
