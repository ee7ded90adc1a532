/*
 * Names a Kodein type reference whose subclass keeps the Gson type argument at runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class PersonPictureRoute1_1GsonRef : TypeReference<Gson>()
