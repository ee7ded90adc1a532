/*
 * Captures DismissSocialWarningUseCase as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.domain.socialwarning.DismissSocialWarningUseCase

import org.kodein.type.TypeReference

object DismissSocialWarningUseCaseBindRef : TypeReference<DismissSocialWarningUseCase>()
