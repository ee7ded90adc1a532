/*
 * Type token that carries the ClazzMemberAndClazzWorkWithSubmission type through Ktor's TypeBase.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMemberAndClazzWorkWithSubmission
import io.ktor.client.call.TypeBase

class ClazzMemberAndClazzWorkWithSubmissionTypeToken: TypeBase<ClazzMemberAndClazzWorkWithSubmission>()
