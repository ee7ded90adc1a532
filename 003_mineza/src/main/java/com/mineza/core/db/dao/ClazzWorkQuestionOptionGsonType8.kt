/*
 * Subclassing Kodein's TypeReference captures the concrete Gson type from its declaration.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class ClazzWorkQuestionOptionGsonType8: TypeReference<Gson>()
