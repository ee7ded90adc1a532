/*
 * Captures Gson as a Kodein type through a TypeReference subclass.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class ClazzWorkQuestionOptionGsonType5: TypeReference<Gson>()
