/*
 * Captures ShowSocialWarningUseCase as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.domain.socialwarning.ShowSocialWarningUseCase

import org.kodein.type.TypeReference

object ShowSocialWarningUseCaseBindRef : TypeReference<ShowSocialWarningUseCase>()
