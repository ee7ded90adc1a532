/*
 * Kodein type reference for Gson, captured through this class's generic superclass.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class PersonPictureRoute1_6GsonRef : TypeReference<Gson>()
