package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

/**
 * Subclass of TypeToken so that it can be parameterized as the entity class
 */
class EntityTypeToken_1_5 : TypeToken<ClazzWorkQuestionResponse>()
