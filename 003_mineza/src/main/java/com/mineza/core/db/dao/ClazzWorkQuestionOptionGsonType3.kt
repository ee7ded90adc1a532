/*
 * The type argument Gson survives erasure through this Kodein TypeReference subclass.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class ClazzWorkQuestionOptionGsonType3: TypeReference<Gson>()
