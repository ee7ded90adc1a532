/*
 * Gson is captured through Kodein's TypeReference superclass for runtime type lookups.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class ClazzWorkQuestionOptionGsonType7: TypeReference<Gson>()
