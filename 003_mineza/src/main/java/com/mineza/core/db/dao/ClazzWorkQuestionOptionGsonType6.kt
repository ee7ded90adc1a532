/*
 * The TypeReference subclass makes Gson's class available as a Kodein type reference.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

class ClazzWorkQuestionOptionGsonType6: TypeReference<Gson>()
