/*
 * Kodein's TypeReference reads Gson from this subclass's generic superclass.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class ClazzWorkQuestionOptionGsonType4: TypeReference<Gson>()
