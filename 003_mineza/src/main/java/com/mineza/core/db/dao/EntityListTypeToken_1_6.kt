package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

/**
 * Subclass of TypeToken so that it can be parameterized as a list of the entity class
 */
class EntityListTypeToken_1_6 : TypeToken<List<ClazzWorkQuestionResponse>>()
