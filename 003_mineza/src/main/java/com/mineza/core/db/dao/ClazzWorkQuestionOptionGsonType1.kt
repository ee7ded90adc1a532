/*
 * A Kodein TypeReference subclass keeps Gson as the captured type at runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class ClazzWorkQuestionOptionGsonType1: TypeReference<Gson>()
