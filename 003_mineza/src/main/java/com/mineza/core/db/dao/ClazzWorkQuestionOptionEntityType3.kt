/*
 * Gson can read this TypeToken subclass's ClazzWorkQuestionOption Type through getType.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionOption

class ClazzWorkQuestionOptionEntityType3: TypeToken<ClazzWorkQuestionOption>()
