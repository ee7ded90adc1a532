/*
 * Gson TypeToken for a single ClazzWorkQuestionResponse, constructible only inside its module.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

class ClazzWorkQuestionResponseEntityToken internal constructor() : TypeToken<ClazzWorkQuestionResponse>()
