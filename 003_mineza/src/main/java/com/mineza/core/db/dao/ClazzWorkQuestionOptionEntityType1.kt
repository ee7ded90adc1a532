/*
 * Subclassing TypeToken captures the single ClazzWorkQuestionOption type as a Gson Type.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionOption

class ClazzWorkQuestionOptionEntityType1: TypeToken<ClazzWorkQuestionOption>()
