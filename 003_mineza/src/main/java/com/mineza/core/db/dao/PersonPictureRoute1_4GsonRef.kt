/*
 * Kodein reference whose superclass type argument records Gson for runtime type lookup.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class PersonPictureRoute1_4GsonRef : TypeReference<Gson>()
