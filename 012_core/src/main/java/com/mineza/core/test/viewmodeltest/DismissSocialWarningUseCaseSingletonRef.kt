/*
 * Captures DismissSocialWarningUseCase as a Kodein type token, a separate object from its BindRef.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.domain.socialwarning.DismissSocialWarningUseCase

import org.kodein.type.TypeReference

object DismissSocialWarningUseCaseSingletonRef : TypeReference<DismissSocialWarningUseCase>()
