/*
 * Records Gson as the generic argument of TypeReference so Kodein can read it.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class PersonPictureRoute1_7GsonRef : TypeReference<Gson>()
