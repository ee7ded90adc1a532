/*
 * Kodein's TypeReference subclass ties the Gson type to a runtime type reference.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class ClazzWorkQuestionOptionGsonType9: TypeReference<Gson>()
