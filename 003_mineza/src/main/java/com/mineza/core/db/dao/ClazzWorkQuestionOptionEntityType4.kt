/*
 * Captures ClazzWorkQuestionOption through a TypeToken subclass, whose superclass holds the
 * argument.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionOption

/**
 * Gson's TypeToken subclass for ClazzWorkQuestionOption; the no-argument constructor captures the
 * type.
 */
class ClazzWorkQuestionOptionEntityType4: TypeToken<ClazzWorkQuestionOption>()
