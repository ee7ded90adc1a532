/*
 * Subclassing Kodein's TypeReference keeps the type argument Gson visible at runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class ClazzWorkQuestionOptionGsonType2: TypeReference<Gson>()
