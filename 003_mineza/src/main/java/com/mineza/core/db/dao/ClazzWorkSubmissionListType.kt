/*
 * Gives Ktor a concrete type token for a list of ClazzWorkSubmission.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkSubmission
import io.ktor.client.call.TypeBase

class ClazzWorkSubmissionListType : TypeBase<List<ClazzWorkSubmission>>()
