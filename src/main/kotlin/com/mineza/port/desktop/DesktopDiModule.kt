package com.mineza.port.desktop

import com.mineza.core.domain.model.DomainModel
import com.mineza.core.domain.usecase.DomainUseCase
import io.ktor.client.HttpClient
import org.kodein.di.DI
import org.kodein.di.singleton
import org.kodein.type.TypeToken
import org.kodein.type.typeToken
import java.lang.reflect.Type

/**
 * The bindings of the desktop app's DI container, bound by the type each of 033's type tokens
 * names. A builder block, like the core's DI modules, so each container gets its own singletons.
 */
fun desktopDiModule(): DI.Builder.() -> Unit = {
    Bind(token<HttpClient>(HttpClientTypeToken().superType), null, null) with singleton {
        HttpClient()
    }
    Bind(token<DomainUseCase>(DomainUseCaseTypeToken().superType), null, null) with singleton {
        DomainUseCase()
    }
    Bind(token<DomainModel>(DomainModelTypeToken().superType), null, null) with singleton {
        DomainModel()
    }
}

/**
 * The Kodein type token of [type], the type that a type token's superclass captures.
 */
@Suppress("UNCHECKED_CAST")
private fun <T : Any> token(type: Type): TypeToken<T> = typeToken(type) as TypeToken<T>
