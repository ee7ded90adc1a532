/*
 * Second Gson TypeToken over ClazzWorkQuestionResponse, the same type
 * ClazzWorkQuestionResponseEntityToken captures.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

class ClazzWorkQuestionResponseEntityToken2 internal constructor() : TypeToken<ClazzWorkQuestionResponse>()
