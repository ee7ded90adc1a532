package com.mineza.port.desktop

import com.mineza.core.domain.usecase.DomainUseCase

/**
 * DomainUseCase is fixed here as the superclass type argument, so reflection can recover it
 * despite generic erasure.
 */
class DomainUseCaseTypeToken : org.c.b.y<DomainUseCase>()
