/*
 * Kodein type reference for Gson; the subclass holds the generic type at runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class PersonPictureRoute1_8GsonRef : TypeReference<Gson>()
